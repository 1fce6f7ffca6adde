/*
 * Date picker dialog built from three NumberPickers for year, month and day. Changing the year or
 * month recomputes how many days the day picker allows. The confirm button hands the listener a
 * Calendar holding only the chosen date.
 */
package engine.android.framework.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import engine.android.framework.R;
import engine.android.framework.ui.BaseDialog;

import java.util.Calendar;

/**
 * 日期选择对话框（年、月、日）
 */
public class DatePickerDialog extends BaseDialog implements NumberPicker.OnValueChangeListener {

    public interface OnDateSetListener {

        void onDateSet(Calendar date);
    }

    private final NumberPicker year;

    private final NumberPicker month;

    private final NumberPicker day;

    /**
     * @param date 初始日期，null为今天
     */
    public DatePickerDialog(Context context, final OnDateSetListener listener, Calendar date) {
        super(context);
        setContentView(R.layout.date_picker_dialog);
        if (date == null) date = Calendar.getInstance();

        year = (NumberPicker) findViewById(R.id.year);
        year.setMinValue(1900);
        // The upper bound is the later of the current year and the initial year, so a future
        // initial date can still be shown; the lower bound is fixed at 1900.
        year.setMaxValue(Math.max(Calendar.getInstance().get(Calendar.YEAR), date.get(Calendar.YEAR)));
        year.setValue(date.get(Calendar.YEAR));
        year.setOnValueChangedListener(this);

        month = (NumberPicker) findViewById(R.id.month);
        month.setMinValue(1);
        month.setMaxValue(12);
        // The pickers show months 1 to 12 while Calendar counts 0 to 11, hence the +1 here and the
        // -1 when reading the value back.
        month.setValue(date.get(Calendar.MONTH) + 1);
        month.setOnValueChangedListener(this);

        day = (NumberPicker) findViewById(R.id.day);
        day.setMinValue(1);
        // Runs after year and month hold their initial values and before the day is set, so the
        // day's range already fits that month when setValue is called.
        updateDays();
        day.setValue(date.get(Calendar.DAY_OF_MONTH));

        findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar date = Calendar.getInstance();
                // clear() empties every field first, so the result carries only the chosen year,
                // month and day at midnight rather than the current time.
                date.clear();
                date.set(year.getValue(), month.getValue() - 1, day.getValue());
                // The listener is called without a null check, so one must be supplied.
                listener.onDateSet(date);
                dismiss();
            }
        });
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        updateDays();
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Uses day 1 of the chosen month; getActualMaximum then gives that month's length, for
        // example 29 for February of a leap year and 28 otherwise.
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
