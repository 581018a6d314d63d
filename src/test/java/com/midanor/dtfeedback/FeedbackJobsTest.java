/*
 * Drives the feedback screens with Robolectric against a StandInServer signed in as DEMO, whose
 * seed holds two entries. openList builds the list screen, waits until the adapter reaches a given
 * count, then lays out a frame so rows exist as child views. next takes the intent the previous
 * screen started and builds that activity from it, so screens are chained by their real intents.
 * The tests open an answered entry, send a new entry and see the list reload through the activity
 * result, and check that a blank entry is refused on the form.
 */
package com.midanor.dtfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtfeedback.activity.AddFeedbackActivity;
import com.midanor.dtfeedback.activity.FeedbackDetailActivity;
import com.midanor.dtfeedback.activity.FeedbackListActivity;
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
import org.robolectric.shadows.ShadowToast;


/** The user's feedback through its screens, against the stand-in backend's seeded entries. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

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
     * The array hands the RecyclerView back to the caller and stays effectively final for the wait
     * lambda; the frame after the wait is what makes getChildAt return rows.
     */
    private static FeedbackListActivity openList(RecyclerView[] list, int items) throws Exception {
        FeedbackListActivity activity = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        list[0] = activity.findViewById(R.id.rv_feedback);
        assertTrue(MainThread.await(() -> list[0].getAdapter().getItemCount() == items));
        Screens.frame();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Asserts the started screen's class before building it from the same intent, so extras reach
     * it as in the app.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void theListShowsTheNewestFirstAndAnAnsweredEntryOpensWithItsReply() throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        FeedbackListActivity activity = openList(list, 2);
        // Row 0 is the newest entry, still without a reply.
        assertEquals("社保查询页面加载较慢", text(list[0].getChildAt(0), R.id.tv_content));
        assertEquals("待回复", text(list[0].getChildAt(0), R.id.tv_status));

        // Row 1, the older entry, has a reply, so its detail shows the reply block.
        list[0].getChildAt(1).performClick();
        FeedbackDetailActivity detail = next(activity, FeedbackDetailActivity.class);
        assertEquals("希望增加公积金提取进度查询", text(detail.getWindow().getDecorView(), R.id.tv_content));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_reply).getVisibility());
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_reply).startsWith("感谢您的建议"));
        // The image list is hidden for an entry without pictures.
        assertEquals(View.GONE, detail.findViewById(R.id.rv_img).getVisibility());
    }

    @Test
    public void aNewEntryIsSentAndTheListReloadsWithItOnTop() throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        FeedbackListActivity activity = openList(list, 2);
        activity.findViewById(R.id.tv_right).performClick();
        AddFeedbackActivity form = next(activity, AddFeedbackActivity.class);

        ((EditText) form.findViewById(R.id.et_content)).setText("办事指南能否增加\n材料清单");
        // The counter includes the newline: 8 characters, plus the line break, plus 4 characters
        // gives 13.
        assertEquals("13/500字", text(form.getWindow().getDecorView(), R.id.tv_num));
        form.findViewById(R.id.tv_commit).performClick();
        // Sending is asynchronous; the form finishes only after the server accepts the entry.
        assertTrue(MainThread.await(form::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Robolectric does not deliver the form's result by itself, so it is passed to the list,
        // whose reload this triggers.
        shadowOf(activity).receiveResult(new Intent(activity, AddFeedbackActivity.class), Activity.RESULT_OK, null);
        // Three entries now, with the new one first.
        assertTrue(MainThread.await(() -> list[0].getAdapter().getItemCount() == 3));
        Screens.frame();
        assertEquals("办事指南能否增加\n材料清单", text(list[0].getChildAt(0), R.id.tv_content));
    }

    @Test
    public void aBlankEntryIsRefusedOnTheFormAndNotSent() throws Exception {
        AddFeedbackActivity form = Robolectric.buildActivity(AddFeedbackActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_content)).setText(" \n ");
        // Three characters of whitespace still get the 1 to 500 range toast, so the check treats
        // blank text as empty.
        form.findViewById(R.id.tv_commit).performClick();
        Screens.frame();
        assertEquals("内容请控制在1~500字之间", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }
}
