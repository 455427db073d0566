/*
 * Turns a numbered VIP entry point into a label-based key and opens the VIP billing screen.
 * logVipArgs logs its arguments, packs the entry number and source text into an Intent, raises the
 * vipShowTimes counter in App.instance.userPrefs, and then hands the Intent to startActivity.
 * startActivity logs again and starts the screen only when the Intent is not null. getVipSourceKey
 * uses the same numbering, 1 to 21, that logVipArgs puts in the "from" extra.
 */
package app.billing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.safedk.android.utils.Logger;

import base.common.core.helper.CodeGeometry;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public class BillingSourceFormatter {

    /**
     * Picks one fixed label for each entry number and returns CodeGeometry.concat of that label
     * and key. For example, num 3 gives concat("VIP_FROM_MINE", key).
     */
    public static String getVipSourceKey(int num, String key) {
        switch(num) {
            case 1:
                return CodeGeometry.concat("VIP_FROM_SPLASH", key);
            case 2:
                return CodeGeometry.concat("VIP_FROM_HOME_TOOLBAR", key);
            case 3:
                return CodeGeometry.concat("VIP_FROM_MINE", key);
            case 4:
                return CodeGeometry.concat("VIP_FROM_MINE_ALREADY_VIP", key);
            case 5:
                return CodeGeometry.concat("VIP_FROM_CREATE_RESULT", key);
            case 6:
                return CodeGeometry.concat("VIP_FROM_DIALOG_HOME_TEMPLATE", key);
            case 7:
                return CodeGeometry.concat("VIP_FROM_DIALOG_EDIT_TEMPLATE", key);
            case 8:
                return CodeGeometry.concat("VIP_FROM_DIALOG_EDIT_FORECOLOR", key);
            case 9:
                return CodeGeometry.concat("VIP_FROM_DIALOG_EDIT_BACKCOLOR_PRE", key);
            case 10:
                return CodeGeometry.concat("VIP_FROM_DIALOG_EDIT_BACKCOLOR_ADD", key);
            case 11:
                return CodeGeometry.concat("VIP_FROM_DIALOG_EDIT_DOT", key);
            case 12:
                return CodeGeometry.concat("VIP_FROM_DIALOG_EDIT_EYE", key);
            case 13:
                return CodeGeometry.concat("VIP_FROM_DIALOG_EDIT_LOGO_PRE", key);
            case 14:
                return CodeGeometry.concat("VIP_FROM_DIALOG_EDIT_LOGO_ADD", key);
            case 15:
                return CodeGeometry.concat("VIP_FROM_DIALOG_EDIT_LOGO_TEXT", key);
            case 16:
                return CodeGeometry.concat("VIP_FROM_DIALOG_EDIT_TEXT_FONT", key);
            case 17:
                return CodeGeometry.concat("VIP_FROM_DIALOG_NEW_TEMPLATE", key);
            case 18:
                return CodeGeometry.concat("VIP_FROM_SETTING_FORMAT", key);
            case 19:
                return CodeGeometry.concat("VIP_FROM_SETTING_SIZE", key);
            case 20:
                return CodeGeometry.concat("VIP_FROM_SETTING_LEVEL", key);
            case 21:
                return CodeGeometry.concat("VIP_FROM_ADD_TO_PIC", key);
            // Any number outside 1 to 21, such as 0 or 22, returns an empty string without calling
            // concat, so key is ignored.
            default:
                return "";
        }
    }

    /**
     * Opens the VIP page for entry point i (the "from" extra, see getVipSourceKey) with text as its
     * "source" extra, after writing the four arguments to the error log under the XYZ tag, and
     * counts the opening in vipShowTimes, which the post-splash offers read. activity must not be
     * null, because its class name is read.
     */
    public static void logVipArgs(Activity activity, int i, String text, String extra) {
        // All four log lines run before any check. The extra argument is used only here and never
        // reaches the Intent.
        Log.e("XYZ", "activity=" + activity.getClass().getCanonicalName());
        Log.e("XYZ", "i2=" + i);
        Log.e("XYZ", "str=" + text);
        Log.e("XYZ", "str2=" + extra);
        // The page is named by class name: it is built with the screens that start it.
        Intent intent = new Intent().setClassName(activity, "qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity");
        intent.putExtra("from", i);
        intent.putExtra("source", text);
        // This reads the count, adds one and writes it back before the screen starts, so the count
        // rises even if starting the screen then throws.
        App.instance.userPrefs.setVipShowTimes(App.instance.userPrefs.getVipShowTimes() + 1);
        startActivity(activity, intent);
    }

    /**
     * Starts intent from activity after logging the caller's class. activity must not be null,
     * because its class is read even when intent is null.
     */
    public static void startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        Log.e("XYZ", "activity=" + activity.getClass().getCanonicalName());
        // A null intent is skipped without error, after both log lines have already run.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
