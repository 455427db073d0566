/*
 * When a CustomDialog closes, sets the activity's retryCount from a shared flag: 1 when
 * allowClicked[0] is true and 0 otherwise. The close-button callback does nothing.
 */
package app.dialog;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ViewCodeActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog;

public class ViewCodeDismissListener implements CustomDialog.OnDismissListener {
    public final ViewCodeActivity activity;
    /**
     * One-element array, so a value written into the same array after construction is what
     * onDismiss reads.
     */
    public final boolean[] allowClicked;

    public ViewCodeDismissListener(ViewCodeActivity activity, boolean[] allowClicked) {
        this.activity = activity;
        this.allowClicked = allowClicked;
    }

    public void onCloseClicked(CustomDialog dialog) {
    }

    public void onDismiss() {
        if (!this.allowClicked[0]) {
            ViewCodeActivity codeActivity = this.activity;
            codeActivity.retryCount = 0;
        } else {
            ViewCodeActivity codeActivity = this.activity;
            codeActivity.retryCount = 1;
        }

    }
}
