/*
 * Works out a person's age in whole years from an 18-character identity number. It reads the birth
 * date from characters 6 to 13 and compares it with the current calendar date. Any other length,
 * or a birth date after now, shows a toast and returns -1 instead of an age.
 */
package com.midanor.dthealthcode.utils;

import com.midanor.dtbase.utils.DateUtil;
import com.midanor.dtbase.utils.Tools;

import java.util.Calendar;
import java.util.Date;

public class AgeUtils {

    public static int getAge(String identityCard) {
        if (identityCard.length() == 18) {
            String dateStr = identityCard.substring(6, 10) + "-" + identityCard.substring(10, 12) + "-" + identityCard.substring(12, 14);//出生日期
            Date birthDay = DateUtil.stringToDateTime(dateStr);
            Calendar cal = Calendar.getInstance();

            if (cal.getTime().before(birthDay)) {//出生日期晚于当前时间，无法计算
                Tools.showToast("出生日期不能在当今日期之后！");
                return -1;
            }
            int yearNow = cal.get(Calendar.YEAR);  //当前年份
            int monthNow = cal.get(Calendar.MONTH);  //当前月份
            int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //当前日期
            cal.setTime(birthDay);
            int yearBirth = cal.get(Calendar.YEAR);
            int monthBirth = cal.get(Calendar.MONTH);
            int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
            int age = yearNow - yearBirth;   //计算整岁数
            // One year is subtracted when this year's birthday has not come yet. For example,
            // someone born on month 5 day 15 and checked on month 5 day 10 of a year 34 later goes
            // from 34 to 33; checked on day 15, they stay 34.
            if (monthNow <= monthBirth) {
                if (monthNow == monthBirth) {
                    //monthNow==monthBirth
                    if (dayOfMonthNow < dayOfMonthBirth) {
                        age--;//当前日期在生日之前，年龄减一
                    }
                } else {
                    //monthNow<monthBirth
                    age--;//当前月份在生日之前，年龄减一
                }
            }
            return age;
        }else {
            Tools.showToast("身份证号异常！");
            return -1;
        }
    }
}
