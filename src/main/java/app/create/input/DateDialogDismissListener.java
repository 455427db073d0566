/*
 * Dismiss callback for the date dialog; it keeps no reference to the form and does nothing.
 */
package app.create.input;

import com.afollestad.materialdialogs.MaterialDialog;
import app.qrcode.render.Dialogs;

public class DateDialogDismissListener implements Dialogs.DismissCallback {

    public DateDialogDismissListener(CalendarForm host) {
    }

    @Override
    public void onDismissed(MaterialDialog dialog) {
    }
}
