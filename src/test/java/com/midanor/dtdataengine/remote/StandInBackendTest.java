package com.midanor.dtdataengine.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.LoginInfo;
import com.midanor.dtdataengine.bean.PersonalSettingInfo;
import com.midanor.dtdataengine.body.FirstStepRegistration;
import com.midanor.dtdataengine.body.SecondStepRegistration;
import com.midanor.dtdataengine.body.SetAvatar;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.body.UserLogin;
import com.midanor.dtdataengine.body.VerificationCode;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.PointResp;
import com.midanor.standin.StandInServer;

import com.midanor.testing.MainThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

/**
 * The app's data layer against the stand-in backend, started in this JVM on the ports MainApp set
 * (stopped after each test, so the MockWebServer tests can bind 8012 and 8088 again), for the
 * requests that no screen's job test makes yet: the avatar edit and the daily sign-in points.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInBackendTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What reached the callback: the data or the ErrorMessage. */
    private static <T> Object await(Class<T> type, Consumer<IRequestCallback<T>> call) throws InterruptedException {
        Object[] out = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        call.accept(new IRequestCallback<T>() {
            @Override
            public void onFetchSuccess(T data) {
                out[0] = data;
                done.countDown();
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                out[0] = errorMessage;
                done.countDown();
            }
        });
        assertTrue(MainThread.await(done));
        return out[0];
    }

    private static <T> ParamInfo<T> param(IRequestCallback<T> callback) {
        return new ParamInfo<>(false, callback, "standin");
    }

    /** Registration as the app runs it: SMS code, code check, password; then password login. */
    private String registerAndLogin(String mobile) throws InterruptedException {
        RemoteUserDataRepository users = DataRepository.sRemoteUserDataRepository;
        VerificationCode phone = new VerificationCode();
        phone.setMobilephone(mobile);
        assertTrue(((CommonInfo) await(CommonInfo.class, cb -> users.getRegistrationVerificationCode(phone, cb))).isSuccess());
        CommonInfo checked = (CommonInfo) await(CommonInfo.class, cb -> users.verifyOfFirstStepRegistration(
                new FirstStepRegistration(mobile, server.lastSmsCode(mobile)), cb));
        SecondStepRegistration second = new SecondStepRegistration();
        second.setMobile(mobile);
        second.setPasswd("Passw0rd!");
        second.setSmsTransactionId((String) checked.getData());
        assertTrue(((CommonInfo) await(CommonInfo.class, cb -> users.verifyOfSecondStepRegistration(second, cb))).isSuccess());
        return passwordLogin(mobile, "Passw0rd!");
    }

    private String passwordLogin(String name, String password) throws InterruptedException {
        UserLogin login = new UserLogin();
        login.setLoginname(name);
        login.setPassword(password);
        LoginInfo info = (LoginInfo) await(LoginInfo.class, cb -> DataRepository.sRemoteUserDataRepository.login(login, cb));
        assertEquals(0, info.getResultCode());
        return info.getData().getToken();
    }

    @Test
    public void anAvatarEditIsReadBackWithTheProfile() throws Exception {
        String token = registerAndLogin("13900000004");

        CommonInfo saved = (CommonInfo) await(CommonInfo.class, cb -> DataRepository.sRemoteUserDataRepository.updateAvatar(
                new SetAvatar(token, "avatar/13900000004.png"), cb));
        assertTrue(saved.isSuccess());

        PersonalSettingInfo info = (PersonalSettingInfo) await(PersonalSettingInfo.class, cb -> DataRepository.sRemoteUserDataRepository.getPersonInfo(new Token(token), param(cb)));
        assertEquals("avatar/13900000004.png", info.getData().getHeadpicture());
    }

    @Test
    public void signingInOnMineAwardsPointsReadBackWithTheProfile() throws Exception {
        String token = registerAndLogin("13900000007");
        RemoteIntegralDataRepository points = DataRepository.sRemoteIntegralDataRepository;

        assertTrue(((PointResp) await(PointResp.class, cb -> points.checkIfSign(token, cb))).isSuccess());
        assertEquals(5, ((PointResp) await(PointResp.class, cb -> points.addPointSign(token, cb))).getPointData().getPoint());

        PersonalSettingInfo info = (PersonalSettingInfo) await(PersonalSettingInfo.class, cb -> DataRepository.sRemoteUserDataRepository.getPersonInfo(new Token(token), param(cb)));
        assertEquals("5", info.getData().getCredit());
    }

}
