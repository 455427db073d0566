package app.create.input;

import app.base.AppDialog;
import app.qrcode.render.Dialogs;

/**
 * Dismiss callback for the date dialog; it takes no action.
 */
public class DateDialogDismissListener implements Dialogs.DismissCallback {

    public DateDialogDismissListener(CalendarForm host) {
    }

    @Override
    public void onDismissed(AppDialog dialog) {
    }
}
