/*
 * Walks the app from its launcher intent through the splash consent dialog and the guide into
 * MainActivity. Starts starts each screen the previous one asked for and runs the main looper.
 * Both tests share one StandInServer, started once after RetrofitUtil is initialised and stopped
 * after the class, and both begin with throughFirstRun. One test then checks the backend-filled
 * home list and the tab switching. The other signs in from the Mine tab and checks that the
 * still-running MainActivity updates its profile labels and home list.
 */
package com.midanor.qdgovernment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.utils.RetrofitUtil;
import com.midanor.dtguide.activity.GuideActivity;
import com.midanor.dtuser.activity.LoginActivity;
import com.midanor.qdgovernment.activity.MainActivity;
import com.midanor.qdgovernment.activity.SplashActivity;
import com.midanor.standin.StandInServer;
import com.midanor.testing.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * The app started from its launcher against the stand-in backend, as a first-time user goes through
 * it, to the main screen and its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static StandInServer sBackend;

    @BeforeClass
    public static void startBackend() throws IOException {
        // RetrofitUtil is set up before the server starts, so the server listens at the ports the
        // app's calls go to.
        RetrofitUtil.init(MainApp.ENVIRONMENT, null, false);
        sBackend = new StandInServer();
        sBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        sBackend.stop();
    }

    /**
     * Each Starts.next fails unless the previous step really started a screen, so the test stops
     * here if agreeing never opens the guide or the guide never opens MainActivity.
     */
    private static MainActivity throughFirstRun() throws Exception {
        Activity splash = Starts.launch();
        assertTrue(splash instanceof SplashActivity);
        Starts.idleFor(SplashActivity.SPLASH_TIME);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        Activity guide = Starts.next();
        assertTrue(guide instanceof GuideActivity);
        ViewPager pages = guide.findViewById(com.midanor.dtguide.R.id.vp_launch_pager);
        // Jumps to the last page (index count - 1, e.g. 3 for four pages) before tapping tv_next1.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        guide.findViewById(com.midanor.dtguide.R.id.tv_next1).performClick();
        return (MainActivity) Starts.next();
    }

    /**
     * True only for a non-null view that is shown (it and its ancestors visible) and has a
     * non-empty visible rectangle, which a page scrolled out of the pager lacks.
     */
    private static boolean onScreen(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    @Test
    public void theLauncherLeadsToTheHomeTabFilledFromTheBackendAndTheTabsSwitch() throws Exception {
        MainActivity main = throughFirstRun();
        RecyclerView home = main.findViewById(R.id.rv_home_view);
        // The adapter and its items arrive asynchronously from the backend. The extra 100 ms then
        // lets the nested hot list lay out, since getChildAt(0) has no child before layout.
        Starts.await(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 0);
        Starts.idleFor(100);
        RecyclerView hot = home.findViewById(R.id.rv_hot_exhibition);
        assertEquals("社保查询", ((TextView) hot.getChildAt(0).findViewById(R.id.tv_service)).getText().toString());
        assertTrue(onScreen(home));

        // The Mine button must move view_pager to index 4, show the name label with its signed-out
        // text and take the home list off screen.
        main.findViewById(R.id.rb_me).performClick();
        Starts.idleFor(100);
        ViewPager tabs = main.findViewById(R.id.view_pager);
        assertEquals(4, tabs.getCurrentItem());
        TextView name = main.findViewById(R.id.tv_mine_name);
        assertTrue(onScreen(name));
        assertEquals("未登录", name.getText().toString());
        assertFalse(onScreen(home));

        main.findViewById(R.id.rb_home).performClick();
        Starts.idleFor(100);
        assertEquals(0, tabs.getCurrentItem());
        assertTrue(onScreen(main.findViewById(R.id.rv_home_view)));
        assertFalse(onScreen(main.findViewById(R.id.tv_mine_name)));
    }

    private static void signIn(LoginActivity login, String password) {
        ((EditText) login.findViewById(com.midanor.dtuser.R.id.et_user_account)).setText("13800000000");
        ((EditText) login.findViewById(com.midanor.dtuser.R.id.et_user_password)).setText(password);
        login.findViewById(com.midanor.dtuser.R.id.tv_login).performClick();
    }

    @Test
    public void signingInFromMineShowsTheUserAtOnceAndTheHomeTabDrawsTheInterestCard() throws Exception {
        MainActivity main = throughFirstRun();
        main.findViewById(R.id.rb_me).performClick();
        Starts.idleFor(100);
        main.findViewById(R.id.tv_mine_name).performClick();
        LoginActivity login = (LoginActivity) Starts.next();

        // The wrong password must leave LoginActivity open with the error toast. Only the right
        // one finishes it, which is the sign that login succeeded.
        signIn(login, "Wrong1234");
        Starts.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        signIn(login, "Demo12345");
        Starts.await(login::isFinishing);

        // main is the instance from before the login, so these labels must update in place once
        // the profile is fetched. auth_level "2" shows the level was also stored.
        TextView name = main.findViewById(R.id.tv_mine_name);
        TextView level = main.findViewById(R.id.tv_mine_auth);
        Starts.await(() -> "实名用户".equals(level.getText().toString()));
        assertEquals("张*", name.getText().toString());
        assertTrue(onScreen(name));
        assertEquals("2", SharedPreferencesUtil.getString("auth_level", ""));

        main.findViewById(R.id.rb_home).performClick();
        RecyclerView home = main.findViewById(R.id.rv_home_view);
        // Screens.texts collects visible texts depth-first, so this passes once the card's label
        // is drawn anywhere in the home list.
        Starts.await(() -> Screens.texts(home).contains("社保医疗"));
    }
}
