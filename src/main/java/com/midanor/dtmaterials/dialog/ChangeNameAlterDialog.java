/*
 * Shows a rename dialog with one text field capped at 15 characters, plus cancel and confirm
 * buttons. Confirm does not close the dialog or read the text itself; it only calls the registered
 * OnConfirmClickListener, which is expected to read getInputName and dismiss. The views are looked
 * up in onCreate, which runs on the first show(), so getInputName and getEditText are only usable
 * after the dialog has been shown.
 */
package com.midanor.dtmaterials.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.midanor.dtbase.utils.Tools;
import com.midanor.dtmaterials.R;

public class ChangeNameAlterDialog extends AlertDialog {
    private Context mContext;
    private EditText mEtInputImageName;
    private TextView mTvChangeNameCancel;
    private TextView mTvChangeNameConfirm;
    private OnConfirmClickListener mOnConfirmClickListener;

    public ChangeNameAlterDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtmaterial_dialog_change_name);
        // AlertDialog windows can carry FLAG_ALT_FOCUSABLE_IM, which stops the soft keyboard from
        // appearing. Clearing it lets the custom layout's EditText receive typed input.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mEtInputImageName = (EditText) findViewById(R.id.et_input_material_name);
        mTvChangeNameCancel = (TextView) findViewById(R.id.tv_change_name_cancel);
        mTvChangeNameConfirm = (TextView) findViewById(R.id.tv_change_name_confirm);

        mEtInputImageName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mEtInputImageName.getText();
                // Text longer than 15 is cut to its first 15 characters, or 14 if the cut would
                // split a surrogate pair. setText fires this listener again, but the new length
                // is at most 15, so it does not loop.
                if(editable != null && editable.length() > 15) {
                    Tools.showToast("最多输入15个字");
                    // The cursor position is saved before setText, because replacing the text
                    // resets the selection.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    // For example, 16 characters where index 14 is the first half of an emoji keep
                    // only indices 0 to 13, dropping the whole emoji.
                    String newStr = editable.toString().substring(0, Character.isHighSurrogate(editable.charAt(14)) ? 14 : 15);
                    mEtInputImageName.setText(newStr);
                    editable = mEtInputImageName.getText();

                    int newLen = editable.length();
                    // The saved cursor is clamped to the shorter text: a cursor at 16 after a cut
                    // to 15 goes to 15.
                    if(selEndIndex > newLen){
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTvChangeNameCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTvChangeNameConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, confirm does nothing and the dialog stays open.
                if (mOnConfirmClickListener != null) {
                    mOnConfirmClickListener.OnConfirmClick(v);
                }
            }
        });

    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }

    /**
     * Surrounding whitespace is trimmed, so input made only of spaces comes back as an empty
     * string for the caller to reject.
     */
    public String getInputName() {
        return mEtInputImageName.getText().toString().trim();
    }

    /**
     * The null check allows clearing before the first show, when the view does not exist yet; it
     * is then a no-op.
     */
    public void clearEditText() {
        if (mEtInputImageName != null) {
            mEtInputImageName.getText().clear();
        }
    }

    public EditText getEditText() {
        return mEtInputImageName;
    }

    public interface OnConfirmClickListener {
        void OnConfirmClick(View view);
    }
}
