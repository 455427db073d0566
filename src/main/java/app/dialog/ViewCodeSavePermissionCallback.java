/*
 * Reacts to PermissionHelper's outcome when the code image is to be saved. Any result saves the
 * image through ViewCodeActivity. The request being shown, an allow and a cancel are each logged.
 * On a cancel, the activity's retryCount decides between showing an explanation dialog built from
 * a custom layout and resetting the count. The dialog's listeners share the allowClicked flag and
 * the dialog itself.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.hi.scan.client.R;

import app.analytics.Analytics;
import app.qrcode.render.PermissionHelper;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ViewCodeActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog;

/**
 * Handles the storage permission result for saving the code image.
 */
public class ViewCodeSavePermissionCallback implements PermissionHelper.PermissionCallback {
    public final ViewCodeActivity activity;

    public ViewCodeSavePermissionCallback(ViewCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean justGranted) {
        // Runs for a fresh grant and for access already held, since PermissionHelper calls
        // onResult(false) when nothing needed asking.
        ViewCodeActivity.saveImage(this.activity);
        // Only a fresh grant is logged; an earlier grant still saves but is not counted.
        if (justGranted) {
            Analytics.getInstance2().logEventAndNotify("permission_storage_allow");
        }

    }

    @Override
    public void onRequestShown() {
        Analytics.getInstance2().logEventAndNotify("permission_storage_show");
    }

    @Override
    public void onCancel() {
        Analytics.getInstance2().logEventAndNotify("permission_storage_cancel");
        ViewCodeActivity codeActivity = this.activity;
        // The explanation dialog is shown only on the first denial (retryCount 0). The finishing
        // check keeps it off an activity that is closing.
        if (codeActivity.retryCount == 0 && !codeActivity.isFinishing()) {
            codeActivity = this.activity;
            // Raising the count before showing the dialog means another cancel while this dialog
            // is up takes the else branch instead of stacking a second dialog. When the activity
            // is finishing at count 0, the else branch runs and the count stays 0.
            ++codeActivity.retryCount;
            // Inflated with no parent, so the layout's root takes its size from the dialog it is
            // set into.
            View view = LayoutInflater.from(this.activity).inflate(R.layout.bl, null, false);
            ImageView icon = (ImageView) view.findViewById(R.id.qe);
            TextView title = (TextView) view.findViewById(R.id.qg);
            TextView message = (TextView) view.findViewById(R.id.qf);
            TextView allowButton = (TextView) view.findViewById(R.id.qc);
            View closeButton = view.findViewById(R.id.qd);
            icon.setImageResource(R.drawable.m1);
            title.setText(R.string.i7);
            message.setText(R.string.i4);
            // A one-element array, so the allow-click listener and the dismiss listener share a
            // single flag they can both change.
            boolean[] allowClicked = new boolean[]{false};
            // The close icon is hidden; closing goes through the layout's own closeButton.
            final CustomDialog dialog = (new CustomDialog.Builder(this.activity)).setView(view).setCloseIconShow(false).setOnShowListener(new ViewCodeShowListener(activity)).setDismissListener(new ViewCodeDismissListener(activity, allowClicked)).create();
            // The click listeners are attached after create because they need the finished dialog
            // instance.
            allowButton.setOnClickListener(new ViewCodePermissionClickListener(activity, allowClicked, dialog));
            closeButton.setOnClickListener(new ViewCodeDismissClickListener(activity, dialog));
            dialog.show();
        } else {
            codeActivity = this.activity;
            // After a second denial the count goes back to 0, so the next denial shows the dialog
            // again.
            if (codeActivity.retryCount >= 1) {
                codeActivity.retryCount = 0;
            }
        }
    }
}
