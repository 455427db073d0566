/*
 * Show callback for a CustomDialog on the view-code screen; onShow has an empty body, so showing
 * the dialog triggers nothing here.
 */
package app.dialog;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ViewCodeActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog;

public class ViewCodeShowListener implements CustomDialog.OnShowListener {
    public final ViewCodeActivity activity;

    public ViewCodeShowListener(ViewCodeActivity activity) {
        this.activity = activity;
    }

    public void onShow(CustomDialog dialog) {
    }
}
