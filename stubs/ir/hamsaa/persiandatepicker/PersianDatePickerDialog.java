// Stands in for PersianDatePickerDialog of the Persian date picker library (ir.hamsaa.persiandatepicker),
// which no registry serves. A small replacement: a plain dialog with three NumberPickers
// (year, month, day) built in code; Persian/Gregorian conversion is left to com.obrizo.vira.App.ChangDate.
package ir.hamsaa.persiandatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obrizo.vira.App.ChangDate;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public class PersianDatePickerDialog {

    private final Context context;
    private String positiveText, negativeText, todayText;
    private boolean todayVisible;
    private int minYear = 1300, maxYear = -1;
    private PersianCalendar initDate;
    private Integer actionTextColor;
    private int titleType;
    private Typeface typeface;
    private Listener listener;

    public PersianDatePickerDialog(Context context) {
        this.context = context;
        positiveText = context.getString(android.R.string.ok);
        negativeText = context.getString(android.R.string.cancel);
    }

    public PersianDatePickerDialog setPositiveButtonString(String text) {
        positiveText = text;
        return this;
    }

    public PersianDatePickerDialog setNegativeButton(String text) {
        negativeText = text;
        return this;
    }

    public PersianDatePickerDialog setTodayButton(String text) {
        todayText = text;
        return this;
    }

    public PersianDatePickerDialog setTodayButtonVisible(boolean visible) {
        todayVisible = visible;
        return this;
    }

    /** Accepted for compatibility; the stand-in always shows a plain dialog. */
    public PersianDatePickerDialog setShowInBottomSheet(boolean show) {
        return this;
    }

    public PersianDatePickerDialog setMinYear(int year) {
        minYear = year;
        return this;
    }

    /** -1 means the current Persian year. */
    public PersianDatePickerDialog setMaxYear(int year) {
        maxYear = year;
        return this;
    }

    public PersianDatePickerDialog setInitDate(PersianCalendar date) {
        initDate = date;
        return this;
    }

    public PersianDatePickerDialog setActionTextColor(int color) {
        actionTextColor = color;
        return this;
    }

    /** 0: no title; any other value: the picked date is shown as the title. */
    public PersianDatePickerDialog setTitleType(int type) {
        titleType = type;
        return this;
    }

    public PersianDatePickerDialog setTypeFace(Typeface typeFace) {
        typeface = typeFace;
        return this;
    }

    public PersianDatePickerDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        final PersianCalendar today = new PersianCalendar();
        int max = maxYear == -1 ? today.getPersianYear() : maxYear;
        int min = Math.min(minYear, max);
        PersianCalendar init = initDate != null ? initDate : today;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, 0);
        final TextView title = new TextView(context);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        if (typeface != null) title.setTypeface(typeface);
        if (titleType != 0) root.addView(title);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        final NumberPicker year = picker(row, min, max, init.getPersianYear());
        final NumberPicker month = picker(row, 1, 12, init.getPersianMonth());
        final NumberPicker day = picker(row, 1, daysInMonth(year.getValue(), month.getValue()), init.getPersianDay());
        root.addView(row);

        final Runnable update = () -> {
            day.setMaxValue(daysInMonth(year.getValue(), month.getValue()));
            // In this stub the title is always year/mm/dd for any non-zero title type, whereas the
            // library chooses the title's format by the type that is set.
            title.setText(year.getValue() + "/" + two(month.getValue()) + "/" + two(day.getValue()));
        };
        NumberPicker.OnValueChangeListener changed = (picker, oldVal, newVal) -> update.run();
        year.setOnValueChangedListener(changed);
        month.setOnValueChangedListener(changed);
        day.setOnValueChangedListener(changed);
        update.run();

        final boolean[] selected = {false};
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(root)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    selected[0] = true;
                    PersianCalendar date = new PersianCalendar();
                    date.setPersianDate(year.getValue(), month.getValue(), day.getValue());
                    if (listener != null) listener.onDateSelected(date);
                })
                .setNegativeButton(negativeText, null);
        if (todayVisible) builder.setNeutralButton(todayText, null);
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(d -> {
            if (!selected[0] && listener != null) listener.onDismissed();
        });
        dialog.show();

        if (todayVisible) {
            // Replaces the default click so that "today" moves the pickers without closing.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> {
                year.setValue(Math.max(year.getMinValue(), Math.min(year.getMaxValue(), today.getPersianYear())));
                month.setValue(today.getPersianMonth());
                update.run();
                day.setValue(today.getPersianDay());
                update.run();
            });
        }
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button == null) continue;
            if (actionTextColor != null) button.setTextColor(actionTextColor);
            if (typeface != null) button.setTypeface(typeface);
        }
    }

    private NumberPicker picker(LinearLayout row, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        row.addView(picker, params);
        return picker;
    }

    private static String two(int value) {
        return value < 10 ? "0" + value : "" + value;
    }

    /** Months 1-6 have 31 days, 7-11 have 30; Esfand's length is the day count up to 1 Farvardin of the next year. */
    private static int daysInMonth(int year, int month) {
        if (month <= 6) return 31;
        if (month <= 11) return 30;
        long from = gregorianMillis(year, 12, 1);
        long to = gregorianMillis(year + 1, 1, 1);
        return (int) Math.round((to - from) / 86400000.0);
    }

    private static long gregorianMillis(int year, int month, int day) {
        ChangDate changDate = new ChangDate();
        changDate.PersianToGregorian(year, month, day);
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(changDate.getYear(), changDate.getMonth() - 1, changDate.getDay());
        return calendar.getTimeInMillis();
    }
}
