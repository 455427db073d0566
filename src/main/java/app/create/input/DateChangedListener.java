/*
 * Records a day picked in the calendar view: it formats the label as MM-dd and stores the year,
 * month and day in either the start or the end fields of the form.
 */
package app.create.input;

import android.text.format.DateFormat;
import android.widget.CalendarView;

import java.util.Calendar;

public class DateChangedListener implements CalendarView.OnDateChangeListener {
    public final CalendarForm host;
    public final Boolean isStart;

    public DateChangedListener(CalendarForm host, Boolean isStart) {
        this.host = host;
        this.isStart = isStart;
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, so month 0 formats as 01 and is stored below as month + 1 =
        // 1.
        calendar.set(year, month, dayOfMonth, 0, 0, 0);

        CharSequence formatedDate1 = DateFormat.format("MM", calendar);
        CharSequence formatedDate2 = DateFormat.format("dd", calendar);

        // Start and end picks both go to pickedDateLabel; SaveEventListener copies it into
        // whichever date view it saves.
        host.pickedDateLabel = formatedDate1 + "-" + formatedDate2;

        if (isStart == true) {
            host.startYear = year;
            host.startMonth = month + 1;
            host.startDay = dayOfMonth;
        } else {
            host.endYear = year;
            host.endMonth = month + 1;
            host.endDay = dayOfMonth;
        }
    }
}
