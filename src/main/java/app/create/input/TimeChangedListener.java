/*
 * Records a time picked in the time dialog: it formats the label as hour:minute and stores the
 * hour and minute in either the start or the end fields of the form.
 */
package app.create.input;

import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimeChangedListener implements TimePicker.OnTimeChangedListener {
    public final CalendarForm host;
    public final Boolean isStart;

    public TimeChangedListener(CalendarForm host, Boolean isStart) {
        this.host = host;
        this.isStart = isStart;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        // The date part is fixed and exists only so the calendar can format the hour and minute;
        // it never reaches the form.
        calendar.set(2020, 7, 15, hourOfDay, minute, 0);

        // Android's kk gives the hour as 00–23, so 0:05 shows as 00:05.
        CharSequence formatedTime1 = DateFormat.format("kk", calendar);
        CharSequence formatedTime2 = DateFormat.format("mm", calendar);

        // Start and end picks both write pickedTimeLabel.
        host.pickedTimeLabel = formatedTime1 + ":" + formatedTime2;

        if (isStart == true) {
            host.startHour = hourOfDay;
            host.startMinute = minute;
        } else {
            host.endHour = hourOfDay;
            host.endMinute = minute;
        }
    }
}
