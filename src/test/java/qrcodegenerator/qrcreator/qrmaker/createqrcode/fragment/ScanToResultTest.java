/*
 * Drives the scan tab and the screens it leads to under Robolectric. Camera frames or a picked
 * gallery image are decoded and start ResultActivity, whose action buttons are tapped and whose
 * started intents are inspected. Camera frames are NV21 buffers with a QR drawn into the luminance
 * plane. They are pushed through the shadow camera's preview callback until the main activity
 * starts a result. Permission answers, surface callbacks and picker results are delivered by hand,
 * because nothing else produces them here. The database holder and the cached code bitmap are
 * reset before each test, and scan rows are read straight from the SQLite file.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.my.hi.scan.client.R;
import com.zhihu.matisse.ui.MatisseActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.capture.BeepManager;
import app.capture.CaptureHelper;
import app.history.AppDatabase;
import app.resource.ids.ViewIds;
import app.qrcode.render.CodeBeanCache;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.CreateResultActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditActivity2;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.HistoryScanActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.MainActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ResultActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ViewCodeActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.WebActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.HistoryIconAdapter;

/** The scan tab: a code from the camera or from a picked image ends on the result screen, and on what that leads to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@SuppressWarnings("deprecation")
public class ScanToResultTest {
    /**
     * A 13-digit EAN-13 number shared by the product tests; the same digits are expected back in
     * the format view, the raw text, the lookup URLs and the decoded saved images.
     */
    private static final String EAN = "5901234123457";

    /**
     * Application context used for system services (clipboard, Wi-Fi, vibrator), for string
     * lookups, and for the package manager shadow that registers fake target apps.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each test starts from no cached database instance, no cached
     * bitmap, live preferences for the beep manager and one back camera.
     */
    @Before
    public void backCamera() throws Exception {
        // Each test is a fresh process: the database holder must not keep an earlier test's file.
        java.lang.reflect.Field holder = AppDatabase.class.getDeclaredField("instance");
        holder.setAccessible(true);
        holder.set(null, null);
        // One test first saves from the view screen with nothing drawn, then sets this static
        // itself before saving again; clearing it here keeps a bitmap left by an earlier test from
        // changing that first step.
        CodeBeanCache.bitmap = null;
        // The beep manager reads its sound and vibration switches from this static; pointing it at
        // the current preferences lets a test turn vibration on through userPrefs and have the
        // scan honour it.
        BeepManager.settings = App.instance.userPrefs;
        // Registers camera 0 as back-facing with a sensor orientation of 90 degrees, so the
        // capture helper has a camera to find and open; the torch test later opens the same id to
        // preset its parameters.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    /**
     * This is the full camera path: the tab is shown with permission granted, the helper opens the
     * camera, and a frame holding the URL decodes into a result screen whose history, clipboard,
     * actions and stored row are checked.
     */
    @Test
    public void cameraFrameWithUrlQrOpensResultWithOpenActionHistoryRowAndCopy() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScanFragment scan = showScanTab(main, true);
        CaptureHelper helper = scan.captureHelper;
        // Allowed, the helper opens the camera on its thread.
        waitFor(() -> helper.cameraManager != null && helper.cameraManager.previewing, 10000);
        String url = "https://example.com/scan?id=42";
        Intent started = scanFrames(main, helper, url);

        // Robolectric only records started intents and never launches them, so the intent the scan
        // started is built into a real activity here.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, started).setup().get();
        // The result type is stored as the ordinal of the ZXing ParsedResultType enum, so a URL
        // must land on URI's position in that enum.
        assertEquals(ParsedResultType.URI.ordinal(), result.history.getResultType());
        assertEquals(url, result.history.getRawText());
        // Auto-copy is on by default.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The third action opens the link in the in-app browser.
        assertEquals(context.getString(R.string.j1), buttonLabels(result).get(2));
        result.gridLayout.getChildAt(2).performClick();
        Intent open = shadowOf(result).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(url, open.getDataString());

        // The row is written in the background, so the test polls for it. The list is then
        // compared whole, so a second insert of the same scan would fail here.
        waitFor(() -> scanHistory().contains(url), 5000);
        assertEquals(Arrays.asList(url), scanHistory());
    }

    /**
     * showScanTab answers the first camera request with a refusal. The test then follows the two
     * new requests, one made from the dialog and one from the panel.
     */
    @Test
    public void refusedCameraShowsThePermissionPanelWhoseAllowAsksTheSystemAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScanFragment scan = showScanTab(main, false);
        // After the first refusal the panel stays hidden, and the explanation appears as a dialog
        // instead.
        assertEquals(View.GONE, scan.permissionPanel.getVisibility());
        // The first refusal explains the need in a dialog; its Allow asks the system again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Tapping the dialog's qc button makes a new camera request, which answerCamera then finds
        // and refuses.
        ShadowDialog.getLatestDialog().findViewById(R.id.qc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answerCamera(main, false);
        // After the second refusal the panel replaces the viewfinder and the capture helper stays
        // stopped.
        assertEquals(View.VISIBLE, scan.permissionPanel.getVisibility());
        assertEquals(View.GONE, scan.viewfinderView.getVisibility());
        assertFalse(scan.captureHelper.running);

        // The panel's own Allow asks once more; allowed, the camera view comes back and starts.
        scan.getView().findViewById(R.id.qc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answerCamera(main, true);
        assertEquals(View.GONE, scan.permissionPanel.getVisibility());
        assertEquals(View.VISIBLE, scan.viewfinderView.getVisibility());
        CaptureHelper helper = scan.captureHelper;
        waitFor(() -> helper.cameraManager != null && helper.cameraManager.previewing, 10000);
        assertTrue(helper.cameraManager.previewing);
    }

    /**
     * Gallery path for plain text. Auto-copy is turned off first, so the clipboard holds only what
     * the Copy button puts there.
     */
    @Test
    public void galleryImageWithTextQrSharesAndCopiesTheText() throws Exception {
        App.instance.userPrefs.setCopyToClipboard(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScanFragment scan = showScanTab(main, true);
        pickImage(main, scan, png(qr("Meet at the north gate", 400)));
        // peekNextStartedActivity leaves the intent queued, so the following
        // getNextStartedActivity still returns it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(ParsedResultType.TEXT.ordinal(), result.history.getResultType());
        assertShareAndCopy(result, "Meet at the north gate");
        // For text the third action searches in the in-app browser, which gets the text as a query
        // extra rather than as intent data.
        Intent search = click(result, 2);
        assertEquals(WebActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Meet at the north gate", search.getStringExtra("query"));
    }

    @Test
    public void galleryImageWithWifiQrShowsWifiActions() throws Exception {
        App.instance.userPrefs.setCopyToClipboard(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScanFragment scan = showScanTab(main, true);

        // This is a WIFI: payload with network name, WPA security and a password; ZXing parses it
        // as a WIFI result, which gets its own button set and field list.
        pickImage(main, scan, png(qr("WIFI:S:HomeNet;T:WPA;P:secret123;;", 400)));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, started).setup().get();
        assertEquals(ParsedResultType.WIFI.ordinal(), result.history.getResultType());
        assertEquals(Arrays.asList("Copy", "Share", "Share password", "Connect"), buttonLabels(result));
        // Each field reads as its label and its value, and the button labels are of a readable size.
        assertTrue(fields(result).containsAll(Arrays.asList("Network name: HomeNet", "Encryption: WPA", "Password: secret123", "Hidden: No")));
        // 12sp is converted to pixels with the test display's metrics; each button's label, its
        // second child, must be at least that size.
        float readable = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());
        for (int i = 0; i < result.gridLayout.getChildCount(); i++) {
            TextView label = (TextView) ((ViewGroup) result.gridLayout.getChildAt(i)).getChildAt(1);
            assertTrue(label.getTextSize() >= readable);
        }
        // Connect tells the user it is joining the network.
        result.gridLayout.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.oe), ShadowToast.getTextOfLatestToast());
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The suggestion arrives asynchronously, so the test polls until the Wi-Fi manager shadow
        // lists one; its SSID must equal the S: field.
        waitFor(() -> !wifi.getNetworkSuggestions().isEmpty(), 5000);
        assertEquals("HomeNet", wifi.getNetworkSuggestions().get(0).getSsid());
        // With auto-copy off nothing reaches the clipboard.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clipboard.hasPrimaryClip());
        // The shared and copied text is the formatted field list joined by newlines, not the raw
        // WIFI: payload.
        assertShareAndCopy(result, "Network name: HomeNet\nEncryption: WPA\nPassword: secret123\nHidden: No");
        // Share password offers the password alone.
        result.gridLayout.getChildAt(2).performClick();
        // Index 2 is Share password; the chooser wraps a send intent whose text is the P: field
        // alone.
        assertEquals("secret123", shadowOf(result).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * A plain white 400x400 image holds no code, so the scan must report through the mn toast and
     * start nothing.
     */
    @Test
    public void galleryImageWithoutCodeShowsFailureMessage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScanFragment scan = showScanTab(main, true);
        Bitmap blank = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);

        pickImage(main, scan, png(blank));
        String failure = context.getString(R.string.mn);
        waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(failure, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void scannedBarcodeShowsOnItsViewScreenAndSavesToTheGallery() throws Exception {
        ResultActivity result = scanProductBarcode();
        // For a barcode the edit card leads to the view screen, not the editor that a QR result
        // opens.
        assertEquals(View.VISIBLE, result.editCard.getVisibility());
        result.editCard.performClick();
        Intent toView = shadowOf(result).getNextStartedActivity();
        assertEquals(ViewCodeActivity.class.getName(), toView.getComponent().getClassName());

        ViewCodeActivity view = Robolectric.buildActivity(ViewCodeActivity.class, toView).setup().get();
        assertEquals("Save to gallery", ((TextView) view.shareButton.getChildAt(0)).getText().toString());
        assertEquals("EAN_13", view.formatText.getText().toString());
        assertEquals(EAN, view.rawTextView.getText().toString());
        // The result screen redraws the barcode in the background; the view screen shows it when it is ready.
        waitFor(() -> view.bitmapView.getDrawable() != null, 5000);
        assertEquals(EAN, decode(((BitmapDrawable) view.bitmapView.getDrawable()).getBitmap()));

        ShadowContentResolver gallery = shadowOf(view.getContentResolver());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // The resolver shadow numbers its first insert 1, so the saved image's bytes land in saved
        // through this URI.
        gallery.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
        view.shareButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowContentResolver.InsertStatement insert = gallery.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        String name = insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME);
        // The toast is string mm formatted with the display name the insert used, so that name is
        // read from the insert rather than predicted.
        assertEquals(context.getString(R.string.mm, name), ShadowToast.getTextOfLatestToast());
        assertEquals(EAN, decode(BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size())));
    }

    /** The barcode view names the code and shows its text; it saves in the format chosen in settings, says so when it can't, and closes. */
    @Test
    public void barcodeViewSavesInTheChosenFormatOrSaysItCouldNotAndClosesFromItsToolbar() throws Exception {
        // A History with only raw text and format is enough for the view screen to name the code
        // and show its text.
        History scan = new History();
        scan.setRawText(EAN);
        scan.setFormat("EAN_13");
        ViewCodeActivity view = Robolectric.buildActivity(ViewCodeActivity.class, new Intent(context, ViewCodeActivity.class).putExtra("history", scan)).setup().get();
        assertEquals(context.getString(R.string.kj), view.toolbar.titleView.getText().toString());
        assertEquals(EAN, view.parsedText.getText().toString());
        view.shareButton.performClick(); // nothing drawn yet
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.ml), ShadowToast.getTextOfLatestToast());

        // The view saves the bitmap held in this shared cache, so an encoded 400x200 EAN-13 put
        // here gives the second save something to write.
        CodeBeanCache.bitmap = bitmap(new MultiFormatWriter().encode(EAN, BarcodeFormat.EAN_13, 400, 200));
        App.instance.userPrefs.setImgFormat(1); // JPEG, as picked in settings
        ShadowContentResolver gallery = shadowOf(view.getContentResolver());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        gallery.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved);
        view.shareButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.ContentValues row = gallery.getInsertStatements().get(0).getContentValues();
        assertEquals("image/jpeg", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(row.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".jpg"));
        byte[] bytes = saved.toByteArray();
        // Java bytes are signed, so each is masked with 0xFF before shifting (0xFF would otherwise
        // read as -1). The first two bytes then combine as (0xFF << 8) | 0xD8 = 0xFFD8, the JPEG
        // start-of-image marker.
        assertEquals(0xFFD8, ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF)); // a JPEG
        assertEquals(EAN, decode(BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));

        // The toolbar's back button finishes the screen directly, with no dialog or ad in between.
        view.toolbar.backButton.performClick();
        assertTrue(view.isFinishing());
    }

    @Test
    public void productWebSearchLoadsItsQueryInTheInAppBrowser() throws Exception {
        ResultActivity result = scanProductBarcode();
        // For a product barcode the third action is the j6 web search, which opens inside the app
        // instead of an outside browser.
        assertEquals(context.getString(R.string.j6), buttonLabels(result).get(2));
        result.gridLayout.getChildAt(2).performClick();
        Intent open = shadowOf(result).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        // The whole URL is compared, with the EAN as the q parameter, so any change to its other
        // parameters or their order fails here.
        assertEquals("https://www.google.com/search?source=android-browser&q=" + EAN, shadowOf(web.webView).getLastLoadedUrl());
    }

    /** The in-app browser: the page's title and progress, a followed link, share/reload/open-outside, the error page, back. */
    @Test
    public void inAppBrowserFollowsLinksOffersItsMenuShowsErrorsAndGoesBackBeforeClosing() {
        String url = "https://example.com/a";
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(context, WebActivity.class).setData(Uri.parse(url))).setup().get();
        WebView page = web.webView;
        // The toolbar shows the URL until the page reports its own title.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // A secure page loads no plain-HTTP parts.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        assertEquals(url, web.toolbar.titleView.getText().toString());
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Example A");
        assertEquals("Example A", web.toolbar.titleView.getText().toString());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 50);
        // The progress bar keeps its own scale, so a reported 50 reads as 200 in mProgress. At 100
        // it drops to 0 and hides after a delay, which the one-second idle covers.
        assertEquals(200, web.progressBar.mProgress);
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, web.progressBar.mProgress); // loaded: the bar is gone
        assertEquals(View.GONE, web.progressBar.progressBar.getVisibility());

        // A tapped link loads in the page; the menu acts on it.
        String link = "https://example.com/b";
        // A true return tells the WebView that the app handled the link. For an https link that
        // means loading it into the same view, so it becomes the last loaded URL.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).pushEntryToHistory(url); // the page keeps both in its history
        shadowOf(page).pushEntryToHistory(link);
        // Item lt starts a chooser whose wrapped intent carries the current link as text, so the
        // menu acts on the link followed last.
        Intent chooser = menu(web, R.id.lt);
        assertEquals(link, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        Intent outside = menu(web, R.id.md);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(link, outside.getDataString());
        // menu returns null when the tapped item starts no activity.
        assertNull(menu(web, R.id.mg));
        // A mail link goes to the app that takes it.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_VIEW);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addCategory(Intent.CATEGORY_BROWSABLE);
        mailto.addDataScheme("mailto");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(mail, mailto);
        // The mailto link is also handled (true), but by starting the outside app that takes it,
        // so the page itself stays on the last link.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:a@example.com"));
        assertEquals("mailto:a@example.com", shadowOf(web).getNextStartedActivity().getDataString());
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
        assertEquals(1, shadowOf(page).getReloadInvocations());

        // A failed load shows the error page, whose button reloads.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", link);
        assertEquals(View.VISIBLE, web.errorView.getVisibility());
        // Button h9 on the error view hides it and reloads the page, taking the reload count from
        // 1 to 2.
        web.errorView.findViewById(R.id.h9).performClick();
        assertEquals(View.GONE, web.errorView.getVisibility());
        assertEquals(2, shadowOf(page).getReloadInvocations());

        // Back goes to the first page, then leaves.
        web.onBackPressed();
        // With two pushed history entries, the first back calls goBack once and keeps the activity
        // open.
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // after the exit ad
        // The second back makes no further goBack call and closes the activity once the exit ad's
        // delay has passed.
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertTrue(web.isFinishing());
    }

    /** Closing the browser shows its interstitial to a user without VIP; the result screen under it then skips its own. */
    @Test
    public void closingTheInAppBrowserShowsItsAdInsteadOfTheResultScreens() {
        // The result is opened as a new scan of a URL, so its third action opens the browser.
        ResultActivity result = openScanned("https://example.com/ad", "QR_CODE");
        Intent open = click(result, 2);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the exit ad loads
        web.toolbar.backButton.performClick();
        // Closing the browser flags the result screen underneath to finish without its own ad, so
        // one interstitial is shown, not two.
        assertTrue(result.finishWithoutAd);
        // The overlay covers the page while the ad is prepared, and the activity stays open until
        // the ad has shown.
        assertEquals(View.VISIBLE, web.overlayView.getVisibility());
        assertFalse(web.isFinishing());
        // Resetting dialogs means the latest dialog after the first 600 ms can only come from the
        // browser's exit.
        ShadowDialog.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNotNull(ShadowDialog.getLatestDialog()); // the interstitial
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Another 600 ms later the browser has finished on its own.
        assertTrue(web.isFinishing());
    }

    @Test
    public void phoneResultSharesCopiesAddsContactAndDials() {
        // A tel: URI parses into a phone result. Share, copy and Add contact use the number
        // without the scheme, while Call dials the full tel: URI.
        ResultActivity result = openScanned("tel:+15550100", "QR_CODE");
        assertEquals("Phone", result.titleText.getText().toString());
        assertEquals(Arrays.asList("Share", "Copy", "Add contact", "Call"), buttonLabels(result));
        assertShareAndCopy(result, "+15550100");
        Intent contact = click(result, 2);
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, contact.getAction());
        assertEquals("+15550100", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        Intent dial = click(result, 3);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());
    }

    @Test
    public void emailResultComposesTheMailAndAddsTheAddressAsContact() {
        // The mailto query's subject and body (%20 decoded to a space) become separate fields and
        // separate extras on the send intent.
        ResultActivity result = openScanned("mailto:ann@example.org?subject=Hello&body=See%20you", "QR_CODE");
        assertEquals("Email", result.titleText.getText().toString());
        assertEquals(Arrays.asList("To: ann@example.org", "Subject: Hello", "Content: See you"), fields(result));
        assertEquals(Arrays.asList("Share", "Copy", "Add contact", "Send email"), buttonLabels(result));
        Intent contact = click(result, 2);
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, contact.getAction());
        assertEquals("ann@example.org", contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        Intent mail = click(result, 3);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The SENDTO data is the bare mailto: scheme; address, subject and body travel as extras.
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"ann@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("See you", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void smsResultOpensTheMessengerWithNumberAndBody() {
        // In smsto:number:body the text after the second colon is the body. The intent's data
        // keeps only the number, and the body goes in sms_body.
        ResultActivity result = openScanned("smsto:+15550100:Running late", "QR_CODE");
        assertEquals("SMS", result.titleText.getText().toString());
        assertEquals(Arrays.asList("Share", "Copy", "Send SMS"), buttonLabels(result));
        Intent sms = click(result, 2);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+15550100", sms.getDataString());
        assertEquals("Running late", sms.getStringExtra("sms_body"));
    }

    @Test
    public void geoResultOpensTheMapAndDirections() {
        // Open map passes the geo: URI through, while Directions builds a maps URL with the
        // coordinates as the daddr destination.
        ResultActivity result = openScanned("geo:48.85,2.35", "QR_CODE");
        assertEquals("Location", result.titleText.getText().toString());
        assertEquals(Arrays.asList("Share", "Copy", "Open map", "Directions"), buttonLabels(result));
        Intent map = click(result, 2);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:48.85,2.35", map.getDataString());
        assertEquals("http://maps.google.com/maps?f=d&daddr=48.85,2.35", click(result, 3).getDataString());
    }

    @Test
    public void calendarResultAddsTheEventWithItsTimesAndPlace() {
        // DTSTART and DTEND carry no zone, so they are read in local time. The expected millis are
        // built with GregorianCalendar in the default zone, whose month argument is zero-based.
        ResultActivity result = openScanned("BEGIN:VEVENT\r\nSUMMARY:Party\r\nDTSTART:20250101T180000\r\n"
                + "DTEND:20250101T200000\r\nLOCATION:Hall\r\nEND:VEVENT", "QR_CODE");
        assertEquals("Calendar", result.titleText.getText().toString());
        assertEquals(Arrays.asList("Subject: Party", "Start: 01-01-2025 18:00", "End: 01-01-2025 20:00", "Location: Hall"), fields(result));
        assertEquals(Arrays.asList("Share", "Copy", "Add to calendar"), buttonLabels(result));
        Intent event = click(result, 2);
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals("vnd.android.cursor.item/event", event.getType());
        assertEquals(new GregorianCalendar(2025, 0, 1, 18, 0).getTimeInMillis(), event.getLongExtra("beginTime", 0));
        assertEquals(new GregorianCalendar(2025, 0, 1, 20, 0).getTimeInMillis(), event.getLongExtra("endTime", 0));
        assertEquals("Party", event.getStringExtra("title"));
        assertEquals("Hall", event.getStringExtra("eventLocation"));
    }

    @Test
    public void productAndBookLookupsOpenTheirSitesInTheInAppBrowser() {
        // The EAN_13 format gives the product button set. Indexes 3 to 5 open lookup, shop and
        // search URLs with the digits as the query, and the last of them opens inside WebActivity.
        ResultActivity product = openScanned(EAN, "EAN_13");
        assertEquals(Arrays.asList("Copy", "Share", "Web search", "Product lookup", "Shop", "Search online"), buttonLabels(product));
        assertShareAndCopy(product, EAN);
        assertEquals("http://www.google.com/m/products?q=" + EAN, click(product, 3).getDataString());
        assertEquals("https://www.ebay.com/sch/i.html?_nkw=" + EAN, click(product, 4).getDataString());
        Intent amazon = click(product, 5);
        assertEquals(WebActivity.class.getName(), amazon.getComponent().getClassName());
        assertEquals("https://www.amazon.com/s?k=" + EAN, amazon.getDataString());

        // A 13-digit number starting 978 is titled ISBN, and its fourth button opens a book search
        // by that number.
        ResultActivity book = openScanned("9780201379624", "EAN_13");
        assertEquals("ISBN", book.titleText.getText().toString());
        assertEquals("Books", buttonLabels(book).get(3));
        assertEquals("http://books.google.com/books?vid=isbn9780201379624", click(book, 3).getDataString());
    }

    @Test
    public void scannedCodesAreListedInScanHistoryWithTheirTypeAndIconAndReopen() throws Exception {
        ResultActivity url = openScanned("https://example.com/menu", "QR_CODE");
        ResultActivity text = openScanned("Table 12", "QR_CODE");
        // Both rows must be in the database before the history screen loads, or it would list
        // fewer.
        waitFor(() -> scanHistory().size() == 2, 5000);
        HistoryScanActivity history = Robolectric.buildActivity(HistoryScanActivity.class).setup().get();
        waitFor(() -> history.getAdapter().getItemCount() == 2, 5000);
        RecyclerView list = history.findViewById(ViewIds.history_recyclerview);
        for (ResultActivity scanned : Arrays.asList(url, text)) {
            // Row order is not assumed; the position is chosen by matching row 0's raw text
            // against this scan's text.
            int position = history.getAdapter().histories.get(0).getRawText().equals(scanned.history.getRawText()) ? 0 : 1;
            HistoryIconAdapter.IconViewHolder row = (HistoryIconAdapter.IconViewHolder) list.findViewHolderForAdapterPosition(position);
            assertEquals(scanned.history.getRawText(), row.title.getText().toString());
            assertEquals(scanned.titleText.getText().toString(), row.content.getText().toString());
            // The row asks Glide for the icon the result screen showed for the code.
            int shown = shadowOf(scanned.resultIcon.getDrawable()).getCreatedFromResId();
            // Glide keeps its request on the view under this tag, and its string form names the
            // model, here the drawable resource id the result screen used.
            assertTrue(row.coverImage.getTag(R.id.glide_custom_view_target_tag).toString().contains("[model=" + shown + ","));
        }
        // A tap on a row shows the stored scan again, as a stored one: nothing is saved twice.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent again = shadowOf(history).getNextStartedActivity();
        assertEquals("history", again.getStringExtra("from"));
        ResultActivity reopened = Robolectric.buildActivity(ResultActivity.class, again).setup().get();
        // A row opened from history carries from=history, and the screen treats it as stored, not
        // as a new scan to insert.
        assertFalse(reopened.isNewScan);
        assertEquals(history.getAdapter().histories.get(0).getRawText(), reopened.history.getRawText());
        // A condition that never holds turns waitFor into a 300 ms pump of the looper and threads,
        // which gives any second insert time to land before the count is checked.
        waitFor(() -> false, 300);
        assertEquals(2, scanHistory().size());
    }

    @Test
    public void torchAndZoomControlsDriveTheCamera() throws Exception {
        // With the flash feature declared, the scan tab shows its torch button.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // The camera zooms in 30 steps; its flash knows on and off, no torch mode.
        Camera.Parameters settings = Camera.open(0).getParameters();
        // These are set on camera 0 before the scan opens it, so the camera the helper opens
        // reports zoom support and a maximum of 30.
        settings.set("zoom-supported", "true");
        settings.set("max-zoom", "30");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScanFragment scan = showScanTab(main, true);
        CaptureHelper helper = scan.captureHelper;
        waitFor(() -> helper.cameraManager != null && helper.cameraManager.previewing, 10000);
        Camera camera = helper.cameraManager.cameraHandle.camera;

        assertTrue(scan.torchButton.isShown());
        scan.torchButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no torch mode available, the button switches FLASH_MODE_ON and OFF, and its
        // selected state follows.
        assertEquals(Camera.Parameters.FLASH_MODE_ON, camera.getParameters().getFlashMode());
        assertTrue(scan.torchButton.isSelected());
        scan.torchButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertFalse(scan.torchButton.isSelected());

        // The bar spans the camera's zoom; each button moves a tenth of it, and the bar follows.
        assertTrue(scan.zoomBar.isShown() && scan.zoomInButton.isShown() && scan.zoomOutButton.isShown());
        assertEquals(30, scan.zoomBar.getMax());
        scan.zoomInButton.performClick();
        scan.zoomInButton.performClick();
        // A tenth of 30 is 3, so two taps in give 6 and one tap out gives 3, with the bar's
        // progress tracking the camera each time.
        assertEquals(6, camera.getParameters().getZoom());
        assertEquals(6, scan.zoomBar.getProgress());
        scan.zoomOutButton.performClick();
        assertEquals(3, camera.getParameters().getZoom());
        assertEquals(3, scan.zoomBar.getProgress());
        // Moving the bar sets the camera zoom to its progress directly.
        scan.zoomBar.setProgress(20);
        assertEquals(20, camera.getParameters().getZoom());
    }

    @Test
    public void leavingTheScanTabPausesTheScanAndComingBackScansAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScanFragment scan = showScanTab(main, true);
        CaptureHelper helper = scan.captureHelper;
        // The test also waits until the hint rotator is posted on the app's main handler, so the 5
        // s and 3 s steps below count from a scheduled start.
        waitFor(() -> helper.cameraManager != null && helper.cameraManager.previewing
                && App.instance.mainHandler.hasCallbacks(helper.messageRotator), 10000);
        // While it scans, the hints under the frame take turns: the first after 5 s, then one every 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(context.getString(R.string.ku), scan.statusText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(context.getString(R.string.kv), scan.statusText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(context.getString(R.string.kw), scan.statusText.getText().toString());

        // The Create tab hides the scan and the system takes its surface: the preview and the hints
        // stop, and the scan's five-minute idle close leaves the app open meanwhile.
        main.findViewById(R.id.j8).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The surface is destroyed by hand because Robolectric does not tear it down when the tab
        // changes.
        surface(scan, false);
        waitFor(() -> !helper.cameraManager.previewing, 5000);
        assertFalse(helper.cameraManager.previewing);
        // Six minutes passes the five-minute idle close; the hints are hidden and the main
        // activity still runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertEquals(View.GONE, scan.statusText.getVisibility());
        assertFalse(main.isFinishing());

        // Back on the Scan tab the surface returns, and a code before the camera opens its result.
        main.findViewById(R.id.je).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating the surface restarts the preview, which scanFrames needs before the frames it
        // feeds can reach the decoder.
        surface(scan, true);
        scanFrames(main, helper, "Table 7");
    }

    @Test
    public void decodedCodeBeepsAndVibratesAndScanningGoesOnAfterItsResult() throws Exception {
        // ShadowMediaPlayer needs media info for a data source before it can prepare. This
        // provider gives every source an empty info, so the beep player can reach STARTED.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        App.instance.userPrefs.setVibrate(true);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        ScanFragment scan = showScanTab(main, true);
        CaptureHelper helper = scan.captureHelper;
        waitFor(() -> helper.cameraManager != null && helper.cameraManager.previewing, 10000);
        Intent first = scanFrames(main, helper, "Seat 14A");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(helper.beepManager.mediaPlayer).getState());
        // The vibrator shadow records the last vibration length, which is 100 ms for a decode with
        // vibration on.
        assertEquals(100, shadowOf(context.getSystemService(Vibrator.class)).getMilliseconds());

        // The result screen covers the home screen, whose preview loses its surface; back from it,
        // the next code scans.
        home.pause().stop();
        // Pausing and stopping home does not remove the surface by itself, so the test destroys it
        // as covering the screen would.
        surface(scan, false);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, first).setup().get();
        result.onBackPressed();
        assertTrue(result.isFinishing());
        home.restart().start();
        // The result's code and data go back to main as the answer to the intent it started, as
        // happens when the result screen closes.
        shadowOf(main).receiveResult(first, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        home.resume();
        // After resume and a new surface, scanning restarts, and the second code must decode into
        // a second result.
        surface(scan, true);
        scanFrames(main, helper, "Seat 15B");
    }

    @Test
    public void scannedQrDecoratesIntoAStyledCodeOfTheSameContent() throws Exception {
        String wifi = "WIFI:S:HomeNet;T:WPA;P:secret123;;";
        ResultActivity result = openScanned(wifi, "QR_CODE");
        result.editCard.performClick();
        Intent toEditor = shadowOf(result).getNextStartedActivity();
        assertEquals(EditActivity2.class.getName(), toEditor.getComponent().getClassName());
        // A QR result's edit card opens the editor with the parsed type, here Wifi for the WIFI:
        // payload.
        assertEquals("Wifi", toEditor.getStringExtra("type"));

        // The editor's save puts the styled code in the gallery, and it reads as the scanned content.
        EditActivity2 editor = Robolectric.buildActivity(EditActivity2.class, toEditor).setup().get();
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Two ids are registered on one stream in case the save inserts twice; the resolver
        // numbers its first insert 1.
        for (int id = 1; id <= 2; id++) {
            shadowOf(editor.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id), saved);
        }
        editor.findViewById(R.id.toolbar).findViewById(R.id.wy).performClick();
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null, 10000);
        assertEquals(CreateResultActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // The styled image decodes back to the exact WIFI: payload, so the content survived the
        // styling.
        assertEquals(wifi, decode(BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size())));
    }

    /** A product barcode picked from the gallery, on its result screen. */
    private ResultActivity scanProductBarcode() throws Exception {
        // Encodes the EAN as a 400x160 EAN-13 image, picks it through the gallery flow, and builds
        // the result activity that main starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScanFragment scan = showScanTab(main, true);
        pickImage(main, scan, png(bitmap(new MultiFormatWriter().encode(EAN, BarcodeFormat.EAN_13, 400, 160))));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ResultActivity.class, started).setup().get();
    }

    /**
     * Shows the scan tab as the bottom bar does: it asks the system for the camera, the system
     * reports the preview surface, and the user answers the request.
     */
    private static ScanFragment showScanTab(MainActivity main, boolean allowCamera) {
        // The fragment already exists under this tag; tapping the bottom bar's je item shows it
        // and triggers the camera request.
        ScanFragment scan = (ScanFragment) main.getSupportFragmentManager().findFragmentByTag("SCAN-FRAGMENT");
        main.findViewById(R.id.je).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The surface comes first and then the permission answer, so a granted camera has a
        // surface to preview on.
        surface(scan, true);
        answerCamera(main, allowCamera);
        // The helper runs exactly when the camera was allowed. The loop below drains every
        // recorded start, including the permission screen, so a caller's next
        // getNextStartedActivity sees only later starts.
        assertEquals(allowCamera, scan.captureHelper.running);
        // Whatever the home screen started on its own is not the scan's doing.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return scan;
    }

    /** The system gives the preview its surface (the screen shows the scan) or takes it away. */
    private static void surface(ScanFragment scan, boolean created) {
        // Each callback on the fake holder is called directly with the view's own holder, which is
        // how the preview learns that the surface exists or is gone.
        SurfaceHolder holder = scan.surfaceView.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(scan.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            if (created) {
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    /**
     * Holds a QR of the text before the camera, which keeps delivering the same picture until the
     * scan screen reacts; returns the result screen it starts.
     */
    private static Intent scanFrames(MainActivity main, CaptureHelper helper, String text) throws Exception {
        // The frame is sized to the resolution the camera config chose, because the decoder reads
        // the buffer with that width and height.
        Point size = helper.cameraManager.cameraConfig.cameraResolution;
        byte[] frame = frameWithQr(text, size.x, size.y);
        Intent started = null;
        // This is a 15 s wall-clock budget. Each pass hands the same frame to the preview
        // callback, pumps for up to 300 ms, then takes whatever main started, or null.
        long end = System.currentTimeMillis() + 15000;
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(helper.cameraManager.cameraHandle.camera).invokePreviewCallback(frame);
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 300);
            started = shadowOf(main).getNextStartedActivity();
        }
        // A null here means no pass within 15 s started anything.
        assertNotNull(started);
        assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());
        // The started intent carries the decoded History as a parcelable extra, and its raw text
        // must equal the encoded text exactly.
        assertEquals(text, started.getParcelableExtra("history", History.class).getRawText());
        return started;
    }

    /**
     * The user's answer to the system's camera dialog, which the system hands back to the activity
     * as the result of its permission screen (onRequestPermissionsResult).
     */
    private static void answerCamera(Activity main, boolean allow) {
        // The last request must be for the camera alone, and its array is echoed back as the names
        // in the result.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // Robolectric records requestPermissions as a started activity with
        // ACTION_REQUEST_PERMISSIONS. The loop skips earlier starts until it reaches that one.
        Intent dialog = shadowOf(main).getNextStartedActivity();
        while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(dialog.getAction())) {
            dialog = shadowOf(main).getNextStartedActivity();
        }
        if (allow) {
            // Granting on the application first makes later permission checks agree with the
            // result delivered below. A refusal leaves the grant state unchanged.
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        // A result delivered to the permission intent reaches onRequestPermissionsResult with one
        // grant or denial for the single permission.
        shadowOf(main).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The button labelled Share offers the text through the system's chooser; Copy puts it on the clipboard. */
    private void assertShareAndCopy(ResultActivity result, String text) {
        // Labels are read first so buttons can be found by name. Their order differs by result
        // type, for example Copy first for Wi-Fi but Share first for a phone number.
        List<String> labels = buttonLabels(result);
        // Draining earlier starts makes the chooser the first start after the tap.
        while (shadowOf(result).getNextStartedActivity() != null) {
        }
        result.gridLayout.getChildAt(labels.indexOf("Share")).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));

        result.gridLayout.getChildAt(labels.indexOf("Copy")).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copy must start nothing, because it works through the clipboard only.
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    /** The album button, then the picker stand-in answering with the image, as the user picks it. */
    private void pickImage(MainActivity main, ScanFragment scan, byte[] image) {
        // Any URI works as long as the resolver serves it. A supplier opens a fresh stream at byte
        // 0 on every read, so the image can be read more than once.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(image));
        scan.albumButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pickerIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(MatisseActivity.class.getName(), pickerIntent.getComponent().getClassName());

        // The picker is built and its own content request is answered with the URI. Its OK result
        // is then passed to main as the answer to the picker intent.
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pickerIntent).setup().get();
        Intent getContent = shadowOf(picker).getNextStartedActivity();
        shadowOf(picker).receiveResult(getContent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(main).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** Opens the browser's menu and taps the item; returns what it started. */
    private static Intent menu(WebActivity web, int item) {
        // A one-element array lets the lambda hand the popup out, because a captured local must be
        // effectively final.
        androidx.appcompat.widget.PopupMenu[] shown = new androidx.appcompat.widget.PopupMenu[1];
        // The helper's preparer hook receives each popup before it shows, so the test can fire an
        // item by id.
        app.qrcode.render.PopupMenuHelper.mPopupMenuPreparer = popup -> shown[0] = popup;
        web.toolbar.rightButton1.performClick();
        // performIdentifierAction runs the item's handler as a tap would.
        shown[0].getMenu().performIdentifierAction(item, 0);
        return shadowOf(web).getNextStartedActivity();
    }

    /**
     * Reads the raw text of every row with historyType 1, the scan rows, straight from the
     * database file in read-only mode. Until the file exists, opening throws and the list stays
     * empty.
     */
    private List<String> scanHistory() {
        List<String> rows = new ArrayList<>();
        String path = context.getDatabasePath("history-database").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT rawText FROM history WHERE historyType = ?", new String[]{"1"})) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            // not created yet
        }
        return rows;
    }

    /** The result screen as the scan path starts it for a freshly decoded code. */
    private ResultActivity openScanned(String text, String format) {
        // Auto-copy is turned off so clipboard checks see only the Copy button. The scan_result
        // flag and a current time give the screen a freshly decoded scan, unlike the history path
        // with from=history.
        App.instance.userPrefs.setCopyToClipboard(false);
        History scan = new History();
        scan.setRawText(text);
        scan.setFormat(format);
        scan.setTime(System.currentTimeMillis());
        Intent intent = new Intent(context, ResultActivity.class).putExtra("history", scan).putExtra("scan_result", true);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    /** Taps the action button at the index and returns what it started. */
    private static Intent click(ResultActivity result, int index) {
        // Earlier starts are drained, so the returned intent is the one this tap started, or null
        // if it started none.
        while (shadowOf(result).getNextStartedActivity() != null) {
        }
        result.gridLayout.getChildAt(index).performClick();
        return shadowOf(result).getNextStartedActivity();
    }

    /**
     * Each child of contentLayout is a TextView holding one label-and-value line, returned in
     * screen order.
     */
    private static List<String> fields(ResultActivity result) {
        List<String> fields = new ArrayList<>();
        for (int i = 0; i < result.contentLayout.getChildCount(); i++) {
            fields.add(((TextView) result.contentLayout.getChildAt(i)).getText().toString());
        }
        return fields;
    }

    /**
     * Each action button is a ViewGroup whose second child is its label. List indexes match
     * gridLayout's children, so click(result, i) taps the button labelled at i.
     */
    private static List<String> buttonLabels(ResultActivity result) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < result.gridLayout.getChildCount(); i++) {
            ViewGroup button = (ViewGroup) result.gridLayout.getChildAt(i);
            labels.add(((TextView) button.getChildAt(1)).getText().toString());
        }
        return labels;
    }

    /**
     * ZXing scales the code to a side-by-side matrix and surrounds the modules with a white quiet
     * zone.
     */
    private static BitMatrix qrMatrix(String text, int side) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
    }

    private static Bitmap qr(String text, int side) throws Exception {
        return bitmap(qrMatrix(text, side));
    }

    /**
     * One pixel per matrix cell, black where the bit is set and white elsewhere, so a 400-wide
     * matrix gives a 400-pixel image.
     */
    private static Bitmap bitmap(BitMatrix matrix) {
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /**
     * MultiFormatReader tries each supported format, so it reads QR codes and EAN-13 alike.
     * TRY_HARDER spends more effort, and it throws NotFoundException when nothing decodes.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        return new MultiFormatReader().decode(binary, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }

    /**
     * PNG is lossless, so the quality argument has no effect and the bytes decode to the same
     * pixels.
     */
    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** NV21 frame: the code's modules dark in the luminance plane, neutral chroma. */
    private static byte[] frameWithQr(String text, int width, int height) throws Exception {
        // For example, a 640x480 preview gives side = 480*3/4 = 360 and a buffer of 640*480*3/2 =
        // 460800 bytes. The first 307200 bytes are luminance, and the centred code starts at left
        // 140, top 60.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix = qrMatrix(text, side);
        byte[] frame = new byte[width * height * 3 / 2];
        // Background luminance 230 against module luminance 20 gives strong contrast, and chroma
        // 128 is neutral, so the picture is grey.
        Arrays.fill(frame, 0, width * height, (byte) 230);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (matrix.get(x, y)) {
                    // Only the Y plane is written, row-major with a stride equal to the width.
                    frame[(top + y) * width + left + x] = 20;
                }
            }
        }
        return frame;
    }

    /**
     * Runs the main looper while the scan threads work, until the condition holds. The clock moves
     * with it, so delayed posts (the 200 ms after the beep) come due on the scan threads too.
     */
    private static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        // Each pass advances the main looper's clock by 20 ms, checks the condition, then sleeps
        // 20 ms of real time so background threads run. At timeout it returns without failing, so
        // callers that need the condition assert it afterwards.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
