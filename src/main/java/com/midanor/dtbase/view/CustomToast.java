/*
 * Builds a two-line toast from the dtbase_custom_toast layout. makeText only constructs it: the
 * constructor fills the text views and sets gravity, duration and view on a new Toast, so nothing
 * appears until show is called.
 */
package com.midanor.dtbase.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.midanor.dtbase.R;

/**
 * A toast with a title line and a smaller second line, in the middle of the screen (points
 * earned: "签到成功" / "积分+5").
 */
public class CustomToast {
    private final Toast mToast;

    private CustomToast(Context context, String title, String subTitle, int duration) {
        View view = LayoutInflater.from(context).inflate(R.layout.dtbase_custom_toast, null);
        ((TextView) view.findViewById(R.id.tv_toast_title)).setText(title);
        TextView tvSubTitle = view.findViewById(R.id.tv_toast_subtitle);
        tvSubTitle.setText(subTitle);
        // A null or empty subtitle collapses the second line (GONE rather than INVISIBLE), so the
        // toast shrinks to the title alone instead of keeping a blank row.
        tvSubTitle.setVisibility(subTitle == null || subTitle.isEmpty() ? View.GONE : View.VISIBLE);
        mToast = new Toast(context);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(duration);
        mToast.setView(view);
    }

    public static CustomToast makeText(Context context, String title, String subTitle, int duration) {
        return new CustomToast(context, title, subTitle, duration);
    }

    public void show() {
        mToast.show();
    }
}
