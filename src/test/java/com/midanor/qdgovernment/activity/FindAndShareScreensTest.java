/*
 * Three screen tests, each against a fresh StandInServer from StandIn.start, which also clears
 * Tools' last-tap time so taps from earlier tests cannot block these. Each test builds its
 * activity directly and checks what it produced: the grid's items, the QR bitmap read back with
 * ZXing, or the intent MiniAppActivity started.
 */
package com.midanor.qdgovernment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.midanor.qdgovernment.R;
import com.midanor.testing.MainThread;
import com.midanor.standin.StandInServer;
import com.midanor.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The find-government grid, the invitation QR code and a mini app opened by its id. */
@RunWith(RobolectricTestRunner.class)
public class FindAndShareScreensTest {

    private StandInServer backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void findGovernmentListsTheExhibitionsServicesAndCloses() throws Exception {
        FindGovernmentActivity activity = Robolectric.buildActivity(FindGovernmentActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_find_government_view);
        // MainThread.await returns false after 1000 looper rounds rather than failing, hence the
        // assertTrue. The grid must hold exactly six items from the backend.
        assertTrue(MainThread.await(() -> grid.getAdapter().getItemCount() == 6));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_cancel).getVisibility());
        // The item count can reach 6 before any child view exists, so layout is waited for
        // separately before getChildAt(0).
        MainThread.await(() -> grid.getChildCount() > 0);
        assertEquals("社保查询", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_service_name)).getText().toString());

        activity.findViewById(R.id.ll_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theInvitationShowsTheDownloadLinkAsAQrCode() throws Exception {
        InvitationFriendActivity activity = Robolectric.buildActivity(InvitationFriendActivity.class).setup().get();
        ImageView code = activity.findViewById(R.id.iv_erweima);
        android.graphics.Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The bitmap's ARGB pixels are copied row by row into width × height ints (e.g. 40000 for
        // 200×200) so ZXing can read the code back as text.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("https://govapp.example:7081/h5/download/", text);
    }

    @Test
    public void aMiniAppLinkOpensTheServiceItNamesAndCloses() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qdzwfw://miniapp?appid=1"));
        MiniAppActivity activity = Robolectric.buildActivity(MiniAppActivity.class, link).setup().get();
        // MiniAppActivity must finish on its own once the backend names the app for appid=1,
        // having started a screen whose extras hold that app's page. The extras string doubles as
        // the failure message.
        assertTrue(MainThread.await(activity::isFinishing));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("https://example.org/h5/shebao"));
    }
}
