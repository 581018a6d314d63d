/*
 * Shows a bottom-anchored, full-width choice sheet with two image-source options and a cancel
 * entry. Picking an option cancels the dialog. When a listener has been registered, it then writes
 * PHOTO or ALBUM into the clicked view's tag before calling chooseImgItemClick, so the receiver
 * branches on v.getTag(). Cancel and an outside touch only close the sheet.
 */
package com.midanor.dtuser.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.midanor.dtuser.R;

public class ChooseImgDialog extends DialogFragment {


    /**
     * These are the Integer tag values written by the click handlers: PHOTO (0) for tv_photo and
     * ALBUM (1) for tv_album. Receivers compare the tag against these constants.
     */
    public static final int PHOTO = 0x00;
    public static final int ALBUM = 0x01;
    private TextView mTvPhoto;
    private TextView mTvAblum;
    private TextView mTvCancel;
    private OnChooseImgItemClick mOnChooseImgItemClick;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dtUserBottomDialog);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dtuser_alert_choose_img, null);
        initView(inflate);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The MATCH_PARENT width applied through the window, together with bottom gravity, makes
        // the dialog span the screen along its bottom edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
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
                if (mOnChooseImgItemClick != null){
                    v.setTag(PHOTO);
                    mOnChooseImgItemClick.chooseImgItemClick(v);
                }
            }
        });

        mTvAblum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing happens first; when no listener is set, the choice is dropped and no tag
                // is written.
                getDialog().cancel();
                if (mOnChooseImgItemClick != null){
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

    /**
     * This must be set before an option is tapped, since the field is read on each click.
     */
    public void setOnChooseImgItemClick(OnChooseImgItemClick onChooseImgItemClick){
        mOnChooseImgItemClick = onChooseImgItemClick;
    }
    public interface OnChooseImgItemClick{
        void chooseImgItemClick(View v);
    }
}
