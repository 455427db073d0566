/*
 * Next button of the time dialog; it dismisses that dialog and reopens the date dialog for the
 * same side, using the context captured when the time dialog was built.
 */
package app.create.input;

import android.content.Context;
import android.view.View;

public class ReopenDateListener implements View.OnClickListener {
    public final CalendarForm host;
    public final Context context;
    public final Boolean isStart;

    public ReopenDateListener(CalendarForm host, Context context, Boolean isStart) {
        this.host = host;
        this.context = context;
        this.isStart = isStart;
    }

    @Override
    public void onClick(View v) {
        if (host.timeDialog != null) {
            host.timeDialog.dismiss();
        }

        CalendarForm.showDateDialog(host, context, isStart);
    }
}
