/*
 * Static lookup tables for ten district codes and their display names. The code list and the name
 * list are parallel, so index i of one matches index i of the other (index 6 is 370281 and 胶州市).
 * getAreaWithID maps the same pairs by code.
 */
package com.midanor.dthealthcode.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class QDStaticCodeSelectInfoUtils {
    /**
     * A fresh list is built on every call, so each lookup costs one allocation and callers may
     * change the result freely.
     */
    private static ArrayList<String> getAreaIds() {
        //市南区(370202)、市北区（370203）、黄岛区（370211）、崂山区（370212）、李沧区（370213）、城阳区（370214）、即墨区（370282）、胶州市（370281）、平度市（370283）、莱西市（370285）
        return new ArrayList<>(Arrays.asList("370202", "370203", "370211", "370212", "370213", "370214",
                "370281", "370282", "370283", "370285"));
    }

    public static ArrayList<String> getAreaTexts() {
        //市南区(370202)、市北区（370203）、黄岛区（370211）、崂山区（370212）、李沧区（370213）、城阳区（370214）、胶州市（370281）、即墨区（370282）、平度市（370283）、莱西市（370285）
        return new ArrayList<>(Arrays.asList("市南区", "市北区", "黄岛区", "崂山区", "李沧区", "城阳区",
                "胶州市", "即墨区", "平度市","莱西市"));
    }

    public static String getIdWithIndex(int index) {
        // An out-of-range index, such as 10 with ten codes, is logged and answered with an empty
        // string rather than an exception.
        if (index < 0 || index >= getAreaIds().size()) {
            Log.e("TAG", "getIdWithIndex: 数组越界了"+ index+"|"+getAreaIds().size());
            return "";
        }
        return getAreaIds().get(index);
    }

    public static String getAreaWithID(String id) {
        // Null, empty and unknown codes all fall back to the same placeholder label.
        if (TextUtils.isEmpty(id))return "所属县区";
        switch (id) {
            case "370202":
                return "市南区";
            case "370203":
                return "市北区";
            case "370211":
                return "黄岛区";
            case "370212":
                return "崂山区";
            case "370213":
                return "李沧区";
            case "370214":
                return "城阳区";
            case "370281":
                return "胶州市";
            case "370282":
                return "即墨区";
            case "370283":
                return "平度市";
            case "370285":
                return "莱西市";
            default:
                return "所属县区";
        }
    }
}
