/*
 * Drives the calendar form inside a Robolectric-built ChooseTypeActivity: its date and time
 * dialogs are opened by clicks, and the result is the text the create button puts in the started
 * activity's "text" extra. Each test takes the same path: build the picker with from=home, select
 * "Calendar", fetch the form from mInputHolder, fill fields, then click the toolbar's right
 * button. The first test checks the raw DTSTART line with a regex. The others parse the text back
 * with ZXing's ResultParser, so timestamps and fields are compared the way a scanner would read
 * them.
 */
package app.create.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TimePicker;

import java.util.Calendar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.my.hi.scan.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ChooseTypeActivity;

/** The calendar form writes the times the user picks into the event's DTSTART and DTEND, and its fields as typed. */
@RunWith(RobolectricTestRunner.class)
public class CalendarEventTest {

    @Test
    public void anEventJustAfterMidnightStartsInHourZero() {
        ChooseTypeActivity picker = Robolectric.buildActivity(ChooseTypeActivity.class,
                new Intent().putExtra("from", "home")).setup().get();
        ChooseTypeActivity.selectType(picker, "Calendar");
        CalendarForm form = (CalendarForm) picker.mInputHolder.get("Calendar");
        form.summaryInput.setText("Night walk");

        // Start row → date dialog → next → time dialog: 00:05, saved.
        form.rootView.findViewById(R.id.eq).performClick();
        // Dialogs appear through work posted to the main looper, so the looper is idled before
        // ShadowDialog.getLatestDialog() can return the new dialog; without it the lookup would
        // find the previous dialog or none.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.e7).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click on e7 and another idle, the latest dialog is the one holding the
        // TimePicker wq, so setHour and setMinute act on the time being edited for this row.
        TimePicker time = ShadowDialog.getLatestDialog().findViewById(R.id.wq);
        time.setHour(0);
        time.setMinute(5);
        ShadowDialog.getLatestDialog().findViewById(R.id.e8).performClick();

        picker.toolbar.rightButton.performClick();
        String event = shadowOf(picker).getNextStartedActivity().getStringExtra("text");
        // The pattern accepts any eight digits before the T and any two seconds digits but
        // requires 0005 for hour and minute; (?s) lets .* run across the CRLF breaks before and
        // after the line.
        assertTrue(event, event.matches("(?s).*DTSTART:\\d{8}T0005\\d\\d\r\n.*"));
    }

    @Test
    public void anEventEndingAfterMidnightKeepsItsEndOnTheNextDay() {
        ChooseTypeActivity picker = Robolectric.buildActivity(ChooseTypeActivity.class,
                new Intent().putExtra("from", "home")).setup().get();
        ChooseTypeActivity.selectType(picker, "Calendar");
        CalendarForm form = (CalendarForm) picker.mInputHolder.get("Calendar");
        form.summaryInput.setText("Late show");
        // Starts today at 23:30, ends tomorrow at 00:15: an earlier hour, a later day.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Each row is {view id, hour, minute}; start and end go through the same dialog path, and
        // only the el row also changes the date.
        int[][] rows = {{R.id.eq, 23, 30}, {R.id.el, 0, 15}};
        for (int[] row : rows) {
            form.rootView.findViewById(row[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (row[0] == R.id.el) {
                // The date is set by calling the listener directly with tomorrow's fields instead
                // of by touching the view ei; Calendar.MONTH is passed unchanged, so it stays
                // zero-based.
                new DateChangedListener(form, false).onSelectedDayChange(ShadowDialog.getLatestDialog().findViewById(R.id.ei),
                        tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
            }
            ShadowDialog.getLatestDialog().findViewById(R.id.e7).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            TimePicker time = ShadowDialog.getLatestDialog().findViewById(R.id.wq);
            time.setHour(row[1]);
            time.setMinute(row[2]);
            ShadowDialog.getLatestDialog().findViewById(R.id.e8).performClick();
        }
        // No toast shows the form accepted an end hour earlier than the start hour, because the
        // end's date is the later day.
        assertNull(ShadowToast.getTextOfLatestToast());

        picker.toolbar.rightButton.performClick();
        CalendarParsedResult event = (CalendarParsedResult) ResultParser.parseResult(new Result(
                shadowOf(picker).getNextStartedActivity().getStringExtra("text"), null, null, BarcodeFormat.QR_CODE));
        // Each end keeps the seconds of its own save, so whole minutes are compared.
        assertEquals(45, event.getEndTimestamp() / 60000 - event.getStartTimestamp() / 60000);
    }

    @Test
    public void theEventReadsBackWithItsTitlePlaceAndDescriptionAndRefusesASecondLine() {
        ChooseTypeActivity picker = Robolectric.buildActivity(ChooseTypeActivity.class,
                new Intent().putExtra("from", "home")).setup().get();
        ChooseTypeActivity.selectType(picker, "Calendar");
        CalendarForm form = (CalendarForm) picker.mInputHolder.get("Calendar");
        // With nothing typed yet, create starts disabled.
        assertFalse(picker.toolbar.rightButton.isEnabled());
        form.summaryInput.setText("Team lunch");
        form.locationInput.setText("Cafe");
        form.descriptionInput.setText("Bring ideas\nand plans");
        picker.toolbar.rightButton.performClick();
        // The two-line description is rejected by a toast on create, and no activity is started,
        // so getNextStartedActivity returns null.
        assertEquals("The description must be one line", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        form.descriptionInput.setText("Bring ideas");
        picker.toolbar.rightButton.performClick();
        CalendarParsedResult event = (CalendarParsedResult) ResultParser.parseResult(new Result(
                shadowOf(picker).getNextStartedActivity().getStringExtra("text"), null, null, BarcodeFormat.QR_CODE));
        assertEquals("Team lunch", event.getSummary());
        assertEquals("Cafe", event.getLocation());
        assertEquals("Bring ideas", event.getDescription());
        // The default event lasts ten minutes (start and end read the clock's seconds apart, so whole minutes are compared).
        assertEquals(10, event.getEndTimestamp() / 60000 - event.getStartTimestamp() / 60000);
    }
}
