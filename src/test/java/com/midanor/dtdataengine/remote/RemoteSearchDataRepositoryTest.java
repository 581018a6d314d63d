/*
 * Drives RemoteSearchDataRepository.search against MockWebServer on loopback port 8012 and checks
 * which error detail reaches the callback. setUp sets only the application and the default IP,
 * then binds the server. search() blocks on a latch through MainThread.await until one callback
 * fires, then returns whatever that callback delivered. One test replays a business failure from
 * the server; the other shuts the server down so the request cannot connect.
 */
package com.midanor.dtdataengine.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.SearchInfo;
import com.midanor.dtdataengine.body.SearchBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;

import org.junit.After;
import org.junit.Before;
import com.midanor.testing.MainThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The search service answers on the configured host at the search port.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSearchDataRepositoryTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Only the application is set here; the search path needs no database, unlike the cache
        // test.
        DataRepository.sApplication = RuntimeEnvironment.getApplication();
        DataRepository.setDefaultIP("http://127.0.0.1");
        // Port 8012 is where search requests for the default IP are sent.
        server.start(InetAddress.getByName("127.0.0.1"), 8012);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Returns what reached the callback: the SearchInfo or the ErrorMessage. */
    private Object search(String word) throws InterruptedException {
        SearchBody body = new SearchBody();
        body.setWord(word);
        // The one-element array lets the anonymous callback hand its outcome out; the latch counts
        // the single callback expected.
        Object[] result = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        new RemoteSearchDataRepository().search(body, new IRequestCallback<SearchInfo>() {
            @Override
            public void onFetchSuccess(SearchInfo data) {
                result[0] = data;
                done.countDown();
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                result[0] = errorMessage;
                done.countDown();
            }
        });
        // Asserting the wait turns a timeout into a test failure instead of returning null.
        assertTrue(MainThread.await(done));
        return result[0];
    }

    @Test
    public void businessErrorPassesTheServersDetail() throws Exception {
        // With success false and resultCode 1, the server's errorDetail is expected to reach the
        // callback unchanged.
        server.enqueue(new MockResponse().setBody("{\"success\":false,\"resultCode\":1,\"errorDetail\":\"关键字不能为空\"}"));

        assertEquals("关键字不能为空", ((ErrorMessage) search("")).getErrorDetail());
    }

    @Test
    public void unreachableServerReportsTheBusyText() throws Exception {
        // Shut down before the call, so the connection fails and the busy text is reported in
        // place of any server detail.
        server.shutdown();

        assertEquals("业务繁忙，请稍后再试！", ((ErrorMessage) search("社保")).getErrorDetail());
    }
}
