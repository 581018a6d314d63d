/*
 * Shows a fixed-layout notice dialog whose only button, OK, simply dismisses it, with no callback
 * to the caller.
 */
package com.midanor.dtuser.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtuser.R;

public class LegalAuthFailedAlterDialog extends AlertDialog{
    private Context mContext;
    TextView tvOk;

    public LegalAuthFailedAlterDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtuser_dialog_legal_auth_failed);
        // The layout must supply tv_dialog_ok, because the click listener is attached to it
        // directly.
        tvOk = findViewById(R.id.tv_dialog_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
