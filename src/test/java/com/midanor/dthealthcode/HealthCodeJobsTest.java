/*
 * Walks the health-code screens with Robolectric against a StandInServer signed in as DEMO. It
 * covers the city code list, the code screen with its QR image and test result, field tabs and
 * scene details, scene search, vaccination records for two seeded holders, testing records in city
 * and nationwide modes, and the pass-by query. The pass-by query is gated by consent and an SMS
 * code. Each test builds an activity, waits with StandIn.await until the backend's answer is
 * rendered, and reads view texts through Screens.item and Screens.texts. Screens started by a
 * click are checked through the intent Robolectric records, and some are then built from that
 * intent.
 */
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

import com.midanor.dthealthcode.activity.CardListActivity;
import com.midanor.dthealthcode.activity.HealthQrCodePassByActivity;
import com.midanor.dthealthcode.activity.HealthQrCodeVaccineActivity;
import com.midanor.dthealthcode.activity.NewHealthQrCodeActivity;
import com.midanor.dthealthcode.activity.NewHealthQrCodeTestingActivity;
import com.midanor.dthealthcode.activity.OneCodeActivity;
import com.midanor.dthealthcode.activity.OneCodeGridDetailsActivity;
import com.midanor.dthealthcode.activity.OneCodeSearchActivity;
import com.midanor.dthealthcode.activity.OneCodeVaccineActivity;
import com.midanor.dthealthcode.adapter.NewHealthQrCodeTestingAdapter;
import com.midanor.standin.StandInServer;
import com.midanor.testing.StandIn;
import com.midanor.testing.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The health-code jobs through their screens against the stand-in backend, signed in as the seeded
 * 张三; the health seed holds a green code, two doses, testing records and two place fields.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthCodeJobsTest {

    private Application app;
    private StandInServer backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server is started before signing in, because signing in goes through it.
        backend = StandIn.start();
        StandIn.signIn(StandIn.DEMO);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cityCodeListShowsEachCodesState() throws Exception {

        CardListActivity activity = Robolectric.buildActivity(CardListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_card_list);
        // The seed gives five cards; the wait ends once the adapter holds all of them.
        StandIn.await(() -> list.getAdapter().getItemCount() == 5);

        List<String> first = Screens.texts(Screens.item(list, 0));
        // Passing the row's texts as the message shows what the row held if the check fails.
        assertTrue(first.toString(), first.contains("健康码") && first.contains("已关联"));
        // The last of the five rows, index 4, is also linked.
        assertTrue(Screens.texts(Screens.item(list, 4)).contains("已关联"));
    }

    @Test
    public void healthCodeOpenedFromTheMainScreenShowsTheGreenCodeAndTests() throws Exception {
        // Extras as the main screen sends them; cardName becomes the title checked below.
        Bundle extras = new Bundle();
        extras.putString("cardSign", "qdm");
        extras.putString("cardName", "青岛码");

        OneCodeActivity activity = Robolectric.buildActivity(OneCodeActivity.class,
                new Intent(app, OneCodeActivity.class).putExtras(extras)).setup().get();
        ImageView qr = activity.findViewById(R.id.iv_qr);
        // The QR bitmap and the test state come from separate answers, so the wait covers both.
        StandIn.await(() -> qr.getDrawable() instanceof BitmapDrawable
                && text(activity, R.id.tv_state).length() > 0);

        assertEquals("青岛码", text(activity, R.id.tv_title));
        assertEquals("未见异常(绿码)", text(activity, R.id.tv_qr_status));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_vaccine).getVisibility());
        // The trailing space is part of the shown text and is asserted as is.
        assertEquals("阴性 ", text(activity, R.id.tv_state));
        assertEquals("2024-05-05 10:00", text(activity, R.id.tv_date));
        assertEquals("您14天内未到访过中高风险地区所在城市", text(activity, R.id.tv_area_check_content));
        // The name is masked to its first character until the eye icon is tapped.
        assertEquals("张*", text(activity, R.id.tv_user_name));
        activity.findViewById(R.id.iv_qrShow_password).performClick();
        // After the eye icon is tapped, the full ID number is shown.
        assertEquals("370202199003070011", text(activity, R.id.tv_idCard));
    }

    @Test
    public void fieldMenuAddsATabWhoseScenesOpenTheirDetails() throws Exception {

        // Built without extras; the wait for three pages covers the field tabs added from the
        // backend's menu.
        OneCodeActivity activity = Robolectric.buildActivity(OneCodeActivity.class).setup().get();
        ViewPager pages = activity.findViewById(R.id.vp_page);
        StandIn.await(() -> pages.getAdapter().getCount() == 3);
        // Selecting page 2 and laying out a frame makes the pager create that page, which is taken
        // as its last child view.
        pages.setCurrentItem(2);
        Screens.frame();
        RecyclerView groups = pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.rv_content);
        // The group list has no adapter until its data arrives, so the null check comes first.
        StandIn.await(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 1);

        View group = Screens.item(groups, 0);
        assertTrue(Screens.texts(group).contains("社区医院"));
        // Clicks the second scene, index 1, in the group's nested list.
        Screens.item(group.findViewById(R.id.rl_sub_content), 1).performClick();

        // The details screen is started for a result, so it is read from the for-result record
        // with its threeId and oneName extras.
        Intent details = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(OneCodeGridDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("212", details.getStringExtra("threeId"));
        assertEquals("医疗机构", details.getStringExtra("oneName"));
    }

    @Test
    public void sceneDetailsShowTheRichTextAndScanReturnsToTheCode() throws Exception {
        // Extras as the field tab sends them, plus threeName, which becomes the title.
        Intent intent = new Intent(app, OneCodeGridDetailsActivity.class);
        intent.putExtra("threeId", "212");
        intent.putExtra("oneName", "医疗机构");
        intent.putExtra("threeName", "市北区第二社区医院");

        OneCodeGridDetailsActivity activity = Robolectric.buildActivity(OneCodeGridDetailsActivity.class, intent).setup().get();
        StandIn.await(() -> text(activity, R.id.tv_item_content).length() > 0);

        // Trimming drops whitespace around the rendered rich text.
        assertEquals("门诊时间 8:00-17:30", text(activity, R.id.tv_item_content).trim());
        assertEquals("市北区第二社区医院", text(activity, R.id.tv_item_title));
        // The scan entry finishes the screen with isDefault true in its result, which sends the
        // caller back to the code.
        activity.findViewById(R.id.ll_scan_code).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isDefault", false));
    }

    @Test
    public void searchListsTheMatchingScenesWithTheirCount() throws Exception {

        OneCodeSearchActivity activity = Robolectric.buildActivity(OneCodeSearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.et_one_code_search);
        box.setText("中心");
        // The search runs from the keyboard's search action, not from a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.await(() -> text(activity, R.id.tv_one_code_count).length() > 0);

        // "中心" matches two scenes, so the count reads 2 and the list and clear icon show.
        assertEquals("2项", text(activity, R.id.tv_one_code_count));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_content).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_clean).getVisibility());
    }

    @Test
    public void oneCodeVaccineListsTheSignedInHoldersOwnDoses() throws Exception {
        // Each row gives the account, the expected dose count, then three texts expected in the
        // first dose row; subList(2, 5) takes indices 2 to 4. DEMO has two doses, ELDER one.
        String[][] holders = {{StandIn.DEMO, "2", "接种查询结果（已全程接种）", "市南区社区卫生服务中心接种点", "2021-04-10"},
                {StandIn.ELDER, "1", "接种查询结果", "市北区社区卫生服务中心接种点", "2021-06-12"}};
        for (String[] holder : holders) {
            // Signing in again switches the account for the next screen without restarting the
            // server.
            StandIn.signIn(holder[0]);
            OneCodeVaccineActivity activity = Robolectric.buildActivity(OneCodeVaccineActivity.class).setup().get();
            RecyclerView doses = activity.findViewById(R.id.rv_content);
            StandIn.await(() -> doses.getAdapter().getItemCount() == Integer.parseInt(holder[1]));

            List<String> dose = Screens.texts(Screens.item(doses, 0));
            assertTrue(dose.toString(), dose.containsAll(List.of(holder).subList(2, 5)));
        }
    }

    @Test
    public void vaccinationQueryUnderTheCodeOpensTheRecords() throws Exception {
        // Only cardSign is passed; the query list is loaded from it.
        Intent intent = new Intent(app, NewHealthQrCodeActivity.class).putExtra("cardSign", "qdm");

        NewHealthQrCodeActivity activity = Robolectric.buildActivity(NewHealthQrCodeActivity.class, intent).setup().get();
        RecyclerView queries = activity.findViewById(R.id.newRv_health_code_list);
        // Two query entries; the first, vaccination, shows the completed status.
        StandIn.await(() -> queries.getAdapter().getItemCount() == 2);
        assertTrue(Screens.texts(Screens.item(queries, 0)).contains("已全程接种"));
        Screens.item(queries, 0).performClick();
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(HealthQrCodeVaccineActivity.class.getName(), records.getComponent().getClassName());

        HealthQrCodeVaccineActivity shown = Robolectric.buildActivity(HealthQrCodeVaccineActivity.class, records).setup().get();
        RecyclerView doses = shown.findViewById(R.id.rv_content);
        // The second dose row, index 1, lists the manufacturer.
        assertTrue(Screens.texts(Screens.item(doses, 1)).contains("某生物制品公司"));
        // The holder's name is masked the same way here.
        assertEquals("张*", text(shown, R.id.tv_user_name));
    }

    @Test
    public void testingRecordsOfTheCityThenOfTheWholeCountry() throws Exception {

        // The screen opens in city mode with two records.
        NewHealthQrCodeTestingActivity activity = Robolectric.buildActivity(NewHealthQrCodeTestingActivity.class).setup().get();
        RecyclerView records = activity.findViewById(R.id.rv_content);
        StandIn.await(() -> records.getAdapter().getItemCount() == 2);
        List<String> first = Screens.texts(Screens.item(records, 0));
        assertTrue(first.toString(), first.contains("检测结果：阴性") && first.contains("检测机构：市第一检测机构"));
        // The second city record has no institution line at all.
        assertFalse(Screens.texts(Screens.item(records, 1)).contains("检测机构："));

        // Switching to nationwide reloads to one record without an institution line and swaps the
        // bottom tip to bottom_tip2.
        activity.findViewById(R.id.tv_nationwide_select).performClick();
        StandIn.await(() -> records.getAdapter().getItemCount() == 1);
        assertEquals("[检测时间：2024-05-05 10:00:00, 检测结果：阴性]", Screens.texts(Screens.item(records, 0)).toString());
        assertEquals(app.getString(R.string.bottom_tip2), text(activity, R.id.tv_bottom_tip));
    }

    @Test
    public void theWholeCountryStaysChosenOnReturnToTheTestingRecords() throws Exception {

        ActivityController<NewHealthQrCodeTestingActivity> screen = Robolectric.buildActivity(NewHealthQrCodeTestingActivity.class).setup();
        RecyclerView records = screen.get().findViewById(R.id.rv_content);
        StandIn.await(() -> records.getAdapter().getItemCount() == 2);
        screen.get().findViewById(R.id.tv_nationwide_select).performClick();
        StandIn.await(() -> records.getAdapter().getItemCount() == 1);

        // Emptied here so the rows the return brings are the ones looked at.
        ((NewHealthQrCodeTestingAdapter) records.getAdapter()).setData(null);
        // Leaving and returning drives the screen through the full stop and restart sequence,
        // whose reload must keep the nationwide choice.
        screen.pause().stop().restart().start().resume();
        // The wait ends on any rows, and exactly one must remain; a city reload would give two.
        StandIn.await(() -> records.getAdapter().getItemCount() > 0);
        assertEquals(1, records.getAdapter().getItemCount());
        assertEquals("[检测时间：2024-05-05 10:00:00, 检测结果：阴性]", Screens.texts(Screens.item(records, 0)).toString());
        assertEquals(app.getString(R.string.bottom_tip2), text(screen.get(), R.id.tv_bottom_tip));
    }

    @Test
    public void passByRecordsAfterConsentAndTheSmsCodeAWrongCodeRefused() throws Exception {

        HealthQrCodePassByActivity activity = Robolectric.buildActivity(HealthQrCodePassByActivity.class).setup().get();
        // The signed-in phone number is prefilled in masked form.
        assertEquals("138****0000", text(activity, R.id.et_input_phone_number));
        activity.findViewById(R.id.btn_get_captcha).performClick();
        Screens.frame();
        assertEquals("请先勾选同意授权!", ShadowToast.getTextOfLatestToast());
        // No code was recorded for DEMO, so the request never reached the server without consent.
        assertEquals(null, backend.lastSmsCode(StandIn.DEMO));

        // Ticks the consent box, after which the code request goes through.
        activity.findViewById(R.id.bt_apply).performClick();
        activity.findViewById(R.id.btn_get_captcha).performClick();
        StandIn.await(() -> "验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Right after the code is sent, the query button is not enabled.
        assertFalse(activity.findViewById(R.id.tv_query).isEnabled());
        String sent = backend.lastSmsCode(StandIn.DEMO);
        EditText code = activity.findViewById(R.id.et_input_captcha);
        // Chooses a code that surely differs from the sent one: 111111 if 000000 was sent,
        // otherwise 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.tv_query).performClick();
        StandIn.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The sent code is then accepted, and the query shows the 14-day area result.
        code.setText(sent);
        activity.findViewById(R.id.tv_query).performClick();

        StandIn.await(() -> activity.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        assertEquals("您14天内未到访过中高风险地区所在城市", text(activity, R.id.tv_content));
    }
}
