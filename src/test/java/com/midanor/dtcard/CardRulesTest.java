/*
 * Robolectric tests for two card rules: how the QR code countdown labels the seconds left, and
 * which gate stops or opens a card. The countdown is driven by calling onTick and onFinish
 * directly, with no running timer. The card checks run in a fixed order on one activity, and each
 * step changes the stored session before the next one.
 */
package com.midanor.dtcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.midanor.dtbase.dialog.AuthorityAlterDialog;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtcard.util.QrCountDownUtils;
import com.midanor.dthealthcode.activity.QDStaticCodeManageActivity;
import com.midanor.dtuser.activity.LoginActivity;
import com.midanor.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {

    /**
     * Takes the first ForegroundColorSpan in the view's text, asserts its colour is 0xFFE02020,
     * and returns how many characters it covers. For "15 秒后自动刷新" the span covers "15", so the
     * result is 2.
     */
    private static int redDigits(TextView view) {
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFFE02020, span.getForegroundColor());
        return text.getSpanEnd(span) - text.getSpanStart(span);
    }

    @Test
    public void qrCountdownShowsTheWholeSecondsLeftInRedAndAsksForANewCodeAtTheEnd() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        boolean[] finished = new boolean[1];
        // The constructor takes 60000 ms in total with a 1000 ms interval, but the test calls
        // onTick itself, so the label depends only on the millisecond values passed in.
        QrCountDownUtils countdown = new QrCountDownUtils(view, 60000, 1000);
        countdown.setOnFinishListener(() -> finished[0] = true);

        // 15999 ms shows as 15, not 16, so the seconds are truncated rather than rounded. The view
        // is also selected while the countdown runs.
        countdown.onTick(15999);
        assertEquals("15 秒后自动刷新", view.getText().toString());
        assertEquals(2, redDigits(view));
        assertTrue(view.isSelected());
        countdown.onTick(9999);
        assertEquals("9 秒后自动刷新", view.getText().toString());
        assertEquals(1, redDigits(view));

        // Finishing runs the registered listener, which is how the caller learns it must fetch a
        // new code, and clears the selected state.
        countdown.onFinish();
        assertTrue(finished[0]);
        assertFalse(view.isSelected());
    }

    /**
     * Builds the string map that openCard reads. cardUrl and entUrl get the same URL, and
     * detailType and sign are fixed, so only status, needLogin and authLevel vary between the
     * cases below.
     */
    private static Map<String, String> card(String status, String needLogin, String authLevel, String url) {
        Map<String, String> card = new HashMap<>();
        card.put("status", status);
        card.put("needLogin", needLogin);
        card.put("authLevel", authLevel);
        card.put("cardUrl", url);
        card.put("entUrl", url);
        card.put("detailType", "3");
        card.put("sign", "net");
        return card;
    }

    @Test
    public void aCardOpensOnlyOutOfMaintenanceSignedInAndAuthenticatedEnough() {
        // The session has a token and auth level 2; the cases below set card levels on either side
        // of that value.
        SharedPreferencesUtil.putString("access_token", "token-1");
        SharedPreferencesUtil.putString("auth_level", "2");
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // Status "1" means maintenance: a toast appears and nothing starts. Screens.frame lets the
        // posted toast show before it is read.
        CardManager.openCard(home, card("1", "0", "1", "qdzwfw://StaticCode"));
        Screens.frame();
        assertEquals("维护中", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // The card needs level 3 but the user holds 2, so the authority dialog opens instead of
        // the card.
        CardManager.openCard(home, card("0", "1", "3", "qdzwfw://StaticCode"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthorityAlterDialog);
        assertNull(shadowOf(home).getNextStartedActivity());

        // clearUser removes the token, so a card with needLogin "1" sends the user to
        // LoginActivity.
        SharedPreferencesUtil.clearUser();
        CardManager.openCard(home, card("0", "1", "1", "qdzwfw://StaticCode"));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // With needLogin "0" the card opens for the signed-out user even though its authLevel is
        // 3.
        CardManager.openCard(home, card("0", "0", "3", "qdzwfw://StaticCode"));
        assertEquals(QDStaticCodeManageActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
