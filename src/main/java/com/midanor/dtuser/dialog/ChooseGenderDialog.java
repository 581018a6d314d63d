/*
 * Presents a full-width sheet pinned to the bottom of the screen, with two choices and a cancel
 * entry. Each choice closes the dialog. Then, if a listener is registered, it stamps the clicked
 * view's tag with MAN or WOMAN so that one callback, chooseImgItemClick, can tell the choices
 * apart by reading the tag. Cancel, or a touch outside, closes the dialog without any callback.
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

public class ChooseGenderDialog extends DialogFragment {


    /**
     * These are boxed into Integer tags on the clicked view: 0 for the tv_photo entry and 1 for
     * the tv_album entry.
     */
    public static final int MAN = 0x00;
    public static final int WOMAN = 0x01;
    private TextView mTvPhoto;
    private TextView mTvAblum;
    private TextView mTvCancel;
    private OnChooseImgItemClick mOnChooseImgItemClick;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dtUserBottomDialog);
        // The layout is inflated with no parent, so its width comes from the window parameters set
        // below rather than from the layout root.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dtuser_alert_choose_gender, null);
        initView(inflate);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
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
                // The dialog is cancelled before the callback runs, so the callback sees it
                // already closing; the tag is written only when a listener exists.
                getDialog().cancel();
                if (mOnChooseImgItemClick != null){
                    v.setTag(MAN);
                    mOnChooseImgItemClick.chooseImgItemClick(v);
                }
            }
        });

        mTvAblum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
                if (mOnChooseImgItemClick != null){
                    v.setTag(WOMAN);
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

    public void setOnChooseImgItemClick(OnChooseImgItemClick onChooseImgItemClick){
        mOnChooseImgItemClick = onChooseImgItemClick;
    }
    public interface OnChooseImgItemClick{
        void chooseImgItemClick(View v);
    }
}
