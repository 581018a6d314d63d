package com.midanor.dtdataengine.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CardDetailInfo;
import com.midanor.dtdataengine.bean.CardExhibitionInfo;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.ExhibitionInfo;
import com.midanor.dtdataengine.bean.LoginInfo;
import com.midanor.dtdataengine.bean.PersonalSettingInfo;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtdataengine.bean.SubscribeServiceInfo;
import com.midanor.dtdataengine.bean.UserInfo;
import com.midanor.dtdataengine.body.CardSignBody;
import com.midanor.dtdataengine.body.FirstStepRegistration;
import com.midanor.dtdataengine.body.RecordHistoryBody;
import com.midanor.dtdataengine.body.SecondStepRegistration;
import com.midanor.dtdataengine.body.SetAvatar;
import com.midanor.dtdataengine.body.SmsLoginBody;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.body.UserLogin;
import com.midanor.dtdataengine.body.VerificationCode;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.AnnouncementResp;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dtdataengine.resp.HistoryRecordResp;
import com.midanor.dtdataengine.resp.PointResp;
import com.midanor.dtdataengine.resp.SubscribeExhibitionInfoWithMoreResp;
import com.midanor.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import com.midanor.testing.MainThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

/**
 * The app's data layer against the stand-in backend, started in this JVM on RetrofitUtil's ports
 * (it is stopped after the class, so the MockWebServer tests can bind 8012 and 8088 again).
 */
@RunWith(RobolectricTestRunner.class)
public class StandInBackendTest {

    private static StandInServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DataRepository.initDataRepository(app);
        DataRepository.setDatabase(app, "standin", "1");
        DataRepository.setDefaultIP("http://127.0.0.1");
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
    public void registeredAccountLogsInAndReadsItsProfile() throws Exception {
        String token = registerAndLogin("13900000001");

        UserInfo user = (UserInfo) await(UserInfo.class, cb -> DataRepository.sRemoteUserDataRepository.getUserInfo(new Token(token), param(cb)));
        assertEquals("13900000001", user.getData().getMobilephone());

        VerificationCode again = new VerificationCode();
        again.setMobilephone("13900000001");
        CommonInfo taken = (CommonInfo) await(CommonInfo.class, cb -> DataRepository.sRemoteUserDataRepository.getRegistrationVerificationCode(again, cb));
        assertEquals(1904, taken.getResultCode());
        Object wrongPassword = await(LoginInfo.class, cb -> {
            UserLogin login = new UserLogin();
            login.setLoginname("13900000001");
            login.setPassword("wrong-pass");
            DataRepository.sRemoteUserDataRepository.login(login, cb);
        });
        assertEquals("账号或密码错误", ((ErrorMessage) wrongPassword).getErrorDetail());
    }

    @Test
    public void smsLoginRejectsAWrongCodeAndAcceptsTheSentOneOnce() throws Exception {
        registerAndLogin("13900000002");
        RemoteUserDataRepository users = DataRepository.sRemoteUserDataRepository;
        SmsLoginBody body = new SmsLoginBody();
        body.setMobile("13900000002");
        assertTrue(((CommonInfo) await(CommonInfo.class, cb -> users.sendSmsLoginCaptcha(body, cb))).isSuccess());
        String sent = server.lastSmsCode("13900000002");

        body.setCaptcha(sent.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", ((ErrorMessage) await(LoginInfo.class, cb -> users.smsLogin(body, cb))).getErrorDetail());
        body.setCaptcha(sent);
        assertNotNull(((LoginInfo) await(LoginInfo.class, cb -> users.smsLogin(body, cb))).getData().getToken());
        assertEquals("验证码已失效，请重新获取", ((ErrorMessage) await(LoginInfo.class, cb -> users.smsLogin(body, cb))).getErrorDetail());
    }

    @Test
    public void anEndedOrMissingLoginReachesTheCallerAsExpired() throws Exception {
        String first = registerAndLogin("13900000003");
        passwordLogin("13900000003", "Passw0rd!");

        ErrorMessage ended = (ErrorMessage) await(UserInfo.class, cb -> DataRepository.sRemoteUserDataRepository.getUserInfo(new Token(first), param(cb)));
        assertTrue(ended.isExpired());
        assertEquals("帐号已在其他设备登录!", ended.getErrorDetail());
        assertEquals("com.dtdtream.qdgovernment.action.token", shadowOf(app).getBroadcastIntents().get(0).getAction());

        Object missing = await(PointResp.class, cb -> DataRepository.sRemoteIntegralDataRepository.checkIfSign("", cb));
        assertEquals("帐号已在其他设备登录!", ((ErrorMessage) missing).getErrorDetail());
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
    public void aSubscriptionShowsInTheHomeListAndIsNotTakenTwice() throws Exception {
        String token = registerAndLogin("13900000005");
        RemoteSubscribeDataRepository subscribe = DataRepository.sRemoteSubscribeDataRepository;

        assertTrue(((CommonInfo) await(CommonInfo.class, cb -> subscribe.addSubscribeService(token, "7", "", cb))).isSuccess());
        assertEquals("已订阅该服务", ((ErrorMessage) await(CommonInfo.class, cb -> subscribe.addSubscribeService(token, "7", "", cb))).getErrorDetail());

        SubscribeExhibitionInfoWithMoreResp mine = (SubscribeExhibitionInfoWithMoreResp) await(SubscribeExhibitionInfoWithMoreResp.class, cb -> subscribe.getSubscribeServiceWithMore(token, "370299", cb));
        List<String> names = new ArrayList<>();
        for (SubscribeServiceInfo s : mine.getData().getData()) {
            names.add(s.getServiceName());
        }
        assertEquals(List.of("社保查询", "公积金查询", "预约挂号"), names);
        assertEquals("更多", mine.getData().getExhibitionInfoDo().getMoreName());
    }

    @Test
    public void announcementsAreFilteredByDistrictAndPaged() throws Exception {
        AnnouncementResp second = (AnnouncementResp) await(AnnouncementResp.class, cb -> DataRepository.sRemoteBusinessDataRepository.getAnnouncement("370202", 2, 2, cb));
        assertEquals(2, second.getData().size());
        assertEquals("医保电子凭证激活指引", second.getData().get(0).getTitle());
        assertEquals("市南区社区服务站开放时间调整", second.getData().get(1).getTitle());

        AnnouncementResp north = (AnnouncementResp) await(AnnouncementResp.class, cb -> DataRepository.sRemoteBusinessDataRepository.getAnnouncement("370203", 1, 10, cb));
        assertEquals(5, north.getData().size());
    }

    @Test
    public void workTabsLeadToTheirCategoryAndDistrictServicesStayInTheirDistrict() throws Exception {
        RemoteBusinessDataRepository business = DataRepository.sRemoteBusinessDataRepository;
        CardExhibitionInfo tabs = (CardExhibitionInfo) await(CardExhibitionInfo.class, cb -> business.getServiceWithExhibitionByCode("", "370299", "personal_matter", cb));
        String category = tabs.getData().getServiceInfo().get(1).getUrl();
        assertEquals("hj_matter", category);

        ServiceInfo groups = (ServiceInfo) await(ServiceInfo.class, cb -> business.fetchExhibitionListByCodeWithEmpty(param(cb), "370203", category, "", false));
        assertEquals(1, groups.getData().size());
        assertEquals("户籍交通", groups.getData().get(0).getExhibitionName());

        ExhibitionInfo south = (ExhibitionInfo) await(ExhibitionInfo.class, cb -> business.fetchHotServiceData(param(cb), "370202", "1", ""));
        ExhibitionInfo north = (ExhibitionInfo) await(ExhibitionInfo.class, cb -> business.fetchHotServiceData(param(cb), "370203", "1", ""));
        assertEquals("入学报名", south.getData().get(4).getServiceName());
        assertEquals(4, north.getData().size());
    }

    @Test
    public void historyRecordsAreGroupedByTypeAndDeleted() throws Exception {
        String token = registerAndLogin("13900000006");
        RemoteBusinessDataRepository business = DataRepository.sRemoteBusinessDataRepository;
        await(BaseResp.class, cb -> business.recordHistory(token, RecordHistoryBody.createServiceRecord("社保查询", "https://example.org/h5/shebao", "370299", "1"), cb));
        await(BaseResp.class, cb -> business.recordHistory(token, RecordHistoryBody.createNewsRecord("便民服务中心新增自助办理区", "https://example.org/h5/news/2", "370299", "n2"), cb));

        HistoryRecordResp all = (HistoryRecordResp) await(HistoryRecordResp.class, cb -> business.queryHistoryRecords(token, "", 1, 10, param(cb)));
        assertEquals(2, all.getData().size());
        assertEquals("新闻", all.getData().get(0).getTypeName());
        assertEquals("社保查询", all.getData().get(1).getRecordDoList().get(0).getService().getServiceName());

        String newsRecord = all.getData().get(0).getRecordDoList().get(0).getId();
        assertTrue(((BaseResp) await(BaseResp.class, cb -> business.deleteRecordHistory(token, newsRecord, cb))).isSuccess());
        HistoryRecordResp news = (HistoryRecordResp) await(HistoryRecordResp.class, cb -> business.queryHistoryRecords(token, "2", 1, 10, param(cb)));
        assertTrue(news.getData().isEmpty());
    }

    @Test
    public void signInAwardsPointsOncePerDay() throws Exception {
        String token = registerAndLogin("13900000007");
        RemoteIntegralDataRepository points = DataRepository.sRemoteIntegralDataRepository;

        assertTrue(((PointResp) await(PointResp.class, cb -> points.checkIfSign(token, cb))).isSuccess());
        assertEquals(5, ((PointResp) await(PointResp.class, cb -> points.addPointSign(token, cb))).getPointData().getPoint());
        assertFalse(((PointResp) await(PointResp.class, cb -> points.checkIfSign(token, cb))).isSuccess());
        assertEquals("今日已签到", ((ErrorMessage) await(PointResp.class, cb -> points.addPointSign(token, cb))).getErrorDetail());

        PersonalSettingInfo info = (PersonalSettingInfo) await(PersonalSettingInfo.class, cb -> DataRepository.sRemoteUserDataRepository.getPersonInfo(new Token(token), param(cb)));
        assertEquals("5", info.getData().getCredit());
    }

    @Test
    public void aCardShowsItsDetailOnlyOnceBoundAndNeedsRealNameFirst() throws Exception {
        String newcomer = registerAndLogin("13900000008");
        String demo = passwordLogin("13800000000", "Demo12345");
        RemoteCardDataRepository cards = DataRepository.sRemoteCardDataRepository;
        CardSignBody idCard = new CardSignBody();
        idCard.setCardSign("net");

        assertEquals("请先完成实名认证", ((ErrorMessage) await(CommonInfo.class, cb -> cards.bindCard(newcomer, idCard, cb))).getErrorDetail());
        assertEquals("未绑定该证照", ((ErrorMessage) await(CardDetailInfo.class, cb -> cards.getCardDetail(demo, idCard, cb))).getErrorDetail());
        assertTrue(((CommonInfo) await(CommonInfo.class, cb -> cards.bindCard(demo, idCard, cb))).isSuccess());
        CardDetailInfo detail = (CardDetailInfo) await(CardDetailInfo.class, cb -> cards.getCardDetail(demo, idCard, cb));
        assertEquals("张*", detail.getData().getUserNameDis());

        CommonInfo health = (CommonInfo) await(CommonInfo.class, cb -> cards.getHealthQrCode(demo, idCard, cb));
        assertEquals("0", health.getHealthState());
        byte[] png = java.util.Base64.getDecoder().decode((String) health.getData());
        assertEquals("PNG", new String(png, 1, 3));
    }
}
