package com.midanor.dtuser.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtbase.utils.Tools;
import com.midanor.dtuser.R;

/**
 * Tells that registration can't go on (the account exists); the caller sets the text.
 */
public class RegisterFailDialog extends AlertDialog {
    private String mContent;
    public RegisterFailDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtuser_dialog_message);
        TextView tvContent = findViewById(R.id.tv_content);
        // Content set before the first show replaces the default text.
        tvContent.setText(Tools.isEmpty(mContent) ? getContext().getString(R.string.dtuser_register_fail) : mContent);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(false);
    }

    public void setContent(String content) {
        this.mContent = content;
    }
}
