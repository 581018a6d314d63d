package com.midanor.dtuser.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtuser.R;

/**
 * Shown when upgrading an account to a legal person is refused (result code 1910).
 */
public class RegisterFailDialog2 extends AlertDialog {
    public RegisterFailDialog2(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtuser_dialog_message);
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(getContext().getString(R.string.dtuser_register_fail_legal));
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(false);
    }
}
