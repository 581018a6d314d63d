package com.midanor.dthealthcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.TestApp;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.bean.ApplyStaticCodeListInfo;
import com.midanor.dthealthcode.activity.QDStaticCodeApplyActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeApplyFamilyActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeApplyRecordActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeDownloadListActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeLogOffActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeManageActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeShowActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeShowListActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeSkinSelectActivity;
import com.midanor.testing.FakeBackend;
import com.midanor.testing.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The static-code jobs through their screens, against the card service (8007). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, instrumentedPackages = FakeBackend.ON_MAIN_LOOPER)
public class StaticCodeJobsTest {

    private static final String LIST = "/app_api/qrCode/v1/getStaticCodeByPage";
    private static final String APPLIED = "{\"success\":true,\"data\":{\"sendInfo\":{\"success\":true,\"msg\":\"申请成功\","
            + "\"data\":{\"uid\":\"U-1\"}}}}";
    private static final String ROWS = "{\"success\":true,\"data\":{\"sendInfo\":{\"total\":2,\"rows\":["
            + "{\"uid\":\"U-1\",\"name\":\"张奶奶\",\"cardNo\":\"370202195001011234\","
            + "\"cardType\":\"01\",\"applyType\":\"0\",\"isEnable\":\"0\","
            + "\"applyTime\":\"2021-01-01\",\"validity\":\"2000-01-01 00:00:00\",\"area\":\"370203\",\"address\":\"某路1号\"},"
            + "{\"uid\":\"U-2\",\"name\":\"李小宝\",\"cardNo\":\"370202201501011234\","
            + "\"cardType\":\"01\",\"applyType\":\"1\",\"isEnable\":\"1\","
            + "\"applyTime\":\"2021-02-01\",\"validity\":\"2099-01-01 00:00:00\"}]}}}";

    private Application app;
    private FakeBackend card;
    private FakeBackend user;

    @Before
    public void setUp() throws Exception {
        app = FakeBackend.signedInApp();
        SharedPreferencesUtil.putString("user_original_name", "张奶奶");
        SharedPreferencesUtil.putString("id_original_number", "370202195001011234");
        SharedPreferencesUtil.putString("phone", "13912345678");
        card = new FakeBackend(8007);
        user = new FakeBackend(8006).answer("/app_api/user/getUser", "{\"success\":true,\"data\":{\"authlevel\":\"3\","
                + "\"username\":\"张**\",\"originalName\":\"张奶奶\",\"originalIdnum\":\"370202195001011234\"}}");
    }

    @After
    public void tearDown() throws Exception {
        card.shutdown();
        user.shutdown();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ApplyStaticCodeListInfo.SendInfo.InsideListInfo entry(String uid, String applyType) {
        ApplyStaticCodeListInfo.SendInfo.InsideListInfo info = new ApplyStaticCodeListInfo.SendInfo.InsideListInfo();
        info.setUid(uid);
        info.setApplyType(applyType);
        info.setName("张奶奶");
        info.setCardNo("370202195001011234");
        return info;
    }

    /** Picks a face photo from the album through the screen's own chooser. */
    private void choosePhoto(Activity form) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.iv_avatar).performClick();
        Screens.frame();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        File photo = new File(app.getCacheDir(), "face.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        Dialog loading = ShadowDialog.getLatestDialog();
        FakeBackend.idleUntil(() -> !loading.isShowing());
    }

    /** Chooses the entry at index on the picker the view opens. */
    private static void pick(View field, int index) {
        field.performClick();
        Screens.frame();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(sheet, NumberPicker.class).setValue(index);
        for (View view : all(sheet)) {
            if (view instanceof TextView && "完成".contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }
    }

    private static <T extends View> T find(View root, Class<T> type) {
        for (View view : all(root)) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static ArrayList<View> all(View root) {
        ArrayList<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    private static String toastAfterSubmit(Activity form) {
        ShadowToast.reset();
        form.findViewById(R.id.tv_submit).performClick();
        Screens.frame();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void manageScreenOpensEachStaticCodeFunction() {
        QDStaticCodeManageActivity activity = Robolectric.buildActivity(QDStaticCodeManageActivity.class).setup().get();
        RecyclerView menu = activity.findViewById(R.id.rv_content);

        assertEquals(6, menu.getAdapter().getItemCount());
        assertTrue(Screens.texts(Screens.item(menu, 5)).contains("静态码注销"));
        Screens.item(menu, 1).performClick();
        assertEquals(QDStaticCodeApplyFamilyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void applyingForOneselfSendsTheFormAndShowsTheNewCode() throws Exception {
        card.answer("/app_api/qrCode/v1/applyCode", APPLIED);
        QDStaticCodeApplyActivity form = Robolectric.buildActivity(QDStaticCodeApplyActivity.class).setup().get();
        assertEquals("张奶奶", text(form, R.id.tie_name));

        choosePhoto(form);
        pick(form.findViewById(R.id.tv_area), 1);
        ((EditText) form.findViewById(R.id.ti_address)).setText("某路1号");
        form.findViewById(R.id.bt_apply).performClick();
        form.findViewById(R.id.tv_submit).performClick();
        FakeBackend.idleUntil(form::isFinishing);

        String body = card.requests("/app_api/qrCode/v1/applyCode").get(0).body;
        assertTrue(body, body.contains("\"type\":\"0\"") && body.contains("\"area\":\"370203\"")
                && body.contains("\"cardCode\":\"370202195001011234\"") && body.contains("\"photo\":\"data:image/png;base64,")
                && body.contains("\"address\":\"某路1号\"") && body.contains("\"city\":\"370200\""));
        Intent shown = shadowOf(form).getNextStartedActivity();
        assertEquals(QDStaticCodeShowActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("U-1", ((ApplyStaticCodeListInfo.SendInfo.InsideListInfo) shown.getSerializableExtra("data")).getUid());
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFormStopsAtTheFirstMissingOrRefusedField() throws Exception {
        QDStaticCodeApplyActivity form = Robolectric.buildActivity(QDStaticCodeApplyActivity.class).setup().get();
        assertEquals("请选择人脸照片！", toastAfterSubmit(form));
        choosePhoto(form);
        EditText id = form.findViewById(R.id.tie_idCard);

        id.setText("37020219500101");
        assertEquals("请填写正确的证件号码！", toastAfterSubmit(form));
        id.setText("370202199001011234");
        assertEquals("当前申请人年龄不在申请范围内!", toastAfterSubmit(form));
        id.setText("370202201501011234");
        assertEquals("请选择县区！", toastAfterSubmit(form));
        pick(form.findViewById(R.id.tv_area), 0);
        assertEquals("请输入详细地址！", toastAfterSubmit(form));
        ((EditText) form.findViewById(R.id.ti_address)).setText("某路1号");
        assertEquals("请勾选承诺!", toastAfterSubmit(form));
        ((EditText) form.findViewById(R.id.tie_name)).setText("");
        assertEquals("请填写姓名！", toastAfterSubmit(form));
        assertTrue(card.requests("/app_api/qrCode/v1/applyCode").isEmpty());
    }

    @Test
    public void applyingForAFamilyMemberSendsTheAgentAndRelation() throws Exception {
        card.answer("/app_api/qrCode/v1/applyCode", APPLIED);
        ApplyStaticCodeListInfo.SendInfo.InsideListInfo before = entry("U-0", "1");
        before.setName("李小宝");
        before.setCardNo("370202201501011234");
        before.setPhone("13800000000");
        before.setArea("370211");
        before.setAddress("某路2号");
        QDStaticCodeApplyFamilyActivity form = Robolectric.buildActivity(QDStaticCodeApplyFamilyActivity.class,
                new Intent(app, QDStaticCodeApplyFamilyActivity.class).putExtra("data", before)).setup().get();
        assertEquals("黄岛区", text(form, R.id.tv_area));

        choosePhoto(form);
        pick(form.findViewById(R.id.tv_relation), 4);
        form.findViewById(R.id.bt_apply).performClick();
        form.findViewById(R.id.tv_submit).performClick();
        FakeBackend.idleUntil(form::isFinishing);

        String body = card.requests("/app_api/qrCode/v1/applyCode").get(0).body;
        assertTrue(body, body.contains("\"type\":\"1\"") && body.contains("\"userName\":\"李小宝\"")
                && body.contains("\"agentName\":\"张奶奶\"") && body.contains("\"relation\":\"4\"")
                && body.contains("\"area\":\"370211\""));
        assertEquals("夫妻", text(form, R.id.tv_relation));
    }

    @Test
    public void recordsMarkExpiredAndLoggedOffCodesAndOfferReapplying() throws Exception {
        card.answer(LIST, ROWS);
        QDStaticCodeApplyRecordActivity activity = Robolectric.buildActivity(QDStaticCodeApplyRecordActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_content);
        FakeBackend.idleUntil(() -> rows.getAdapter().getItemCount() == 2);

        String body = card.requests(LIST).get(0).body;
        assertTrue(body, body.contains("\"isEnable\":\"3\"") && body.contains("\"pageNum\":\"1\"")
                && body.contains("\"cardCode\":\"370202195001011234\""));
        assertTrue(Screens.texts(Screens.item(rows, 0)).contains("已过期"));
        assertTrue(Screens.texts(Screens.item(rows, 1)).contains("已注销"));
        Screens.item(rows, 0).findViewById(R.id.ll_again).performClick();
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(QDStaticCodeApplyActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void showListOpensTheChosenCode() throws Exception {
        card.answer(LIST, ROWS);
        QDStaticCodeShowListActivity activity = Robolectric.buildActivity(QDStaticCodeShowListActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_content);
        FakeBackend.idleUntil(() -> rows.getAdapter().getItemCount() == 2);

        assertTrue(card.requests(LIST).get(0).body.contains("\"isEnable\":\"0\""));
        Screens.item(rows, 1).findViewById(R.id.tv_show).performClick();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals("U-2", ((ApplyStaticCodeListInfo.SendInfo.InsideListInfo) shown.getSerializableExtra("data")).getUid());
    }

    @Test
    public void aCodeIsShownOnItsSkinWithItsValidity() throws Exception {
        card.answer("/app_api/qrCode/v1/getStaticByUid", "{\"success\":true,\"data\":{\"sendInfo\":{\"success\":true,"
                + "\"qdmCode\":\"\"},\"userInfo\":{\"name\":\"张奶奶\",\"cardNo\":\"3702**********1234\","
                + "\"photo\":\"\",\"validity\":\"2030-12-31 00:00:00\"}}}");
        ApplyStaticCodeListInfo.SendInfo.InsideListInfo info = entry("U-1", "0");
        info.setSkinNumber(2);

        QDStaticCodeShowActivity activity = Robolectric.buildActivity(QDStaticCodeShowActivity.class,
                new Intent(app, QDStaticCodeShowActivity.class).putExtra("data", info)).setup().get();
        FakeBackend.idleUntil(() -> activity.findViewById(R.id.fl_content).getVisibility() == View.VISIBLE);

        String body = card.requests("/app_api/qrCode/v1/getStaticByUid").get(0).body;
        assertTrue(body, body.contains("\"uid\":\"U-1\"") && body.contains("\"applyType\":\"0\""));
        assertEquals("静态码出示", text(activity, R.id.tv_title));
        assertEquals("有效期至：2030-12-31", text(activity, R.id.tv_date));
        assertEquals("**奶", text(activity, R.id.tv_name));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_right).getVisibility());
    }

    @Test
    public void downloadListLeadsThroughTheSkinsToTheCodeToSave() throws Exception {
        card.answer(LIST, ROWS);
        QDStaticCodeDownloadListActivity list = Robolectric.buildActivity(QDStaticCodeDownloadListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_content);
        FakeBackend.idleUntil(() -> rows.getAdapter().getItemCount() == 2);
        Screens.item(rows, 0).findViewById(R.id.tv_show).performClick();
        Intent skins = shadowOf(list).getNextStartedActivity();
        assertEquals(QDStaticCodeSkinSelectActivity.class.getName(), skins.getComponent().getClassName());

        QDStaticCodeSkinSelectActivity select = Robolectric.buildActivity(QDStaticCodeSkinSelectActivity.class, skins).setup().get();
        RecyclerView choices = select.findViewById(R.id.rv_content);
        Screens.item(choices, 3).performClick();
        assertTrue(Screens.item(choices, 3).isSelected());
        assertFalse(Screens.item(choices, 0).isSelected());
        select.findViewById(R.id.tv_confirm).performClick();

        ApplyStaticCodeListInfo.SendInfo.InsideListInfo chosen = (ApplyStaticCodeListInfo.SendInfo.InsideListInfo)
                shadowOf(select).getNextStartedActivity().getSerializableExtra("data");
        assertEquals(3, chosen.getSkinNumber());
        assertTrue(chosen.getAllowDW());
        assertEquals("U-1", chosen.getUid());
    }

    @Test
    public void loggingOffACodeAfterConfirmingReloadsTheList() throws Exception {
        card.answer(LIST, ROWS).answer("/app_api/qrCode/v1/cancelCode",
                "{\"success\":true,\"data\":{\"sendInfo\":{\"success\":true,\"msg\":\"注销成功\"}}}");
        QDStaticCodeLogOffActivity activity = Robolectric.buildActivity(QDStaticCodeLogOffActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_content);
        FakeBackend.idleUntil(() -> rows.getAdapter().getItemCount() == 2);

        Screens.item(rows, 0).findViewById(R.id.tv_log_off).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FakeBackend.idleUntil(() -> card.requests(LIST).size() == 2);

        String body = card.requests("/app_api/qrCode/v1/cancelCode").get(0).body;
        assertTrue(body, body.contains("\"cardCode\":\"370202195001011234\"") && body.contains("\"applyType\":\"0\"")
                && body.contains("\"cardType\":\"01\""));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
    }
}
