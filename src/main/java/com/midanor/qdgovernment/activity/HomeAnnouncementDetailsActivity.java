/*
 * Shows one announcement, with its title, date and HTML body taken from intent extras, and handles
 * the links inside the body. Links with the qdzwfw scheme become an in-app service launch through
 * OpenUrlUtil. Any other link is loaded in the same WebView. The extras are required, since each
 * read goes through requireNonNull on the extras bundle.
 */
package com.midanor.qdgovernment.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.qdgovernment.R;

import java.util.Objects;

/**
 * 首页-公告
 */
public class HomeAnnouncementDetailsActivity extends BaseActivity {
    private WebView mWvView;
    private TextView mTvTitle;
    private TextView mTvDate;

    @Override
    protected void findView() {
        initDefaultTitle();
        mWvView = findViewById(R.id.wv_content);
        mTvTitle = findViewById(R.id.tv_title1);
        mTvDate = findViewById(R.id.tv_date);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String title = Objects.requireNonNull(getIntent().getExtras()).getString("title");
        String content = Objects.requireNonNull(getIntent().getExtras()).getString("content");
        String date = Objects.requireNonNull(getIntent().getExtras()).getString("date");

        setTitle("公告详情");

        mTvTitle.setText(title);
        mTvDate.setText(date);
        // The HTML string is rendered as text/html in UTF-8. With a null base URL, relative links
        // in the body have no base to resolve against.
        mWvView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    @Override
    protected void initListener() {
        // Kept for the anonymous WebViewClient, where this would refer to the client instead of
        // the activity.
        HomeAnnouncementDetailsActivity self = this;

        mWvView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // 应用内跳转协议，交给 OpenUrlUtil 打开对应服务
                if (Objects.equals(request.getUrl().getScheme(), "qdzwfw")) {
                    Uri uri = request.getUrl();

                    String scheme = uri.getQueryParameter("url");
                    int type = Integer.parseInt(Objects.requireNonNull(uri.getQueryParameter("type")));
                    int level = Integer.parseInt(Objects.requireNonNull(uri.getQueryParameter("level")));
                    int status = Integer.parseInt(Objects.requireNonNull(uri.getQueryParameter("status")));
                    int serviceId = Integer.parseInt(Objects.requireNonNull(uri.getQueryParameter("serviceId")));
                    String serviceName = uri.getQueryParameter("serviceName");
                    String serviceImg = uri.getQueryParameter("serviceImg");
                    String operateCode = uri.getQueryParameter("operateCode");
                    // serviceName is written to both static fields of OpenUrlUtil before openUrl
                    // is called.
                    OpenUrlUtil.mName = serviceName;
                    OpenUrlUtil.mTitle = serviceName;
                    OpenUrlUtil.openUrl(self, scheme, level, type, status, serviceId, serviceImg, operateCode);
                    return true;
                }
                // Every other URL loads inside this WebView instead of an external browser.
                // Returning true marks the navigation as handled here.
                view.loadUrl(String.valueOf(request.getUrl()));
                return true;

            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_home_announcement_details;
    }

}
