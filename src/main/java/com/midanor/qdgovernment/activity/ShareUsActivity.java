/*
 * Lets the user share a fixed download link, shown as a QR code, to WeChat chat, WeChat Moments or
 * Weibo through the Umeng share API, or copy it to the clipboard. initView must run before any
 * click, because it sets shareLink, creates mShareAPI and draws the QR code. initListener then
 * routes every button to onClick. Results from the external share client come back through
 * onActivityResult, which forwards them to UMShareAPI, and umShareListener closes the dialog when
 * a share finishes, fails or is cancelled.
 */
package com.midanor.qdgovernment.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.Tools;
import com.midanor.qdgovernment.R;
import com.google.zxing.WriterException;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.github.xudaojie.qrcodelib.zxing.encoding.EncodingHandler;

/**
 * 分享我们
 */
public class ShareUsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivWechatFriend;
    private LinearLayout llWechatFriend;
    private LinearLayout llWechatO;
    private LinearLayout llWeibo;
    private LinearLayout llCopyLink;
    private ImageView mIvErweima;
    private UMShareAPI mShareAPI;
    private String shareLink;
    private ProgressDialog dialog;
    /**
     * Every terminal callback dismisses the dialog; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            dismissDialog();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            dismissDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            dismissDialog();
        }
    };

    @Override
    public int initLayout() {
        return R.layout.activity_share_us;
    }

    private void getQrCode() {
        Bitmap bmBitmap;
        try {
            // The QR side is 300 dp converted to pixels; if encoding fails, the error is only
            // logged and the image stays empty.
            bmBitmap = EncodingHandler.createQRCode(shareLink, Tools.dp2px(300));
            mIvErweima.setImageBitmap(bmBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findView() {
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_left);
        ivWechatFriend = findViewById(R.id.iv_wechat_friend);
        llWechatFriend = findViewById(R.id.ll_wechat_friend);
        llWechatO = findViewById(R.id.ll_wechat_o);
        llWeibo = findViewById(R.id.ll_weibo);
        llCopyLink = findViewById(R.id.ll_copy_link);
        mIvErweima = findViewById(R.id.iv_erweima);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText("分享我们");
        dialog = new ProgressDialog(this);
        mShareAPI = UMShareAPI.get(this);
        // Assigned before getQrCode, which encodes this value.
        shareLink = "https://download.example:7081/h5/download/";
        getQrCode();
    }

    @Override
    protected void initListener() {
        llWechatFriend.setOnClickListener(this);
        llWechatO.setOnClickListener(this);
        llWeibo.setOnClickListener(this);
        llCopyLink.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_wechat_friend:
                // Without the client app installed, a toast is shown and no share starts.
                boolean hasInstalledWeixin = mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN);
                if (!hasInstalledWeixin) {
                    Tools.showToast("您还未安装微信客户端");
                } else {
                    showDialog();
                    // The shared card carries the link, a title, a description and the launcher
                    // icon as its thumbnail.
                    UMWeb web = new UMWeb(shareLink);
                    web.setTitle("爱山东·青e办，便民事项随时办！"); //标题
                    web.setDescription("爱山东·青e办");//描述
                    UMImage thumb = new UMImage(ShareUsActivity.this, R.mipmap.ic_launcher);
                    web.setThumb(thumb);  //缩略图
                    new ShareAction(ShareUsActivity.this)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener)
                            .share();
                    // The dialog is closed as soon as share() returns, and umShareListener closes
                    // it again when the share flow reports back.
                    dismissDialog();
                }
                break;

            case R.id.ll_wechat_o:
                // Same flow as the chat branch, but both the install check and the share use the
                // Moments media constant.
                boolean hasInstalledWeixinO = mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN_CIRCLE);
                if (!hasInstalledWeixinO) {
                    Tools.showToast("您还未安装微信客户端");
                } else {
                    showDialog();
                    UMWeb web = new UMWeb(shareLink);
                    web.setTitle("爱山东·青e办，便民事项随时办！"); //标题
                    web.setDescription("爱山东·青e办");//描述
                    UMImage thumb = new UMImage(ShareUsActivity.this, R.mipmap.ic_launcher);
                    web.setThumb(thumb);  //缩略图
                    new ShareAction(ShareUsActivity.this)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(umShareListener)
                            .share();
                    dismissDialog();
                }
                break;

            case R.id.ll_weibo:
                // Weibo branch: it checks the SINA client and shows its own not-installed toast.
                boolean hasInstalledSina = mShareAPI.isInstall(this, SHARE_MEDIA.SINA);
                if (!hasInstalledSina) {
                    Tools.showToast("您还未安装新浪微博客户端");
                } else {
                    showDialog();
                    UMWeb web = new UMWeb(shareLink);
                    web.setTitle("爱山东·青e办，便民事项随时办！"); //标题
                    web.setDescription("爱山东·青e办");//描述
                    UMImage thumb = new UMImage(ShareUsActivity.this, R.mipmap.ic_launcher);
                    web.setThumb(thumb);  //缩略图
                    new ShareAction(ShareUsActivity.this)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(umShareListener)
                            .share();
                    dismissDialog();
                }
                break;

            case R.id.ll_copy_link:
                // Uses the android.text ClipboardManager, whose setText puts the link on the
                // clipboard as plain text.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(shareLink);
                Tools.showToast("复制链接成功");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share library handle what the external share client
        // returned.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private boolean isInstall(SHARE_MEDIA share_media) {
        return true;
    }

}
