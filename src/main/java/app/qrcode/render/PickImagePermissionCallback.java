/*
 * Handles the storage permission request that leads to an image pick. Each outcome of the request
 * is logged as an analytics event. onResult then opens a chooser over activities that can pick an
 * image. The picked image goes to the activity under the stored requestCode, so that activity must
 * handle this code. When no activity can take the chooser, an OK-only dialog is shown instead and
 * nothing is started.
 */
package app.qrcode.render;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.my.hi.scan.client.R;
import com.safedk.android.utils.Logger;

import app.analytics.Analytics;
import app.qrcode.render.PermissionHelper.PermissionCallback;

public final class PickImagePermissionCallback implements PermissionCallback {
    public final Activity activity;
    public final int requestCode;

    public PickImagePermissionCallback(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /**
     * The image picker opens whether or not show is true. show only decides whether the "allow"
     * event is logged.
     */
    @Override
    public void onResult(boolean show) {
        if (show) {
            Analytics.getInstance2().logEventAndNotify("permission_storage_allow");
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            final Intent chooser = Intent.createChooser(intent, activity.getString(R.string.me));
            // The picked image comes back through the activity's onActivityResult with
            // requestCode.
            startActivityForResultLogged(activity, chooser, requestCode);
        } catch (ActivityNotFoundException ex) {
            // Reached when the system finds no activity to start: the dialog has the title
            // R.string.a7, the message R.string.ge and one OK button passed no callback.
            Dialogs.DialogBuilder builder = new Dialogs.DialogBuilder(activity);
            builder.setTitle(R.string.a7, null);
            builder.setMessage(R.string.ge, (String) null, null);
            builder.setPositiveButton(android.R.string.ok, null, true, null);
            builder.getDialog().build();
        }
    }

    @Override
    public void onRequestShown() {
        Analytics.getInstance2().logEventAndNotify("permission_storage_show");
    }

    @Override
    public void onCancel() {
        Analytics.getInstance2().logEventAndNotify("permission_storage_cancel");
    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void startActivityForResultLogged(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        // The check comes after the log call, so a null intent still writes the log line but
        // starts nothing.
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
