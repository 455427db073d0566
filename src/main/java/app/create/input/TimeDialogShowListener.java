/*
 * Show callback for the time dialog; the form is ignored and onShown does nothing.
 */
package app.create.input;

import com.afollestad.materialdialogs.MaterialDialog;
import app.qrcode.render.Dialogs;

public class TimeDialogShowListener implements Dialogs.ShowCallback {

    public TimeDialogShowListener(CalendarForm host) {
    }

    @Override
    public void onShown(MaterialDialog dialog) {
    }
}
