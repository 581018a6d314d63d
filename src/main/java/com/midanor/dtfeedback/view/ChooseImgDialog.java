/*
 * Shows a full-width dialog pinned to the bottom of the screen with three text options. Tapping
 * the first or second option cancels the dialog. If a listener has been registered, that tap also
 * stores PHOTO or ABLUM in the tapped view's tag and passes the view to the listener. The third
 * option only cancels. The tag is the only thing that tells the receiver which option was picked,
 * so the listener must be set through setOnChooseImgItemClick before the user taps.
 */
package com.midanor.dtfeedback.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.midanor.dtfeedback.R;

public class ChooseImgDialog extends DialogFragment {

    /**
     * These values are written into the clicked view's tag, and a receiver compares getTag()
     * against them.
     */
    public static final int PHOTO = 0;
    public static final int ABLUM = 1;
    private TextView mTvPhoto;
    private TextView mTvAblum;
    private TextView mTvCancel;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style resource themes the dialog. The layout is inflated with no parent because the
        // Dialog itself takes it as content.
        Dialog dialog = new Dialog(getActivity(), R.style.dtFeedbackBottomDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dtfeedback_alert_choose_img, null);
        initView(view);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // The window attributes are edited after setContentView: width is forced to match the
        // parent, and gravity anchors the dialog to the bottom edge.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    private void initView(View view) {
        mTvPhoto = (TextView) view.findViewById(R.id.tv_photo);
        mTvAblum = (TextView) view.findViewById(R.id.tv_album);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel runs first, so the dialog closes even when no listener is set. The tag is
                // written only when a listener exists.
                getDialog().cancel();
                if (mOnChooseImgItemClick != null) {
                    v.setTag(PHOTO);
                    mOnChooseImgItemClick.chooseImgItemClick(v);
                }
            }
        });
        mTvAblum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
                if (mOnChooseImgItemClick != null) {
                    v.setTag(ABLUM);
                    mOnChooseImgItemClick.chooseImgItemClick(v);
                }
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
    }

    /**
     * Receives the tapped option's view, whose tag holds PHOTO or ABLUM.
     */
    public interface OnChooseImgItemClick {
        void chooseImgItemClick(View view);
    }

    /**
     * This stays null until it is set, and while it is null the option taps only close the dialog.
     */
    private OnChooseImgItemClick mOnChooseImgItemClick;

    public void setOnChooseImgItemClick(OnChooseImgItemClick onChooseImgItemClick) {
        this.mOnChooseImgItemClick = onChooseImgItemClick;
    }
}
