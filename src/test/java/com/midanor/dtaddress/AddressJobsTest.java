/*
 * Runs the address list and edit screens under Robolectric against a backend that setUp starts and
 * signs in to, and that tearDown stops. Helpers fill the edit form, pick the region on its
 * dialog's wheels, and rebuild list rows from the adapter. await polls a condition on the main
 * thread and fails the test if it never holds. The tests cover adding and listing, form validation
 * order, moving the default and deleting, and a login the backend rejects.
 */
package com.midanor.dtaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.midanor.dtaddress.activity.EditAddressActivity;
import com.midanor.dtaddress.activity.ReceivingAddressActivity;
import com.midanor.dtbase.common.GlobalConstant;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.bean.AddressInfo;
import com.midanor.testing.MainThread;
import com.midanor.standin.StandInServer;
import com.midanor.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The mailing addresses of the signed-in user, kept by the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /**
     * Started before each test and stopped after it, so no server outlives a test.
     */
    private StandInServer backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        // Requests in these tests go out under this login, except where a test overwrites the
        // stored token.
        StandIn.signIn(StandIn.DEMO);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Fails the test when MainThread.await reports that the condition never became true.
     */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        assertTrue(MainThread.await(condition));
    }

    /**
     * Idles the main looper first so that a toast posted to it is shown. Returns the latest toast
     * text, or null if none was shown.
     */
    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Builds each row with the adapter's getView and no recycled view, so the rows reflect the
     * adapter's data at call time. Clicks on them reach the listeners the adapter sets up.
     */
    private static List<View> rows(ReceivingAddressActivity list) {
        ListView lv = list.findViewById(R.id.lv_receiving_address);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            rows.add(lv.getAdapter().getView(i, null, lv));
        }
        return rows;
    }

    /**
     * Depth-first walk that includes root itself and appends each match to out in layout order.
     */
    private static <T extends View> List<T> find(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** Fills the form, the region picked on the picker's wheels (province, city, district), and saves. */
    private static void fillAndSave(EditAddressActivity edit, String name, String mobile, int[] region, String detail)
            throws InterruptedException {
        ((EditText) edit.findViewById(R.id.et_user_name)).setText(name);
        ((EditText) edit.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) edit.findViewById(R.id.tv_postcode)).setText("266000");
        ((EditText) edit.findViewById(R.id.et_address)).setText(detail);
        // A null region skips the picker, so whatever region was picked earlier stays in the form.
        // The click is repeated until a dialog is showing.
        if (region != null) {
            await(() -> {
                edit.findViewById(R.id.rl_sheng_shi_xian).performClick();
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            });
            Dialog picker = ShadowDialog.getLatestDialog();
            View root = picker.getWindow().getDecorView();
            // Wheel i gets region[i], so the wheels' layout order must be province, city,
            // district.
            List<NumberPicker> wheels = find(root, NumberPicker.class, new ArrayList<>());
            for (int i = 0; i < region.length; i++) {
                wheels.get(i).setValue(region[i]);
            }
            // Clicks every text view reading 确定 to confirm the picked region.
            for (TextView t : find(root, TextView.class, new ArrayList<>())) {
                if ("确定".contentEquals(t.getText())) {
                    t.performClick();
                }
            }
        }
        // tv_right is the save button, and it is pressed whether or not a region was picked.
        edit.findViewById(R.id.tv_right).performClick();
    }

    /**
     * setup takes the activity through create, start and resume before it is returned.
     */
    private static EditAddressActivity open(Intent intent) {
        return Robolectric.buildActivity(EditAddressActivity.class, intent).setup().get();
    }

    /**
     * For each name this presses add, saves the form and waits until the form finishes. It then
     * cycles the list through pause and resume and waits for both rows to appear.
     */
    private ActivityController<ReceivingAddressActivity> addTwoAndList() throws InterruptedException {
        ActivityController<ReceivingAddressActivity> list = Robolectric.buildActivity(ReceivingAddressActivity.class).setup();
        String[] names = {"李四", "王五"};
        for (String name : names) {
            list.get().findViewById(R.id.tv_right).performClick();
            EditAddressActivity edit = open(shadowOf(list.get()).getNextStartedActivity());
            fillAndSave(edit, name, "13900001111", new int[]{0, 0, 0}, "香港中路100号");
            await(edit::isFinishing);
        }
        // The list is expected to reload on resume, and the wait below is for that reload's rows.
        list.pause().resume();
        await(() -> rows(list.get()).size() == 2);
        return list;
    }

    @Test
    public void anAddressAddedOnTheFormIsListedWithItsWholeAddress() throws Exception {
        ActivityController<ReceivingAddressActivity> list = Robolectric.buildActivity(ReceivingAddressActivity.class).setup();
        // The empty placeholder shows before any address exists.
        await(() -> list.get().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("我的地址", text(list.get().getWindow().getDecorView(), R.id.tv_title));

        list.get().findViewById(R.id.tv_right).performClick();
        EditAddressActivity edit = open(shadowOf(list.get()).getNextStartedActivity());
        assertEquals("新增地址", text(edit.getWindow().getDecorView(), R.id.tv_title));
        // Region {0, 0, 1} is the first province, the first city and the second district.
        fillAndSave(edit, "李四", "13900001111", new int[]{0, 0, 1}, "香港中路100号");
        assertEquals("山东省青岛市市北区", text(edit.getWindow().getDecorView(), R.id.tv_sheng_shi_xian));
        await(edit::isFinishing);
        // Read only after the form finishes, so this is the toast from the successful save.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        list.pause().resume();
        await(() -> rows(list.get()).size() == 1);
        View row = rows(list.get()).get(0);
        assertEquals("李四", text(row, R.id.tv_user_name));
        // The row joins the region text and the detail address with no separator.
        assertEquals("山东省青岛市市北区香港中路100号", text(row, R.id.tv_address));
    }

    @Test
    public void theFormRefusesAnIncompleteOrMalformedAddressInOrder() throws Exception {
        // The form is opened straight from an intent, without the list.
        Intent add = new Intent().putExtra("classname", "addAddress");
        EditAddressActivity edit = open(add);
        // Each save leaves exactly one new fault, and each toast is read without waiting, so
        // validation runs before any request. The blank name comes first, then the three-character
        // detail, then the 7-digit phone.
        fillAndSave(edit, "", "13900001111", null, "香港中路100号");
        assertEquals("请填写完整邮寄地址", toast());
        fillAndSave(edit, "李四", "13900001111", new int[]{0, 0, 0}, "香港路");
        assertEquals("详细地址过于简单，请重新输入", toast());
        fillAndSave(edit, "李四", "1390000", null, "香港中路100号");
        assertEquals("您输入的手机号格式不对，请重新输入", toast());
        ((EditText) edit.findViewById(R.id.tv_postcode)).setText("2660");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13900001111");
        edit.findViewById(R.id.tv_right).performClick();
        // The postcode is checked last. fillAndSave would reset it to 266000, so the fields are
        // set directly and save is pressed.
        assertEquals("您输入的邮编格式不对，请重新输入", toast());
        // No step passed validation, so the form never finished and nothing was saved.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void theDefaultMoves_aDeletedAddressGoes_andCanNoLongerBeSaved() throws Exception {
        ActivityController<ReceivingAddressActivity> list = addTwoAndList();
        View second = rows(list.get()).get(1);
        second.findViewById(R.id.iv_set_default_address).performClick();
        ListView lv = list.get().findViewById(R.id.lv_receiving_address);
        // The adapter's item 1 is flagged default before any reload. After the reload below, 王五 is
        // listed first.
        await(() -> "1".equals(((AddressInfo.DataBean) lv.getAdapter().getItem(1)).getIsDefault()));
        list.pause().resume();
        await(() -> "王五".equals(text(rows(list.get()).get(0), R.id.tv_user_name)));

        rows(list.get()).get(0).findViewById(R.id.iv_edit).performClick();
        Intent editing = shadowOf(list.get()).getNextStartedActivity();
        // The edit intent carries the default flag as 1.
        assertEquals(1, editing.getIntExtra("isDefault", 0));
        rows(list.get()).get(0).findViewById(R.id.iv_delete).performClick();
        // Confirms the deletion on the dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows(list.get()).size() == 1);

        // The form is opened with the intent captured before the deletion, so its save refers to
        // an address that no longer exists and the backend answers 地址不存在.
        EditAddressActivity edit = open(editing);
        edit.findViewById(R.id.tv_right).performClick();
        await(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aLoginTheBackendNoLongerKnowsIsToldAndTheListStaysEmpty() throws Exception {
        // the stored login is one the backend does not know (ended elsewhere)
        SharedPreferencesUtil.putString(GlobalConstant.U_ACCESS_TOKEN, "ended");
        // The list is built after the stored token is replaced, so its first request goes out
        // under that token.
        ReceivingAddressActivity list = Robolectric.buildActivity(ReceivingAddressActivity.class).setup().get();
        // the toast comes from the token check on the network thread, the empty list from the answer
        await(() -> "帐号已在其他设备登录!".equals(toast())
                && list.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }
}
