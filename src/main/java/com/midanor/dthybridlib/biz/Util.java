package com.midanor.dthybridlib.biz;

import android.content.Context;
import android.view.View;

import com.midanor.dthybridlib.HybridActivity;
import com.midanor.dthybridlib.internal.jsbridge.BridgeWebView;
import com.midanor.dthybridlib.internal.jsbridge.CallBackFunction;
import com.midanor.dthybridlib.internal.module.HybridModule;
import com.midanor.dthybridlib.internal.utils.Hybrid;
import com.midanor.dthybridlib.ui.ChooseImgAlert;

import org.json.JSONObject;

/**
 * The page's calls biz.util.*: share, open a link, scan, the city, upload a picture or a video.
 */
public class Util extends HybridModule {

    public Util(BridgeWebView webView, Context context) {
        super(webView, context);
    }

    /**
     * biz.util.share {title, content, image, url}: through the channel the user picks.
     */
    public void share(String params, CallBackFunction function) {
        HybridActivity host = host(function);
        if (host != null) {
            JSONObject json = parse(params);
            host.putCallback(Hybrid.CALLBACK_SHARE, function);
            host.share(json.optString("title"), json.optString("content"), json.optString("image"), json.optString("url"));
        }
    }

    /**
     * biz.util.openLink {url}: in a new page screen.
     */
    public void openLink(String params, CallBackFunction function) {
        HybridActivity host = host(function);
        if (host != null) {
            host.openInNewWindow(parse(params).optString("url"));
            succeed(function);
        }
    }

    /**
     * biz.util.scan: answers {result} with the QR code's text.
     */
    public void scan(String params, CallBackFunction function) {
        HybridActivity host = host(function);
        if (host != null) {
            host.putCallback(Hybrid.CALLBACK_SCAN, function);
            host.scan();
        }
    }

    /**
     * biz.util.selectCity: the city the user chooses, as {cityId, cityName}.
     */
    public void selectCity(String params, CallBackFunction function) {
        HybridActivity host = host(function);
        if (host != null) {
            host.selectCity(function);
        }
    }

    /**
     * biz.util.getCity: the stored city, as {cityId, cityName}.
     */
    public void getCity(String params, CallBackFunction function) {
        HybridActivity host = host(function);
        if (host != null) {
            host.putCallback(Hybrid.CALLBACK_LOCAL_CITY, function);
            host.selectLocalCity();
        }
    }

    /**
     * biz.util.uploadImage: a picture taken or picked, uploaded; answers its URL.
     */
    public void uploadImage(String params, CallBackFunction function) {
        chooseAndUpload(function, false);
    }

    /**
     * biz.util.uploadVideo: a video shot or picked, uploaded; answers its URL.
     */
    public void uploadVideo(String params, CallBackFunction function) {
        chooseAndUpload(function, true);
    }

    private void chooseAndUpload(final CallBackFunction function, final boolean video) {
        final HybridActivity host = host(function);
        if (host == null) {
            return;
        }
        host.putCallback(Hybrid.CALLBACK_UPLOAD, function);
        ChooseImgAlert alert = new ChooseImgAlert();
        alert.setOnChooseImgItemClick(new ChooseImgAlert.OnChooseImgItemClick() {
            @Override
            public void chooseImgItemClick(View view) {
                if (view == null) {
                    host.clearCallback(Hybrid.CALLBACK_UPLOAD);
                    fail(function, "cancelled");
                } else if ((int) view.getTag() == ChooseImgAlert.PHOTO) {
                    if (video) {
                        host.shoot(false);
                    } else {
                        host.capture(false);
                    }
                } else if (video) {
                    host.chooseVideo(false);
                } else {
                    host.chooseImage(false);
                }
            }
        });
        alert.show(host.getSupportFragmentManager(), "choose_img");
    }
}
