package com.midanor.dtbase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.midanor.dtbase.R;

/**
 * The spinner shown while a request runs, with a short message under it. Back closes it; a touch
 * outside does not.
 */
public class LoadingDialog extends Dialog {
    private static final String DEFAULT_MESSAGE = "加载中...";

    private final String mMessage;

    public LoadingDialog(Context context) {
        this(context, DEFAULT_MESSAGE);
    }

    public LoadingDialog(Context context, String message) {
        super(context, R.style.dtbase_loading_dialog);
        mMessage = message;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtbase_dialog_loading);
        ((TextView) findViewById(R.id.tv_loading_message)).setText(mMessage);
    }
}
