/*
 * Save button of the time dialog. It commits the picked date and time labels to the start or end
 * row and rebuilds the matching DTSTART or DTEND line from the numeric fields. Saving an end that
 * falls before the start is refused with a toast, and saving a start that passes the current end
 * pushes the end to ten minutes after the start.
 */
package app.create.input;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import com.my.hi.scan.client.R;

import java.util.Calendar;

public class SaveEventListener implements View.OnClickListener {
    public final CalendarForm host;
    public final Boolean isStart;

    public SaveEventListener(CalendarForm host, Boolean isStart) {
        this.host = host;
        this.isStart = isStart;
    }

    @Override
    public void onClick(View v) {
        // Saving the end time compares the end date and time with the start date and time.
        if (isStart == false) {
            Calendar startCheck = Calendar.getInstance();
            // clear() zeroes the seconds and milliseconds, so only the fields down to the minute
            // are compared, and an end equal to the start passes.
            startCheck.clear();
            // Months are stored 1-based, so 1 is subtracted to get Calendar's 0-based months.
            startCheck.set(host.startYear, host.startMonth - 1, host.startDay,
                    host.startHour, host.startMinute);
            Calendar endCheck = Calendar.getInstance();
            endCheck.clear();
            endCheck.set(host.endYear, host.endMonth - 1, host.endDay,
                    host.endHour, host.endMinute);
            if (endCheck.before(startCheck)) {
                Toast.makeText(v.getContext(), R.string.bp, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (isStart == true) {
            if (host.startDateView != null) {
                host.startDateView.setText(host.pickedDateLabel);
            }

            if (host.startTimeView != null) {
                host.startTimeView.setText(host.pickedTimeLabel);
            }

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.set(
                    host.startYear,
                    host.startMonth - 1,
                    host.startDay,
                    host.startHour,
                    host.startMinute
            );

            // Android's kk gives hours as 00–23, like the HH used for the defaults.
            CharSequence dtStart = DateFormat.format("yyyyMMdd'T'kkmmss", startCalendar);
            // The trailing CRLF lets encode concatenate the line directly.
            host.dtStart = "DTSTART:" + dtStart + "\r\n";

            long startMiliseconds = startCalendar.getTimeInMillis();

            // The same calendar is reused for the end time.
            Calendar endCalendar = startCalendar;
            // set changes only the fields from year to minute, so the seconds still come from the
            // getInstance time above.
            endCalendar.set(
                    host.endYear,
                    host.endMonth - 1,
                    host.endDay,
                    host.endHour,
                    host.endMinute
            );
            long endMiliseconds = endCalendar.getTimeInMillis();

            // The end is moved only when it is earlier; otherwise dtEnd and the end row keep their
            // values. For example, a start of 23:55 gives an end of 00:05 on the next day, shown
            // with that day's MM-dd.
            if (endMiliseconds < startMiliseconds) {
                endCalendar.setTimeInMillis(startMiliseconds + (10 * 60 * 1000));
                CharSequence dtEnd = DateFormat.format("yyyyMMdd'T'kkmmss", endCalendar);
                CharSequence formatedDate1 = DateFormat.format("MM", endCalendar);
                CharSequence formatedDate2 = DateFormat.format("dd", endCalendar);
                CharSequence formatedTime1 = DateFormat.format("kk", endCalendar);
                CharSequence formatedTime2 = DateFormat.format("mm", endCalendar);

                if (host.endDateView != null) {
                    host.endDateView.setText(
                            formatedDate1 + "-" + formatedDate2
                    );
                }

                if (host.endTimeView != null) {
                    host.endTimeView.setText(
                            formatedTime1 + ":" + formatedTime2
                    );
                }

                host.dtEnd = "DTEND:" + dtEnd + "\r\n";
            }
        } else {
            if (host.endDateView != null) {
                host.endDateView.setText(host.pickedDateLabel);
            }

            if (host.endTimeView != null) {
                host.endTimeView.setText(host.pickedTimeLabel);
            }

            // No ordering check is needed here because it already ran at the top.
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.set(
                    host.endYear,
                    host.endMonth - 1,
                    host.endDay,
                    host.endHour,
                    host.endMinute
            );

            CharSequence dtEnd = DateFormat.format("yyyyMMdd'T'kkmmss", endCalendar);
            host.dtEnd = "DTEND:" + dtEnd + "\r\n";
        }

        // The dialog closes only after a successful save; a refused end keeps it open.
        if (host.timeDialog != null) {
            host.timeDialog.dismiss();
        }
    }
}
