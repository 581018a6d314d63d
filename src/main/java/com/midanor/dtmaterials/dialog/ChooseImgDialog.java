/*
 * Shows a full-width bottom sheet offering camera, album or cancel as image sources. A choice is
 * reported by tagging the clicked view with PHOTO or ABLUM and passing that view to the
 * OnChooseImgItemClick listener, which reads getTag to branch. The listener lives only in a field,
 * so a fragment recreated by the system has none, and then its buttons just close the sheet.
 */
package com.midanor.dtmaterials.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.midanor.dtmaterials.R;

public class ChooseImgDialog extends DialogFragment {
    /**
     * PHOTO and ABLUM are the tag values put on the clicked view; the listener compares getTag
     * against them.
     */
    public static final int PHOTO = 0;
    public static final int ABLUM = 1;

    private OnChooseImgItemClick mOnChooseImgItemClick;

    private TextView mTvPhoto;
    private TextView mTvAblum;
    private TextView mTvCancel;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The custom bottom-dialog style is applied to a plain Dialog built here instead of
        // relying on the fragment's default dialog.
        Dialog mDialog = new Dialog(getActivity(), R.style.dtMaterialBottomDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dtmaterial_alert_choose_img, null);

        initView(view);

        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is set to MATCH_PARENT and the gravity to BOTTOM so the sheet spans the screen
        // at its bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);

        return mDialog;
    }

    private void initView(View view) {
        mTvPhoto = view.findViewById(R.id.tv_photo);
        mTvAblum = view.findViewById(R.id.tv_album);
        mTvCancel = view.findViewById(R.id.tv_cancel);

        mTvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is cancelled before the listener runs, so it closes even when no
                // listener is set.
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

    public void setOnChooseImgItemClick(OnChooseImgItemClick onChooseImgItemClick) {
        mOnChooseImgItemClick = onChooseImgItemClick;
    }

    public interface OnChooseImgItemClick {
        void chooseImgItemClick(View view);
    }
}
