/*
 * Shows a full-width dialog at the bottom of the screen with three rows and reports the choice to
 * one registered OnChooseImgItemClick. Picking the photo or album row dismisses the dialog and
 * passes the clicked view, tagged PHOTO or ALBUM. Cancelling, by the cancel row or by a touch
 * outside, reaches onCancel and passes null instead. A tap made while no listener is set only
 * closes the dialog.
 */
package com.midanor.dthybridlib.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.midanor.dthybridlib.R;

public class ChooseImgAlert extends DialogFragment {

    /**
     * 使用照相机拍照获取图片
     */
    public static final int PHOTO = 0;
    /**
     * 使用相册中的图片
     */
    public static final int ALBUM = 1;

    private TextView mTvPhoto;
    private TextView mTvAblum;
    private TextView mTvCancel;

    /**
     * Single receiver of the choice; while it is null, taps close the dialog without reporting
     * anything.
     */
    private OnChooseImgItemClick mOnChooseImgItemClick;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dthybrid_BottomDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dthybrid_alert_choose_img, null);
        initView(view);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // Routes both the cancel row and outside touches to onCancel, where the null result is
        // sent.
        dialog.setOnCancelListener(this);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    private void initView(View view) {
        mTvPhoto = view.findViewById(R.id.tv_photo);
        mTvAblum = view.findViewById(R.id.tv_album);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss, unlike cancel, does not reach onCancel, so the listener hears only the
                // tagged view here and never a null as well.
                getDialog().dismiss();
                if (mOnChooseImgItemClick != null) {
                    view.setTag(PHOTO);
                    mOnChooseImgItemClick.chooseImgItemClick(view);
                }
            }
        });
        mTvAblum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
                if (mOnChooseImgItemClick != null) {
                    view.setTag(ALBUM);
                    mOnChooseImgItemClick.chooseImgItemClick(view);
                }
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel rather than dismiss, so that onCancel fires and the listener receives
                // null.
                getDialog().cancel();
            }
        });
    }

    public void setOnChooseImgItemClick(OnChooseImgItemClick onChooseImgItemClick) {
        this.mOnChooseImgItemClick = onChooseImgItemClick;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialogInterface) {
        if (mOnChooseImgItemClick != null) {
            mOnChooseImgItemClick.chooseImgItemClick(null);
        }
    }

    public interface OnChooseImgItemClick {
        void chooseImgItemClick(View view);
    }
}
