// Stand-in for Android-PickerView's TimePickerView (com.contrarywind:Android-PickerView): a wheel
// for each field the type array turns on (year, month, day, hour, minute, second), each kept
// within the range date and the days of the chosen month. Fields without a wheel keep the
// starting date's value. Submit hands the date to the listener.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener mListener;
    private final NumberPicker[] mPickers = new NumberPicker[FIELDS.length];
    private final Calendar mStart;
    private final Calendar mEnd;
    /** The chosen value of each field, in the order of FIELDS. */
    private final int[] mValues = new int[FIELDS.length];

    public TimePickerView(PickerOptions options, OnTimeSelectListener listener) {
        super(options);
        mListener = listener;
        mStart = options.startDate != null ? options.startDate : dayOf(1900, 0, 1);
        mEnd = options.endDate != null ? options.endDate : dayOf(2100, 11, 31);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            mValues[i] = date.get(FIELDS[i]);
            if (i < options.type.length && options.type[i]) {
                int index = i;
                NumberPicker picker = addWheel();
                picker.setFormatter(value -> (FIELDS[index] == Calendar.MONTH ? value + 1 : value) + LABELS[index]);
                picker.setOnValueChangedListener((view, oldValue, newValue) -> {
                    mValues[index] = newValue;
                    updateWheels();
                });
                mPickers[i] = picker;
            }
        }
        updateWheels();
    }

    private static Calendar dayOf(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    /**
     * Keeps each field within its bounds, from year down to second: a field is held to the range
     * start's (end's) value only while the fields above it equal the start's (end's).
     */
    private void updateWheels() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = field == Calendar.DAY_OF_MONTH ? 1 : 0;
            int max = field == Calendar.YEAR ? Integer.MAX_VALUE : field == Calendar.MONTH ? 11
                    : field == Calendar.DAY_OF_MONTH ? dayOf(mValues[0], mValues[1], 1).getActualMaximum(field)
                    : field == Calendar.HOUR_OF_DAY ? 23 : 59;
            if (atStart) {
                min = Math.max(min, mStart.get(field));
            }
            if (atEnd) {
                max = Math.min(max, mEnd.get(field));
            }
            max = Math.max(min, max);
            mValues[i] = Math.max(min, Math.min(max, mValues[i]));
            atStart &= mValues[i] == mStart.get(field);
            atEnd &= mValues[i] == mEnd.get(field);
            NumberPicker picker = mPickers[i];
            if (picker != null) {
                picker.setMinValue(min);
                picker.setMaxValue(max);
                picker.setValue(mValues[i]);
            }
        }
    }

    @Override
    protected void returnData() {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(mValues[0], mValues[1], mValues[2], mValues[3], mValues[4], mValues[5]);
        mListener.onTimeSelect(chosen.getTime(), null);
    }
}
