/*
 * Exercises the user and integral remote repositories against a StandInServer started for each
 * test. Every test first signs in and reads the resulting token from SharedPreferencesUtil. Each
 * request goes through await, which hands a latch-backed callback to a lambda and blocks until
 * exactly one outcome arrives. Writes are confirmed by reading the profile back with
 * getPersonInfo: an avatar path in one test, and a sign-in points award that appears as credit in
 * the other.
 */
package com.midanor.dtdataengine.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.PersonalSettingInfo;
import com.midanor.dtdataengine.body.SetAvatar;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.PointResp;
import com.midanor.standin.StandInServer;
import com.midanor.testing.MainThread;
import com.midanor.testing.StandIn;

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
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What reached the callback: the data or the ErrorMessage. */
    private static <T> Object await(Class<T> type, Consumer<IRequestCallback<T>> call) throws InterruptedException {
        // The lambda must pass the callback to one request; the latch is released by whichever
        // callback fires first, and its payload is returned.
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
        // Fails the test if no callback arrives within MainThread's wait.
        assertTrue(MainThread.await(done));
        return out[0];
    }

    /**
     * Cache off under key "standin", so getPersonInfo answers from the network.
     */
    private static <T> ParamInfo<T> param(IRequestCallback<T> callback) {
        return new ParamInfo<>(false, callback, "standin");
    }

    @Test
    public void anAvatarEditIsReadBackWithTheProfile() throws Exception {
        // Signing in stores the token that the next line reads back.
        StandIn.signIn(StandIn.DEMO);
        String token = SharedPreferencesUtil.getToken();

        // updateAvatar takes the callback directly rather than through ParamInfo.
        CommonInfo saved = (CommonInfo) await(CommonInfo.class, cb -> DataRepository.sRemoteUserDataRepository.updateAvatar(
                new SetAvatar(token, "avatar/13800000000.png"), cb));
        assertTrue(saved.isSuccess());

        PersonalSettingInfo info = (PersonalSettingInfo) await(PersonalSettingInfo.class, cb -> DataRepository.sRemoteUserDataRepository.getPersonInfo(new Token(token), param(cb)));
        // The profile read returns the path just saved, so the edit persisted on the server.
        assertEquals("avatar/13800000000.png", info.getData().getHeadpicture());
    }

    @Test
    public void signingInOnMineAwardsPointsReadBackWithTheProfile() throws Exception {
        StandIn.signIn(StandIn.ELDER);
        String token = SharedPreferencesUtil.getToken();
        RemoteIntegralDataRepository points = DataRepository.sRemoteIntegralDataRepository;

        // The sign-in check runs and must succeed before the award, in the order the screen uses.
        assertTrue(((PointResp) await(PointResp.class, cb -> points.checkIfSign(token, cb))).isSuccess());
        // The award returns 5 points, and the profile then reports credit as the string "5".
        assertEquals(5, ((PointResp) await(PointResp.class, cb -> points.addPointSign(token, cb))).getPointData().getPoint());

        PersonalSettingInfo info = (PersonalSettingInfo) await(PersonalSettingInfo.class, cb -> DataRepository.sRemoteUserDataRepository.getPersonInfo(new Token(token), param(cb)));
        assertEquals("5", info.getData().getCredit());
    }

}
