/*
 * Exercises the natural person's identity screens against the backend that StandIn.start() runs,
 * with the demo user signed in before each test. Forms are filled by typing into their fields and
 * submitted by clicks. The tests then wait for a toast, a dialog text or a change of visibility on
 * the overview. SMS codes are read from the server, which keeps the last code sent to each mobile,
 * and typed back. Screens that another screen starts are built from the intent it queued, since
 * Robolectric does not start them itself.
 */
package com.midanor.dtuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.midanor.dtuser.activity.AliPersonAuthActivity;
import com.midanor.dtuser.activity.AliPersonAuthGuideActivity;
import com.midanor.dtuser.activity.AuthIdentityActivity;
import com.midanor.dtuser.activity.AuthUnbindVerificationActivity;
import com.midanor.dtuser.activity.BankAuthActivity;
import com.midanor.dtuser.activity.IdAuthActivity;
import com.midanor.dtuser.activity.ProvinceBindActivity;
import com.midanor.standin.StandInServer;
import com.midanor.testing.Screens;
import com.midanor.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The natural person's identity checks and their bindings through the dtuser screens. The
 * registers behind the checks can't be had: the stand-in answers as the backend does when the
 * check service is unavailable. The demo account holds seeded ID-card, social-security and fund
 * bindings.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityJobsTest {

    /**
     * Kept so tests can read the last SMS code the server sent to a mobile.
     */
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
     * Only sets the text; submitting is left to a separate click on the screen's button.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * showedToast looks through every toast shown, not only the latest, so a later toast does not
     * hide the one awaited.
     */
    private static void awaitToast(String text) throws InterruptedException {
        StandIn.await(() -> ShadowToast.showedToast(text));
    }

    @Test
    public void anIdCardCheckMeetsTheUnavailableRegisterAndBindsNothing() throws Exception {
        IdAuthActivity check = Robolectric.buildActivity(IdAuthActivity.class).setup().get();
        type(check, R.id.et_input_name, "李雷");
        type(check, R.id.et_input_id, "370202198001011232");
        check.findViewById(R.id.tv_commit).performClick();
        awaitToast("公安身份核验服务暂不可用，请稍后再试");
        // The screen stays open when the check fails, so the user can try again.
        assertFalse(check.isFinishing());
    }

    @Test
    public void aBankCardNumberFailingItsCheckDigitIsRefusedBeforeTheCheck() throws Exception {
        BankAuthActivity bank = Robolectric.buildActivity(BankAuthActivity.class).setup().get();
        type(bank, R.id.et_user_name, "李雷");
        type(bank, R.id.et_user_id, "370202198001011232");
        // This number fails its check digit, so the form refuses it with a toast before any
        // request reaches the backend.
        type(bank, R.id.et_input_bank_card_number, "6222020200000000007");
        bank.findViewById(R.id.tv_bank_commit).performClick();
        awaitToast("银行卡号不正确");
        // This number differs only in the last digit, which makes the check digit pass, so the
        // request is sent and meets the unavailable check service.
        type(bank, R.id.et_input_bank_card_number, "6222020200000000006");
        bank.findViewById(R.id.tv_bank_commit).performClick();
        awaitToast("银行卡核验服务暂不可用，请稍后再试");
    }

    @Test
    public void aBindingIsUnboundAfterAnSmsCodeAndTheOverviewReadsItBack() throws Exception {
        AuthIdentityActivity overview = Robolectric.buildActivity(AuthIdentityActivity.class).setup().get();
        // The overview is waited on until the social-security row's go-to-bind control is no
        // longer visible, which means the seeded binding was read from the backend.
        StandIn.await(() -> overview.findViewById(R.id.tv_go_sin_auth).getVisibility() != View.VISIBLE);

        // The masked phone is what the screen displays, originalPhone is the mobile the code goes
        // to, and channel "sscard" picks the social-security binding.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthUnbindVerificationActivity.class)
                .putExtra("phone", "138****0000").putExtra("originalPhone", StandIn.DEMO).putExtra("channel", "sscard");
        AuthUnbindVerificationActivity unbind = Robolectric.buildActivity(AuthUnbindVerificationActivity.class, intent).setup().get();
        // The code is only read once the server records one for the demo mobile, since sending is
        // asynchronous.
        unbind.findViewById(R.id.btn_get_verification).performClick();
        StandIn.await(() -> server.lastSmsCode(StandIn.DEMO) != null);
        type(unbind, R.id.et_input_unbind_verification, server.lastSmsCode(StandIn.DEMO));
        unbind.findViewById(R.id.tv_confirm).performClick();
        // The dialog is matched by text anywhere in its window, since Screens.texts collects the
        // texts of the view tree.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("社会保障卡解绑成功！"));

        // A new overview reads the bindings again: the social-security row now offers binding
        // again, while the fund binding is untouched.
        AuthIdentityActivity after = Robolectric.buildActivity(AuthIdentityActivity.class).setup().get();
        StandIn.await(() -> after.findViewById(R.id.tv_go_sin_auth).getVisibility() == View.VISIBLE
                && after.findViewById(R.id.tv_go_fund_auth).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aPassedRealPersonCheckShowsItsRowAsBound() throws Exception {
        AuthIdentityActivity overview = Robolectric.buildActivity(AuthIdentityActivity.class).setup().get();
        Intent[] opened = new Intent[1];
        // The row hands on the user's name and ID number once the profile is in.
        StandIn.await(() -> {
            // The click is repeated inside the wait because an early click starts the form without
            // the user's details; only an intent carrying originalId is kept.
            overview.findViewById(R.id.ll_ali_real_person_auth).performClick();
            opened[0] = shadowOf(overview).getNextStartedActivity();
            return opened[0] != null && opened[0].getStringExtra("originalId") != null;
        });
        // The form is built from the very intent the overview queued, so it receives the name and
        // ID number passed on.
        AliPersonAuthActivity form = Robolectric.buildActivity(AliPersonAuthActivity.class, opened[0]).setup().get();
        form.findViewById(R.id.tv_commit).performClick();
        // Commit on the form goes to the guide screen without a backend call, so its intent is
        // already queued.
        Intent guideIntent = shadowOf(form).getNextStartedActivity();
        AliPersonAuthGuideActivity guide = Robolectric.buildActivity(AliPersonAuthGuideActivity.class, guideIntent).setup().get();
        guide.findViewById(R.id.tv_go).performClick();
        // The guide's go button does its work asynchronously, so the wait is on the next started
        // activity, which is stored back into opened[0].
        StandIn.await(() -> (opened[0] = shadowOf(guide).getNextStartedActivity()) != null);
        // A passed check returns to the overview, which is started afresh.
        assertEquals(AuthIdentityActivity.class.getName(), opened[0].getComponent().getClassName());

        // The overview built from that intent shows the real-person row as done: the tick is
        // visible and the go control is not.
        AuthIdentityActivity after = Robolectric.buildActivity(AuthIdentityActivity.class, opened[0]).setup().get();
        StandIn.await(() -> after.findViewById(R.id.iv_ali_real_person_authed).getVisibility() == View.VISIBLE
                && after.findViewById(R.id.tv_go_ali_real_person_auth).getVisibility() != View.VISIBLE);
    }

    @Test
    public void bindingToTheProvinceUserCentreIsToldUnavailable() throws Exception {
        // tid, mobile, masked mobile and type are the extras this screen is opened with; the code
        // goes to the mobile extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProvinceBindActivity.class)
                .putExtra("tid", "T-1").putExtra("mobile", StandIn.DEMO).putExtra("disMobile", "138****0000").putExtra("type", 1);
        ProvinceBindActivity bind = Robolectric.buildActivity(ProvinceBindActivity.class, intent).setup().get();
        bind.findViewById(R.id.btn_get_verification).performClick();
        StandIn.await(() -> server.lastSmsCode(StandIn.DEMO) != null);
        type(bind, R.id.et_input_captcha, server.lastSmsCode(StandIn.DEMO));
        bind.findViewById(R.id.tv_apply).performClick();
        awaitToast("省统一身份认证平台暂不可用，请稍后再试");
        // Like the other unavailable checks, the binding screen stays open after the error.
        assertFalse(bind.isFinishing());
    }
}
