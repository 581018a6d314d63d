// Stand-in for the com.dtbigkoo copy of Android-PickerView's TimePickerBuilder: sets up a
// TimePickerView (the fields shown, the range, the first date) and builds it.
package com.dtbigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.builder.BasePickerBuilder;
import com.dtbigkoo.pickerview.listener.OnTimeSelectListener;
import com.dtbigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder extends BasePickerBuilder<TimePickerBuilder> {

    private final OnTimeSelectListener mListener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        super(context);
        mListener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        mPickerOptions.type = type;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        mPickerOptions.startDate = startDate;
        mPickerOptions.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        mPickerOptions.date = date;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(mPickerOptions, mListener);
    }
}
