/*
 * Checks that a banner fetched over the network is written to the cache database and replayed from
 * there on a later request that reads the cache. setUp initialises DataRepository with the
 * Robolectric application, gives it a database, points the default host at loopback and binds
 * MockWebServer on port 8088, so the remote repository's calls reach the queued answers. Each
 * request's callback appends its outcome to one shared list, which awaitHeard polls on the main
 * thread. The server is then shut down, so the second request can only get the banner from the
 * cache, followed by the network failure.
 */
package com.midanor.dtdataengine.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.BannerInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;

import com.midanor.testing.MainThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * A banner answer from the network is kept in the cache database and handed back from there on
 * the next request that asks for the cache, before the network answers.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDataRepositoryTest {

    /**
     * Bound to a fixed port in setUp rather than a random one, so requests built from the default
     * IP arrive here.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Holds each success payload or ErrorMessage in arrival order; a copy-on-write list lets
     * callbacks add entries while awaitHeard reads the size from the test thread.
     */
    private final List<Object> heard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The repository is initialised and given a database before any fetch, because the test
        // later reads cached rows through DataRepository.sDaoSession.
        DataRepository.initDataRepository(app);
        DataRepository.setDatabase(app, "home", "42");
        DataRepository.setDefaultIP("http://127.0.0.1");
        server.start(InetAddress.getByName("127.0.0.1"), 8088);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The callback records every outcome in heard; the boolean turns cache reading on, and id is
     * the key the test later loads the cached row by.
     */
    private ParamInfo<BannerInfo> paramInfo(boolean cache, String id) {
        return new ParamInfo<>(cache, new IRequestCallback<BannerInfo>() {
            @Override
            public void onFetchSuccess(BannerInfo data) {
                heard.add(data);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                heard.add(errorMessage);
            }
        }, id);
    }

    /**
     * Polls until at least count outcomes have arrived, then asserts exactly count, so an extra
     * outcome that arrived by then fails the test.
     */
    private void awaitHeard(int count) throws InterruptedException {
        MainThread.await(() -> heard.size() >= count);
        assertEquals(count, heard.size());
    }

    @Test
    public void networkAnswerIsCachedAndServedFirstNextTime() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":"
                + "[{\"contentTitle\":\"一网通办\",\"url\":\"https://example.org/a\",\"level\":1}]}"));
        // Cache off, so the only outcome heard is the network answer.
        DataRepository.sRemoteBusinessDataRepository.fetchBannerData(paramInfo(false, "banner"), "370200", "1");
        awaitHeard(1);
        // The cache row can appear after the callback, so the test waits for the "banner" row
        // before shutting the server.
        MainThread.await(() -> DataRepository.sDaoSession.getCacheDataDao().load("banner") != null);

        heard.clear();
        // With the server gone, the network leg of the next request fails and yields the second
        // outcome.
        server.shutdown();
        DataRepository.sRemoteBusinessDataRepository.fetchBannerData(paramInfo(true, "banner"), "370200", "1");
        // Two outcomes are expected: the cached banner first, then the failure carrying the busy
        // text.
        awaitHeard(2);
        BannerInfo cached = (BannerInfo) heard.get(0);
        assertTrue(cached.isSuccess());
        assertEquals("一网通办", cached.getData().get(0).getContentTitle());
        assertEquals("业务繁忙，请稍后再试！", ((ErrorMessage) heard.get(1)).getErrorDetail());

        heard.clear();
        // Key "other" has no cached row, and the local repository makes no network call, so
        // nothing is heard; the check follows the call directly, with no wait.
        DataRepository.sLocalDataRepository.fetchBannerData(paramInfo(true, "other"), "370200", "1");
        assertTrue(heard.isEmpty());
    }
}
