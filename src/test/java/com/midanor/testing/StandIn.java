package com.midanor.testing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midanor.dtbase.app.App;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.LoginInfo;
import com.midanor.dtdataengine.body.UserLogin;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.standin.StandInServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The stand-in backend started in this JVM (fresh from its seed data) at the ports and host that
 * MainApp set up, and a seeded account signed in as the app signs one in.
 */
public final class StandIn {

    /** The seeded accounts: 张三 (real name, level 2) and 张奶奶 (born 1950, level 3). */
    public static final String DEMO = "13800000000";
    public static final String ELDER = "13800000001";

    private StandIn() {
    }

    public static StandInServer start() throws IOException, ReflectiveOperationException {
        // Tools keeps the last tap's time in a static field, which taps of earlier tests in this
        // JVM leave behind on another test's clock; the app starts without one.
        Field lastTap = Tools.class.getDeclaredField("sLastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
        StandInServer server = new StandInServer();
        server.start();
        return server;
    }

    /** Password login through the data layer, then the profile stored by the app's BaseController. */
    public static void signIn(String mobile) throws InterruptedException {
        UserLogin login = new UserLogin();
        login.setLoginname(mobile);
        login.setPassword("Demo12345");
        LoginInfo info = call(cb -> DataRepository.sRemoteUserDataRepository.login(login, cb));
        SharedPreferencesUtil.saveUserInfo(info);
        App.sInstance.setDatabase();
        new BaseController().fetchUserInfo();
        await(() -> !SharedPreferencesUtil.getString("user_original_name", "").isEmpty());
    }

    /** A data-layer call for a test's setup, waited for; it must not fail. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<IRequestCallback<T>> request) throws InterruptedException {
        Object[] out = new Object[1];
        request.accept(new IRequestCallback<T>() {
            @Override
            public void onFetchSuccess(T data) {
                out[0] = data;
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                out[0] = errorMessage;
            }
        });
        await(() -> out[0] != null);
        assertFalse(String.valueOf(out[0]), out[0] instanceof ErrorMessage);
        return (T) out[0];
    }

    /** Lets frames pass (answers arrive on the main looper) until the condition holds, at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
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
