/*
 * Shows a styled alert whose layout holds a content text and an OK button. The views are looked up
 * in onCreate, and tapping OK only dismisses the dialog.
 */
package com.midanor.dthealthcode.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dthealthcode.R;

public class StaticCodeApplyDialog extends AlertDialog {

    private Context mContext;

    TextView tvDialogContent;

    TextView tvOk;

    public StaticCodeApplyDialog(Context context) {
        // The dialog theme comes from the style resource passed to the superclass, not from the
        // caller.
        super(context, R.style.umeng_socialize_popup_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_static_code_apply);
        tvDialogContent=findViewById(R.id.tv_dialog_content);
        tvOk=findViewById(R.id.tv_dialog_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
