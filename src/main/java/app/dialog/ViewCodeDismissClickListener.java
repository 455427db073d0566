/*
 * Click handler on the view-code screen that closes the given CustomDialog, dismissing it only if
 * it exists and is still showing.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ViewCodeActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog;

public class ViewCodeDismissClickListener implements View.OnClickListener {
    public final ViewCodeActivity activity;
    public final CustomDialog dialog;

    public ViewCodeDismissClickListener(ViewCodeActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        Dialog shownDialog = this.dialog;
        // The isShowing check means a dialog that is already closed is left alone, so repeated
        // taps do nothing more.
        if (shownDialog != null && shownDialog.isShowing()) {
            this.dialog.dismiss();
        }

    }
}
