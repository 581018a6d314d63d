// Stand-in for the com.dtbigkoo copy of Android-PickerView's OptionsPickerBuilder: sets up an
// OptionsPickerView and builds it.
package com.dtbigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.builder.BasePickerBuilder;
import com.dtbigkoo.pickerview.listener.OnOptionsSelectListener;
import com.dtbigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder extends BasePickerBuilder<OptionsPickerBuilder> {

    private final OnOptionsSelectListener mListener;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        super(context);
        mListener = listener;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(mPickerOptions, mListener);
    }
}
