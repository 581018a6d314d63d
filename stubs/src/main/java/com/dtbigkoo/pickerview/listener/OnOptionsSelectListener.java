// Stand-in for the com.dtbigkoo copy of Android-PickerView's OnOptionsSelectListener: handed the
// index chosen on each wheel (0 for a wheel not shown) when the user confirms the options picker.
package com.dtbigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
