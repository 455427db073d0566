/*
 * Handles the permission button in a view-code dialog. It sets the shared permissionGranted flag,
 * closes the dialog if it is showing, then asks ViewCodeActivity to request storage permission.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ViewCodeActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog;

public class ViewCodePermissionClickListener implements View.OnClickListener {
    public final ViewCodeActivity activity;
    public final boolean[] permissionGranted;
    public final CustomDialog dialog;

    public ViewCodePermissionClickListener(ViewCodeActivity activity, boolean[] permissionGranted, CustomDialog dialog) {
        this.activity = activity;
        this.permissionGranted = permissionGranted;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // Set before the dismiss, so a dismiss callback reading the same array already sees true.
        this.permissionGranted[0] = true;
        Dialog shownDialog = this.dialog;
        if (shownDialog != null && shownDialog.isShowing()) {
            dialog.dismiss();
        }

        ViewCodeActivity.requestStoragePermission(this.activity);
    }
}
