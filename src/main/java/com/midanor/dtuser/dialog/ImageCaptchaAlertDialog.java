/*
 * Shows a message dialog with a single OK button that the user cannot dismiss by back press or
 * outside touch. Text given to setContent before the dialog is first shown is copied into the view
 * during onCreate. OK calls the listener registered through setOnAuthorityClickListener, if any,
 * and then dismisses.
 */
package com.midanor.dtuser.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtuser.R;

public class ImageCaptchaAlertDialog extends AlertDialog{
    private Context mContext;
    private String mDialogContent = "";
    private TextView tvDialogContent, tvOk;
    private OnOkClickListener mOnOkClickListener;

    public ImageCaptchaAlertDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        this.mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtuser_dialog_image_captcha);
        tvDialogContent = findViewById(R.id.tv_dialog_content);
        tvOk = findViewById(R.id.tv_dialog_ok);
        if (tvDialogContent != null) {
            tvDialogContent.setText(mDialogContent);
        }

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOkClickListener != null){
                    mOnOkClickListener.onOkClick();
                }
                dismiss();
            }
        });
        // Together, these two flags leave OK as the only way for the user to close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * This has effect only before onCreate runs, since the text is applied there once.
     */
    public void setContent(String content) {
        this.mDialogContent = content;
       }



    public void setOnAuthorityClickListener(OnOkClickListener onOkClickListener){
        this.mOnOkClickListener = onOkClickListener;
    }


    public interface OnOkClickListener{
        void onOkClick();
    }
}
