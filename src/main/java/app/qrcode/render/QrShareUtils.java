/*
 * Maps the app's type labels to and from the integer result types stored on a History, chooses the
 * string resource that titles an entry, saves a code bitmap into the shared Pictures gallery, and
 * shares a bitmap through a send chooser. A label becomes a ZXing ParsedResultType ordinal, and
 * social-network labels also get a UriKind ordinal as the second type. getResultTypeName gives
 * back the label that setResultTypeByName accepted for every label except Url, whose reverse
 * depends on the second type already held. Sharing runs shareBitmap, which writes a PNG into the
 * external cache, then shareImage, which builds the intent, then startActivityLogged, which
 * launches it.
 */
package app.qrcode.render;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.result.handler.UriResultActions;
import base.common.util.DateFormatter;
import base.common.core.helper.CodeGeometry;

import com.google.zxing.client.result.ParsedResultType;
import com.my.hi.scan.client.R;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.SettingConfig;

public class QrShareUtils {
  /**
   * Relative folder under Pictures, ending in a separator. It is used as RELATIVE_PATH on Android
   * Q and later, while the older branch of saveBitmapToGallery rebuilds the same folder name by
   * hand, so the two must be changed together.
   */
  public static final String SAVE_PATH =
      Environment.DIRECTORY_PICTURES + File.separator + "QRcode_generator" + File.separator;
  /** The app's Clipboard result type, stored after ZXing's twelve ParsedResultType ordinals. */
  public static final int CLIPBOARD_TYPE = 12;

  /**
   * Stores the result type for a label from the create screen. Matching is exact and
   * case-sensitive, so "url" or an unknown label leaves the history unchanged.
   */
  public static void setResultTypeByName(History history, String destStr) {
    // Needed because a switch on a null String throws NullPointerException.
    if (null == history || null == destStr) {
      return;
    }
    ParsedResultType parsedResultType;
    switch (destStr) {
      case "Text":
        parsedResultType = ParsedResultType.TEXT;
        history.setResultType(parsedResultType.ordinal());
        break;
      case "Contact":
        parsedResultType = ParsedResultType.ADDRESSBOOK;
        history.setResultType(parsedResultType.ordinal());
        break;
      case "Email":
        parsedResultType = ParsedResultType.EMAIL_ADDRESS;
        history.setResultType(parsedResultType.ordinal());
        break;
      case "Url":
        parsedResultType = ParsedResultType.URI;
        history.setResultType(parsedResultType.ordinal());
        break;
      case "Location":
        parsedResultType = ParsedResultType.GEO;
        history.setResultType(parsedResultType.ordinal());
        break;
      case "Phone":
        parsedResultType = ParsedResultType.TEL;
        history.setResultType(parsedResultType.ordinal());
        break;
      case "Sms":
        parsedResultType = ParsedResultType.SMS;
        history.setResultType(parsedResultType.ordinal());
        break;
      case "Calendar":
        parsedResultType = ParsedResultType.CALENDAR;
        history.setResultType(parsedResultType.ordinal());
        break;
      case "Wifi":
        parsedResultType = ParsedResultType.WIFI;
        history.setResultType(parsedResultType.ordinal());
        break;
      // Clipboard has no ParsedResultType constant, so it uses the app's own value that sits past
      // ZXing's ordinals.
      case "Clipboard":
        history.setResultType(CLIPBOARD_TYPE);
        break;
      // Social-network labels share the URI type and are told apart only by the second type. For
      // example, "Youtube" stores URI.ordinal() and YOUTUBE.ordinal(), which getResultTypeName
      // later turns back into "Youtube".
      case "Instagram":
        parsedResultType = ParsedResultType.URI;
        history.setResultType(parsedResultType.ordinal());
        UriResultActions.UriKind resultKind = UriResultActions.UriKind.INSTAGRAM;
        history.setResultSecondType(resultKind.ordinal());
        break;

      case "Youtube":
        parsedResultType = ParsedResultType.URI;
        history.setResultType(parsedResultType.ordinal());
        resultKind = UriResultActions.UriKind.YOUTUBE;
        history.setResultSecondType(resultKind.ordinal());
        break;
      case "Facebook":
        parsedResultType = ParsedResultType.URI;
        history.setResultType(parsedResultType.ordinal());
        resultKind = UriResultActions.UriKind.FACEBOOK;
        history.setResultSecondType(resultKind.ordinal());
        break;
      case "Spotify":
        parsedResultType = ParsedResultType.URI;
        history.setResultType(parsedResultType.ordinal());
        resultKind = UriResultActions.UriKind.SPOTIFY;
        history.setResultSecondType(resultKind.ordinal());
        break;
      case "Viber":
        parsedResultType = ParsedResultType.URI;
        history.setResultType(parsedResultType.ordinal());
        resultKind = UriResultActions.UriKind.VIBER;
        history.setResultSecondType(resultKind.ordinal());
        break;
      case "Paypal":
        parsedResultType = ParsedResultType.URI;
        history.setResultType(parsedResultType.ordinal());
        resultKind = UriResultActions.UriKind.PAYPAL;
        history.setResultSecondType(resultKind.ordinal());
        break;
      case "Twitter":
        parsedResultType = ParsedResultType.URI;
        history.setResultType(parsedResultType.ordinal());
        resultKind = UriResultActions.UriKind.TWITTER;
        history.setResultSecondType(resultKind.ordinal());
        break;
      case "Whatsapp":
        parsedResultType = ParsedResultType.URI;
        history.setResultType(parsedResultType.ordinal());
        resultKind = UriResultActions.UriKind.WHATSAPP;
        history.setResultSecondType(resultKind.ordinal());
        break;
      case "Line":
        parsedResultType = ParsedResultType.URI;
        history.setResultType(parsedResultType.ordinal());
        resultKind = UriResultActions.UriKind.LINE;
        history.setResultSecondType(resultKind.ordinal());
        break;
      case "Linkedin":
        parsedResultType = ParsedResultType.URI;
        history.setResultType(parsedResultType.ordinal());
        resultKind = UriResultActions.UriKind.LINKEDIN;
        history.setResultSecondType(resultKind.ordinal());
        break;
      case "Tiktok":
        parsedResultType = ParsedResultType.URI;
        history.setResultType(parsedResultType.ordinal());
        resultKind = UriResultActions.UriKind.TIKTOK;
        history.setResultSecondType(resultKind.ordinal());
        break;
    }
  }

  /**
   * Picks the string resource that titles a history entry. It tests the result type first and, for
   * URI, the second type. Any combination it does not know, including a URI with an unlisted
   * second type, falls through to the same resource as plain text. history must be non-null.
   */
  public static int getResultTypeTitleRes(History history) {
    if (history.getResultType() == ParsedResultType.TEXT.ordinal()) {
      return R.string.kd;
    }
    if (history.getResultType() == ParsedResultType.ADDRESSBOOK.ordinal()) {
      return R.string.ji;
    }
    if (history.getResultType() == ParsedResultType.EMAIL_ADDRESS.ordinal()) {
      return R.string.ju;
    }
    // PRODUCT and ISBN can come from a scan, but setResultTypeByName never produces them.
    if (history.getResultType() == ParsedResultType.PRODUCT.ordinal()) {
      return R.string.k8;
    }
    if (history.getResultType() == ParsedResultType.URI.ordinal()) {
      // Only the second type is checked here. A URI entry whose second type matches no branch
      // leaves this chain and reaches the final return.
      if (history.getResultSecondType() == UriResultActions.UriKind.URI.ordinal()) {
        return R.string.kg;
      } else if (history.getResultSecondType() == UriResultActions.UriKind.INSTAGRAM.ordinal()) {
        return R.string.k2;
      } else if (history.getResultSecondType() == UriResultActions.UriKind.YOUTUBE.ordinal()) {
        return R.string.kt;
      } else if (history.getResultSecondType() == UriResultActions.UriKind.FACEBOOK.ordinal()) {
        return R.string.k0;
      } else if (history.getResultSecondType() == UriResultActions.UriKind.SPOTIFY.ordinal()) {
        return R.string.kb;
      } else if (history.getResultSecondType() == UriResultActions.UriKind.VIBER.ordinal()) {
        return R.string.ki;
      } else if (history.getResultSecondType() == UriResultActions.UriKind.PAYPAL.ordinal()) {
        return R.string.k6;
      } else if (history.getResultSecondType() == UriResultActions.UriKind.TWITTER.ordinal()) {
        return R.string.kf;
      } else if (history.getResultSecondType() == UriResultActions.UriKind.WHATSAPP.ordinal()) {
        return R.string.km;
      } else if (history.getResultSecondType() == UriResultActions.UriKind.LINE.ordinal()) {
        return R.string.k3;
      } else if (history.getResultSecondType() == UriResultActions.UriKind.LINKEDIN.ordinal()) {
        return R.string.k4;
      } else if (history.getResultSecondType() == UriResultActions.UriKind.TIKTOK.ordinal()) {
        return R.string.ke;
      }
    } else if (history.getResultType() == ParsedResultType.GEO.ordinal()) {
      return R.string.k1;
    } else if (history.getResultType() == ParsedResultType.TEL.ordinal()) {
      return R.string.kc;
    } else if (history.getResultType() == ParsedResultType.SMS.ordinal()) {
      return R.string.k_;
    } else if (history.getResultType() == ParsedResultType.CALENDAR.ordinal()) {
      return R.string.ja;
    } else if (history.getResultType() == ParsedResultType.WIFI.ordinal()) {
      return R.string.kn;
    } else if (history.getResultType() == ParsedResultType.ISBN.ordinal()) {
      return R.string.it;
    } else if (history.getResultType() == CLIPBOARD_TYPE) {
      return R.string.jh;
    }
    return R.string.kd;
  }

  /**
   * Reverse of setResultTypeByName. It uses the same test order as getResultTypeTitleRes, so a
   * label and its title resource always come from the same branch. Unknown types give "Text", and
   * history must be non-null.
   */
  public static String getResultTypeName(History history) {
    if (history.getResultType() == ParsedResultType.TEXT.ordinal()) {
      return "Text";
    }
    if (history.getResultType() == ParsedResultType.ADDRESSBOOK.ordinal()) {
      return "Contact";
    }
    if (history.getResultType() == ParsedResultType.EMAIL_ADDRESS.ordinal()) {
      return "Email";
    }
    if (history.getResultType() == ParsedResultType.PRODUCT.ordinal()) {
      return "Product";
    }
    // A plain link needs its second type to equal UriKind.URI to come back as "Url". Any unmatched
    // second type drops to the "Text" fallback.
    if (history.getResultType() == ParsedResultType.URI.ordinal()) {
      if (history.getResultSecondType() == UriResultActions.UriKind.URI.ordinal()) {
        return "Url";
      } else if (history.getResultSecondType() == UriResultActions.UriKind.INSTAGRAM.ordinal()) {
        return "Instagram";
      } else if (history.getResultSecondType() == UriResultActions.UriKind.YOUTUBE.ordinal()) {
        return "Youtube";
      } else if (history.getResultSecondType() == UriResultActions.UriKind.FACEBOOK.ordinal()) {
        return "Facebook";
      } else if (history.getResultSecondType() == UriResultActions.UriKind.SPOTIFY.ordinal()) {
        return "Spotify";
      } else if (history.getResultSecondType() == UriResultActions.UriKind.VIBER.ordinal()) {
        return "Viber";
      } else if (history.getResultSecondType() == UriResultActions.UriKind.PAYPAL.ordinal()) {
        return "Paypal";
      } else if (history.getResultSecondType() == UriResultActions.UriKind.TWITTER.ordinal()) {
        return "Twitter";
      } else if (history.getResultSecondType() == UriResultActions.UriKind.WHATSAPP.ordinal()) {
        return "Whatsapp";
      } else if (history.getResultSecondType() == UriResultActions.UriKind.LINE.ordinal()) {
        return "Line";
      } else if (history.getResultSecondType() == UriResultActions.UriKind.LINKEDIN.ordinal()) {
        return "Linkedin";
      } else if (history.getResultSecondType() == UriResultActions.UriKind.TIKTOK.ordinal()) {
        return "Tiktok";
      }
    } else if (history.getResultType() == ParsedResultType.GEO.ordinal()) {
      return "Location";
    } else if (history.getResultType() == ParsedResultType.TEL.ordinal()) {
      return "Phone";
    } else if (history.getResultType() == ParsedResultType.SMS.ordinal()) {
      return "Sms";
    } else if (history.getResultType() == ParsedResultType.CALENDAR.ordinal()) {
      return "Calendar";
    } else if (history.getResultType() == ParsedResultType.WIFI.ordinal()) {
      return "Wifi";
    } else if (history.getResultType() == ParsedResultType.ISBN.ordinal()) {
      return "ISBN";
    } else if (history.getResultType() == CLIPBOARD_TYPE) {
      return "Clipboard";
    }
    return "Text";
  }

  /**
   * Writes the bitmap through MediaStore using the format, file suffix and MIME type read from
   * settingConfig. It returns true once the image has been written, and false if the pre-Q file
   * setup fails, the insert gives no Uri, no stream opens, or any exception is thrown while
   * writing.
   */
  public static boolean saveBitmapToGallery(
      Context context, Bitmap bitmap, SettingConfig settingConfig) {
    Bitmap.CompressFormat bitmapConfig = SettingConfig.getBitmapConfig(settingConfig);
    String type = SettingConfig.getBitmapSuffixConfig(settingConfig);
    String mime = SettingConfig.getBitmapSuffixTypeConfig(settingConfig);
    // The display name is built from the current date plus the configured suffix, so two saves
    // that format to the same date string produce the same name.
    final String fileName = CodeGeometry.concat(DateFormatter.format(new Date()), type);
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
    values.put(MediaStore.Images.Media.MIME_TYPE, mime);

    // From Q on, MediaStore places the file from RELATIVE_PATH. Earlier releases need the absolute
    // path in the DATA column, with the folder and an empty file created up front.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      values.put(MediaStore.Images.Media.RELATIVE_PATH, SAVE_PATH);
    } else {
      try {
        File externalStoragePublic =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File dir = new File(externalStoragePublic, "QRcode_generator");
        File file = new File(dir.getAbsolutePath(), fileName);
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        if (!dir.exists()) {
          dir.mkdirs();
        }
        if (!file.exists()) {
          file.createNewFile();
        }
      } catch (IOException e) {
        e.printStackTrace();
        return false;
      }
    }
    // A null Uri means the provider refused the row, so the method falls through to return false
    // without writing anything.
    Uri insertUri =
        context
            .getContentResolver()
            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    if (insertUri != null) {
      OutputStream os = null;
      try {
        os = context.getContentResolver().openOutputStream(insertUri);
        if (os != null) {
          // WEBP is handed to AssetReader.writeWebp instead of Bitmap.compress. Other formats are
          // compressed at quality 100, which lossy formats such as JPEG use as the highest
          // quality.
          if (bitmapConfig == Bitmap.CompressFormat.WEBP) {
            AssetReader.writeWebp(bitmap, os);
          } else {
            bitmap.compress(bitmapConfig, 100, os);
            os.close();
          }
          // The toast is posted to the UI thread, so this method may be called from a worker
          // thread. A non-Activity context saves silently. The message formats R.string.mm with
          // the saved file name.
          if (context instanceof Activity) {
            ((Activity) context)
                .runOnUiThread(
                    new Runnable() {
                      @Override
                      public void run() {
                        String format =
                            App.instance
                                .getResources()
                                .getString(R.string.mm, fileName);
                        Toast.makeText(App.instance, format, Toast.LENGTH_LONG).show();
                      }
                    });
          }
          // Reached only when a stream was opened. A null stream skips to the final false.
          return true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  /**
   * Writes the bitmap as a PNG, then shares it. The context argument is not used: the cache file
   * and the share both go through App.instance.
   */
  public static void shareBitmap(
      Context context, final Bitmap bitmap, final String packageName, final String title) {
    Uri uri = null;
    File cache = App.instance.getExternalCacheDir();
    // Every call overwrites this one fixed cache file, so a newer share replaces the image of an
    // earlier one.
    File file = new File(cache, "share.png");
    try {
      if (!file.getParentFile().exists()) {
        file.getParentFile().mkdirs();
      }
      if (!file.exists()) {
        file.createNewFile();
      }
      FileOutputStream fos = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
      fos.flush();
      fos.close();
      // Set only after a successful write. If an IOException occurs, uri stays null and shareImage
      // returns false without sharing.
      uri = Uri.fromFile(file);
    } catch (IOException e) {
      e.printStackTrace();
    }
    shareImage(App.instance, uri, packageName, title);
  }

  /**
   * Sends the image at a file Uri to packageName, or to any app the user picks when packageName is
   * empty. shareContent, when present, goes in both the text and subject extras. It returns false
   * for a null Uri or an unparseable path, and true otherwise, even if no activity could be
   * started.
   */
  public static boolean shareImage(
      Context context, Uri uri, String packageName, String shareContent) {
    if (uri == null) {
      return false;
    }
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      try {
        Uri contentUri =
            FileProvider.getUriForFile(
                context,
                "qrcodegenerator.qrcreator.qrmaker.createqrcode.fileprovider",
                new File(new URI(uri.toString())));
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        // The read grant lets the receiving app open the content Uri. NEW_TASK is needed because
        // the context can be the application rather than an Activity.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      } catch (URISyntaxException e) {
        e.printStackTrace();
        return false;
      }
    } else {
      shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
    }
    if (!TextUtils.isEmpty(shareContent)) {
      shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
      shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareContent);
    }

    // Limiting the intent to one package skips the choice of app. If that package is not
    // installed, resolveActivity below finds nothing and no activity starts.
    if (!TextUtils.isEmpty(packageName)) {
      shareIntent.setPackage(packageName);
    }

    // A wildcard image type keeps the intent matching apps that accept any image, whatever the
    // stored format.
    shareIntent.setType("image/*");

    // The title for the chooser comes from the R.string.j9 resource.
    Intent chooserIntent =
        Intent.createChooser(shareIntent, context.getString(R.string.j9));

    // Resolution is checked on the inner send intent. If no activity matches it, the chooser is
    // not started and the call still returns true.
    if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
      chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivityLogged(context, chooserIntent);
    }
    return true;
  }

  // Logs the call through SafeDK before starting the activity.
  public static void startActivityLogged(Context context, Intent intent) {
    Logger.d(
        "SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    // The log line is written before this check, so a null intent is logged but never started.
    if (intent == null) {
      return;
    }

    context.startActivity(intent);
  }
}
