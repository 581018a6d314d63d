package com.midanor.dtmaterials.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtbase.utils.Tools;
import com.midanor.dtmaterials.R;

/**
 * Shows an upload-failure dialog whose reason text is set through setFailureReason. The text is
 * copied into the view only in onCreate, which runs on the first show(). The reason must therefore
 * be set before then, and later calls do not change a dialog that has already been created.
 */
public class UploadFailureAlterDialog extends AlertDialog {
    private Context mContext;
    TextView mTvOk;
    private TextView mTvFailureReason;
    private String mFailureReason;

    public UploadFailureAlterDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtmaterial_dialog_upload_failure);

        mTvOk = (TextView) findViewById(R.id.tv_ok);
        mTvFailureReason = (TextView) findViewById(R.id.tv_upload_failure_reason);

        // When Tools.isEmpty reports the reason as empty, the layout's default text stays in
        // place.
        if (!Tools.isEmpty(mFailureReason)) {
            mTvFailureReason.setText(mFailureReason);
        }

        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadFailureAlterDialog.this.dismiss();
            }
        });
    }

    /**
     * This only stores the value; it reaches the screen at creation time, not immediately.
     */
    public void setFailureReason(String failureReason){
        mFailureReason = failureReason;
    }
}
