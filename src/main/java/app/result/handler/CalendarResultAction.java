/*
 * Turns a scanned calendar event into a result screen. createTextViews builds one styled label per
 * event field, and getDisplayText builds the same fields as plain text. createButtonViews wires
 * three buttons: one shares that text, one copies it, and one hands the event to a calendar app.
 * Every method casts the inherited result field to CalendarParsedResult, so the handler only works
 * with that result type. Dates go through formatDate, and an all-day end is moved back a day
 * before it is shown.
 */
package app.result.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.my.hi.scan.client.R;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.clipboard.ShareHelper;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public final class CalendarResultAction extends ResultHandler {
    /**
     * Title string IDs, read by index 0 to 2 in createButtonViews. Entry i pairs with
     * buttonIcons[i], so both arrays need at least three entries in matching order.
     */
    public static final int[] buttonTitles = {
            R.string.j9,
            R.string.iy,
            R.string.iu
    };
    public static final int[] buttonIcons = {
            R.drawable.hv,
            R.drawable.hg,
            R.drawable.hc
    };

    public CalendarResultAction(Activity activity, ParsedResult result) {
        super(activity, result, null);
    }

    @Override
    public List<ViewGroup> createButtonViews(Context context) {
        // The sizes and text color are read once and shared by all three buttons, so the buttons
        // lay out identically.
        int viewWidth = context.getResources().getDimensionPixelOffset(R.dimen.me);
        int viewHeight = context.getResources().getDimensionPixelOffset(R.dimen.lr);
        int intervalCol = context.getResources().getDimensionPixelOffset(R.dimen.jr);
        int iconSize = context.getResources().getDimensionPixelOffset(R.dimen.mm);
        int iconTextMargin = context.getResources().getDimensionPixelOffset(R.dimen.lz);
        int textColor = ContextCompat.getColor(context, R.color.hc);

        List<ViewGroup> buttonViews = new ArrayList<>();
        // Each call is handed the buttonViews list that this method returns. Only the returned
        // LinearLayout is kept here, so a click listener can be attached to it.
        LinearLayout buttonView1 = ParsedResult.getButtonView(context, viewWidth, viewHeight, intervalCol, iconSize, iconTextMargin, textColor, buttonIcons[0], buttonTitles[0], buttonViews);
        LinearLayout buttonView2 = ParsedResult.getButtonView(context, viewWidth, viewHeight, intervalCol, iconSize, iconTextMargin, textColor, buttonIcons[1], buttonTitles[1], buttonViews);
        LinearLayout buttonView3 = ParsedResult.getButtonView(context, viewWidth, viewHeight, intervalCol, iconSize, iconTextMargin, textColor, buttonIcons[2], buttonTitles[2], buttonViews);

        buttonView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share text is rebuilt from getDisplayText on every click, and the copy
                // button uses the same text.
                String text = getDisplayText().toString();
                shareText(activity, text);
            }
        });
        buttonView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareHelper.copyToClipboard(getDisplayText().toString(), view.getContext());
            }
        });
        buttonView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The organizer is appended to the description, one per line
                CalendarParsedResult calendarResult = (CalendarParsedResult) result;
                String description = calendarResult.getDescription();
                String organizer = calendarResult.getOrganizer();
                // Example: a description "Bring slides" and an organizer "Host" become "Bring
                // slides\nHost". With no description the organizer alone is used. With no
                // organizer the description is left as it is, even if it is null.
                if (organizer != null) {
                    if (description == null) {
                        description = organizer;
                    } else {
                        description = description + '\n' + organizer;
                    }
                }
                String summary = calendarResult.getSummary();
                long start = calendarResult.getStartTimestamp();
                boolean allDay = calendarResult.isStartAllDay();
                long end = calendarResult.getEndTimestamp();
                String location = calendarResult.getLocation();
                String[] attendees = calendarResult.getAttendees();

                // ACTION_INSERT with the event item MIME type asks a calendar app to open a new
                // event prefilled from the extras below. The allDay extra is only added when it is
                // true.
                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra("beginTime", start);
                if (allDay) {
                    intent.putExtra("allDay", true);
                }
                // A negative end is treated as missing, so an end is derived. All-day events last
                // one day and timed events end at their start. Example: an all-day start of
                // 1,000,000 ms gives an end of 1,000,000 + 86,400,000 = 87,400,000 ms.
                if (end < 0L) {
                    end = allDay ? start + 24 * 60 * 60 * 1000L : start;
                }
                intent.putExtra("endTime", end);
                intent.putExtra("title", summary);
                intent.putExtra("eventLocation", location);
                intent.putExtra("description", description);
                // Attendees go into EXTRA_EMAIL only when the array is present.
                if (attendees != null) {
                    intent.putExtra(Intent.EXTRA_EMAIL, attendees);
                }
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    // If no app handles ACTION_INSERT, startActivity throws
                    // ActivityNotFoundException. The catch then retries the same intent object as
                    // ACTION_EDIT through the inherited startIntentSafely, keeping its extras and
                    // flag.
                    startActivitySafely(activity, intent);
                } catch (ActivityNotFoundException anfe) {
                    // Fall back to the edit action
                    intent.setAction(Intent.ACTION_EDIT);
                    startIntentSafely(intent);
                }
            }
        });
        return buttonViews;
    }

    /**
     * Starts the intent directly on the given activity and does nothing for a null intent. Unlike
     * startIntentSafely, it lets ActivityNotFoundException reach the caller, and the insert
     * button's fallback depends on that.
     */
    private static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public List<TextView> createTextViews(Context context) {
        // Sizes and colors come from the passed context, while the field labels come from the
        // App.instance resources.
        int textstart_end = context.getResources().getDimensionPixelOffset(R.dimen.jv);
        int textTop = context.getResources().getDimensionPixelOffset(R.dimen.jt);
        int colorTitle = ContextCompat.getColor(context, R.color.ha);
        int textColor = ContextCompat.getColor(context, R.color.hc);

        Resources resources = App.instance.getResources();

        String summaryTitle = resources.getString(R.string.jz);
        String startTitle = resources.getString(R.string.jg);
        String endTitle = resources.getString(R.string.jd);
        String locationTitle = resources.getString(R.string.je);
        String organizerTitle = resources.getString(R.string.jf);
        String attendeesTitle = resources.getString(R.string.jb);
        String descriptionTitle = resources.getString(R.string.jc);

        CalendarParsedResult calendarResult = (CalendarParsedResult) result;

        SpannableString summary = ParsedResult.maybeAppend(summaryTitle, calendarResult.getSummary(), colorTitle, textColor);
        long start = calendarResult.getStartTimestamp();
        String startText = formatDate(calendarResult.isStartAllDay(), start);
        SpannableString startSpan = ParsedResult.maybeAppend(startTitle, startText, colorTitle, textColor);

        // Stays null when the result has no end timestamp, and that null is still passed to
        // getTextView below.
        SpannableString endSpan = null;
        long end = calendarResult.getEndTimestamp();
        if (end >= 0L) {
            // An all-day end equal to the start is not shifted, so a single-day value keeps its
            // date. Example: an all-day start of 0 and an end of 172,800,000 ms is shown with an
            // end of 86,400,000 ms, one day after the start.
            if (calendarResult.isEndAllDay() && start != end) {
                // Move an all-day end back by one day
                end -= 24 * 60 * 60 * 1000L;
            }
            String endText = formatDate(calendarResult.isEndAllDay(), end);
            endSpan = ParsedResult.maybeAppend(endTitle, endText, colorTitle, textColor);
        }

        SpannableString location = ParsedResult.maybeAppend(locationTitle, calendarResult.getLocation(), colorTitle, textColor);
        SpannableString organizer = ParsedResult.maybeAppend(organizerTitle, calendarResult.getOrganizer(), colorTitle, textColor);
        SpannableString attendees = ParsedResult.maybeAppend(attendeesTitle, calendarResult.getAttendees(), colorTitle, textColor);
        SpannableString description = ParsedResult.maybeAppend(descriptionTitle, calendarResult.getDescription(), colorTitle, textColor);

        List<TextView> textViews = new ArrayList<>();
        // Labels are added in a fixed order: summary, start, end, location, organizer, attendees,
        // description. getDisplayText uses the same order.
        ParsedResult.getTextView(context, textstart_end, textTop, colorTitle, summary, textViews);
        ParsedResult.getTextView(context, textstart_end, textTop, colorTitle, startSpan, textViews);
        ParsedResult.getTextView(context, textstart_end, textTop, colorTitle, endSpan, textViews);
        ParsedResult.getTextView(context, textstart_end, textTop, colorTitle, location, textViews);
        ParsedResult.getTextView(context, textstart_end, textTop, colorTitle, organizer, textViews);
        ParsedResult.getTextView(context, textstart_end, textTop, colorTitle, attendees, textViews);
        ParsedResult.getTextView(context, textstart_end, textTop, colorTitle, description, textViews);

        return textViews;
    }

    @Override
    public int getTitleRes() {
        return R.string.ja;
    }

    @Override
    public int getIconResource() {
        return R.drawable.mg;
    }

    @Override
    public CharSequence getDisplayText() {
        Resources resources = App.instance.getResources();
        String summaryTitle = resources.getString(R.string.jz);
        String startTitle = resources.getString(R.string.jg);
        String endTitle = resources.getString(R.string.jd);
        String locationTitle = resources.getString(R.string.je);
        String organizerTitle = resources.getString(R.string.jf);
        String attendeesTitle = resources.getString(R.string.jb);
        String descriptionTitle = resources.getString(R.string.jc);

        // The cast reads the inherited result field. The StringBuilder declared next reuses the
        // name result and shadows that field for the rest of the method, so the cast has to stay
        // above it.
        CalendarParsedResult calendarResult = (CalendarParsedResult) result;

        StringBuilder result = new StringBuilder(100);
        String prefix = ParsedResult.maybeAppendPrefix(summaryTitle, calendarResult.getSummary());
        ParsedResult.maybeAppend(prefix, result);

        long start = calendarResult.getStartTimestamp();
        prefix = ParsedResult.maybeAppendPrefix(startTitle, formatDate(calendarResult.isStartAllDay(), start));
        ParsedResult.maybeAppend(prefix, result);

        long end = calendarResult.getEndTimestamp();
        // Same end handling as createTextViews: skipped when the end is negative, and moved back a
        // day when it is all-day and differs from the start.
        if (end >= 0L) {
            if (calendarResult.isEndAllDay() && start != end) {
                // Move an all-day end back by one day
                end -= 24 * 60 * 60 * 1000L;
            }
            prefix = ParsedResult.maybeAppendPrefix(endTitle, formatDate(calendarResult.isEndAllDay(), end));
            ParsedResult.maybeAppend(prefix, result);
        }

        prefix = ParsedResult.maybeAppendPrefix(locationTitle, calendarResult.getLocation());
        ParsedResult.maybeAppend(prefix, result);
        prefix = ParsedResult.maybeAppendPrefix(organizerTitle, calendarResult.getOrganizer());
        ParsedResult.maybeAppend(prefix, result);
        prefix = ParsedResult.maybeAppendPrefix(attendeesTitle, calendarResult.getAttendees());
        ParsedResult.maybeAppend(prefix, result);
        prefix = ParsedResult.maybeAppendPrefix(descriptionTitle, calendarResult.getDescription());
        ParsedResult.maybeAppend(prefix, result);

        return result.toString();
    }

    /**
     * Returns null for a negative timestamp, which stands for a missing date here. Otherwise the
     * instant is read in the default time zone and formatted day-month-year, with hours and
     * minutes added for timed values. Example, with a UTC default zone: 0 ms gives "01-01-1970"
     * all-day or "01-01-1970 00:00" timed.
     */
    public static String formatDate(boolean allDay, long date) {
        if (date < 0L) {
            return null;
        } else {
            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            calendar.setTimeInMillis(date);
            if (allDay) {
                return DateFormat.format("dd-MM-yyyy", calendar).toString();
            } else {
                return DateFormat.format("dd-MM-yyyy HH:mm", calendar).toString();
            }
        }
    }
}
