/*
 * Shows a full-width sheet pinned to the bottom of the screen with three choices: take a photo,
 * pick from the album, or cancel. Each choice closes the dialog first. The photo and album choices
 * then tag the tapped view with PHOTO or ALBUM and pass it to the listener registered through
 * setOnChooseImgItemClick, so the receiver tells the two apart by the view's tag, not its id.
 * Without a registered listener, all three rows only close the dialog.
 */
package com.midanor.dthealthcode.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.midanor.dthealthcode.R;

public class ChooseImgDialog extends DialogFragment {
    /**
     * These are the tag values stored on the clicked view, and callers compare view.getTag()
     * against these two constants.
     */
    public static final int PHOTO = 0;//拍照
    public static final int ALBUM = 1;//本地相册

    private OnChooseImgItemClick mOnChooseImgItemClick;

    private TextView mTvPhoto;
    private TextView mTvAblum;
    private TextView mTvCancel;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dtStaticCodeBottomDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dthealthcode_alert_choose_img, null);
        initView(view);
        dialog.setContentView(view);
        // Tapping outside the sheet dismisses it, the same as the cancel row.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is widened after setContentView, so the sheet spans the screen instead of
        // wrapping its content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    private void initView(View view) {
        mTvPhoto = view.findViewById(R.id.tv_photo);
        mTvAblum = view.findViewById(R.id.tv_album);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
                if (mOnChooseImgItemClick != null) {
                    // The tag is set just before the callback, so the passed view always carries
                    // the value of the row that was tapped.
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
                    v.setTag(ALBUM);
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

    public void setOnChooseImgItemClick(OnChooseImgItemClick onChooseImgItemClick) {
        this.mOnChooseImgItemClick = onChooseImgItemClick;
    }

    public interface OnChooseImgItemClick {
        void chooseImgItemClick(View view);
    }
}
