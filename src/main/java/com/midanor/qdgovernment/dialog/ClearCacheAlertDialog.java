/*
 * Displays a dimmed message dialog whose text is supplied by the caller and which closes when its
 * confirm button is tapped.
 */
package com.midanor.qdgovernment.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.qdgovernment.R;

public class ClearCacheAlertDialog extends AlertDialog {
    private Context mContext;
    TextView tvDialogContent;
    TextView tvConfirm;

    public ClearCacheAlertDialog(Context context) {
        super(context, R.style.dim_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clear_cache);
        tvDialogContent = findViewById(R.id.tv_dialog_content);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * tvDialogContent is only assigned in onCreate, so call this after show(). The string is shown
     * exactly as given, with no formatting here.
     */
    public void setContent(String size) {
        tvDialogContent.setText(size);
    }
}
