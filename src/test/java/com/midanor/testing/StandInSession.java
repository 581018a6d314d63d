package com.midanor.testing;

import static org.junit.Assert.assertTrue;

import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.LoginInfo;
import com.midanor.dtdataengine.body.UserLogin;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.standin.StandInServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** The stand-in backend started in this JVM, the data layer pointed at it, and a login as the app keeps one. */
public final class StandInSession {

    public final StandInServer server = new StandInServer();

    public StandInSession() throws IOException {
        server.start();
        DataRepository.initDataRepository(RuntimeEnvironment.getApplication());
        DataRepository.setDatabase(RuntimeEnvironment.getApplication(), "standin", "1");
        DataRepository.setDefaultIP("http://127.0.0.1");
    }

    /** Signs the seeded account in through the data layer and stores the login as the app does. */
    public StandInSession signIn() throws InterruptedException {
        UserLogin login = new UserLogin();
        login.setLoginname("13800000000");
        login.setPassword("Demo12345");
        Object[] out = new Object[1];
        DataRepository.sRemoteUserDataRepository.login(login, new IRequestCallback<LoginInfo>() {
            @Override
            public void onFetchSuccess(LoginInfo info) {
                out[0] = info;
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                out[0] = message;
            }
        });
        assertTrue(MainThread.await(() -> out[0] != null));
        SharedPreferencesUtil.saveUserInfo((LoginInfo) out[0]);
        return this;
    }

    public void stop() {
        server.stop();
    }
}
