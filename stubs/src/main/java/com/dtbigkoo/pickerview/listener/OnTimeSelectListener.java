// Stand-in for the com.dtbigkoo copy of Android-PickerView's OnTimeSelectListener: handed the
// chosen date when the user confirms the time picker.
package com.dtbigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
