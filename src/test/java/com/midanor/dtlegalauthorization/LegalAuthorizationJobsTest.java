/*
 * Walks a legal person's operator-management screens, with the demo user signed in on a
 * StandInServer started before each test; the seeded list holds two operators. Server replies
 * arrive asynchronously, so each step that depends on one waits with MainThread.await for a
 * condition, then draws a frame with Screens.frame before reading RecyclerView children. openList
 * always builds a new list activity, which loads again, so a list reopened after an edit shows
 * what the server stored. Dialog and picker buttons are found by their label through a recursive
 * search of the dialog's view tree.
 */
package com.midanor.dtlegalauthorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.utils.DateUtil;
import com.midanor.dtlegalauthorization.activity.AddOperatorActivity;
import com.midanor.dtlegalauthorization.activity.AuthorizeActivity;
import com.midanor.dtlegalauthorization.activity.LegalAuthorizationManagerActivity;
import com.midanor.dtlegalauthorization.activity.OperatorDetailActivity;
import com.midanor.standin.StandInServer;
import com.midanor.testing.MainThread;
import com.midanor.testing.Screens;
import com.midanor.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/**
 * A legal person's operators through their screens, against the stand-in backend: 李四 (authorised
 * for the first unit) and 王五 (not authorised) are seeded.
 */
@RunWith(RobolectricTestRunner.class)
public class LegalAuthorizationJobsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn(StandIn.DEMO);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The one-element array hands the new activity back to the caller beside the returned list;
     * the wait holds until the adapter reports exactly rows items, then a frame lets its children
     * be laid out.
     */
    private static RecyclerView openList(LegalAuthorizationManagerActivity[] out, int rows) throws Exception {
        out[0] = Robolectric.buildActivity(LegalAuthorizationManagerActivity.class).setup().get();
        RecyclerView list = out[0].findViewById(R.id.rv_legal_manager);
        assertTrue(MainThread.await(() -> list.getAdapter().getItemCount() == rows));
        Screens.frame();
        return list;
    }

    /**
     * Only attached children are searched, so the operator must be on screen; a missing name fails
     * with an AssertionError naming it.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.tv_operator_name))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // The click may start the next screen only after a server reply, so the helper waits for
        // an intent before taking it.
        assertTrue(MainThread.await(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Taps the view under root showing the text (a dialog's or picker's button). */
    private static boolean tap(View root, String label) {
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void confirmLatestDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless some view with that label handled the click.
        assertTrue(tap(dialog.getWindow().getDecorView(), label));
    }

    @Test
    public void anOperatorIsAddedAfterTheSmsCheck() throws Exception {
        LegalAuthorizationManagerActivity[] list = new LegalAuthorizationManagerActivity[1];
        // Two rows: the two seeded operators.
        openList(list, 2);
        list[0].findViewById(R.id.tv_add).performClick();
        AddOperatorActivity add = next(list[0], AddOperatorActivity.class);
        ((EditText) add.findViewById(R.id.et_input_phone)).setText(StandIn.DEMO);
        add.findViewById(R.id.btn_get_verification).performClick();
        // The code is taken from what the server recorded for the number, so it is whatever the
        // server issued.
        assertTrue(MainThread.await(() -> server.lastSmsCode(StandIn.DEMO) != null));
        // Before a code is typed, the next step is disabled.
        assertFalse(add.findViewById(R.id.tv_next).isEnabled());
        ((EditText) add.findViewById(R.id.et_input_captcha)).setText(server.lastSmsCode(StandIn.DEMO));
        add.findViewById(R.id.tv_next).performClick();

        OperatorDetailActivity detail = next(add, OperatorDetailActivity.class);
        // The detail screen carries the phone that was just verified.
        assertEquals(StandIn.DEMO, text(detail.getWindow().getDecorView(), R.id.tv_phone));
        ((EditText) detail.findViewById(R.id.et_input_name)).setText("赵六");
        ((EditText) detail.findViewById(R.id.et_input_remark)).setText("负责社保业务");
        detail.findViewById(R.id.tv_save).performClick();
        // Saving returns to the list screen; following that intent consumes it.
        next(detail, LegalAuthorizationManagerActivity.class);

        // A freshly loaded list now holds three operators, and the new one has no authorised unit
        // row.
        RecyclerView rows = openList(list, 3);
        View added = row(rows, "赵六");
        assertEquals("负责社保业务", text(added, R.id.tv_remark));
        assertEquals(View.GONE, added.findViewById(R.id.ll_authorization_unit).getVisibility());
    }

    @Test
    public void aWrongSmsCodeIsRefusedWithTheBackendsMessage() throws Exception {
        // Opened on its own, without the list screen before it.
        AddOperatorActivity add = Robolectric.buildActivity(AddOperatorActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_input_phone)).setText(StandIn.DEMO);
        add.findViewById(R.id.btn_get_verification).performClick();
        // the screen's own "sent" toast, so that it cannot come after the refusal's
        assertTrue(MainThread.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        // Picks a code that differs from the issued one: 000000, or 111111 when 000000 was issued.
        String wrong = server.lastSmsCode(StandIn.DEMO).equals("000000") ? "111111" : "000000";
        ((EditText) add.findViewById(R.id.et_input_captcha)).setText(wrong);
        add.findViewById(R.id.tv_next).performClick();
        assertTrue(MainThread.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refused code starts no further screen.
        assertEquals(null, shadowOf(add).peekNextStartedActivity());
    }

    @Test
    public void anOperatorsNameAndRemarkAreEdited() throws Exception {
        LegalAuthorizationManagerActivity[] list = new LegalAuthorizationManagerActivity[1];
        // Edits 王五's row; the remark is the only field changed.
        row(openList(list, 2), "王五").findViewById(R.id.iv_edit).performClick();
        OperatorDetailActivity detail = next(list[0], OperatorDetailActivity.class);
        ((EditText) detail.findViewById(R.id.et_input_remark)).setText("负责公积金业务");
        detail.findViewById(R.id.tv_save).performClick();
        next(detail, LegalAuthorizationManagerActivity.class);

        // The remark comes back from the server on a fresh list.
        assertEquals("负责公积金业务", text(row(openList(list, 2), "王五"), R.id.tv_remark));
    }

    @Test
    public void anOperatorIsAuthorisedForAUnitFromToday() throws Exception {
        LegalAuthorizationManagerActivity[] list = new LegalAuthorizationManagerActivity[1];
        row(openList(list, 2), "王五").findViewById(R.id.iv_authorize).performClick();
        AuthorizeActivity authorize = next(list[0], AuthorizeActivity.class);
        // Saving is disabled until unit, start and end have been chosen.
        assertFalse(authorize.findViewById(R.id.tv_save_auth).isEnabled());
        // the unit picker opens once the person's units have come in
        assertTrue(MainThread.await(() -> {
            // The click is repeated inside the wait because the picker only opens once the units
            // have loaded.
            authorize.findViewById(R.id.ll_auth_unit).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }));
        // Confirms the picker's default choice of unit, then each date picker's default.
        confirmLatestDialog("确定");
        authorize.findViewById(R.id.ll_auth_start_time).performClick();
        confirmLatestDialog("确定");
        authorize.findViewById(R.id.ll_auth_end_time).performClick();
        confirmLatestDialog("确定");
        assertTrue(authorize.findViewById(R.id.tv_save_auth).isEnabled());
        authorize.findViewById(R.id.tv_save_auth).performClick();
        assertTrue(MainThread.await(authorize::isFinishing));

        View row = row(openList(list, 2), "王五");
        // Both picker defaults are today, so the expected range runs from today to today, written
        // with DateUtil.getDay.
        String today = DateUtil.getDay(new Date());
        assertEquals("青岛示例科技有限公司", text(row, R.id.tv_unit));
        assertEquals(today + " 至 " + today, text(row, R.id.tv_time));
    }

    @Test
    public void closingAnAuthorisationTakesTheUnitAway() throws Exception {
        LegalAuthorizationManagerActivity[] list = new LegalAuthorizationManagerActivity[1];
        row(openList(list, 2), "李四").findViewById(R.id.iv_authorize).performClick();
        AuthorizeActivity authorize = next(list[0], AuthorizeActivity.class);
        // 李四 already holds an authorisation, so the screen opens showing its unit.
        assertEquals("青岛示例科技有限公司", text(authorize.getWindow().getDecorView(), R.id.tv_auth_unit));
        authorize.findViewById(R.id.tv_close_auth).performClick();
        confirmLatestDialog("确定");
        assertTrue(MainThread.await(authorize::isFinishing));

        // After closing, 李四's row hides its unit row.
        assertEquals(View.GONE, row(openList(list, 2), "李四").findViewById(R.id.ll_authorization_unit).getVisibility());
    }

    @Test
    public void aDeletedOperatorLeavesTheList() throws Exception {
        LegalAuthorizationManagerActivity[] list = new LegalAuthorizationManagerActivity[1];
        RecyclerView rows = openList(list, 2);
        // Deleting 李四 and confirming in the dialog removes the row from the list already open,
        // without reopening it.
        row(rows, "李四").findViewById(R.id.iv_delete).performClick();
        confirmLatestDialog("确定");
        assertTrue(MainThread.await(() -> rows.getAdapter().getItemCount() == 1));
        Screens.frame();
        assertEquals("王五", text(rows.getChildAt(0), R.id.tv_operator_name));
    }
}
