// Stand-in for AlertView (com.bigkoo:alertview): an action sheet, a dialog at the bottom of the
// screen listing a title, a message, the destructive buttons (red), the other buttons and, set
// apart, the cancel button. A tap closes the sheet and tells the listener which button it was.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the whole sheet at construction and shows it in a platform Dialog pinned to the bottom of
 * the window, with no slide animation; the library instead adds its own view into the activity's
 * content and animates it. Buttons are numbered from 0 across the destructive labels and then the
 * other labels.
 */
public class AlertView {

    private static final int CANCELPOSITION = -1;

    /**
     * Only ActionSheet is defined in this stub; the library also has an Alert style.
     */
    public enum Style {
        ActionSheet
    }

    private final Dialog mDialog;
    private final OnItemClickListener mListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        mListener = onItemClickListener;
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(Color.WHITE);
        sheet.addView(items);
        if (title != null) {
            items.addView(text(context, title, Color.BLACK, 16));
        }
        if (msg != null) {
            items.addView(text(context, msg, Color.GRAY, 14));
        }
        int position = 0;
        for (String[] group : new String[][]{destructive, others}) {
            if (group == null) {
                continue;
            }
            for (String label : group) {
                TextView button = text(context, label, group == destructive ? Color.RED : 0xFF007AFF, 18);
                int index = position++;
                button.setOnClickListener(v -> choose(index));
                items.addView(button);
            }
        }
        if (cancel != null) {
            TextView button = text(context, cancel, 0xFF007AFF, 18);
            button.setBackgroundColor(Color.WHITE);
            button.setOnClickListener(v -> choose(CANCELPOSITION));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = Math.round(8 * context.getResources().getDisplayMetrics().density);
            sheet.addView(button, params);
        }
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(sheet);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView text(Context context, String text, int color, int sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        int pad = Math.round(14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private void choose(int position) {
        mDialog.dismiss();
        if (mListener != null) {
            mListener.onItemClick(this, position);
        }
    }

    public void show() {
        mDialog.show();
    }
}
