/*
 * Drives the login and register screens against a StandInServer that is started before each test
 * and stopped after it. Text is typed into fields by id, and the tests wait for toasts or dialogs
 * that the screens post after a click returns. The login test checks that the button follows the
 * field contents and the login mode. The register test checks that the next step reports one
 * failing rule at a time, in a fixed order, and that an existing number gets a dialog instead of a
 * code.
 */
package com.midanor.dtuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.midanor.dtuser.activity.LoginActivity;
import com.midanor.dtuser.activity.RegisterActivity;
import com.midanor.standin.StandInServer;
import com.midanor.testing.MainThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The form rules the login and register jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UserRulesTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test means the code lookup at the end sees only this test's
        // requests.
        server = new StandInServer();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Polls with MainThread.await instead of reading the toast once, because the toast can appear
     * after the click. On failure the message shows the latest toast text.
     */
    private static void awaitToast(String text) throws InterruptedException {
        assertTrue("toast " + text + ", was " + ShadowToast.getTextOfLatestToast(),
                MainThread.await(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void loginNeedsBothFieldsAndTheLegalTabRefusesSmsMode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView button = login.findViewById(R.id.tv_login);
        type(login, R.id.et_user_account, "13800000000");
        // A password made only of spaces leaves the button disabled, so blank input counts as
        // empty.
        type(login, R.id.et_user_password, "   ");
        assertFalse(button.isEnabled());
        type(login, R.id.et_user_password, "Demo12345");
        assertTrue(button.isEnabled());

        // Switching to the SMS tunnel disables the button again even though both fields are still
        // filled. The legal-person tab then refuses that mode with a toast.
        login.findViewById(R.id.tv_login_tunnel).performClick();
        assertFalse(button.isEnabled());
        login.findViewById(R.id.tv_user_right).performClick();
        awaitToast("法人暂不支持短信登录");
    }

    @Test
    public void registerChecksPhoneCodeAndAgreementInTurnAndSendsNoCodeToAnExistingAccount() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each click fixes one more field, so each toast names the next rule. A 7-digit number
        // fails the phone check before the code is looked at, and a valid code still stops at the
        // agreement.
        type(register, R.id.et_input_phone_number, "1380000");
        register.findViewById(R.id.tv_next).performClick();
        awaitToast("请输入正确的手机号码");
        type(register, R.id.et_input_phone_number, "13900000002");
        register.findViewById(R.id.tv_next).performClick();
        awaitToast("请输入验证码");
        type(register, R.id.et_input_verification, "123456");
        register.findViewById(R.id.tv_next).performClick();
        awaitToast("请先阅读并同意注册协议!");

        // For a number that already exists, a dialog shows and the server holds no code for it.
        type(register, R.id.et_input_phone_number, "13800000000");
        register.findViewById(R.id.btn_get_verification).performClick();
        assertTrue(MainThread.await(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("当前账号已存在，请直接登录", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertNull(server.lastSmsCode("13800000000"));
    }
}
