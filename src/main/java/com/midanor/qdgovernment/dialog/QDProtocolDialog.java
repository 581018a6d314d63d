/*
 * Shows the privacy and user agreement notice and reports the user's choice through OnDialogClick.
 * onCreate inflates the layout and wires cancel and agree to this dialog's onClick. It then builds
 * the notice text with two clickable spans, each of which opens an agreement page through
 * ACTION_VIEW. The dialog uses the default theme, and neither button dismisses it in this class. A
 * listener must be set before either button is tapped.
 */
package com.midanor.qdgovernment.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.midanor.qdgovernment.R;

public class QDProtocolDialog extends AlertDialog implements View.OnClickListener {
    private TextView mTvCancel;
    private TextView mTvAgree;
    private TextView mTvContent;

    public OnDialogClick listener;

    private Context mContext;

    public QDProtocolDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void setListener(OnDialogClick listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_protocol);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvAgree = (TextView) findViewById(R.id.tv_agree);
        mTvContent = (TextView) findViewById(R.id.tv_1);

        mTvCancel.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);

        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append("感谢您使用爱山东青e办app！我们非常重视您的个人信息和隐私保护。为了更好地保障您地个人权益，在您使用爱山东青e办前，请务必审慎阅读《隐私协议》和《用户协议》内的所有条款。\n" +
                "您点击\"同意\"的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击\"同意\"，开始使用我们的产品和服务");

        // The two spans cover character ranges 66 to 72 and 73 to 79 of the text above, with the
        // end excluded. Editing the text before those offsets shifts what the links cover.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Uri uri = Uri.parse("https://gov-app.example:7113/personalCenter/QEBPrivacyProtocol");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#1E90FF"));
                ds.setUnderlineText(false);
            }
        }, 66, 72, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Uri uri = Uri.parse("https://gov-app.example:7113/personalCenter/QEBUserProtocol");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#1E90FF"));
                ds.setUnderlineText(false);
            }
        }, 73, 79, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan handlers.
        // Without it the spans would draw but not respond.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTvContent.setText(text, TextView.BufferType.SPANNABLE);

    }

    @Override
    public void onClick(View v) {
        // Any tapped view other than tv_cancel is treated as agree. Only the two buttons are
        // registered, so in practice that means tv_agree.
        if (v.getId() == R.id.tv_cancel) {
            listener.onCancelListener();
        } else {
            listener.onAgreeListener();
        }
    }

    public interface OnDialogClick {
        void onCancelListener();

        void onAgreeListener();
    }
}
