package com.midanor.dthybridlib.internal.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.midanor.dthybridlib.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a web page (link, title, text, picture) to one channel through the share SDK; the
 * outcome goes to the listener.
 */
public class ShareUtil {

    private final Activity mActivity;
    private final UMShareListener mListener;
    private String mTitleStr;
    private String mContentStr;
    private String mImageUrl;
    private String mShareUrl;

    public ShareUtil(Activity activity, UMShareListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void setTitleStr(String titleStr) {
        mTitleStr = titleStr;
    }

    public void setContentStr(String contentStr) {
        mContentStr = contentStr;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setShareUrl(String shareUrl) {
        mShareUrl = shareUrl;
    }

    /**
     * Without a picture of its own the page is shared with the app's icon as its picture.
     */
    public void shareNow(SHARE_MEDIA media) {
        UMWeb web = new UMWeb(mShareUrl);
        web.setTitle(mTitleStr);
        web.setDescription(mContentStr);
        web.setThumb(TextUtils.isEmpty(mImageUrl)
                ? new UMImage(mActivity, R.drawable.ic_launcher)
                : new UMImage(mActivity, mImageUrl));
        new ShareAction(mActivity)
                .withMedia(web)
                .setPlatform(media)
                .setCallback(mListener)
                .share();
    }
}
