package com.midanor.testing;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.LoginInfo;
import com.midanor.dtdataengine.body.UserLogin;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.standin.StandInServer;

import org.robolectric.RuntimeEnvironment;

/** The stand-in backend started in this JVM and its seeded account signed in as the app stores a login. */
public final class SignedIn {

    public static final String MOBILE = "13800000000";

    private SignedIn() {
    }

    public static StandInServer start(String database) throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        DataRepository.initDataRepository(app);
        DataRepository.setDatabase(app, database, "1");
        DataRepository.setDefaultIP("http://127.0.0.1");
        UserLogin login = new UserLogin();
        login.setLoginname(MOBILE);
        login.setPassword("Demo12345");
        Object[] out = new Object[1];
        DataRepository.sRemoteUserDataRepository.login(login, new IRequestCallback<LoginInfo>() {
            @Override
            public void onFetchSuccess(LoginInfo data) {
                out[0] = data;
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                out[0] = errorMessage;
            }
        });
        assertTrue(MainThread.await(() -> out[0] != null));
        SharedPreferencesUtil.saveUserInfo((LoginInfo) out[0]);
        return server;
    }
}
