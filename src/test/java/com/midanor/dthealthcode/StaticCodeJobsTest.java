/*
 * Drives each static-code screen under Robolectric as the ELDER user: the management menu, the own
 * and family application forms, and the record, show, download, skin and log-off lists. Each test
 * checks its outcome through toasts, started intents and list rows filled from the backend. setUp
 * starts the backend through StandIn.start and signs in before each test, and tearDown stops it.
 * choosePhoto, pick and toastAfterSubmit work a form the way a user would, and all and find walk a
 * view tree to reach widgets inside dialogs by type or text. Steps that wait on the backend use
 * StandIn.await on a visible condition.
 */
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
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The static-code jobs through their screens against the stand-in backend, signed in as the seeded
 * 张奶奶 (born 1950), who holds four codes: 李小妹's (valid), 李小宝's (logged off), her own (expired) and
 * 李小明's (valid).
 */
@RunWith(RobolectricTestRunner.class)
public class StaticCodeJobsTest {

    /**
     * Uid expected on the code handed on from the first row of the download list once a skin is
     * confirmed.
     */
    private static final String VALID = "c3a1f0e2b4d64b0f9e1a7c5d2f8b6a03";
    /**
     * Uid expected on the code opened from the second row of the two-row show list.
     */
    private static final String VALID_LAST = "c3a1f0e2b4d64b0f9e1a7c5d2f8b6a00";

    private Application app;
    private StandInServer backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The backend is started before signing in, and both happen before any activity is built,
        // so every screen a test builds is created with the ELDER sign-in in place.
        backend = StandIn.start();
        StandIn.signIn(StandIn.ELDER);
    }

    @After
    public void tearDown() {
        // Stopped after every test so that the next setUp's StandIn.start does not run beside a
        // server that is still up.
        backend.stop();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView and NullPointerException if the
        // id is not in the layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ApplyStaticCodeListInfo.SendInfo.InsideListInfo entry(String uid, String applyType) {
        // The entry starts with the signed-in elder's own name and card number; callers overwrite
        // fields to describe someone else, as the family reapply test does.
        ApplyStaticCodeListInfo.SendInfo.InsideListInfo info = new ApplyStaticCodeListInfo.SendInfo.InsideListInfo();
        info.setUid(uid);
        info.setApplyType(applyType);
        info.setName("张奶奶");
        info.setCardNo("370202195001011239");
        return info;
    }

    /** Picks a face photo from the album through the screen's own chooser. */
    private void choosePhoto(Activity form) throws Exception {
        // Mounted storage and the camera and storage permissions are set before the avatar click,
        // so the chooser flow runs with both in place.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.iv_avatar).performClick();
        // Runs a frame so the chooser dialog is showing before it is taken as the latest dialog.
        Screens.frame();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        // The album intent the form started for result; the same intent is passed back when the
        // result is delivered below.
        ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        File photo = new File(app.getCacheDir(), "face.png");
        // A real 40 by 40 PNG filled with one colour is written to the cache, so the form gets a
        // file it can decode.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // The picked paths travel as a string list under "select_result", the extra this result is
        // given in.
        shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // The latest dialog after the result is taken as the loading dialog; the helper returns
        // only once it closes, so the caller goes on after the photo has been handled.
        Dialog loading = ShadowDialog.getLatestDialog();
        StandIn.await(() -> !loading.isShowing());
    }

    /** Chooses the entry at index on the picker the view opens. */
    private static void pick(View field, int index) {
        field.performClick();
        Screens.frame();
        // The sheet's decor view is searched because the picker and its 完成 button are found by
        // type and text, not by id.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // setValue sets the index directly without scrolling the picker.
        find(sheet, NumberPicker.class).setValue(index);
        for (View view : all(sheet)) {
            // Every TextView whose text is exactly 完成 is clicked, and nothing is clicked if none
            // matches.
            if (view instanceof TextView && "完成".contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Returns the first match in the pre-order built by all, so an outer view wins over one
        // nested inside it.
        for (View view : all(root)) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        // Fails the test, naming the type that was not found.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static ArrayList<View> all(View root) {
        ArrayList<View> out = new ArrayList<>();
        // The root comes first, then each child's subtree in child order, giving a depth-first
        // pre-order.
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    private static String toastAfterSubmit(Activity form) {
        // Cleared first so a toast from an earlier step is not taken for this submit's; the result
        // is null if submitting shows no toast.
        ShadowToast.reset();
        form.findViewById(R.id.tv_submit).performClick();
        Screens.frame();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void manageScreenOpensEachStaticCodeFunction() {
        QDStaticCodeManageActivity activity = Robolectric.buildActivity(QDStaticCodeManageActivity.class).setup().get();
        RecyclerView menu = activity.findViewById(R.id.rv_content);

        // Six menu entries are expected; the entry at index 5 is 静态码注销 and the one at index 1
        // opens the family application.
        assertEquals(6, menu.getAdapter().getItemCount());
        assertTrue(Screens.texts(Screens.item(menu, 5)).contains("静态码注销"));
        Screens.item(menu, 1).performClick();
        assertEquals(QDStaticCodeApplyFamilyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A write read back: the code applied for is then shown from the backend by its uid. */
    @Test
    public void applyingForOneselfShowsTheNewCodeFromTheBackend() throws Exception {
        QDStaticCodeApplyActivity form = Robolectric.buildActivity(QDStaticCodeApplyActivity.class).setup().get();
        // The name field is filled in from the signed-in user before anything is typed.
        assertEquals("张奶奶", text(form, R.id.tie_name));

        choosePhoto(form);
        pick(form.findViewById(R.id.tv_area), 1);
        ((EditText) form.findViewById(R.id.ti_address)).setText("某路1号");
        // bt_apply is clicked before submitting; the validation test shows that without it
        // submitting stops at 请勾选承诺!.
        form.findViewById(R.id.bt_apply).performClick();
        form.findViewById(R.id.tv_submit).performClick();
        // The form finishes itself after the backend accepts the application, which is the point
        // to wait for.
        StandIn.await(form::isFinishing);

        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        Intent shown = shadowOf(form).getNextStartedActivity();
        assertEquals(QDStaticCodeShowActivity.class.getName(), shown.getComponent().getClassName());

        // The show screen is built from the intent the form started, so it fetches the new code
        // itself.
        QDStaticCodeShowActivity activity = Robolectric.buildActivity(QDStaticCodeShowActivity.class, shown).setup().get();
        // fl_content turning visible marks the fetched code as drawn; the expiry and masked name
        // are read only after that.
        StandIn.await(() -> activity.findViewById(R.id.fl_content).getVisibility() == View.VISIBLE);
        assertEquals("静态码出示", text(activity, R.id.tv_title));
        assertEquals("有效期至：2099-12-31", text(activity, R.id.tv_date));
        // Only the last character of the name is shown, the rest masked as **.
        assertEquals("**奶", text(activity, R.id.tv_name));
    }

    @Test
    public void theFormStopsAtTheFirstMissingOrRefusedField() throws Exception {
        QDStaticCodeApplyActivity form = Robolectric.buildActivity(QDStaticCodeApplyActivity.class).setup().get();
        // With nothing filled in, the missing photo is the first complaint.
        assertEquals("请选择人脸照片！", toastAfterSubmit(form));
        choosePhoto(form);
        EditText id = form.findViewById(R.id.tie_idCard);

        // A 14-digit number is refused as a wrong ID before any age check.
        id.setText("37020219500101");
        assertEquals("请填写正确的证件号码！", toastAfterSubmit(form));
        // A well-formed number born in 1990 passes the format check but is refused by age.
        id.setText("370202199001011234");
        assertEquals("当前申请人年龄不在申请范围内!", toastAfterSubmit(form));
        // A number born in 2015 is accepted, so the checks move on to the district.
        id.setText("370202201501011234");
        assertEquals("请选择县区！", toastAfterSubmit(form));
        pick(form.findViewById(R.id.tv_area), 0);
        assertEquals("请输入详细地址！", toastAfterSubmit(form));
        ((EditText) form.findViewById(R.id.ti_address)).setText("某路1号");
        assertEquals("请勾选承诺!", toastAfterSubmit(form));
        ((EditText) form.findViewById(R.id.tie_name)).setText("");
        assertEquals("请填写姓名！", toastAfterSubmit(form));
    }

    @Test
    public void reapplyingForAFamilyMemberStartsFromTheirLastApplication() throws Exception {
        // Describes a family member's earlier application, with district 370211, as the screen
        // receives it under "data".
        ApplyStaticCodeListInfo.SendInfo.InsideListInfo before = entry("c3a1f0e2b4d64b0f9e1a7c5d2f8b6a02", "1");
        before.setName("李小宝");
        before.setCardNo("370202201501011234");
        before.setPhone("13800000000");
        before.setArea("370211");
        before.setAddress("某路2号");
        QDStaticCodeApplyFamilyActivity form = Robolectric.buildActivity(QDStaticCodeApplyFamilyActivity.class,
                new Intent(app, QDStaticCodeApplyFamilyActivity.class).putExtra("data", before)).setup().get();
        // The district id from the earlier application is shown by name before anything is
        // touched.
        assertEquals("黄岛区", text(form, R.id.tv_area));

        choosePhoto(form);
        // Index 4 on the relation picker is the one shown afterwards as 夫妻.
        pick(form.findViewById(R.id.tv_relation), 4);
        form.findViewById(R.id.bt_apply).performClick();
        form.findViewById(R.id.tv_submit).performClick();
        StandIn.await(form::isFinishing);

        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals("夫妻", text(form, R.id.tv_relation));
    }

    @Test
    public void recordsMarkExpiredAndLoggedOffCodesAndOfferReapplying() throws Exception {
        QDStaticCodeApplyRecordActivity activity = Robolectric.buildActivity(QDStaticCodeApplyRecordActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_content);
        // All four seeded codes must have arrived before the rows are read.
        StandIn.await(() -> rows.getAdapter().getItemCount() == 4);

        // Row order is the valid code with its full expiry time, then the logged-off one, then the
        // expired one.
        assertTrue(Screens.texts(Screens.item(rows, 0)).contains("有效期至：2099-12-31 23:59:59"));
        assertTrue(Screens.texts(Screens.item(rows, 1)).contains("已注销"));
        assertTrue(Screens.texts(Screens.item(rows, 2)).contains("已过期"));
        // a row first bound to the logged-off code, then reused for the expired one
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) (RecyclerView.Adapter<?>) rows.getAdapter();
        // A holder is created and bound twice by hand, as recycling would do, to check that the
        // expired mark replaces the logged-off one.
        RecyclerView.ViewHolder reused = adapter.onCreateViewHolder(rows, 0);
        adapter.onBindViewHolder(reused, 1);
        adapter.onBindViewHolder(reused, 2);
        assertTrue(Screens.texts(reused.itemView).contains("已过期"));
        // The reapply control on the expired row opens the application form for oneself.
        Screens.item(rows, 2).findViewById(R.id.ll_again).performClick();
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(QDStaticCodeApplyActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void showListOpensTheChosenCode() throws Exception {
        QDStaticCodeShowListActivity activity = Robolectric.buildActivity(QDStaticCodeShowListActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_content);
        // Two rows are awaited, the number of valid codes among the four seeded ones.
        StandIn.await(() -> rows.getAdapter().getItemCount() == 2);

        Screens.item(rows, 1).findViewById(R.id.tv_show).performClick();
        // The elder's own masked name is absent because her own code is expired.
        assertFalse(Screens.texts(rows).contains("**奶"));
        Intent shown = shadowOf(activity).getNextStartedActivity();
        // The chosen entry travels as a Serializable under "data", and its uid identifies which
        // code is shown.
        assertEquals(VALID_LAST, ((ApplyStaticCodeListInfo.SendInfo.InsideListInfo) shown.getSerializableExtra("data")).getUid());
    }

    @Test
    public void downloadListLeadsThroughTheSkinsToTheCodeToSave() throws Exception {
        QDStaticCodeDownloadListActivity list = Robolectric.buildActivity(QDStaticCodeDownloadListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_content);
        // Like the show list, the download list is expected to hold the two valid codes.
        StandIn.await(() -> rows.getAdapter().getItemCount() == 2);
        Screens.item(rows, 0).findViewById(R.id.tv_show).performClick();
        Intent skins = shadowOf(list).getNextStartedActivity();
        assertEquals(QDStaticCodeSkinSelectActivity.class.getName(), skins.getComponent().getClassName());

        QDStaticCodeSkinSelectActivity select = Robolectric.buildActivity(QDStaticCodeSkinSelectActivity.class, skins).setup().get();
        RecyclerView choices = select.findViewById(R.id.rv_content);
        // Choosing skin 3 selects it and clears the selection from position 0.
        Screens.item(choices, 3).performClick();
        assertTrue(Screens.item(choices, 3).isSelected());
        assertFalse(Screens.item(choices, 0).isSelected());
        select.findViewById(R.id.tv_confirm).performClick();

        ApplyStaticCodeListInfo.SendInfo.InsideListInfo chosen = (ApplyStaticCodeListInfo.SendInfo.InsideListInfo)
                shadowOf(select).getNextStartedActivity().getSerializableExtra("data");
        // The skin number on the entry handed on matches the position chosen, and the download
        // flag is set on it.
        assertEquals(3, chosen.getSkinNumber());
        assertTrue(chosen.getAllowDW());
        assertEquals(VALID, chosen.getUid());
    }

    @Test
    public void loggingOffACodeAfterConfirmingReloadsTheList() throws Exception {
        QDStaticCodeLogOffActivity activity = Robolectric.buildActivity(QDStaticCodeLogOffActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_content);
        // Only the two valid codes are offered for logging off.
        StandIn.await(() -> rows.getAdapter().getItemCount() == 2);

        Screens.item(rows, 0).findViewById(R.id.tv_log_off).performClick();
        assertFalse(Screens.texts(rows).contains("**奶"));
        // Logging off asks first; nothing is sent until the positive button is pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the list is fetched again and the logged-off code drops out, leaving
        // one row.
        StandIn.await(() -> rows.getAdapter().getItemCount() == 1);

        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        List<String> left = Screens.texts(Screens.item(rows, 0));
        // The remaining row is the other valid code; on failure the assertion message prints that
        // row's texts.
        assertTrue(left.toString(), left.contains("**明"));
    }

    /** A code that may be downloaded is saved, drawn on its skin, to the picture gallery. */
    @Test
    public void savingADownloadableCodePutsItInTheGallery() throws Exception {
        QDStaticCodeDownloadListActivity list = Robolectric.buildActivity(QDStaticCodeDownloadListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_content);
        StandIn.await(() -> rows.getAdapter().getItemCount() == 2);
        Screens.item(rows, 0).findViewById(R.id.tv_show).performClick();
        QDStaticCodeSkinSelectActivity select = Robolectric.buildActivity(QDStaticCodeSkinSelectActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Confirms without choosing a skin, so the skin the select screen starts with is used.
        select.findViewById(R.id.tv_confirm).performClick();
        QDStaticCodeShowActivity code = Robolectric.buildActivity(QDStaticCodeShowActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        // tv_right turning visible is the sign that the code has loaded and may be downloaded.
        StandIn.await(() -> code.findViewById(R.id.tv_right).getVisibility() == View.VISIBLE);

        code.findViewById(R.id.tv_right).performClick();
        // The save finishes asynchronously, so the test waits for its success toast before
        // querying the gallery.
        StandIn.await(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one image in the external MediaStore table means the saved code reached the
        // gallery; try-with-resources closes the cursor.
        try (Cursor saved = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, saved.getCount());
        }
    }
}
