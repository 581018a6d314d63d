/*
 * Displays an error text supplied to the constructor, with a single OK button. The text is applied
 * only in onCreate, so changing it later has no effect. Pressing OK calls the optional listener,
 * if one is set, and then dismisses the dialog.
 */
package com.midanor.dtcertificate.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtcertificate.R;

public class ErrorMessageAlterDialog extends AlertDialog {
    private Context mContext;
    private TextView mTvContent, mTvOk;
    private String mContent;
    private OnErrorOkClickListener mOnErrorOkClickListener;

    public ErrorMessageAlterDialog(Context context, String content) {
        super(context, R.style.umeng_socialize_popup_dialog);
        mContext = context;
        mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtcertificate_dialog_error_message);
        mTvContent = findViewById(R.id.tv_content);
        mTvOk = findViewById(R.id.tv_ok);
        // The stored message is copied into the layout here, once views exist after
        // setContentView.
        mTvContent.setText(mContent);
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing listener is tolerated, and the dialog is dismissed regardless.
                if (null != mOnErrorOkClickListener) {
                    mOnErrorOkClickListener.onErrorOkClickListener(v);
                }
                dismiss();
            }
        });
    }

    public void setOnErrorOkClickListener(OnErrorOkClickListener onErrorOkClickListener) {
        mOnErrorOkClickListener = onErrorOkClickListener;
    }

    public interface OnErrorOkClickListener {
        void onErrorOkClickListener(View view);
    }
}
