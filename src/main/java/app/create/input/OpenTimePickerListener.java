/*
 * Next button of the date dialog. On the end side it refuses, with a toast, an end date before the
 * start date; otherwise it opens the time dialog and then closes the date dialog.
 */
package app.create.input;

import android.view.View;
import android.widget.Toast;

import com.my.hi.scan.client.R;

public class OpenTimePickerListener implements View.OnClickListener {
    public final CalendarForm host;
    public final Boolean isStart;

    public OpenTimePickerListener(CalendarForm host, Boolean isStart) {
        this.host = host;
        this.isStart = isStart;
    }

    @Override
    public void onClick(View v) {
        if (isStart == false) {
            if ((host.endYear < host.startYear)
                    || (host.endYear == host.startYear && host.endMonth < host.startMonth)) {
                Toast.makeText(v.getContext(), R.string.bp, Toast.LENGTH_SHORT).show();
                return;
            }

            // The same day passes here because times are checked later in SaveEventListener. For
            // example, start month 5 day 10 and end month 5 day 9 in the same year is refused.
            if (host.endYear == host.startYear
                    && host.endMonth == host.startMonth
                    && host.endDay < host.startDay) {
                Toast.makeText(v.getContext(), R.string.bp, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        host.showTimeDialog(v.getContext(), isStart);

        if (host.dateDialog != null) {
            host.dateDialog.dismiss();
        }
    }

}
