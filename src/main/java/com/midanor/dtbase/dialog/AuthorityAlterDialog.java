/*
 * Shows an authority prompt with a content text and OK and cancel buttons, built from its layout
 * when the dialog is first shown. Each button calls its own listener if one is set. Otherwise
 * cancel just closes the dialog, and OK opens the user info page through HanwebWeex and then
 * closes it. setContent writes into a view that onCreate looks up, so it belongs after show().
 */
package com.midanor.dtbase.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtbase.R;
import com.midanor.dtbase.common.GlobalConstant;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.hanweb.android.weexlib.HanwebWeex;

public class AuthorityAlterDialog extends AlertDialog {
    TextView tvDialogContent;
    TextView tvOk;
    TextView tvCancel;
    private OnOkClickListener mOnOkClickListener;
    private OnCancelClickListener mOnCancelClickListener;
    private Context mContext;
    private int mUserType;

    public AuthorityAlterDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dtbase_dialog_application_authority);
        tvDialogContent = (TextView) findViewById(R.id.tv_dialog_content);
        tvOk = (TextView) findViewById(R.id.tv_dialog_ok);
        tvCancel = (TextView) findViewById(R.id.tv_dialog_cancel);

        // Reads the stored user type from preferences, with PERSON (1) as the fallback when none
        // is saved.
        mUserType = SharedPreferencesUtil.getInt(GlobalConstant.U_USER_TYPE, GlobalConstant.PERSON);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A set cancel listener replaces the default completely: the dialog is not
                // dismissed here, so the listener must close it if it should go away.
                if (mOnCancelClickListener != null) {
                    mOnCancelClickListener.onCancelClick(view);
                } else {
                    dismiss();
                }
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A set OK listener also replaces the default, so neither the user info page nor
                // the dismiss happens unless the listener does them.
                if (mOnOkClickListener != null) {
                    mOnOkClickListener.onOkClick(view);
                } else {
                    HanwebWeex.intentUserInfo(mContext);
                    dismiss();
                }
            }
        });
    }

    /**
     * tvDialogContent is only assigned in onCreate, which runs on the first show(). Call this
     * after showing the dialog.
     */
    public void setContent(String content) {
        tvDialogContent.setText(content);
    }

    public void setOnOkClickListener(OnOkClickListener listener) {
        mOnOkClickListener = listener;
    }

    /**
     * Passing null restores the plain dismiss on cancel.
     */
    public void setmOnCancelClickListener(OnCancelClickListener listener) {
        mOnCancelClickListener = listener;
    }

    public interface OnOkClickListener {
        void onOkClick(View view);
    }

    public interface OnCancelClickListener {
        void onCancelClick(View v);
    }
}
