/*
 * Builds a centered toast whose content is one text line inflated from a custom layout. All setup
 * happens in the private constructor, so callers get an instance through makeText, may adjust its
 * gravity, then call show.
 */
package com.midanor.dtmaterials.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.midanor.dtmaterials.R;

public class CustomToast {
    private Toast mToast;

    private CustomToast(Context context, String content, int duration) {
        // Inflated without a parent; the whole view is handed to the toast below as its content.
        View view = LayoutInflater.from(context).inflate(R.layout.dtmaterial_custom_toast, null);
        TextView tvToastContent = view.findViewById(R.id.tv_toast_content);
        tvToastContent.setText(content);
        mToast = new Toast(context);
        // Centered with zero offsets by default; setGravity can override this before show.
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(duration);
        mToast.setView(view);
    }

    /**
     * The duration is passed unchanged to Toast.setDuration, so Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG are the expected values.
     */
    public static CustomToast makeText(Context context, String msg, int duration){
        return new CustomToast(context, msg, duration);
    }

    public void show(){
        if (mToast != null){
            mToast.show();
        }
    }

    public void setGravity(int gravity, int xOffset, int yOffset){
        if (mToast != null){
            mToast.setGravity(gravity, xOffset, yOffset);
        }
    }
}
