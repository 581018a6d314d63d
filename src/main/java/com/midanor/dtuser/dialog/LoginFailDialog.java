package com.midanor.dtuser.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtuser.R;

/**
 * Shown when a legal-person login is refused (result code 1911); the button closes it.
 */
public class LoginFailDialog extends AlertDialog {
    public LoginFailDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtuser_dialog_message);
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(getContext().getString(R.string.dtuser_login_fail));
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(false);
    }
}
