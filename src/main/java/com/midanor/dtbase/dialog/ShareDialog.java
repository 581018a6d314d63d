/*
 * Offers a bottom sheet for sharing the app link to WeChat friends, WeChat Moments or Alipay
 * through the Umeng share SDK. onCreate inflates the layout, gets the UMShareAPI, looks up the
 * views, copies App.SHARE_LINK, attaches the click handler, then stretches the window to full
 * width at the bottom. Any tap first dismisses the sheet. A share row then checks that its client
 * is installed, builds a UMWeb with a fixed title, description and launcher-icon thumbnail, and
 * starts a ShareAction. The context must be an Activity, because every share branch casts it.
 */
package com.midanor.dtbase.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.dtbase.R;
import com.midanor.dtbase.app.App;
import com.midanor.dtbase.utils.Tools;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

public class ShareDialog extends AlertDialog implements View.OnClickListener {
    public static final String PRICE = "price";
    private LinearLayout mLlAlipay;
    private LinearLayout mLlWxFriend;
    private LinearLayout mLlWxMoment;
    private ImageView mIvAlipay;
    private ImageView mIvWxFriend;
    private ImageView mIvWxMoment;
    private TextView mTvCancel;

    private UMShareAPI mShareAPI;
    private String shareLink;
    private Context mContext;

    public ShareDialog(Context context) {
        // The BottomDialog style, together with the window settings at the end of onCreate, gives
        // a full-width sheet at the screen bottom.
        super(context, R.style.BottomDialog);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtbase_dialog_share);
        // Created before any click can arrive, so the install checks in onClick always have an API
        // instance.
        mShareAPI = UMShareAPI.get(mContext);

        findView();
        initView();
        initListener();

        // The window attributes are changed after setContentView. They widen the window to the
        // screen width and pin it to the bottom.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    private void findView() {
        mIvAlipay = (ImageView) findViewById(R.id.iv_ali_pay);//支付宝
        mIvWxFriend = (ImageView) findViewById(R.id.iv_wxFriend);//微信朋友
        mIvWxMoment = (ImageView) findViewById(R.id.iv_wxMoment);//朋友圈

        mLlAlipay = (LinearLayout) findViewById(R.id.ll_ali_pay);
        mLlWxFriend = (LinearLayout) findViewById(R.id.ll_wxFriend);
        mLlWxMoment = (LinearLayout) findViewById(R.id.ll_wxMoment);

        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
    }

    private void initView() {
        // The link is read once, when the dialog is created. Later changes to App.SHARE_LINK do
        // not reach a dialog that already exists.
        shareLink = App.SHARE_LINK;

    }

    private void initListener() {
        mLlAlipay.setOnClickListener(this);
        // Cancel shares onClick with the share rows. It matches no share branch, so it only gets
        // the dismiss at the top.
        mTvCancel.setOnClickListener(this);
        mLlWxFriend.setOnClickListener(this);
        mLlWxMoment.setOnClickListener(this);
    }

    /**
     * 友盟分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        // Every callback is empty, so this dialog takes no action on any share outcome.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };


    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the id check, so the sheet closes on every tap, even when
        // a share then stops for a missing client.
        dismiss();
        int id = v.getId();
        if (id == R.id.ll_wxFriend) {//微信分享
            // Friends and Moments both check SHARE_MEDIA.WEIXIN, because both go through the same
            // client.
            if (!mShareAPI.isInstall((Activity) mContext, SHARE_MEDIA.WEIXIN)) {
                Tools.showToast("您还未安装微信客户端");
                return;
            }

            UMWeb web = new UMWeb(shareLink);
            web.setTitle("爱山东·青e办APP，查询办事都搞定");//标题
            web.setDescription("查询办事一站搞定，实名刷脸全网通办");//描述
            UMImage image = new UMImage(mContext, R.drawable.ic_launcher);
            // The thumbnail is set to PNG compression in both WeChat branches; the Alipay branch
            // leaves the UMImage default.
            image.compressFormat = Bitmap.CompressFormat.PNG;
            web.setThumb(image);  //缩略图

            new ShareAction((Activity) mContext).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener).share();
        } else if (id == R.id.ll_wxMoment) {//朋友圈分享
            if (!mShareAPI.isInstall((Activity) mContext, SHARE_MEDIA.WEIXIN)) {
                Tools.showToast("您还未安装微信客户端");
                return;
            }

            UMWeb uWeb = new UMWeb(shareLink);
            uWeb.setTitle("爱山东·青e办APP，查询办事都搞定");//标题
            uWeb.setDescription("查询办事一站搞定，实名刷脸全网通办");//描述
            UMImage uImage = new UMImage(mContext, R.drawable.ic_launcher);
            uImage.compressFormat = Bitmap.CompressFormat.PNG;
            uWeb.setThumb(uImage);  //缩略图

            // Same content as the friend share; only the platform differs, WEIXIN_CIRCLE instead
            // of WEIXIN.
            new ShareAction((Activity) mContext)
                    .withMedia(uWeb)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        } else if (id == R.id.ll_ali_pay) {//支付宝
            // Alipay is checked through hasApplication, which queries the package manager, instead
            // of UMShareAPI.isInstall.
            if (!hasApplication()) {
                Tools.showToast("您还未安装支付宝客户端");
                return;
            }

            UMWeb p = new UMWeb(shareLink);
            p.setTitle("爱山东·青e办APP，查询办事都搞定");//标题
            p.setDescription("查询办事一站搞定，实名刷脸全网通办");//描述
            p.setThumb(new UMImage(mContext, R.drawable.ic_launcher));  //缩略图

            new ShareAction((Activity) mContext)
                    .withMedia(p)
                    .setPlatform(SHARE_MEDIA.ALIPAY)
                    .setCallback(umShareListener)
                    .share();
        }
    }

    /**
     * 检查是否安装支付宝
     */
    private boolean hasApplication() {
        PackageManager manager = mContext.getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        // A null or empty result means no handler was found, so the method returns false; one or
        // more matches returns true.
        if (list != null && list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
