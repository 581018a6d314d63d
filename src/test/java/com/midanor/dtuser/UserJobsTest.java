/*
 * Runs the app's user and account screens end to end under Robolectric: each test builds real
 * activities, types into their fields, clicks their views and waits on the main thread while a
 * StandInServer answers their requests. Small helpers fill an EditText, follow the next started
 * Intent into a newly built activity, wait for a toast, and log in. Values the server generates,
 * such as SMS codes and the image code, are read back from it and typed into the forms.
 * recordService posts history records with the saved token, so it only makes sense after signIn.
 */
package com.midanor.dtuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.midanor.dtaccount.activity.AccountCancellationActivity;
import com.midanor.dtaccount.activity.CancellationFailReasonActivity;
import com.midanor.dtaccount.activity.CancellationFailedActivity;
import com.midanor.dtaccount.activity.CancellationCompletedActivity;
import com.midanor.dtaccount.activity.CancellationVerifiedActivity;
import com.midanor.dtaccount.activity.ImportantNoticeActivity;
import com.midanor.dtaccount.activity.MobileVerificationActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.body.RecordHistoryBody;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dtuser.activity.ChangePhoneActivity;
import com.midanor.dtuser.activity.ChangePwdActivity;
import com.midanor.dtuser.activity.ForgetPwdActivity;
import com.midanor.dtuser.activity.HistoryActivity;
import com.midanor.dtuser.activity.LoginActivity;
import com.midanor.dtuser.activity.PersonInfoActivity;
import com.midanor.dtuser.activity.RecentUseActivity;
import com.midanor.dtuser.activity.RegisterActivity;
import com.midanor.dtuser.activity.RegisterByThirdPartySetPwdActivity;
import com.midanor.dtuser.activity.RegisterListActivity;
import com.midanor.dtuser.activity.SetForgetPwdActivity;
import com.midanor.dtuser.activity.SetRegisterPwdActivity;
import com.midanor.dtuser.activity.TaxRegisterActivity;
import com.midanor.dtuser.activity.VerifyPhoneActivity;
import com.midanor.standin.StandInServer;
import com.midanor.testing.MainThread;
import com.midanor.testing.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The account jobs through their screens against the stand-in backend (started afresh for each
 * test; seed account 13800000000 / Demo12345).
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    /**
     * Many tests check a wrong value against a right one using these, so changing either changes
     * what every such test treats as the correct login.
     */
    private static final String MOBILE = "13800000000";
    private static final String PASSWORD = "Demo12345";

    /**
     * A new instance is assigned in each setUp and stopped in each tearDown, so no test holds the
     * previous test's server object.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before any activity is built, so requests sent while a screen is
        // being set up already reach it.
        server = new StandInServer();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The view must be an EditText or the cast throws. setText runs the field's input filters,
     * which is why the pasted-password test can read back a filtered value.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * getNextStartedActivity removes the Intent from the shadow's queue, so tests that must wait
     * for a screen use peekNextStartedActivity first and call this only once the Intent is there.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // A null Intent means the click opened nothing yet; the assertion fails with a readable
        // message rather than a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume, with the same extras
        // the app sent, so it behaves like the opened screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Only the latest toast is compared, so an expected toast that was replaced by another before
     * the check does not count.
     */
    private static void awaitToast(String text) throws InterruptedException {
        assertTrue("toast " + text + ", was " + ShadowToast.getTextOfLatestToast(),
                MainThread.await(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Nothing here waits: callers decide whether success (the activity finishing), an error toast
     * or a dialog is the expected outcome.
     */
    private LoginActivity login(String account, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user_account, account);
        type(login, R.id.et_user_password, password);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    private void signIn() throws InterruptedException {
        LoginActivity login = login(MOBILE, PASSWORD);
        // LoginActivity finishing is taken as the sign of a successful login; after it,
        // SharedPreferencesUtil holds the session token the other screens and recordService use.
        assertTrue(MainThread.await(login::isFinishing));
    }

    /** A service history record, as opening the service from the app writes it. */
    private static void recordService(String name, String serviceId) throws InterruptedException {
        // Counted down only on success; a failed request never releases it, so MainThread.await
        // returns false and the assertion below fails.
        CountDownLatch done = new CountDownLatch(1);
        // Sends whatever token is saved at call time, so the record belongs to the account signed
        // in before this call.
        DataRepository.sRemoteBusinessDataRepository.recordHistory(SharedPreferencesUtil.getToken(),
                RecordHistoryBody.createServiceRecord(name, "https://example.org/" + name, "370200", serviceId),
                new IRequestCallback<BaseResp>() {
                    @Override
                    public void onFetchSuccess(BaseResp data) {
                        done.countDown();
                    }

                    @Override
                    public void onFetchFail(ErrorMessage errorMessage) {
                    }
                });
        assertTrue(MainThread.await(done));
    }

    @Test
    public void aPasswordPastedWithChineseTextLosesItAndSignsIn() throws Exception {
        // The password field is given PASSWORD followed by Chinese characters, as if pasted
        // together.
        LoginActivity login = login(MOBILE, PASSWORD + "密码");
        // The field keeps only the Latin part, so the characters were dropped as they were set,
        // before the login request was sent.
        assertEquals(PASSWORD, ((EditText) login.findViewById(R.id.et_user_password)).getText().toString());
        assertTrue(MainThread.await(login::isFinishing));
        // A non-empty token confirms the filtered password was the one accepted.
        assertFalse(SharedPreferencesUtil.getToken().isEmpty());
    }

    @Test
    public void smsLoginSendsACodeAndLogsInWithIt() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the form to code login; the same view's label then changes to the text for
        // switching back to password login.
        login.findViewById(R.id.tv_login_tunnel).performClick();
        assertEquals("账密登录", ((TextView) login.findViewById(R.id.tv_login_tunnel)).getText().toString());
        type(login, R.id.et_input_phone_number, MOBILE);
        login.findViewById(R.id.btn_get_captcha).performClick();
        assertTrue(MainThread.await(() -> server.lastSmsCode(MOBILE) != null));

        // Picks a code that cannot match the one sent: if the server sent "000000" this types
        // "111111", otherwise "000000".
        type(login, R.id.et_input_captcha, "000000".equals(server.lastSmsCode(MOBILE)) ? "111111" : "000000");
        login.findViewById(R.id.tv_login).performClick();
        // The wrong code must be refused with this toast before the real one is tried on the same
        // form.
        awaitToast("验证码错误");
        type(login, R.id.et_input_captcha, server.lastSmsCode(MOBILE));
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(MainThread.await(login::isFinishing));
        assertFalse(SharedPreferencesUtil.getToken().isEmpty());
    }

    @Test
    public void registerChecksTheSmsCodeThenSetsThePasswordAndSignsIn() throws Exception {
        String mobile = "13900000001";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The two protocol links each start a screen whose url extra ends with the given path;
        // taking those Intents here empties the queue before the tv_next click.
        register.findViewById(R.id.tv_protocol_content).performClick();
        assertTrue(shadowOf(register).getNextStartedActivity().getStringExtra("url").endsWith("/QEBUserProtocol"));
        register.findViewById(R.id.tv_protocol_privacy).performClick();
        assertTrue(shadowOf(register).getNextStartedActivity().getStringExtra("url").endsWith("/QEBPrivacyProtocol"));
        type(register, R.id.et_input_phone_number, mobile);
        register.findViewById(R.id.btn_get_verification).performClick();
        assertTrue(MainThread.await(() -> server.lastSmsCode(mobile) != null));
        type(register, R.id.et_input_verification, server.lastSmsCode(mobile));
        // The agreement box is ticked before tv_next, which the registration flow needs to
        // proceed.
        register.findViewById(R.id.cb_agree_protocol).performClick();
        register.findViewById(R.id.tv_next).performClick();
        // Waits without removing the Intent, so next() below can still take and check it.
        assertTrue(MainThread.await(() -> shadowOf(register).peekNextStartedActivity() != null));

        SetRegisterPwdActivity setPwd = next(register, SetRegisterPwdActivity.class);
        // "short" has five characters, below the eight-to-sixteen rule the toast states, so the
        // form refuses it.
        type(setPwd, R.id.et_set_password, "short");
        setPwd.findViewById(R.id.tv_complete).performClick();
        awaitToast("请输入8-16位数字、字母或符号的组合");
        type(setPwd, R.id.et_set_password, "Newpass123");
        setPwd.findViewById(R.id.tv_complete).performClick();
        // The token appears once the new account is signed in after setting its password.
        assertTrue(MainThread.await(() -> !SharedPreferencesUtil.getToken().isEmpty()));

        // A fresh login with the new mobile and password proves the password was stored on the
        // server.
        LoginActivity again = login(mobile, "Newpass123");
        assertTrue(MainThread.await(again::isFinishing));
    }

    @Test
    public void aThirdPartyAccountsSavedPasswordLeavesTheFormForTheMainScreen() {
        // Built from the companion's intent factory with an openid; onSetPwdSuccess is then called
        // directly, so no request is made.
        RegisterByThirdPartySetPwdActivity setPwd = Robolectric.buildActivity(RegisterByThirdPartySetPwdActivity.class,
                RegisterByThirdPartySetPwdActivity.Companion.sIntentForRegisterByThirdSetPwdActivity(RuntimeEnvironment.getApplication(), "openid-1")).setup().get();
        setPwd.onSetPwdSuccess();
        // Success opens another screen and closes this one.
        assertNotNull(shadowOf(setPwd).getNextStartedActivity());
        assertTrue(setPwd.isFinishing());
    }

    @Test
    public void aForgottenPasswordIsResetThroughTheImageAndSmsCodes() throws Exception {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ImageView captcha = forget.findViewById(R.id.iv_captcha);
        // The image captcha is loaded asynchronously; the phone and code fields are filled only
        // once it shows as a BitmapDrawable.
        assertTrue(MainThread.await(() -> captcha.getDrawable() instanceof BitmapDrawable));
        type(forget, R.id.et_input_phone_number, MOBILE);
        // The image code is read from the server's user store, the same value the image showed.
        type(forget, R.id.et_input_verification, server.users.lastImageCode());
        forget.findViewById(R.id.btn_get_verification).performClick();
        assertTrue(MainThread.await(() -> server.lastSmsCode(MOBILE) != null));
        // A dialog is shown after the SMS code is sent; the test waits for it before typing the
        // code.
        assertTrue(MainThread.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));

        type(forget, R.id.et_input_captcha, server.lastSmsCode(MOBILE));
        forget.findViewById(R.id.tv_next).performClick();
        assertTrue(MainThread.await(() -> shadowOf(forget).peekNextStartedActivity() != null));
        SetForgetPwdActivity setPwd = next(forget, SetForgetPwdActivity.class);
        type(setPwd, R.id.et_set_password, "Reset12345");
        setPwd.findViewById(R.id.tv_complete).performClick();
        // This toast means the password was reset; the two logins below prove it on the server.
        awaitToast("修改成功，请登录");

        login(MOBILE, PASSWORD);
        // The old password must now be rejected with this toast, on a LoginActivity that is not
        // kept.
        awaitToast("账号或密码错误");
        LoginActivity login = login(MOBILE, "Reset12345");
        assertTrue(MainThread.await(login::isFinishing));
    }

    @Test
    public void changingThePasswordNeedsTheOldOne() throws Exception {
        signIn();
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // A wrong old password with a valid new one isolates the old-password check.
        type(change, R.id.et_input_origin_password, "Wrong1234");
        type(change, R.id.et_input_new_password, "Changed123");
        change.findViewById(R.id.tv_complete).performClick();
        awaitToast("原密码错误");

        // Only the old password is retyped; the new one stays as typed above.
        type(change, R.id.et_input_origin_password, PASSWORD);
        change.findViewById(R.id.tv_complete).performClick();
        // The screen finishes once the change succeeds, and the login below uses the new password.
        assertTrue(MainThread.await(change::isFinishing));
        LoginActivity login = login(MOBILE, "Changed123");
        assertTrue(MainThread.await(login::isFinishing));
    }

    @Test
    public void aCancelledAccountCanBeRestoredAtTheNextLogin() throws Exception {
        String elder = "13800000001"; // holds no identity binding, which would refuse the write-off
        // The cancellation screens need a signed-in account, so the login must finish first.
        assertTrue(MainThread.await(login(elder, PASSWORD)::isFinishing));
        AccountCancellationActivity start = Robolectric.buildActivity(AccountCancellationActivity.class).setup().get();
        Intent[] opened = new Intent[1];
        assertTrue(MainThread.await(() -> {
            // the mobile arrives with the profile; until then the next screen gets none
            start.findViewById(com.midanor.dtaccount.R.id.tv_cancellation).performClick();
            // Each retry clicks again and takes the newest Intent, so the one kept is from the
            // click that finally carried the phone.
            opened[0] = shadowOf(start).getNextStartedActivity();
            return opened[0].getStringExtra("originalPhone") != null;
        }));
        // The verification screen is built from that Intent, so it sees the originalPhone extra.
        MobileVerificationActivity verify = Robolectric.buildActivity(MobileVerificationActivity.class, opened[0]).setup().get();
        verify.findViewById(com.midanor.dtaccount.R.id.btn_get_verification).performClick();
        assertTrue(MainThread.await(() -> server.lastSmsCode(elder) != null));
        type(verify, com.midanor.dtaccount.R.id.et_input_verification, server.lastSmsCode(elder));
        verify.findViewById(com.midanor.dtaccount.R.id.tv_confirm).performClick();
        // Confirming checks the code against the server; the next screen opens only after its
        // answer.
        assertTrue(MainThread.await(() -> shadowOf(verify).peekNextStartedActivity() != null));
        CancellationVerifiedActivity verified = next(verify, CancellationVerifiedActivity.class);
        verified.findViewById(com.midanor.dtaccount.R.id.tv_agree_cancellation).performClick();
        ImportantNoticeActivity notice = next(verified, ImportantNoticeActivity.class);
        notice.findViewById(com.midanor.dtaccount.R.id.tv_agree).performClick();
        // Agreeing on the notice sends the cancellation request; the completed screen opens on its
        // answer.
        assertTrue(MainThread.await(() -> shadowOf(notice).peekNextStartedActivity() != null));
        next(notice, CancellationCompletedActivity.class);

        // Logging in to the cancelled account shows a dialog and leaves the screen open instead of
        // finishing.
        LoginActivity login = login(elder, PASSWORD);
        assertTrue(MainThread.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertFalse(login.isFinishing());
        // Calling the login handler directly with a null view goes on with the login; the screen
        // finishing shows the account can sign in again.
        login.onLoginClick(null);
        assertTrue(MainThread.await(login::isFinishing));
    }

    @Test
    public void historyListsTheRecordsAndDeletesTheSelectedOnes() throws Exception {
        signIn();
        // Each name is used as its own service id, giving two distinct records.
        for (String name : new String[]{"社保查询", "公积金查询"}) {
            recordService(name, name);
        }
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.rv_history);
        // The list fills from a server request, so the count is awaited rather than read at once.
        assertTrue(MainThread.await(() -> rows.getAdapter().getItemCount() == 2));

        // tv_right enters edit mode; select all, delete all, then the dialog's confirm button
        // performs the deletion.
        history.findViewById(R.id.tv_right).performClick();
        history.findViewById(R.id.tv_select_all).performClick();
        history.findViewById(R.id.tv_delete_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unbind_confirm).performClick();
        assertTrue(MainThread.await(() -> rows.getAdapter().getItemCount() == 0));
        // After deleting, the edit button shows its normal label again.
        assertEquals("编辑", ((TextView) history.findViewById(R.id.tv_right)).getText().toString());

        // both were deleted on the backend too: a new record is the only one listed
        recordService("医保查询", "医保查询");
        // A second HistoryActivity reloads from the server, so a count of one shows the two
        // earlier records are gone there too.
        RecyclerView again = Robolectric.buildActivity(HistoryActivity.class).setup().get().findViewById(R.id.rv_history);
        assertTrue(MainThread.await(() -> again.getAdapter().getItemCount() == 1));
    }

    @Test
    public void theProfileShowsTheMobileWhichChangesAfterTheOldOneAndAnSmsCodeOnTheNew() throws Exception {
        String newMobile = "13700000009";
        signIn();
        PersonInfoActivity profile = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        RecyclerView rows = profile.findViewById(R.id.rv_person_info_view);
        // The list fills after the profile request returns; the current mobile appearing marks it
        // loaded.
        assertTrue(MainThread.await(() -> Screens.texts(rows).contains(MOBILE)));
        // Row 2 of the profile list is the one that opens phone verification.
        Screens.item(rows, 2).performClick();
        VerifyPhoneActivity verify = next(profile, VerifyPhoneActivity.class);
        // A number other than the signed-in account's must be refused with this toast.
        type(verify, R.id.et_input_original_phone, "13800000001");
        verify.findViewById(R.id.tv_next).performClick();
        awaitToast("原手机号码不正确");
        type(verify, R.id.et_input_original_phone, MOBILE);
        verify.findViewById(R.id.tv_next).performClick();
        assertTrue(MainThread.await(() -> shadowOf(verify).peekNextStartedActivity() != null));

        ChangePhoneActivity change = next(verify, ChangePhoneActivity.class);
        type(change, R.id.et_input_phone, newMobile);
        change.findViewById(R.id.btn_get_verification).performClick();
        assertTrue(MainThread.await(() -> server.lastSmsCode(newMobile) != null));
        type(change, R.id.et_input_verification, server.lastSmsCode(newMobile));
        change.findViewById(R.id.tv_commit).performClick();
        assertTrue(MainThread.await(() -> shadowOf(change).peekNextStartedActivity() != null));
        // Committing the new mobile returns to a fresh profile screen, which must then show the
        // new number.
        PersonInfoActivity after = next(change, PersonInfoActivity.class);
        RecyclerView newRows = after.findViewById(R.id.rv_person_info_view);
        assertTrue(MainThread.await(() -> Screens.texts(newRows).contains(newMobile)));
    }

    @Test
    public void recentlyUsedShowsTheServicesInTheHistoryLatestFirst() throws Exception {
        signIn();
        // Ids "1" then "2": the record written second must be listed first.
        recordService("社保查询", "1");
        recordService("公积金查询", "2");
        RecentUseActivity recent = Robolectric.buildActivity(RecentUseActivity.class).setup().get();
        RecyclerView rows = recent.findViewById(R.id.rv_recent_use);
        assertTrue(MainThread.await(() -> rows.getChildCount() == 2));
        // Each row holds only the service name, so the texts of rows 0 and 1 give the order.
        assertEquals(List.of("公积金查询"), Screens.texts(rows.getChildAt(0)));
        assertEquals(List.of("社保查询"), Screens.texts(rows.getChildAt(1)));
        // performClick returns true only when a click listener is set, so the row around the name
        // is clickable.
        assertTrue(((View) rows.getChildAt(0).findViewById(R.id.tv_recent_use_name).getParent()).performClick());
    }

    @Test
    public void aTaxAccountRegisterTellsAFormErrorThenTheUnavailableCheck() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        RegisterListActivity list = next(login, RegisterListActivity.class);
        list.findViewById(R.id.ll_tax_register).performClick();
        TaxRegisterActivity tax = next(list, TaxRegisterActivity.class);
        // A value with Chinese characters and a space fails the form's format check before any
        // request.
        type(tax, R.id.et_input_tax_account, "地税 账号");
        type(tax, R.id.et_input_tax_pwd, "Tax12345");
        tax.findViewById(R.id.tv_next).performClick();
        awaitToast("请输入正确的地税账号");
        // An eighteen-digit value passes the format check, and the server then answers that the
        // check service is unavailable.
        type(tax, R.id.et_input_tax_account, "370202198001011232");
        tax.findViewById(R.id.tv_next).performClick();
        awaitToast("地税账号核验服务暂不可用，请稍后再试");
    }

    @Test
    public void anAccountHoldingIdentityBindingsIsRefusedCancellationWithThem() throws Exception {
        signIn();
        // The notice screen is built directly, skipping phone verification; agreeing still asks
        // the server, which refuses this account.
        ImportantNoticeActivity notice = Robolectric.buildActivity(ImportantNoticeActivity.class).setup().get();
        notice.findViewById(com.midanor.dtaccount.R.id.tv_agree).performClick();
        assertTrue(MainThread.await(() -> shadowOf(notice).peekNextStartedActivity() != null));
        CancellationFailedActivity failed = next(notice, CancellationFailedActivity.class);
        RecyclerView reasons = failed.findViewById(com.midanor.dtaccount.R.id.rv_reason_list);
        // Exactly one reason is listed, for the account's bindings.
        assertEquals(1, reasons.getAdapter().getItemCount());
        assertTrue(Screens.texts(Screens.item(reasons, 0)).contains("存在其他APP、网站的授权或绑定关系"));
        Screens.item(reasons, 0).performClick();
        CancellationFailReasonActivity detail = next(failed, CancellationFailReasonActivity.class);
        // Screens.frame() is called before reading the detail list, which the assertions below
        // need populated.
        Screens.frame();
        List<String> held = Screens.texts(detail.findViewById(com.midanor.dtaccount.R.id.rv_reason_detail_view_one));
        // All three bindings must appear; the message prints what was found if not.
        assertTrue(held.toString(), held.containsAll(List.of("公安实名认证", "社会保障卡认证", "公积金认证")));
        // A refused cancellation leaves the account able to log in.
        assertTrue(MainThread.await(login(MOBILE, PASSWORD)::isFinishing));
    }
}
