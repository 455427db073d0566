/*
 * Base class for scan-result handlers. It holds the parsed barcode result and the host Activity,
 * and gives subclasses shared actions that turn that result into Android intents. Subclasses
 * supply the icon, the title and the button views. The default text methods show the parsed
 * display text with carriage returns removed. openUrl (outside its web branch), insertContact,
 * sendEmail and sendSms send their intent through startIntentSafely, while web URLs and searches
 * open WebActivity directly. findTypeValue and the parallel key/value arrays map tags such as
 * "work" to ContactsContract type constants.
 */
package app.result.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.my.hi.scan.client.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.capture.ContactFieldNames;
import app.result.LocaleDomains;
import app.prefs.AppPreferences;
import app.qrcode.render.AssetReader;
import app.qrcode.render.Dialogs;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.WebActivity;

public abstract class ResultHandler {

    /**
     * Email type tags used by insertContact and matched by prefix in findTypeValue. Index i pairs
     * with PHONE_TYPE_VALUES[i], so both arrays must keep the same order and length.
     */
    public static final String[] PHONE_TYPE_KEYS = { "home", "work", "mobile" };

    /**
     * Phone type tags for insertContact, parallel to PHONE_TYPE_VALUES_ALL. "fax" maps to the
     * work-fax phone type.
     */
    public static final String[] PHONE_TYPE_KEYS_ALL = { "home", "work", "mobile", "fax", "pager", "main" };

    /**
     * Postal address type tags, parallel to ADDRESS_TYPE_VALUES.
     */
    public static final String[] ADDRESS_TYPE_KEYS = { "home", "work" };

    /**
     * These are Email kind constants because insertContact applies these pairs to email types, not
     * to phone numbers.
     */
    public static final int[] PHONE_TYPE_VALUES = {
            ContactsContract.CommonDataKinds.Email.TYPE_HOME,
            ContactsContract.CommonDataKinds.Email.TYPE_WORK,
            ContactsContract.CommonDataKinds.Email.TYPE_MOBILE,
    };

    /**
     * Phone kind constants, in the same order as PHONE_TYPE_KEYS_ALL.
     */
    public static final int[] PHONE_TYPE_VALUES_ALL = {
            ContactsContract.CommonDataKinds.Phone.TYPE_HOME,
            ContactsContract.CommonDataKinds.Phone.TYPE_WORK,
            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
            ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK,
            ContactsContract.CommonDataKinds.Phone.TYPE_PAGER,
            ContactsContract.CommonDataKinds.Phone.TYPE_MAIN,
    };

    public static final int[] ADDRESS_TYPE_VALUES = {
            ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME,
            ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK,
    };

    /**
     * The parsed result that every display and action method reads. Subclasses cast it to their
     * own ParsedResult subtype.
     */
    public final ParsedResult result;
    /**
     * Host activity used to launch intents and to build the fallback dialog.
     */
    public final Activity activity;
    /**
     * Read from App.instance when the handler is constructed, so the application object must
     * already be set up by then.
     */
    public final AppPreferences settings = App.instance.userPrefs;

    public ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
        this.result = result;
        this.activity = activity;
        PreferenceManager.getDefaultSharedPreferences(activity);
    }

    public abstract int getIconResource();

    public abstract int getTitleRes();

    /**
     * Removing "\r" turns CRLF line endings into plain "\n", so "a\r\nb" is shown as "a\nb".
     */
    public CharSequence getDisplayText() {
        // Strip carriage returns
        return result.getDisplayResult().replace("\r", "");
    }

    /**
     * The default secondary type is 0. Neither handler shown here overrides it.
     */
    public int getSecondType() {
        return 0;
    }

    public abstract List<ViewGroup> createButtonViews(Context context);

    /**
     * Builds one selectable TextView holding the display result with "\r" removed. The size is a
     * pixel dimension applied with COMPLEX_UNIT_PX, so it is not scaled a second time.
     */
    public List<TextView> createTextViews(Context context) {
        Resources rg = context.getResources();
        int size = rg.getDimensionPixelOffset(R.dimen.jv);
        int padding = rg.getDimensionPixelOffset(R.dimen.jt);
        int textColor = ContextCompat.getColor(context, R.color.ha);

        List<TextView> tvs = new ArrayList<>();
        TextView field = new TextView(context);
        field.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        field.setTextColor(textColor);
        field.setPadding(0, padding, 0, padding);
        field.setTextIsSelectable(true);
        field.setText(result.getDisplayResult().replace("\r", ""));
        tvs.add(field);
        return tvs;
    }

    /**
     * Routes a URL by scheme. http and https open in the in-app WebActivity. file URIs on Android
     * N and later go through FileProvider. Anything else gets a plain ACTION_VIEW intent.
     */
    public final void openUrl(String url) {
        if (url.startsWith("HTTP://")) {
            url = "http" + url.substring(4);
        } else if (url.startsWith("HTTPS://")) {
            url = "https" + url.substring(5);
        }
        if (url.startsWith("https://") || url.startsWith("http://")) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            if ("file".equalsIgnoreCase(uri.getScheme()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    String rpath = uri.getPath();
                    // Canonicalising resolves ".." segments and symbolic links, so the directory
                    // check below sees the file's real location.
                    File f = new File(rpath).getCanonicalFile();
                    // A file that resolves inside the app's own data directory is never handed
                    // out; the method returns without opening anything.
                    if (isInsideAppDataDir(f)) {
                        return;
                    }
                    // getUriForFile throws IllegalArgumentException when the file lies outside the
                    // provider's configured roots, and the catch below then drops the request.
                    uri = FileProvider
                            .getUriForFile(App.instance, "qrcodegenerator.qrcreator.qrmaker.createqrcode.fileprovider", f);
                    intent.setDataAndType(uri, AssetReader.getMimeType(f));
                    // The grant flags let the receiving app read and write through the content
                    // URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (Exception e) {
                    return;
                }
            } else {
                intent.setData(uri);
            }
            try {
                startIntentSafely(intent);
            } catch (ActivityNotFoundException ignored) {
                String message = "Nothing available to handle " + intent;
            }
        }
    }

    /**
     * True when the canonical path equals the data directory or lies beneath it. The appended
     * separator stops a sibling from matching: with base "/data/data/x", the path
     * "/data/data/x2/f" does not start with "/data/data/x/".
     */
    private static boolean isInsideAppDataDir(File file) throws IOException {
        String dataDir = App.instance.getApplicationInfo().dataDir;
        // With no data directory reported, nothing counts as inside it.
        if (dataDir == null) {
            return false;
        }
        String base = new File(dataDir).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(base) || path.startsWith(base + File.separator);
    }

    /**
     * A null intent is ignored. FLAG_ACTIVITY_NEW_DOCUMENT opens the target as its own recents
     * entry. When no activity resolves, the ActivityNotFoundException is caught and a one-button
     * dialog is built instead of the app crashing.
     */
    public final void startIntentSafely(Intent intent) {
        if (intent != null) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Dialogs.DialogBuilder builder = new Dialogs.DialogBuilder(activity);
                builder.setTitle(Integer.valueOf(R.string.a7), null);
                builder.setMessage(Integer.valueOf(R.string.ge), (String) null, (Dialogs.DialogClickListener) null);
                builder.setPositiveButton(Integer.valueOf(android.R.string.ok), null, true, null);
                builder.getDialog().build();
            }
        }
    }

    public final ParsedResultType getResultType() {
        return result.getType();
    }

    /**
     * Skips null and "" so the receiving app gets no empty extra. Whitespace-only values are still
     * added.
     */
    public static void putIfNotEmpty(Intent intent, String key, String value) {
        if (value != null && !value.isEmpty()) {
            intent.putExtra(key, value);
        }
    }

    /**
     * Shares plain text through a chooser whose title comes from resources. It does nothing when
     * the activity is null or already finishing.
     */
    public static void shareText(Activity activity, String str) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, str);
            activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.dj)));
        }
    }

    /**
     * The domain suffix comes from LocaleDomains for this activity. The query is appended as
     * given, without encoding, and the page opens in WebActivity.
     */
    public final void searchAmazon(String query) {
        Uri uri = Uri.parse("https://www.amazon." + LocaleDomains.getDomain(activity) + "/s?k=" + query);
        Intent intent = new Intent(activity, WebActivity.class);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * Same pattern as searchAmazon, using the eBay search path.
     */
    public final void searchEbay(String query) {
        Uri uri = Uri.parse("https://www.ebay." + LocaleDomains.getDomain(activity) + "/sch/i.html?_nkw=" + query);
        Intent intent = new Intent(activity, WebActivity.class);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * Unlike the URL-based methods, the query travels as the "query" extra rather than as the
     * intent data.
     */
    public final void openWebQuery(String query) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("query", query);
        activity.startActivity(intent);
    }

    /**
     * ACTION_INSERT_OR_EDIT lets the user either create a new contact or add to an existing one.
     * Every argument may be null; missing or empty values are simply left out.
     */
    public final void insertContact(String[] names,
                                    String[] nicknames,
                                    String pronunciation,
                                    String[] phoneNumbers,
                                    String[] phoneTypes,
                                    String[] emails,
                                    String[] emailTypes,
                                    String note,
                                    String instantMessenger,
                                    String address,
                                    String addressType,
                                    String org,
                                    String title,
                                    String[] urls,
                                    String birthday,
                                    String[] geoString) {

        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT, ContactsContract.Contacts.CONTENT_URI);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);

        // fill the intent with as many fields as we have
        final String name = names != null && names.length > 0 ? names[0] : null;

        putIfNotEmpty(intent, ContactsContract.Intents.Insert.NAME, name);
        putIfNotEmpty(intent, ContactsContract.Intents.Insert.PHONETIC_NAME, pronunciation);

        if (phoneNumbers != null) {
            // Numbers beyond ContactFieldNames.PHONE_KEYS.length are dropped. phoneTypes[x]
            // applies to phoneNumbers[x], and the type extra is set even when that number is
            // empty. For example, the types {"WORK"} give the first number the work phone type.
            for (int x = 0, len = Math.min(phoneNumbers.length, ContactFieldNames.PHONE_KEYS.length); x < len; x++) {
                putIfNotEmpty(intent, ContactFieldNames.PHONE_KEYS[x], phoneNumbers[x]);
                if (phoneTypes != null && x < phoneTypes.length) {
                    int type = findTypeValue(phoneTypes[x], PHONE_TYPE_KEYS_ALL, PHONE_TYPE_VALUES_ALL);
                    if (type >= 0) {
                        intent.putExtra(ContactFieldNames.PHONE_TYPE_KEYS[x], type);
                    }
                }
            }
        }
        if (emails != null) {
            // Emails use the same indexing and cap, with their types matched against
            // PHONE_TYPE_KEYS.
            for (int x = 0, len = Math.min(emails.length, ContactFieldNames.EMAIL_KEYS.length); x < len; x++) {
                putIfNotEmpty(intent, ContactFieldNames.EMAIL_KEYS[x], emails[x]);
                if (emailTypes != null && x < emailTypes.length) {
                    int type = findTypeValue(emailTypes[x], PHONE_TYPE_KEYS, PHONE_TYPE_VALUES);
                    if (type >= 0) {
                        intent.putExtra(ContactFieldNames.EMAIL_TYPE_KEYS[x], type);
                    }
                }
            }
        }

        // Remaining fields go in as data rows
        ArrayList<ContentValues> data = new ArrayList<>();

        // The first non-null, non-empty URL becomes a Website data row. Later URLs are ignored.
        if (urls != null && urls.length > 0) {
            for (String url : urls) {
                if (url != null && !url.isEmpty()) {
                    ContentValues row = new ContentValues(2);
                    row.put(
                            ContactsContract.Contacts.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE
                    );
                    row.put(ContactsContract.CommonDataKinds.Website.URL, url);
                    data.add(row);
                    break; // There is room for only one website
                }
            }
        }

        // Any non-null birthday, even "", becomes a birthday Event row with START_DATE set to the
        // string as given.
        if (birthday != null) {
            ContentValues row = new ContentValues(3);
            row.put(
                    ContactsContract.Contacts.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE
            );
            row.put(
                    ContactsContract.CommonDataKinds.Event.TYPE,
                    ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY
            );
            row.put(ContactsContract.CommonDataKinds.Event.START_DATE, birthday);
            data.add(row);
        }


        // Only the first non-empty nickname is kept, stored as a default-type Nickname row.
        if (nicknames != null) {
            for (String nickname : nicknames) {
                if (nickname != null && !nickname.isEmpty()) {
                    ContentValues row = new ContentValues(3);
                    row.put(
                            ContactsContract.Contacts.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE
                    );
                    row.put(
                            ContactsContract.CommonDataKinds.Nickname.TYPE,
                            ContactsContract.CommonDataKinds.Nickname.TYPE_DEFAULT
                    );
                    row.put(ContactsContract.CommonDataKinds.Nickname.NAME, nickname);
                    data.add(row);
                    break; // There is room for only one nick name either
                }
            }
        }

        // The DATA extra is attached only when at least one row was built.
        if (!data.isEmpty()) {
            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
        }

        // Notes combine the note and the geo coordinates
        StringBuilder aggregatedNotes = new StringBuilder();
        // Each part is prefixed with '\n' and substring(1) drops the first one. A note "hi" with
        // geo {"1.5","2.5"} gives "hi\n1.5,2.5"; with no note the result is just "1.5,2.5".
        if (note != null) {
            aggregatedNotes.append('\n').append(note);
        }
        // Geo needs at least two entries. Only the first two are used, joined by a comma.
        if (geoString != null && geoString.length >= 2) {
            aggregatedNotes.append('\n').append(geoString[0]).append(',').append(geoString[1]);
        }
        // An empty note on its own yields "\n", whose substring(1) is "", so putIfNotEmpty leaves
        // NOTES out.
        if (aggregatedNotes.length() > 0) {
            putIfNotEmpty(intent, ContactsContract.Intents.Insert.NOTES, aggregatedNotes.substring(1));
        }

        // xmpp: handles are stored as Jabber IDs without the scheme
        if (instantMessenger != null && instantMessenger.startsWith("xmpp:")) {
            // "xmpp:alice@host" gives the Jabber protocol with handle "alice@host". Other handles
            // are stored as given, with no protocol set.
            intent.putExtra(ContactsContract.Intents.Insert.IM_PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_JABBER);
            intent.putExtra(ContactsContract.Intents.Insert.IM_HANDLE, instantMessenger.substring(5)); // without xmpp:
        } else {
            putIfNotEmpty(intent, ContactsContract.Intents.Insert.IM_HANDLE, instantMessenger);
        }
        putIfNotEmpty(intent, ContactsContract.Intents.Insert.POSTAL, address);
        // When the address type matches no key, findTypeValue returns -1 and POSTAL_TYPE stays
        // unset.
        if (addressType != null) {
            int type = findTypeValue(addressType, ADDRESS_TYPE_KEYS, ADDRESS_TYPE_VALUES);
            if (type >= 0) {
                intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, type);
            }
        }

        putIfNotEmpty(intent, ContactsContract.Intents.Insert.COMPANY, org);
        putIfNotEmpty(intent, ContactsContract.Intents.Insert.JOB_TITLE, title);

        // Sent through startIntentSafely, so a device without a contacts app shows the fallback
        // dialog.
        startIntentSafely(intent);
    }

    /**
     * Returns values[x] for the first key that prefixes the tag, in lower case or all upper case,
     * and -1 otherwise. Key order decides between overlapping keys. "WORK_PHONE" gives the work
     * type, but mixed-case "Work" matches neither form and gives -1. keys and values must be
     * parallel arrays.
     */
    public static int findTypeValue(String tag, String[] keys, int[] values) {
        if (tag == null) {
            return -1;
        }
        for (int x = 0; x < keys.length; x++) {
            String key = keys[x];
            if (tag.startsWith(key) || tag.startsWith(key.toUpperCase(Locale.ENGLISH))) {
                return values[x];
            }
        }
        return -1;
    }

    public final void sendEmail(String[] tos,
                                String[] cc,
                                String[] bcc,
                                String subject,
                                String body) {
        // ACTION_SENDTO with the bare "mailto:" URI limits the handlers to email apps. Addresses
        // are supplied as extras, and null or empty arrays are left out.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        if (tos != null && tos.length != 0) {
            intent.putExtra(Intent.EXTRA_EMAIL, tos);
        }
        if (cc != null && cc.length != 0) {
            intent.putExtra(Intent.EXTRA_CC, cc);
        }
        if (bcc != null && bcc.length != 0) {
            intent.putExtra(Intent.EXTRA_BCC, bcc);
        }
        putIfNotEmpty(intent, Intent.EXTRA_SUBJECT, subject);
        putIfNotEmpty(intent, Intent.EXTRA_TEXT, body);
        startIntentSafely(intent);
    }

    public final void sendSms(String number, String body) {
        // The number is concatenated into the smsto: URI. The body is added only when non-empty,
        // and compose_mode is always set to true.
        String smsURI = "smsto:" + number;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(smsURI));
        putIfNotEmpty(intent, "sms_body", body);
        intent.putExtra("compose_mode", true);
        startIntentSafely(intent);
    }

}
