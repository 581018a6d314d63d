// Stand-in for the com.dtbigkoo copy of Android-PickerView's OptionsPickerView: one, two or three
// linked wheels of choices (their toString), the lower wheels listing the entries under the
// choice above them. Submit hands the chosen indexes to the listener.
package com.dtbigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.BasePickerView;
import com.dtbigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener mListener;
    private NumberPicker[] mWheels = new NumberPicker[0];
    private List<T> mOptions1 = Collections.emptyList();
    private List<? extends List<T>> mOptions2;
    private List<? extends List<? extends List<T>>> mOptions3;

    public OptionsPickerView(PickerOptions options, OnOptionsSelectListener listener) {
        super(options);
        mListener = listener;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<? extends List<T>> options2,
                          List<? extends List<? extends List<T>>> options3) {
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options2 == null ? null : options3;
        removeWheels();
        mWheels = new NumberPicker[mOptions3 != null ? 3 : mOptions2 != null ? 2 : 1];
        for (int i = 0; i < mWheels.length; i++) {
            int level = i;
            mWheels[i] = addWheel();
            mWheels[i].setOnValueChangedListener((view, oldValue, newValue) -> fill(level + 1));
        }
        fill(0);
    }

    /** Lists on each wheel from level down the entries under the choices above it. */
    private void fill(int level) {
        for (int i = level; i < mWheels.length; i++) {
            List<?> items = itemsOf(i);
            String[] texts = new String[Math.max(1, items.size())];
            texts[0] = "";
            for (int j = 0; j < items.size(); j++) {
                texts[j] = String.valueOf(items.get(j));
            }
            NumberPicker wheel = mWheels[i];
            int value = Math.min(wheel.getValue(), texts.length - 1);
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(texts.length - 1);
            wheel.setDisplayedValues(texts);
            wheel.setValue(value);
        }
    }

    private List<?> itemsOf(int level) {
        List<?> items;
        if (level == 0) {
            items = mOptions1;
        } else if (level == 1) {
            items = at(mOptions2, selected(0));
        } else {
            List<?> second = at(mOptions3, selected(0));
            items = second == null ? null : (List<?>) at(second, selected(1));
        }
        return items == null ? Collections.emptyList() : items;
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    private int selected(int level) {
        return level < mWheels.length ? mWheels[level].getValue() : 0;
    }

    @Override
    protected void returnData() {
        // The view argument is always null here; the library passes the view that was clicked to
        // submit.
        mListener.onOptionsSelect(selected(0), selected(1), selected(2), null);
    }
}
