/*
 * Dismiss callback for the time dialog; the form argument is dropped and onDismissed does nothing.
 */
package app.create.input;

import com.afollestad.materialdialogs.MaterialDialog;
import app.qrcode.render.Dialogs;

public class TimeDialogDismissListener implements Dialogs.DismissCallback {

    public TimeDialogDismissListener(CalendarForm host) {
    }

    @Override
    public void onDismissed(MaterialDialog dialog) {
    }
}
