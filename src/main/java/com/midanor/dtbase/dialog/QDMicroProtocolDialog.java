/*
 * Asks the user to accept the privacy and user agreements before going on. onCreate builds a
 * sentence with two tappable spans, drawn blue and without underline, that open each agreement
 * through OpenUrlUtil. It routes cancel, agree and the tick box to this class's onClick. Agree
 * only goes through when the box is ticked. Both cancel and agree report to the OnDialogClick
 * listener, so setListener must be called before either button can be tapped.
 */
package com.midanor.dtbase.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.midanor.dtbase.R;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.Tools;

public class QDMicroProtocolDialog extends AlertDialog implements View.OnClickListener {
    public OnDialogClick listener;
    private TextView mTvCancel;
    private TextView mTvAgree;
    private CheckBox mCbTick;
    private TextView mTvProtocol;
    private Context mContext;

    public QDMicroProtocolDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void setListener(OnDialogClick listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtbase_dialog_micro_protocol);
        mCbTick = (CheckBox) findViewById(R.id.iv_tick);
        mTvProtocol = (TextView) findViewById(R.id.tv_protocol);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvAgree = (TextView) findViewById(R.id.tv_agree);

        mTvCancel.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);
        // The tick box also reaches onClick, but no branch matches its id, so a tap only toggles
        // its checked state.
        mCbTick.setOnClickListener(this);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("我已阅读并同意《隐私协议》及《用户协议》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                OpenUrlUtil.openPrivacyProtocol(mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#1E90FF"));
                ds.setUnderlineText(false);
            }
        };
        // Offsets 7 to 13 (end exclusive) cover the bracketed privacy agreement title, from 《 at
        // index 7 to 》 at 12. Any change to the sentence means recounting both ranges.
        builder.setSpan(clickableSpan, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                OpenUrlUtil.openUserProtocol(mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#1E90FF"));
                ds.setUnderlineText(false);
            }
        };
        // Offsets 14 to 20 cover the bracketed user agreement title, from 《 at 14 to 》 at 19, and
        // leave 及 at 13 unlinked.
        builder.setSpan(span, 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the spans would still be drawn, but taps would never reach
        // their onClick.
        mTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        mTvProtocol.setText(builder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            // Cancel does not dismiss here; the listener decides whether the dialog closes.
            listener.onCancelListener();
        } else if (view.getId() == R.id.tv_agree) {
            if (mCbTick.isChecked()) {
                // The dialog is dismissed before the callback, so the listener runs with the
                // dialog already closing.
                dismiss();
                listener.onAgreeListener();
            } else {
                // When the box is unticked, the dialog stays open and only a toast is shown.
                Tools.showToast("请先阅读并同意协议!");
            }
        }
    }

    public interface OnDialogClick {

        void onCancelListener();

        void onAgreeListener();
    }
}
