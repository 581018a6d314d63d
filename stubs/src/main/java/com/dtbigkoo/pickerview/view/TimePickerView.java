// Stand-in for the com.dtbigkoo copy of Android-PickerView's TimePickerView: the same picker as
// com.bigkoo.pickerview.view.TimePickerView.
package com.dtbigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.dtbigkoo.pickerview.listener.OnTimeSelectListener;

public class TimePickerView extends com.bigkoo.pickerview.view.TimePickerView {

    public TimePickerView(PickerOptions options, OnTimeSelectListener listener) {
        super(options, listener::onTimeSelect);
    }
}
