/*
 * Shows a maintenance notice. onCreate inflates its layout and binds a content text and an OK
 * button. setContent writes the message into the view found in onCreate, so call it after show().
 */
package com.midanor.dtbase.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtbase.R;

public class MaintainAltertDialog extends AlertDialog {
    TextView tvDialogContent;
    TextView tvOk;
    TextView tvCancel;

    private Context mContext;

    public MaintainAltertDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtbase_dialog_application_maintain);
        tvDialogContent = (TextView) findViewById(R.id.tv_dialog_content);
        tvOk = (TextView) findViewById(R.id.tv_dialog_ok);

        // There is no listener hook, so OK always just closes the notice.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setContent(String content) {
        tvDialogContent.setText(content);
    }
}
