/*
 * A two-button dialog that inflates its layout in onCreate and wires a go-to-certificate button
 * and a cancel button to optional listeners. Listeners can be set before or after show, since each
 * click reads its listener field at click time, and either button dismisses the dialog after
 * notifying its listener.
 */
package com.midanor.dthybrid.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtcertificate.R;

public class CertificateGuideAlterDialog extends AlertDialog {

    private Context mContext;
    private TextView mTvGoCertificate;
    private TextView mTvCancel;
    private OnGoCertificateClickListener mOnGoCertificateClickListener;
    private OnCancelClickListener mOnCancelClickListener;

    public CertificateGuideAlterDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtcertificate_dialog_certificate_guide);

        // The views exist only once the layout is set in onCreate, so the click handlers are
        // attached here rather than in the constructor.
        mTvGoCertificate = (TextView) findViewById(R.id.tv_go_certificate);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvGoCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGoCertificateClickListener != null) {
                    mOnGoCertificateClickListener.onGoCertificateClick(v);
                }
                // Dismisses even when no listener is set, so a tap on either button always closes
                // the dialog.
                dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCancelClickListener != null) {
                    mOnCancelClickListener.onCancelClick(v);
                }
                dismiss();
            }
        });
    }

    public void setOnGoCertificateClickListener(OnGoCertificateClickListener onItemClickListener) {
        this.mOnGoCertificateClickListener = onItemClickListener;
    }

    public interface OnGoCertificateClickListener {
        void onGoCertificateClick(View v);
    }

    public void setOnCancelClickListener(OnCancelClickListener onItemClickListener) {
        this.mOnCancelClickListener = onItemClickListener;
    }

    public interface OnCancelClickListener {
        void onCancelClick(View v);
    }

}
