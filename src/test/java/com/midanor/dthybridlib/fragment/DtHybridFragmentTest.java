package com.midanor.dthybridlib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtbase.TestApp;
import com.midanor.dtbase.base.BaseActivityTest;
import com.midanor.dthybridlib.HybridConfigCreator;
import com.midanor.dthybridlib.Page;
import com.midanor.dthybridlib.R;
import com.midanor.dthybridlib.internal.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A web page as a tab of the main screen: it shows its page under its title, and the page's links
 * load in place so that back steps back through them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class DtHybridFragmentTest {

    /** Made as the main screen's BridgeFragment is: its config first, no close icon. */
    public static class PolicyFragment extends DtHybridFragment {
        @Override
        public void initView(Bundle savedInstanceState) {
            setHybridConfig(new HybridConfigCreator().uploadSite("http://127.0.0.1:1/img/add")
                    .collectSite("http://127.0.0.1:1").subscribeSite("http://127.0.0.1:1")
                    .evaluateSite("http://127.0.0.1:1").newsSite("http://127.0.0.1:1").create());
            super.initView(savedInstanceState);
            setCloseIconVisible(false);
        }

        @Override
        protected String getUrl() {
            return "https://policy.example/";
        }

        @Override
        protected String getHeaderTitle() {
            return "青岛政策通";
        }

        @Override
        protected void openLink(String url) {
        }

        @Override
        protected boolean isUrlSchemeInWhiteList(String url) {
            return false;
        }

        @Override
        protected void openScheme(String url) {
        }
    }

    @Test
    public void showsItsPageAndStepsBackThroughItsLinks() {
        BaseActivityTest.TitledActivity host = Robolectric.buildActivity(BaseActivityTest.TitledActivity.class).setup().get();
        PolicyFragment fragment = new PolicyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        View root = fragment.getView();
        BridgeWebView webView = root.findViewById(R.id.wv_bridge);
        Page page = new Page(webView);

        assertEquals("https://policy.example/", page.loadedUrl());
        assertEquals("青岛政策通", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.iv_close).getVisibility());
        assertFalse(fragment.canGoBack());

        page.client().shouldOverrideUrlLoading(webView, "https://policy.example/item/3");
        assertEquals("https://policy.example/item/3", page.loadedUrl());

        // the WebView's history once both pages have loaded
        shadowOf(webView).pushEntryToHistory("https://policy.example/");
        shadowOf(webView).pushEntryToHistory("https://policy.example/item/3");
        assertTrue(fragment.canGoBack());
        fragment.goBack();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(fragment.canGoBack());
    }
}
