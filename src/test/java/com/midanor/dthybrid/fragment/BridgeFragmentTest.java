/*
 * Builds the fragment from a HybridInfo the way MainActivity does, attaches it to a real
 * MainActivity, and checks its web view, title bar and back handling through Page, which reads the
 * WebView's shadow. The main looper is idled after the commit so that the fragment's view exists
 * before any lookup. canGoBack stays false until history entries are pushed on the shadow by hand.
 */
package com.midanor.dthybrid.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtbase.app.App;
import com.midanor.dtbase.utils.HybridInfo;
import com.midanor.dthybridlib.Page;
import com.midanor.dthybridlib.R;
import com.midanor.dthybridlib.internal.jsbridge.BridgeWebView;

import com.midanor.qdgovernment.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen's web page fragment, made as MainActivity makes it (the policy page under its
 * title, no close icon): it shows its page, the page's links load in place and back steps back.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeFragmentTest {

    @Test
    public void showsThePolicyPageAndStepsBackThroughItsLinks() {
        // Type URL with the policy address, a title and collecting turned off: the same settings
        // the main screen passes.
        HybridInfo info = new HybridInfo();
        info.setType(HybridInfo.Type.URL);
        info.setUrl(App.SEARCH_POLICY_URL);
        info.setTitle("青岛政策通");
        info.setCanCollection(false);
        BridgeFragment fragment = BridgeFragment.newInstance(info);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commit() only queues the transaction; the idle on the next line runs it and creates the
        // fragment's view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        View root = fragment.getView();
        BridgeWebView webView = root.findViewById(R.id.wv_bridge);
        Page page = new Page(webView);

        // This is the address App.SEARCH_POLICY_URL resolves to, loaded as soon as the view is
        // created.
        assertEquals("http://127.0.0.1:7113/policy/index.html", page.loadedUrl());
        assertEquals("青岛政策通", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.iv_close).getVisibility());
        assertFalse(fragment.canGoBack());

        // Calls the client as the WebView would on a link tap; the next assertion shows the client
        // loads the link into this same view rather than passing it elsewhere.
        page.client().shouldOverrideUrlLoading(webView, "http://127.0.0.1:7113/policy/item/3");
        assertEquals("http://127.0.0.1:7113/policy/item/3", page.loadedUrl());

        // the WebView's history once both pages have loaded
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:7113/policy/index.html");
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:7113/policy/item/3");
        // Two entries give the WebView a page to return to, so canGoBack turns true here and not
        // at the earlier check.
        assertTrue(fragment.canGoBack());
        fragment.goBack();
        // goBack hands the step to the WebView exactly once.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }
}
