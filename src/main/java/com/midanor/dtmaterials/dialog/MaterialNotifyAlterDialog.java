package com.midanor.dtmaterials.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtmaterials.R;

/**
 * Shows an information dialog from the dtmaterial_dialog_material_notify layout that carries no
 * data or callbacks. Its OK text and close icon both just dismiss it.
 */
public class MaterialNotifyAlterDialog extends AlertDialog {
    private Context mContext;
    TextView tvOk;
    private ImageView mIvClose;

    public MaterialNotifyAlterDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtmaterial_dialog_material_notify);

        tvOk = (TextView) findViewById(R.id.tv_notify_ok);
        mIvClose = (ImageView) findViewById(R.id.iv_close);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer-class reference is required because a bare dismiss() inside the
                // anonymous listener would not compile, since View.OnClickListener has no such
                // method.
                MaterialNotifyAlterDialog.this.dismiss();
            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialNotifyAlterDialog.this.dismiss();
            }
        });
    }
}
