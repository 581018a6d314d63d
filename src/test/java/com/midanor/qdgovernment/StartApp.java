/*
 * Launches the app under Robolectric with native graphics in a 360 by 720 dp xhdpi configuration
 * and follows a first-time user to the main screen. It waits out the splash, agrees to the consent
 * dialog when one is showing, pages through the guide when it appears, and then asserts the main
 * screen. Once the home list has items it idles three more seconds. It then draws the window to
 * main.png and writes the shown texts, one per line, to main.txt under target/start.
 */
package com.midanor.qdgovernment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.midanor.dtdataengine.utils.RetrofitUtil;
import com.midanor.dtguide.activity.GuideActivity;
import com.midanor.qdgovernment.activity.MainActivity;
import com.midanor.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (not part of the test run: mvn -B test -Dtest=StartApp): the stand-in backend,
 * then the app from its launcher as a first-time user goes through it (agree to the agreements,
 * page through the guide) to the main screen; the home tab's screen is written to
 * target/start/main.png and its texts to target/start/main.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    private static StandInServer sBackend;

    @BeforeClass
    public static void startBackend() throws IOException {
        // Set up once for the class, before the server starts, with the app's own environment
        // setting.
        RetrofitUtil.init(MainApp.ENVIRONMENT, null, false);
        sBackend = new StandInServer();
        sBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        sBackend.stop();
    }

    @Test
    public void start() throws Exception {
        Activity screen = Starts.launch();
        System.out.println("[start] " + screen.getClass().getSimpleName());
        // Idles through the splash time, so the splash has moved on before the consent dialog is
        // looked for.
        Starts.idleFor(com.midanor.qdgovernment.activity.SplashActivity.SPLASH_TIME);
        Dialog consent = ShadowDialog.getLatestDialog();
        // Only a dialog that is showing and has the agree button is clicked, so a run without the
        // consent step goes straight on.
        if (consent != null && consent.isShowing() && consent.findViewById(R.id.tv_agree) != null) {
            System.out.println("[start] agreements: agreed");
            consent.findViewById(R.id.tv_agree).performClick();
        }
        screen = Starts.next();
        System.out.println("[start] " + screen.getClass().getSimpleName());
        // The guide does not always appear. When it does, its next button is clicked only after
        // the pager sits on the last page and 500 ms of idling has passed.
        if (screen instanceof GuideActivity) {
            ViewPager pager = screen.findViewById(com.midanor.dtguide.R.id.vp_launch_pager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            Starts.idleFor(500);
            screen.findViewById(com.midanor.dtguide.R.id.tv_next1).performClick();
            screen = Starts.next();
            System.out.println("[start] " + screen.getClass().getSimpleName());
        }
        assertTrue(screen instanceof MainActivity);
        RecyclerView home = screen.findViewById(R.id.rv_home_view);
        Starts.await(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 0);
        // pictures come in after the list
        long end = System.currentTimeMillis() + 3000;
        // Alternates advancing the main looper with real-time sleeps, so replies arriving on other
        // threads and the work they post to the looper both get through.
        while (System.currentTimeMillis() < end) {
            Starts.idleFor(100);
            Thread.sleep(50);
        }
        write(screen, new File("target/start"));
    }

    private static void write(Activity screen, File dir) throws IOException {
        dir.mkdirs();
        View decor = screen.getWindow().getDecorView();
        // The bitmap is sized from the laid-out decor view. Bitmap.createBitmap throws when the
        // width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(dir, "main.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // The quality value has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        Files.write(new File(dir, "main.txt").toPath(), texts, StandardCharsets.UTF_8);
        System.out.println("[start] screen: " + png.getAbsolutePath());
        System.out.println("[start] texts: " + String.join(" | ", texts));
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not shown is skipped along with all its children, so only on-screen texts
        // are written.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces, so each text takes exactly one line of main.txt.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The walk is depth-first in child order, so texts come out in view-tree order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
