package com.midanor.testing;

import static org.junit.Assert.assertTrue;
import android.app.Application;

import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.DataRepository;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One backend service on 127.0.0.1 at its port, answering each path (query left off) with the JSON
 * set for it (404 otherwise), and keeping every request it got.
 */
public class FakeBackend {

    /** One request as it arrived: method, path with query, body, and the token header. */
    public static class Request {
        public final String method;
        public final String path;
        public final String body;
        public final String token;

        Request(RecordedRequest r) {
            method = r.getMethod();
            path = r.getPath();
            body = r.getBody().readUtf8();
            token = r.getHeader("token");
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();

    public FakeBackend(int port) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest recorded) {
                Request request = new Request(recorded);
                requests.add(request);
                String body = answers.get(request.path.split("\\?")[0]);
                return body == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody(body);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    public FakeBackend answer(String path, String json) {
        answers.put(path, json);
        return this;
    }

    /** The requests to path (query left off), oldest first. */
    public List<Request> requests(String path) {
        List<Request> out = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.split("\\?")[0].equals(path)) {
                out.add(request);
            }
        }
        return out;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /**
     * Test classes that drive screens run in a sandbox of their own (this marker in
     * {@code @Config(instrumentedPackages)}), where Retrofit is made to call back on the main
     * looper as it does on a device.
     */
    public static final String ON_MAIN_LOOPER = "com.midanor.testing.onmainlooper";

    /**
     * Retrofit calls back on the main looper only where the VM is Dalvik; on the JVM it calls back
     * on OkHttp's threads, where the screens' views may not be touched. Its platform is chosen
     * once per sandbox, so it is chosen here, as on a device, before any request.
     */
    private static void retrofitAsOnDevice() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, FakeBackend.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * The data layer on this machine's backend, and a signed-in user. Only for classes that run in
     * the ON_MAIN_LOOPER sandbox: other tests expect Retrofit's JVM behaviour.
     */
    public static Application signedInApp() {
        retrofitAsOnDevice();
        Application app = RuntimeEnvironment.getApplication();
        DataRepository.initDataRepository(app);
        DataRepository.setDefaultIP("http://127.0.0.1");
        DataRepository.setDatabase(app, "test", "1");
        SharedPreferencesUtil.putString("access_token", "token-1");
        return app;
    }

    /** Runs the main looper until the condition holds (answers arrive on it), at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            Screens.frame();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
