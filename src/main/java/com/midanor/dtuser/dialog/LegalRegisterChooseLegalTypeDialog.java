/*
 * A full-width dialog pinned to the bottom, with one row per type parsed by Gson from the
 * legal_type string into TypeInfo. Each row carries its 1-based code as a String tag. Clicking a
 * row cancels the dialog and then hands the row view to the listener, which reads the tag. The
 * cancel button only closes the dialog. If no listener is set, a row click just closes it.
 */
package com.midanor.dtuser.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.midanor.dtuser.R;
import com.midanor.dtuser.bean.TypeInfo;

import java.util.List;

/**
 * A bottom sheet listing the legal person types of the legal_type resource. A chosen row reaches
 * the listener with its type code, the 1-based position as a string, as the view's tag.
 */
public class LegalRegisterChooseLegalTypeDialog extends DialogFragment {

    private OnChooseItemClick mOnChooseItemClick;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dtUserBottomDialog);
        // The layout is inflated without a parent because it becomes the dialog's whole content
        // view.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dtuser_alert_choose_legal_type, null);
        initView(inflate);
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // The width is changed after setContentView, and together with bottom gravity this makes a
        // full-width sheet at the screen's foot.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    private void initView(View view) {
        LinearLayout llTypes = view.findViewById(R.id.ll_types);
        // A resource holding two names in its "type" array gives two rows, tagged "1" and "2".
        List<String> types = new Gson().fromJson(getString(R.string.legal_type), TypeInfo.class).getType();
        for (int i = 0; i < types.size(); i++) {
            // Inflating against llTypes without attaching lets the row layout's attributes be
            // read. The row is then added below with explicit full-width params.
            TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.dtuser_item_legal_type, llTypes, false);
            item.setText(types.get(i));
            item.setTag(String.valueOf(i + 1));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is cancelled before the listener runs, so the listener gets a row
                    // whose dialog is already closing.
                    getDialog().cancel();
                    if (mOnChooseItemClick != null) {
                        mOnChooseItemClick.chooseItemClick(v);
                    }
                }
            });
            llTypes.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
    }

    public void setOnChooseItemClick(OnChooseItemClick onChooseItemClick) {
        mOnChooseItemClick = onChooseItemClick;
    }

    public interface OnChooseItemClick {
        void chooseItemClick(View v);
    }
}
