package com.midanor.dthealthcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.midanor.dtbase.TestApp;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dthealthcode.activity.CardListActivity;
import com.midanor.dthealthcode.activity.HealthQrCodePassByActivity;
import com.midanor.dthealthcode.activity.HealthQrCodeVaccineActivity;
import com.midanor.dthealthcode.activity.NewHealthQrCodeActivity;
import com.midanor.dthealthcode.activity.NewHealthQrCodeTestingActivity;
import com.midanor.dthealthcode.activity.OneCodeActivity;
import com.midanor.dthealthcode.activity.OneCodeGridDetailsActivity;
import com.midanor.dthealthcode.activity.OneCodeSearchActivity;
import com.midanor.dthealthcode.activity.OneCodeVaccineActivity;
import com.midanor.testing.FakeBackend;
import com.midanor.testing.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The health-code jobs through their screens, against the card service (8007). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, instrumentedPackages = FakeBackend.ON_MAIN_LOOPER)
public class HealthCodeJobsTest {

    private static final String GREEN_CODE = "{\"success\":true,\"healthState\":\"0\",\"bak\":\"0\",\"data\":\"%s\"}";
    private static final String VACCINE = "{\"success\":true,\"data\":{\"flag\":\"0\",\"vaccineList\":[{\"lastStationName\":"
            + "\"市南区接种点\",\"inoculateDate\":\"2021-05-01\",\"vaccineCount\":\"2\",\"vaccineCode\":\"5601\","
            + "\"vaccineFactoryCode\":\"某生物\"}]}}";
    private static final String SCENES = "{\"success\":true,\"data\":{\"sendInfo\":[{\"twoId\":5,\"twoName\":\"公交地铁\","
            + "\"threeList\":[{\"id\":7,\"twoId\":5,\"threeName\":\"公交扫码\",\"threePictureUrl\":\"\"}]}]}}";

    private Application app;
    private FakeBackend card;
    private FakeBackend user;

    @Before
    public void setUp() throws Exception {
        app = FakeBackend.signedInApp();
        SharedPreferencesUtil.putString("user_secret_name", "张*");
        SharedPreferencesUtil.putString("id_number", "3702**********1234");
        SharedPreferencesUtil.putString("user_original_name", "张三");
        SharedPreferencesUtil.putString("id_original_number", "370202199001011234");
        card = new FakeBackend(8007);
        user = new FakeBackend(8006).answer("/app_api/user/getUser", "{\"success\":true,\"data\":{\"authlevel\":\"3\","
                + "\"username\":\"张*\",\"originalName\":\"张三\",\"originalIdnum\":\"370202199001011234\"}}");
    }

    @After
    public void tearDown() throws Exception {
        card.shutdown();
        user.shutdown();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cityCodeListShowsEachCodesState() throws Exception {
        card.answer("/app_api/card/cardComListByGroupId", "{\"success\":true,\"data\":{\"cardBagVOList\":[{\"cardComList\":["
                + "{\"cardName\":\"青岛码\",\"status\":\"0\",\"userOwn\":\"0\",\"bgColor\":\"#3FA5F9\"},"
                + "{\"cardName\":\"乘车码\",\"status\":\"1\"}]}]}}");

        CardListActivity activity = Robolectric.buildActivity(CardListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_card_list);
        FakeBackend.idleUntil(() -> list.getAdapter().getItemCount() == 2);

        String body = card.requests("/app_api/card/cardComListByGroupId").get(0).body;
        assertTrue(body, body.contains("\"groupId\":\"444867876789157888\"") && body.contains("\"pageSize\":100"));
        assertTrue(Screens.texts(Screens.item(list, 0)).contains("已关联"));
        assertTrue(Screens.texts(Screens.item(list, 1)).contains("维护中"));
    }

    @Test
    public void healthCodeOpenedFromTheMainScreenShowsTheGreenCodeAndTests() throws Exception {
        card.answer("/app_api/qrCode/v1/commonData", String.format(GREEN_CODE, Screens.qrPng()))
                .answer("/app_api/qrCode/v1/getAccountingTest", "{\"success\":true,\"data\":{\"isTest\":\"1\","
                        + "\"latestWeek\":true,\"latestTwoDay\":false,\"testResult\":\"2\",\"testTime\":"
                        + "\"2022-05-01 08:30:00\",\"value\":\"1\"}}");
        Bundle extras = new Bundle();
        extras.putString("cardSign", "qdm");
        extras.putString("cardName", "青岛码");

        OneCodeActivity activity = Robolectric.buildActivity(OneCodeActivity.class,
                new Intent(app, OneCodeActivity.class).putExtras(extras)).setup().get();
        ImageView qr = activity.findViewById(R.id.iv_qr);
        FakeBackend.idleUntil(() -> qr.getDrawable() instanceof BitmapDrawable
                && text(activity, R.id.tv_state).length() > 0);

        assertTrue(card.requests("/app_api/qrCode/v1/commonData").get(0).body.contains("\"cardSign\":\"qdm\""));
        assertEquals("青岛码", text(activity, R.id.tv_title));
        assertEquals("未见异常(绿码)", text(activity, R.id.tv_qr_status));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_vaccine).getVisibility());
        assertEquals("阴性 ", text(activity, R.id.tv_state));
        assertEquals("2022-05-01 08:30", text(activity, R.id.tv_date));
        assertEquals("您14天内未到访过中高风险地区所在城市", text(activity, R.id.tv_area_check_content));
        assertEquals("张*", text(activity, R.id.tv_user_name));
        activity.findViewById(R.id.iv_qrShow_password).performClick();
        assertEquals("370202199001011234", text(activity, R.id.tv_idCard));
    }

    @Test
    public void fieldMenuAddsATabWhoseScenesOpenTheirDetails() throws Exception {
        card.answer("/app_api/qrCode/v1/getField", "{\"success\":true,\"data\":{\"sendInfo\":["
                + "{\"id\":30031,\"oneName\":\"青岛码\"},{\"id\":2,\"oneName\":\"交通出行\"},{\"id\":3,\"oneName\":\"其他\"}]}}")
                .answer("/app_api/qrCode/v1/getCategory", SCENES);

        OneCodeActivity activity = Robolectric.buildActivity(OneCodeActivity.class).setup().get();
        ViewPager pages = activity.findViewById(R.id.vp_page);
        FakeBackend.idleUntil(() -> pages.getAdapter().getCount() == 2);
        pages.setCurrentItem(1);
        FakeBackend.idleUntil(() -> !card.requests("/app_api/qrCode/v1/getCategory").isEmpty());
        RecyclerView groups = pages.findViewById(R.id.rv_content);
        FakeBackend.idleUntil(() -> groups.getAdapter().getItemCount() == 1);

        assertTrue(card.requests("/app_api/qrCode/v1/getCategory").get(0).body.contains("\"oneId\":\"2\""));
        View group = Screens.item(groups, 0);
        assertTrue(Screens.texts(group).contains("公交地铁"));
        Screens.item(group.findViewById(R.id.rl_sub_content), 0).performClick();

        Intent details = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(OneCodeGridDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("7", details.getStringExtra("threeId"));
        assertEquals("交通出行", details.getStringExtra("oneName"));
    }

    @Test
    public void sceneDetailsShowTheRichTextAndScanReturnsToTheCode() throws Exception {
        card.answer("/app_api/qrCode/v1/menuDetails", "{\"success\":true,\"data\":{\"sendInfo\":{\"id\":7,"
                + "\"pictureUrl\":\"\",\"richText\":\"<b>上车</b>出示青岛码\"}}}");
        Intent intent = new Intent(app, OneCodeGridDetailsActivity.class);
        intent.putExtra("threeId", "7");
        intent.putExtra("oneName", "交通出行");
        intent.putExtra("threeName", "公交扫码");

        OneCodeGridDetailsActivity activity = Robolectric.buildActivity(OneCodeGridDetailsActivity.class, intent).setup().get();
        FakeBackend.idleUntil(() -> text(activity, R.id.tv_item_content).length() > 0);

        assertTrue(card.requests("/app_api/qrCode/v1/menuDetails").get(0).body.contains("\"threeId\":\"7\""));
        assertEquals("上车出示青岛码", text(activity, R.id.tv_item_content));
        assertEquals("公交扫码", text(activity, R.id.tv_item_title));
        activity.findViewById(R.id.ll_scan_code).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isDefault", false));
    }

    @Test
    public void searchListsTheMatchingScenesWithTheirCount() throws Exception {
        card.answer("/app_api/qrCode/v1/searchMenu", SCENES);

        OneCodeSearchActivity activity = Robolectric.buildActivity(OneCodeSearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.et_one_code_search);
        box.setText("公交");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        FakeBackend.idleUntil(() -> text(activity, R.id.tv_one_code_count).length() > 0);

        assertTrue(card.requests("/app_api/qrCode/v1/searchMenu").get(0).body.contains("\"menuName\":\"公交\""));
        assertEquals("1项", text(activity, R.id.tv_one_code_count));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_content).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_clean).getVisibility());
    }

    @Test
    public void oneCodeVaccineListsTheDoses() throws Exception {
        card.answer("/app_api/qrCode/v1/getInoculationByCard", VACCINE);

        OneCodeVaccineActivity activity = Robolectric.buildActivity(OneCodeVaccineActivity.class).setup().get();
        RecyclerView doses = activity.findViewById(R.id.rv_content);
        FakeBackend.idleUntil(() -> doses.getAdapter().getItemCount() == 1);

        List<String> dose = Screens.texts(Screens.item(doses, 0));
        assertTrue(dose.toString(), dose.contains("接种查询结果（已全程接种）") && dose.contains("市南区接种点")
                && dose.contains("2021-05-01"));
    }

    @Test
    public void vaccinationQueryUnderTheCodeOpensTheRecords() throws Exception {
        card.answer("/app_api/qrCode/v1/getInoculationByCard", VACCINE);
        Intent intent = new Intent(app, NewHealthQrCodeActivity.class).putExtra("cardSign", "qdm");

        NewHealthQrCodeActivity activity = Robolectric.buildActivity(NewHealthQrCodeActivity.class, intent).setup().get();
        RecyclerView queries = activity.findViewById(R.id.newRv_health_code_list);
        FakeBackend.idleUntil(() -> queries.getAdapter().getItemCount() == 2);
        assertTrue(Screens.texts(Screens.item(queries, 0)).contains("已全程接种"));
        Screens.item(queries, 0).performClick();
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(HealthQrCodeVaccineActivity.class.getName(), records.getComponent().getClassName());

        HealthQrCodeVaccineActivity shown = Robolectric.buildActivity(HealthQrCodeVaccineActivity.class, records).setup().get();
        RecyclerView doses = shown.findViewById(R.id.rv_content);
        assertTrue(Screens.texts(Screens.item(doses, 0)).contains("某生物"));
        assertEquals("张*", text(shown, R.id.tv_user_name));
    }

    @Test
    public void testingRecordsOfTheCityThenOfTheWholeCountry() throws Exception {
        card.answer("/app_api/qrCode/v1/getLocalNucleicAcid", "{\"success\":true,\"data\":{\"isTest\":\"1\","
                + "\"latestWeek\":true,\"latestTwoDay\":true,\"sendInfo\":[{\"testTime\":\"2022-05-01 08:30:00\","
                + "\"testResult\":\"2\",\"testOrgName\":\"市立医院\"},{\"testTime\":\"2022-04-28 09:00:00\","
                + "\"testResult\":\"2\",\"testOrgName\":\"\"}]}}")
                .answer("/app_api/qrCode/v1/getAccountingTest", "{\"success\":true,\"data\":{\"isTest\":\"1\","
                        + "\"latestWeek\":false,\"latestTwoDay\":false,\"testResult\":\"1\",\"testTime\":\"2022-05-02 10:00:00\"}}");

        NewHealthQrCodeTestingActivity activity = Robolectric.buildActivity(NewHealthQrCodeTestingActivity.class).setup().get();
        RecyclerView records = activity.findViewById(R.id.rv_content);
        FakeBackend.idleUntil(() -> records.getAdapter().getItemCount() == 2);
        List<String> first = Screens.texts(Screens.item(records, 0));
        assertTrue(first.toString(), first.contains("检测结果：阴性") && first.contains("检测机构：市立医院"));
        assertFalse(Screens.texts(Screens.item(records, 1)).contains("检测机构："));

        activity.findViewById(R.id.tv_nationwide_select).performClick();
        FakeBackend.idleUntil(() -> records.getAdapter().getItemCount() == 1);
        assertEquals(Screens.texts(Screens.item(records, 0)).toString(),
                "[检测时间：2022-05-02 10:00:00, 检测结果：阳性]", Screens.texts(Screens.item(records, 0)).toString());
        assertEquals(app.getString(R.string.bottom_tip2), text(activity, R.id.tv_bottom_tip));
    }

    @Test
    public void passByRecordsAfterConsentAndTheSmsCode() throws Exception {
        SharedPreferencesUtil.putString("phone", "13912345678");
        card.answer("/app_api/qrCode/v1/sendVerificationCode", "{\"success\":true}")
                .answer("/app_api/qrCode/v1/checkVerificationResult", "{\"success\":true,\"data\":{\"value\":\"2\"}}");

        HealthQrCodePassByActivity activity = Robolectric.buildActivity(HealthQrCodePassByActivity.class).setup().get();
        assertEquals("139****5678", text(activity, R.id.et_input_phone_number));
        activity.findViewById(R.id.btn_get_captcha).performClick();
        Screens.frame();
        assertEquals("请先勾选同意授权!", ShadowToast.getTextOfLatestToast());
        assertTrue(card.requests("/app_api/qrCode/v1/sendVerificationCode").isEmpty());

        activity.findViewById(R.id.bt_apply).performClick();
        activity.findViewById(R.id.btn_get_captcha).performClick();
        FakeBackend.idleUntil(() -> "验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.findViewById(R.id.tv_query).isEnabled());
        ((EditText) activity.findViewById(R.id.et_input_captcha)).setText("123456");
        activity.findViewById(R.id.tv_query).performClick();

        FakeBackend.idleUntil(() -> activity.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        assertTrue(card.requests("/app_api/qrCode/v1/checkVerificationResult").get(0).body
                .contains("\"verification\":\"123456\""));
        assertEquals("* 您14天内到访过中高风险地区所在城市", text(activity, R.id.tv_content));
    }
}
