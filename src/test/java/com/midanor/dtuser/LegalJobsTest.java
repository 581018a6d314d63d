/*
 * Runs the legal-person account screens against the backend that StandIn.start() runs for each
 * test. Most tests sign in through the login screen's legal tab first, and each flow moves from
 * screen to screen with next(). next() waits for the intent the current screen starts, checks its
 * target and builds that activity from it. SMS and image codes come from the server, which records
 * the last ones it issued. Picker dialogs are worked through pick(), and results are read from
 * toasts, dialogs, stored preferences or later screens. Tests that change the password or mobile
 * check the change by signing in again with the new details.
 */
package com.midanor.dtuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtaccount.activity.CancellationVerifiedActivity;
import com.midanor.dtaccount.activity.MobileVerificationActivity;
import com.midanor.dtaccount.controller.AccountCancellationController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtuser.activity.ChangePhoneActivity;
import com.midanor.dtuser.activity.LegalAccountInfoActivity;
import com.midanor.dtuser.activity.LegalChooseAuthActivity;
import com.midanor.dtuser.activity.LegalCreditCodeAuthActivity;
import com.midanor.dtuser.activity.LegalForgetFirstActivity;
import com.midanor.dtuser.activity.LegalForgetPwdActivity;
import com.midanor.dtuser.activity.LegalForgetPwdByQuestionFirstStep;
import com.midanor.dtuser.activity.LegalForgetPwdBySecurityQuestion;
import com.midanor.dtuser.activity.LegalForgetPwdQuestionSetPwd;
import com.midanor.dtuser.activity.LegalPersonAccountSecurityActivity;
import com.midanor.dtuser.activity.LegalPersonEncryptedActivity;
import com.midanor.dtuser.activity.LegalPersonRegisterActivity;
import com.midanor.dtuser.activity.LegalRegisterFirstStepActivity;
import com.midanor.dtuser.activity.LegalRegisterSecondActivity;
import com.midanor.dtuser.activity.LegalSetForgetPwdActivity;
import com.midanor.dtuser.activity.LoginActivity;
import com.midanor.dtuser.activity.VerifyPhoneActivity;
import com.midanor.standin.StandInServer;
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

/**
 * The legal-person (法人) account jobs through the dtuser screens against the stand-in backend.
 * The seeded legal person is the demo account 13800000000 with the legal password Legal12345.
 */
@RunWith(RobolectricTestRunner.class)
public class LegalJobsTest {

    /**
     * The seeded legal password, which differs from the natural-person password Demo12345 that the
     * first test uses to get the wrong-password error.
     */
    private static final String LEGAL_PASSWORD = "Legal12345";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Peeking waits without taking the intent, so the get that follows takes the same one; taking
     * it inside the wait would drop it on the first successful poll.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        StandIn.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        // The class check makes a flow fail at the step that went to the wrong screen, not later
        // on a missing view.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Unlike IdentityJobsTest, only the latest toast is compared, so a toast shown after the
     * awaited one makes the wait miss it.
     */
    private static void awaitToast(String text) throws InterruptedException {
        StandIn.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Chooses the entry at index on the picker dialog just opened and submits it. */
    private static void pick(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first NumberPicker found in the dialog's view tree is taken; assertNotNull fails the
        // test if the dialog has none.
        NumberPicker wheel = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        assertNotNull(wheel);
        wheel.setValue(index);
        // The button clicked is the third child of the first child of the wheel's grandparent,
        // which is where this picker dialog puts its submit control.
        ViewGroup root = (ViewGroup) wheel.getParent().getParent();
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    /**
     * Searches depth-first in pre-order and returns the first view of the type, the root itself
     * included, or null when there is none.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private LoginActivity legalLogin(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // tv_user_right switches the login screen to the legal-person tab before the account and
        // password are typed.
        login.findViewById(R.id.tv_user_right).performClick();
        type(login, R.id.et_user_account, account);
        type(login, R.id.et_user_password, password);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    /**
     * A successful login finishes the login screen, so waiting on isFinishing marks the end of
     * sign-in.
     */
    private void signInLegal() throws InterruptedException {
        LoginActivity login = legalLogin(StandIn.DEMO, LEGAL_PASSWORD);
        StandIn.await(login::isFinishing);
    }

    @Test
    public void theLegalTabSignsInALegalPersonAndTellsANaturalPersonApart() throws Exception {
        // This account signs in as a natural person with this password, so the legal tab answers
        // with a dialog, not a toast, and keeps the screen open.
        LoginActivity natural = legalLogin(StandIn.ELDER, "Demo12345");
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该账号暂不能以法人身份登录，请核对法人信息"));
        assertFalse(natural.isFinishing());

        // The demo account is a legal person, but Demo12345 is not its legal password, so the
        // backend refuses it.
        legalLogin(StandIn.DEMO, "Demo12345");
        awaitToast("账号或密码错误");

        signInLegal();
        // user_type is read with default 1, so the assertion fails if sign-in stored nothing; 2
        // marks the legal person.
        assertEquals(2, SharedPreferencesUtil.getInt("user_type", 1));
        assertEquals(StandIn.DEMO, SharedPreferencesUtil.getString("phone", ""));
    }

    @Test
    public void aLegalPersonRegistersWithCheckedEnterpriseDetailsAnSmsCodeAndAPassword() throws Exception {
        String mobile = "13900000007";
        LegalRegisterFirstStepActivity first = Robolectric.buildActivity(LegalRegisterFirstStepActivity.class).setup().get();
        first.findViewById(R.id.rl_legal_type).performClick();
        // Index 0 of the type picker is chosen before the form is filled.
        pick(0);
        type(first, R.id.et_legal_company_name, "青岛新注册贸易有限公司");
        type(first, R.id.et_legal_credit_code, "91370200MA3C00001X");
        type(first, R.id.et_legal_representative_name, "王五");
        type(first, R.id.et_legal_id_code, "370202198001011232");
        // The first credit code is refused by the form before any screen follows; the second one
        // differs only in its last character and passes.
        first.findViewById(R.id.tv_legal_auth).performClick();
        awaitToast("统一社会信用代码不正确");
        type(first, R.id.et_legal_credit_code, "91370200MA3C00001N");
        first.findViewById(R.id.tv_legal_auth).performClick();

        LegalPersonRegisterActivity phone = next(first, LegalPersonRegisterActivity.class);
        type(phone, R.id.et_input_phone_number, mobile);
        phone.findViewById(R.id.btn_get_verification).performClick();
        // The SMS code is taken from the server's record for this new mobile, once the send has
        // gone through.
        StandIn.await(() -> server.lastSmsCode(mobile) != null);
        type(phone, R.id.et_input_verification, server.lastSmsCode(mobile));
        // The protocol box must be ticked, or next does not move on.
        phone.findViewById(R.id.cb_agree_protocol).performClick();
        phone.findViewById(R.id.tv_next).performClick();

        LegalRegisterSecondActivity password = next(phone, LegalRegisterSecondActivity.class);
        type(password, R.id.et_set_password, "Corp@2026");
        password.findViewById(R.id.tv_next).performClick();
        // Setting the password both registers and signs in, as the toast and the stored user type
        // show.
        awaitToast("登录成功");
        assertEquals(2, SharedPreferencesUtil.getInt("user_type", 1));

        LegalAccountInfoActivity info = Robolectric.buildActivity(LegalAccountInfoActivity.class).setup().get();
        RecyclerView rows = info.findViewById(R.id.rv_legal_account_view);
        // The info screen loads its rows from the backend, so the wait is on the credit code,
        // after which the other entered details are checked at once.
        StandIn.await(() -> Screens.texts(rows).contains("91370200MA3C00001N"));
        assertTrue(Screens.texts(rows).containsAll(java.util.List.of("企业法人", "青岛新注册贸易有限公司", "王五")));
    }

    @Test
    public void aForgottenLegalPasswordIsResetByImageAndSmsCodes() throws Exception {
        LegalForgetFirstActivity first = Robolectric.buildActivity(LegalForgetFirstActivity.class).setup().get();
        type(first, R.id.et_input_original_phone, StandIn.DEMO);
        first.findViewById(R.id.tv_next).performClick();
        LegalForgetPwdActivity codes = next(first, LegalForgetPwdActivity.class);
        // The image code is only known to the server once the captcha has been fetched and drawn,
        // so the test waits for a bitmap first.
        ImageView captcha = codes.findViewById(R.id.iv_captcha);
        StandIn.await(() -> captcha.getDrawable() instanceof BitmapDrawable);
        // lastImageCode is the code behind the image just shown, and it has to be right for the
        // SMS code to be sent.
        type(codes, R.id.et_input_verification, server.users.lastImageCode());
        codes.findViewById(R.id.btn_get_verification).performClick();
        StandIn.await(() -> server.lastSmsCode(StandIn.DEMO) != null);
        type(codes, R.id.et_input_captcha, server.lastSmsCode(StandIn.DEMO));
        codes.findViewById(R.id.tv_next).performClick();

        LegalSetForgetPwdActivity set = next(codes, LegalSetForgetPwdActivity.class);
        type(set, R.id.et_set_password, "Reset@2026");
        set.findViewById(R.id.tv_complete).performClick();
        awaitToast("修改成功，请登录");
        // The old password is refused after the reset, and only the new one signs in.
        legalLogin(StandIn.DEMO, LEGAL_PASSWORD);
        awaitToast("账号或密码错误");
        StandIn.await(legalLogin(StandIn.DEMO, "Reset@2026")::isFinishing);
    }

    @Test
    public void securityQuestionsSetWhenSignedInRaiseTheLevelAndResetThePassword() throws Exception {
        signInLegal();
        LegalPersonEncryptedActivity setup = Robolectric.buildActivity(LegalPersonEncryptedActivity.class).setup().get();
        int[] rows = {R.id.ll_question_one, R.id.ll_question_two, R.id.ll_question_three};
        int[] titles = {R.id.tv_question_one, R.id.tv_question_two, R.id.tv_question_three};
        int[] answers = {R.id.et_answer_one, R.id.et_answer_two, R.id.et_answer_three};
        // Each of the three rows gets a question and an answer; answer i is "答案" followed by i, so
        // the second answer is "答案1".
        for (int i = 0; i < 3; i++) {
            // The copy is needed because the lambda can only capture an effectively final local,
            // and i changes.
            int row = i;
            // the questions arrive from the backend; a pick before then chooses nothing
            StandIn.await(() -> {
                // Each poll opens the row's picker and picks entry row, and stops once the title
                // shows a question; entry 1 is picked for the second row.
                setup.findViewById(rows[row]).performClick();
                pick(row);
                return ((TextView) setup.findViewById(titles[row])).getText().length() > 0;
            });
            type(setup, answers[i], "答案" + i);
        }
        // Saving finishes the setup screen, which the test waits for before reading the security
        // level.
        setup.findViewById(R.id.tv_next).performClick();
        StandIn.await(setup::isFinishing);

        // After the questions are saved, the security screen marks them as set.
        LegalPersonAccountSecurityActivity security = Robolectric.buildActivity(LegalPersonAccountSecurityActivity.class).setup().get();
        StandIn.await(() -> Screens.texts(security.getWindow().getDecorView()).contains("已设置"));

        LegalForgetPwdByQuestionFirstStep first = Robolectric.buildActivity(LegalForgetPwdByQuestionFirstStep.class).setup().get();
        type(first, R.id.et_input_user_name, StandIn.DEMO);
        first.findViewById(R.id.tv_next).performClick();
        LegalForgetPwdBySecurityQuestion answer = next(first, LegalForgetPwdBySecurityQuestion.class);
        // The second question's text is shown as the hint of the second answer field, here the
        // question picked for the second row.
        assertEquals("您父亲的姓名是？", ((EditText) answer.findViewById(R.id.et_input_second_answer)).getHint().toString());
        type(answer, R.id.et_input_first_answer, "答案0");
        // "答案2" is the third answer put in the second field, so the backend refuses the set;
        // replacing it with "答案1" below makes all three match.
        type(answer, R.id.et_input_second_answer, "答案2");
        type(answer, R.id.et_input_third_answer, "答案2");
        answer.findViewById(R.id.tv_next).performClick();
        awaitToast("密保问题答案错误");
        type(answer, R.id.et_input_second_answer, "答案1");
        answer.findViewById(R.id.tv_next).performClick();

        LegalForgetPwdQuestionSetPwd set = next(answer, LegalForgetPwdQuestionSetPwd.class);
        type(set, R.id.et_input_new_password, "Answer@2026");
        type(set, R.id.et_input_confirm_password, "Answer@2026");
        set.findViewById(R.id.tv_confirm).performClick();
        awaitToast("修改成功，请登录");
        StandIn.await(legalLogin(StandIn.DEMO, "Answer@2026")::isFinishing);
    }

    @Test
    public void aLegalPersonChangesTheBoundMobileWithAnSmsCode() throws Exception {
        String newMobile = "13700000008";
        // The legal person must be signed in, since the mobile change runs under that session.
        signInLegal();
        VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class).setup().get();
        type(verify, R.id.et_input_original_phone, StandIn.DEMO);
        verify.findViewById(R.id.tv_next).performClick();
        ChangePhoneActivity change = next(verify, ChangePhoneActivity.class);
        type(change, R.id.et_input_phone, newMobile);
        change.findViewById(R.id.btn_get_verification).performClick();
        StandIn.await(() -> server.lastSmsCode(newMobile) != null);
        type(change, R.id.et_input_verification, server.lastSmsCode(newMobile));
        change.findViewById(R.id.tv_commit).performClick();
        // The wait is for the screen that follows a successful change, found by peeking so the
        // intent is left in place.
        StandIn.await(() -> shadowOf(change).peekNextStartedActivity() != null);

        // Signing in with the new mobile and the unchanged legal password shows the change was
        // stored.
        StandIn.await(legalLogin(newMobile, LEGAL_PASSWORD)::isFinishing);
    }

    /** The legal SMS check of the bound mobile (no screen button reaches it: through its controller). */
    @Test
    public void aLegalPersonChecksTheBoundMobileWithAnSmsCode() throws Exception {
        signInLegal();
        MobileVerificationActivity verify = Robolectric.buildActivity(MobileVerificationActivity.class).setup().get();
        // The controller is built on the verification activity, so its toasts and the screen it
        // starts come from that activity.
        AccountCancellationController controller = new AccountCancellationController(verify);
        controller.getLegalCaptcha(StandIn.DEMO, verify.findViewById(com.midanor.dtaccount.R.id.btn_get_verification));
        awaitToast("验证码已发送");
        String code = server.lastSmsCode(StandIn.DEMO);
        // The wrong code is "000000" unless the real code is "000000", then "111111", so it never
        // equals the code sent.
        controller.verifyLegalCaptcha(StandIn.DEMO, "000000".equals(code) ? "111111" : "000000");
        awaitToast("验证码错误");
        controller.verifyLegalCaptcha(StandIn.DEMO, code);
        // A right code starts CancellationVerifiedActivity, which next() checks by class.
        next(verify, CancellationVerifiedActivity.class);
    }

    @Test
    public void theCreditCodeCertificationChecksTheFormThenMeetsTheUnavailableRegister() throws Exception {
        signInLegal();
        // Clearing the toasts from sign-in lets the null check below show that the choose screen
        // raised no toast of its own.
        ShadowToast.reset();
        LegalChooseAuthActivity choose = Robolectric.buildActivity(LegalChooseAuthActivity.class).setup().get();
        // The choose screen opens a dialog while it loads, and the test waits for it to close
        // before reading the status.
        StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        TextView status = choose.findViewById(R.id.tv_credit_code_auth);
        // "去认证" on the status means the credit-code certification is not done yet, and the same
        // view opens the form.
        assertEquals("去认证", status.getText().toString());
        status.performClick();

        LegalCreditCodeAuthActivity auth = next(choose, LegalCreditCodeAuthActivity.class);
        auth.findViewById(R.id.rl_legal_type).performClick();
        pick(0);
        type(auth, R.id.et_legal_company_name, "青岛示例科技有限公司");
        // As in registration, this credit code is refused by the form, and the one below passes it
        // and reaches the backend check.
        type(auth, R.id.et_legal_credit_code, "91370200MA3C00001X");
        type(auth, R.id.et_legal_representative_name, "张三");
        type(auth, R.id.et_legal_id_code, "370202198001011232");
        auth.findViewById(R.id.tv_legal_auth).performClick();
        awaitToast("统一社会信用代码不正确");
        type(auth, R.id.et_legal_credit_code, "91370200MA3C00001N");
        auth.findViewById(R.id.tv_legal_auth).performClick();
        // The backend's enterprise check is unavailable, so the form gets the error and stays
        // open.
        awaitToast("工商信息核验服务暂不可用，请稍后再试");
        assertFalse(auth.isFinishing());
    }

    /** The account security screen's security-question row opens the questions' setup. */
    @Test
    public void theSecurityQuestionRowOpensTheirSetup() throws Exception {
        signInLegal();
        LegalPersonAccountSecurityActivity security = Robolectric.buildActivity(LegalPersonAccountSecurityActivity.class).setup().get();
        TextView level = security.findViewById(R.id.tv_legal_person_security_level);
        // A non-empty level shows the screen has loaded from the backend before the row is
        // clicked.
        StandIn.await(() -> level.getText().length() > 0);
        security.findViewById(R.id.ll_legal_person_bind_encrypted).performClick();
        next(security, LegalPersonEncryptedActivity.class);
    }
}
