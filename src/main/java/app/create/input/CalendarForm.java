/*
 * Builds a calendar-event form with three text inputs plus start and end date and time rows, and
 * encodes them as a VEVENT block. Text watchers copy the inputs into summary, location and
 * description. Each date row opens a date dialog, whose listeners chain to a time dialog and
 * finally to SaveEventListener, which writes the picks into the numeric fields, the row labels and
 * the dtStart and dtEnd lines. Every helper holds this form and changes its public fields
 * directly, so those fields are the shared state, and encode reads whatever they last hold.
 */
package app.create.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import app.qrcode.render.Dialogs;

import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public class CalendarForm extends ContentForm {
    /**
     * The single layout inflated in the constructor, which getViews hands out.
     */
    public View rootView = null;

    public String summary = "";
    public EditText summaryInput;
    public String location = "";
    public EditText locationInput;
    public String description = "";
    public EditText descriptionInput;
    public TextView counterView;

    /**
     * Written by DateChangedListener and TimeChangedListener and copied into a row's views by
     * SaveEventListener; start and end picks share these labels, so each dialog round overwrites
     * them.
     */
    public String pickedDateLabel = "";
    public String pickedTimeLabel = "";
    /**
     * Complete DTSTART and DTEND property lines, each ending in CRLF, which encode concatenates
     * into its output unchanged.
     */
    public String dtStart = "";
    public String dtEnd = "";

    public TextView startDateView;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView endDateView;

    public MaterialDialog dateDialog = null;
    public MaterialDialog timeDialog = null;

    /**
     * Month fields are 1-based, parsed from MM text or set to month + 1 from the calendar view;
     * hours run 0 to 23. SaveEventListener subtracts 1 from the months before building a Calendar.
     */
    public int startYear = 0;
    public int startMonth = 0;
    public int startDay = 0;
    public int startHour = 0;
    public int startMinute = 0;

    public int endYear = 0;
    public int endMonth = 0;
    public int endDay = 0;
    public int endHour = 0;
    public int endMinute = 0;

    public CalendarForm(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.cp, null, false);
        summaryInput = rootView.findViewById(R.id.et);
        locationInput = rootView.findViewById(R.id.eo);
        View startDateLayout = rootView.findViewById(R.id.eq);
        startDateView = rootView.findViewById(R.id.er);
        startTimeView = rootView.findViewById(R.id.es);
        View endDateLayout = rootView.findViewById(R.id.el);
        endDateView = rootView.findViewById(R.id.em);
        endTimeView = rootView.findViewById(R.id.en);
        descriptionInput = rootView.findViewById(R.id.ej);
        counterView = rootView.findViewById(R.id.wi);
        counterView.setVisibility(View.INVISIBLE);

        // By default the event starts now and ends ten minutes later (10 * 60 * 1000 = 600000 ms),
        // so an untouched form still encodes an end after its start.
        dtStart = "DTSTART:"
                + DateFormat.format("yyyyMMdd'T'HHmmss", System.currentTimeMillis())
                + "\r\n";
        dtEnd = "DTEND:"
                + DateFormat.format("yyyyMMdd'T'HHmmss", System.currentTimeMillis() + 10 * 60 * 1000)
                + "\r\n";
        counterView.setText("0/150");
        startDateView.setText(DateFormat.format("MM-dd", System.currentTimeMillis()));
        startTimeView.setText(DateFormat.format("HH:mm", System.currentTimeMillis()));

        // Uses the same ten-minute offset, so at 23:55 the end row shows the next day's date and
        // 00:05.
        endDateView.setText(DateFormat.format("MM-dd", System.currentTimeMillis() + 10 * 60 * 1000));
        endTimeView.setText(DateFormat.format("HH:mm", System.currentTimeMillis() + 10 * 60 * 1000));

        // If any parse throws, the catch ignores it and the numeric fields not yet assigned stay
        // 0; the labels and dt lines are already set by then.
        try {
            CharSequence stringYear = DateFormat.format("yyyy", System.currentTimeMillis());
            CharSequence endStringYear = DateFormat.format("yyyy", System.currentTimeMillis() + 10 * 60 * 1000);

            // A subSequence over the full length is the whole yyyy string, so this parses the
            // four-digit year.
            int year = Integer.parseInt(stringYear.subSequence(0, stringYear.length()).toString());
            int endYear = Integer.parseInt(endStringYear.subSequence(0, endStringYear.length()).toString());

            startYear = year;
            this.endYear = endYear;

            // Reads the numbers back from the labels just set; HH:mm text such as 09:55 gives
            // substring(0, 2) = 9 and substring(3, 5) = 55, and MM-dd splits the same way.
            startMonth = Integer.parseInt(startDateView.getText().toString().substring(0, 2));
            startDay = Integer.parseInt(startDateView.getText().toString().substring(3, 5));
            startHour = Integer.parseInt(startTimeView.getText().toString().substring(0, 2));
            startMinute = Integer.parseInt(startTimeView.getText().toString().substring(3, 5));

            endMonth = Integer.parseInt(endDateView.getText().toString().substring(0, 2));
            endDay = Integer.parseInt(endDateView.getText().toString().substring(3, 5));
            endHour = Integer.parseInt(endTimeView.getText().toString().substring(0, 2));
            endMinute = Integer.parseInt(endTimeView.getText().toString().substring(3, 5));
        } catch (Exception ignored) {
        }


        summaryInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        summaryInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only summary edits notify validity; the location and description watchers just store
            // their text.
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    summary = s.toString();
                    onInputChanged();
                }
            }
        });

        locationInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        locationInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (s != null) {
                    location = s.toString();
                }
            }
        });

        descriptionInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        descriptionInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (s != null) {
                    description = s.toString();

                    if (counterView == null || descriptionInput == null) {
                        return;
                    } else {
                        counterView.setText("" + s.length() + "/" + 150);
                    }

                    int selectionStart = descriptionInput.getSelectionStart();
                    int selectionEnd = descriptionInput.getSelectionEnd();

                    // The counter shows length over the 150 limit, for example 151/150 for 151
                    // characters. It becomes visible only past 150, in color h_, and is hidden
                    // otherwise.
                    if (s.length() > 150) {
                        counterView.setVisibility(View.VISIBLE);
                        counterView.setTextColor(ContextCompat.getColor(App.instance, R.color.h_));
                    } else {
                        counterView.setVisibility(View.INVISIBLE);
                        counterView.setTextColor(ContextCompat.getColor(App.instance, R.color.he));
                    }
                }
            }
        });

        startDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rows open the same date dialog; the boolean selects whether the picks go
                // into the start or the end fields.
                showDateDialog(CalendarForm.this, v.getContext(), true);
            }
        });

        endDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(CalendarForm.this, v.getContext(), false);
            }
        });
    }

    @Override
    public boolean isValid() {
        // A newline would break encode's one-property-per-line output, so each text field is
        // rejected with its own toast, and the first offending field decides which toast appears.
        if (summary != null && summary.contains("\n")) {
            Toast.makeText(App.instance, R.string.bs, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (location != null && location.contains("\n")) {
            Toast.makeText(App.instance, R.string.br, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (description != null && description.contains("\n")) {
            Toast.makeText(App.instance, R.string.bq, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onInputChanged() {
        // Validity is just a non-empty summary input; location and description are optional.
        if (listener != null && summaryInput != null) {
            listener.onValidityChanged(!TextUtils.isEmpty(summaryInput.getText()));
        }
    }

    @Override
    public boolean hasContent() {
        // The dates are not counted because they always hold defaults.
        return !TextUtils.isEmpty(summary) || !TextUtils.isEmpty(location) || !TextUtils.isEmpty(description);
    }

    @Override
    public String encode() {
        String summary = "SUMMARY:" + this.summary + "\r\n";
        String dates = dtStart + dtEnd;
        // Empty location or description lines are left out, but the summary line is always
        // written, even when empty. With summary Lunch and nothing else the output is
        // BEGIN:VEVENT, SUMMARY:Lunch, the DTSTART and DTEND lines, then END:VEVENT, each ended by
        // CRLF.
        String location = TextUtils.isEmpty(this.location) ? "" : "LOCATION:" + this.location + "\r\n";
        String description = TextUtils.isEmpty(this.description) ? "" : "DESCRIPTION:" + this.description + "\r\n";

        return "BEGIN:VEVENT\r\n" +
                summary +
                dates +
                location +
                description +
                "END:VEVENT\r\n";
    }

    @Override
    public List<View> getViews(Context context) {
        List<View> list = new ArrayList<>();
        list.add(rootView);
        return list;
    }

    void showTimeDialog(final Context context, Boolean isStart) {
        View customView = LayoutInflater.from(context).inflate(R.layout.bc, null, false);
        final TimePicker timePicker = customView.findViewById(R.id.wq);
        final TextView next = customView.findViewById(R.id.e6);
        final TextView save = customView.findViewById(R.id.e8);

        // Returns without building a second dialog while one is showing; the custom view inflated
        // above is then discarded.
        if (timeDialog != null && timeDialog.isShowing()) {
            return;
        }

        timePicker.setIs24HourView(true);
        Dialogs builder = new Dialogs();
        builder.setContext(context);
        builder.setHasCustomView(true);
        builder.setCustomView(customView);
        builder.setCustomViewMargin(null);
        builder.setCustomViewWrap(true);
        builder.setHasShow(true);
        // The show and dismiss callbacks receive this form but do nothing.
        builder.setShowCallback(new TimeDialogShowListener(this));
        builder.setHasDismiss(true);
        builder.setDismissCallback(new TimeDialogDismissListener(this));
        timeDialog = builder.build();
        // Resets the label to the current time, so saving without moving the picker writes that
        // time to the row label while the hour and minute fields keep what they held.
        pickedTimeLabel = "" + DateFormat.format("HH:mm", System.currentTimeMillis());
        timePicker.setOnTimeChangedListener(new TimeChangedListener(this, isStart));

        // Save commits the pick; next dismisses this dialog and reopens the date dialog for the
        // same side.
        save.setOnClickListener(new SaveEventListener(this, isStart));
        next.setOnClickListener(new ReopenDateListener(this, context, isStart));
    }

    /**
     * Static and given the form explicitly so ReopenDateListener can call it too; the dialog is
     * stored in form.dateDialog for the guard below and for later dismissal.
     */
    public static void showDateDialog(CalendarForm form, final Context context, Boolean isStart) {
        View customView = LayoutInflater.from(context).inflate(R.layout.bb, null, false);
        TextView next = customView.findViewById(R.id.e7);
        TextView cancel = customView.findViewById(R.id.e5);
        CalendarView calendarView = customView.findViewById(R.id.ei);

        if (form.dateDialog != null && form.dateDialog.isShowing()) {
            return;
        }

        Dialogs builder = new Dialogs();
        builder.setContext(context);
        builder.setHasCustomView(true);
        builder.setCustomView(customView);
        builder.setCustomViewMargin(null);
        builder.setCustomViewWrap(true);
        builder.setHasShow(true);
        builder.setShowCallback(new DateDialogShowListener(form));
        builder.setHasDismiss(true);
        builder.setDismissCallback(new DateDialogDismissListener(form));
        form.dateDialog = builder.build();

        // Resets the label to today, so moving on without a date change keeps today's label while
        // the year, month and day fields keep their prior values.
        form.pickedDateLabel = "" + DateFormat.format("MM-dd", System.currentTimeMillis());
        calendarView.setOnDateChangeListener(new DateChangedListener(form, isStart));

        // Next checks date order, on the end side only, and moves on to the time dialog; cancel
        // just dismisses.
        next.setOnClickListener(new OpenTimePickerListener(form, isStart));
        cancel.setOnClickListener(new CancelDialogListener(form));
    }
}
