/*
 * Cancel button of the date dialog; it dismisses the form's date dialog if one was built and
 * changes no other state.
 */
package app.create.input;

import android.view.View;

public class CancelDialogListener implements View.OnClickListener {
    public final CalendarForm host;

    public CancelDialogListener(CalendarForm host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.dateDialog != null) {
            host.dateDialog.dismiss();
        }
    }
}
