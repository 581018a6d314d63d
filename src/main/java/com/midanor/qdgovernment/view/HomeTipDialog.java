/*
 * Shows a tip dialog with two buttons: tv_ok starts SystemSettingActivity and then dismisses the
 * dialog, while tv_cancel only dismisses it. onCreateDialog builds the Dialog with the
 * dialog_home_tip style and inflates the layout. It wires both buttons through initView before the
 * view becomes the dialog's content.
 */
package com.midanor.qdgovernment.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.activity.SystemSettingActivity;

public class HomeTipDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), R.style.dialog_home_tip);
        LayoutInflater factory = LayoutInflater.from(getContext());
        final View view = factory.inflate(R.layout.dialog_home_tip, null);
        initView(view);
        dialog.setContentView(view);
        // Taps outside the dialog no longer close it. This does not change back-press handling,
        // which stays with the fragment's cancelable setting.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initView(View view) {
        View tvOk = view.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(v -> {
            requireContext().startActivity(new Intent(requireActivity(), SystemSettingActivity.class));
            dismiss();
        });
        View tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
    }

}
