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

/**
 * Shows a full-width bottom sheet asking whether to delete the selected items. Confirm closes the
 * sheet, tags the clicked view with CONFIRM and passes it to the OnChooseDeleteItemClick listener.
 * Cancel only closes the sheet and never calls the listener, so the caller hears nothing about a
 * cancel.
 */
public class DeleteSelectedDialog extends DialogFragment {
    public static final int CONFIRM = 0;
    public static final int CANCEL = 1;

    private OnChooseDeleteItemClick mOnChooseDeleteItemClick;

    private TextView mTvConfirm;
    private TextView mTvCancel;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The bottom-dialog style, full width and bottom gravity are applied the same way as in
        // the image-source sheet.
        Dialog mDialog = new Dialog(getActivity(), R.style.dtMaterialBottomDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dtmaterial_dialog_delete_selected, null);

        initView(view);

        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);

        return mDialog;
    }

    private void initView(View view) {
        mTvConfirm = view.findViewById(R.id.tv_confirm);
        mTvCancel = view.findViewById(R.id.tv_cancel);

        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the callback, so the delete still closes the prompt when
                // no listener is registered.
                getDialog().cancel();
                if (mOnChooseDeleteItemClick != null) {
                    v.setTag(CONFIRM);
                    mOnChooseDeleteItemClick.chooseDeleteItemClick(v);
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

    public void setOnChooseDeleteItemClick(OnChooseDeleteItemClick onChooseDeleteItemClick) {
        mOnChooseDeleteItemClick = onChooseDeleteItemClick;
    }

    public interface OnChooseDeleteItemClick {
        void chooseDeleteItemClick(View view);
    }
}
