/*
 * Shows an invitation screen that encodes a fixed download link into a QR code bitmap and places
 * it in the image view. The title is set as the view is built, and tapping the back icon closes
 * the screen.
 */
package com.midanor.qdgovernment.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.Tools;
import com.midanor.qdgovernment.R;
import com.google.zxing.WriterException;

import io.github.xudaojie.qrcodelib.zxing.encoding.EncodingHandler;

/**
 * Description: 邀请好友Activity
 */

public class InvitationFriendActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvErweima;
    private ImageView ivBack;
    private TextView tvTitle;
    private String shareLink;

    @Override
    protected void findView() {
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_left);
        mIvErweima = findViewById(R.id.iv_erweima);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_invitation_friend;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText("邀请好友");

        // This fixed string is the only content the QR code carries, so changing it changes what a
        // scanner opens.
        shareLink = "https://govapp.example:7081/h5/download/";

        getQrCode();
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
    }

    private void getQrCode() {
        try {
            // The requested size is Tools.dp2px(300); if encoding throws WriterException, the
            // stack trace is printed and the image view keeps whatever it showed before.
            Bitmap qrCodeBitmap = EncodingHandler.createQRCode(shareLink, Tools.dp2px(300));
            mIvErweima.setImageBitmap(qrCodeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so any click finishes the activity.
        finish();
    }
}
