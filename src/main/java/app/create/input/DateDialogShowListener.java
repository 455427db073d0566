/*
 * Show callback for the date dialog; the form argument is ignored and onShown does nothing.
 */
package app.create.input;

import com.afollestad.materialdialogs.MaterialDialog;
import app.qrcode.render.Dialogs;

public class DateDialogShowListener implements Dialogs.ShowCallback {
    public DateDialogShowListener(CalendarForm calendarForm) {
    }

    @Override
    public void onShown(MaterialDialog dialog) {
    }
}
