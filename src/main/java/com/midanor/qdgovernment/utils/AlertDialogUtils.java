/*
 * Static helpers that build an AlertDialog and show it at once, with the caller supplying the
 * context and the button listeners. The four overloads differ in how the title and message are
 * given and in which buttons appear. They also differ in whether the user can dismiss the dialog
 * without pressing a button.
 */
package com.midanor.qdgovernment.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogUtils {

    /**
     * Title and message are resource ids. setCancelable(false) keeps back and outside taps from
     * closing the dialog, so the user must press 取消 or 确定.
     */
    public static void showAlertDialog(Context context, int titleRes, int messageRes,
                                       DialogInterface.OnClickListener cancel,
                                       DialogInterface.OnClickListener confirm) {
        new AlertDialog.Builder(context)
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setNegativeButton("取消", cancel)
            .setPositiveButton("确定", confirm)
            .setCancelable(false)
            .create()
            .show();
    }

    /**
     * Same as the resource-id overload, with literal strings instead of resource ids.
     */
    public static void showAlertDialog(Context context, String title, String message,
                                       DialogInterface.OnClickListener cancel,
                                       DialogInterface.OnClickListener confirm) {
        new AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton("取消", cancel)
            .setPositiveButton("确定", confirm)
            .setCancelable(false)
            .create()
            .show();
    }

    /**
     * Only one positive button, labelled 去设置. The dialog stays cancelable, so it can be dismissed
     * without confirm being called.
     */
    public static void showAlertDialog(Context context, String title, String message,
                                       DialogInterface.OnClickListener confirm) {
        new AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("去设置", confirm)
            .create()
            .show();
    }

    /**
     * No title. Unlike the first two overloads this one is cancelable, so closing it with back
     * calls neither listener.
     */
    public static void showAlertDialog(Context context, String message,
                                       DialogInterface.OnClickListener cancel,
                                       DialogInterface.OnClickListener confirm) {
        new AlertDialog.Builder(context)
            .setMessage(message)
            .setNegativeButton("取消", cancel)
            .setPositiveButton("确定", confirm)
            .create()
            .show();
    }
}
