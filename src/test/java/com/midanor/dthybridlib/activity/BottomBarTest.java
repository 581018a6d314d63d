package com.midanor.dthybridlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.midanor.dtbase.TestApp;
import com.midanor.dtbase.app.App;
import com.midanor.dtbase.utils.HybridInfo;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dthybridlib.Page;
import com.midanor.dthybridlib.R;
import com.midanor.dthybridlib.TestHybridActivity;
import com.midanor.dthybridlib.bottom.BottomDataUtil;
import com.midanor.dthybridlib.bottom.FeatureEnum;
import com.midanor.dthybridlib.bottom.FeatureInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The bottom bar collects and uncollects, subscribes and unsubscribes, evaluates and shares the
 * page's service through the backend (here a server that keeps the user's collection and
 * subscriptions).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BottomBarTest {

    private final MockWebServer server = new MockWebServer();
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private volatile boolean collected;
    private volatile boolean subscribed;
    private volatile int otherSubscriptions;
    private TestHybridActivity activity;

    @Before
    public void setUp() throws Exception {
        SharedPreferencesUtil.putString("access_token", "tk");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                return new MockResponse().setBody(answer(request.getRequestUrl().encodedPath()));
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String site = "http://127.0.0.1:" + server.getPort();
        App.NEWS_URL = App.COLLECTION_URL = App.EVALUATE_URL = App.SUBSCRIBE_URL = site;
        App.HYBRID_UPLOAD_URL = site + "/img/add";
    }

    private String answer(String path) {
        switch (path) {
            case "/app_api/collection/select":
                return collected ? "{\"success\":true,\"data\":{\"total\":1,\"data\":[{\"id\":\"c-9\"}]}}"
                        : "{\"success\":true,\"data\":{\"total\":0,\"data\":[]}}";
            case "/app_api/collection/insert":
                collected = true;
                return "{\"success\":true}";
            case "/app_api/collection/delete":
                collected = false;
                return "{\"success\":true}";
            case "/app_api/selectServiceOrderStatus":
                return "{\"success\":true,\"data\":{\"count\":" + (subscribed ? 1 : 0) + "}}";
            case "/app_api/selectExhibitionServiceByUserId":
                StringBuilder list = new StringBuilder("[");
                for (int i = 0; i < otherSubscriptions; i++) {
                    list.append(i == 0 ? "" : ",").append("{}");
                }
                return "{\"success\":true,\"data\":" + list + "]}";
            case "/app_api/addHotExhibitionService":
                subscribed = true;
                return "{\"success\":true}";
            case "/app_api/deleteHotExhibitionService":
                subscribed = false;
                return "{\"success\":true}";
            case "/app_api/evaluate/canEvaluateService":
                return "{\"success\":true,\"data\":{\"canEvaluateService\":1}}";
            case "/app_api/home/getNewsInfoById":
                return "{\"success\":true,\"data\":{\"title\":\"新闻\",\"url\":\"https://news.example/7\"}}";
            default:
                return "{\"success\":false,\"errorDetail\":\"unknown\"}";
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void open(HybridInfo.Type type) throws Exception {
        HybridInfo info = new HybridInfo();
        info.setUrl("https://service.example/page");
        info.setTitle("公积金查询");
        info.setType(type);
        info.setServiceId("42");
        info.setNewsOrSubjectId("7");
        info.setCanCollection(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestHybridActivity.class)
                .putExtra("hybrid_info", new Gson().toJson(info))
                .putExtra("url", info.getUrl());
        activity = Robolectric.buildActivity(TestHybridActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the bottom bar and waits for the backend's answer on the page's collection. */
    private void openBottomBar() throws Exception {
        activity.findViewById(R.id.iv_more).performClick();
        Page.await(() -> BottomDataUtil.getFeatureInfoByEnum(FeatureEnum.COLLECTION).getCollectionId() != null);
    }

    private View item(int listId, String name) {
        ViewGroup list = ShadowDialog.getLatestDialog().findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private RecordedRequest awaitRequest(String path) throws Exception {
        Page.await(() -> requests.stream().anyMatch(r -> r.getRequestUrl().encodedPath().equals(path)));
        Page.await(() -> true);
        return requests.stream().filter(r -> r.getRequestUrl().encodedPath().equals(path)).reduce((a, b) -> b).get();
    }

    @Test
    public void collectsAndUncollectsThePage() throws Exception {
        open(HybridInfo.Type.NEWS);
        openBottomBar();

        item(R.id.ll_features, "收藏").performClick();
        RecordedRequest insert = awaitRequest("/app_api/collection/insert");
        assertEquals("POST", insert.getMethod());
        assertEquals("tk", insert.getRequestUrl().queryParameter("token"));
        assertEquals("{\"type\":\"1\",\"dataId\":\"7\",\"title\":\"公积金查询\",\"url\":\"https://service.example/page\"}",
                insert.getBody().readUtf8());
        Page.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        openBottomBar();
        Page.await(() -> item(R.id.ll_features, "已收藏") != null);
        item(R.id.ll_features, "已收藏").performClick();
        assertEquals("{\"id\":\"c-9\"}", awaitRequest("/app_api/collection/delete").getBody().readUtf8());
        Page.await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unsubscribesAndSubscribesTheService() throws Exception {
        subscribed = true;
        open(HybridInfo.Type.SERVICE);
        openBottomBar();
        Page.await(() -> item(R.id.ll_features, "已订阅") != null);

        item(R.id.ll_features, "已订阅").performClick();
        assertEquals("42", awaitRequest("/app_api/deleteHotExhibitionService").getRequestUrl().queryParameter("serviceId"));
        FeatureInfo subscribe = BottomDataUtil.getFeatureInfoByEnum(FeatureEnum.SUBSCRIBE);
        Page.await(() -> !subscribe.isOperateStatus() && "订阅".equals(subscribe.getName()));

        activity.onFeatureClick(subscribe);
        RecordedRequest add = awaitRequest("/app_api/addHotExhibitionService");
        assertEquals("42", add.getRequestUrl().queryParameter("serviceId"));
        assertEquals("tk", add.getRequestUrl().queryParameter("token"));
        Page.await(() -> subscribe.isOperateStatus() && "已订阅".equals(subscribe.getName()));
    }

    @Test
    public void subscribingStopsAtTheLimit() throws Exception {
        otherSubscriptions = 7;
        open(HybridInfo.Type.SERVICE);
        openBottomBar();

        item(R.id.ll_features, "订阅").performClick();
        awaitRequest("/app_api/selectExhibitionServiceByUserId");

        Page.await(() -> "最多可订阅7个应用".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(requests.stream().noneMatch(r -> r.getPath().startsWith("/app_api/addHotExhibitionService")));
    }

    @Test
    public void closingAnEvaluableServiceAsksForTheEvaluation() throws Exception {
        open(HybridInfo.Type.SERVICE);
        assertEquals("42", awaitRequest("/app_api/evaluate/canEvaluateService").getRequestUrl().queryParameter("appId"));
        Page.await(() -> activity.shouldDoEvaluate());

        activity.findViewById(R.id.iv_close).performClick();

        Intent evaluate = shadowOf(activity).getNextStartedActivity();
        assertEquals("evaluate", evaluate.getAction());
        assertEquals("42", evaluate.getStringExtra("serviceId"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sharesTheNewsDetailTheBackendGives() throws Exception {
        open(HybridInfo.Type.NEWS);
        assertEquals("7", awaitRequest("/app_api/home/getNewsInfoById").getRequestUrl().queryParameter("news_id"));
        openBottomBar();

        item(R.id.ll_share_channels, "微信好友").performClick();

        Page.await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
