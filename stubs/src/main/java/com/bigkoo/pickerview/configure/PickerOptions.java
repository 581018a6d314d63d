// Stand-in for Android-PickerView's PickerOptions (com.contrarywind:Android-PickerView): what a
// picker's builder has set, read by the picker it builds.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import java.util.Calendar;

public class PickerOptions {

    public final Context context;
    public String textContentTitle = "";
    public String textContentCancel = "取消";
    public String textContentConfirm = "确定";
    public int textColorCancel = 0xFF057DFF;
    public int textColorConfirm = 0xFF057DFF;
    public int textColorCenter = 0xFF2A2A2A;
    public int dividerColor = 0xFFD5D5D5;
    public int bgColorWheel = Color.WHITE;
    /** Sizes in sp. */
    public int textSizeContent = 18;
    public int textSizeSubmitCancel = 17;
    public float lineSpacingMultiplier = 1.6f;
    public boolean cancelable = true;
    /** Which of year, month, day, hour, minute and second a time picker shows. */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
