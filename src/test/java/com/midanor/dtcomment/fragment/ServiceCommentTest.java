/*
 * End-to-end Robolectric tests of the service comment screens: the comment list with its score
 * header, the comment form, paging, and the two rank lists. Several tests sign in the demo user
 * and record a visit to a service before writing, because the write button opens the form only for
 * a service the user has used. The helpers open the list screen with a service id and name, read
 * texts by view id, and tap a DtRatingBar at a chosen rating. One test checks the request body and
 * rating tips without any screen.
 */
package com.midanor.dtcomment.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtcomment.R;
import com.midanor.dtcomment.activity.ServiceCommentActivity;
import com.midanor.dtcomment.activity.ServiceCommentListActivity;
import com.midanor.dtcomment.activity.ServiceRankActivity;
import com.midanor.dtcomment.view.DtRatingBar;
import com.midanor.dtcomment.view.DtSeekBar;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.ServiceTagsInfo;
import com.midanor.dtdataengine.body.AddComment;
import com.midanor.dtdataengine.body.RecordHistoryBody;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.standin.StandInServer;
import com.midanor.testing.StandIn;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import java.util.ArrayList;
import java.util.List;

/**
 * The comment module's screens against the stand-in backend (started in this JVM for each test,
 * so each begins from the seed data: services 1 and 2 carry comments, the others none).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceCommentTest {

    /**
     * Started before and stopped after each test, so comments added by one test never reach
     * another.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The signed-in user opens the service, which lets them evaluate it. */
    private void openService(String id, String name) throws InterruptedException {
        // Records a visit to the service under the current token. This history entry is what lets
        // the write button open the form, as
        // theWriteButtonOpensTheFormOnlyOnceTheUserHasUsedTheService shows.
        StandIn.<BaseResp>call(cb -> DataRepository.sRemoteBusinessDataRepository.recordHistory(SharedPreferencesUtil.getToken(),
                RecordHistoryBody.createServiceRecord(name, "https://example.org/h5/" + id, "370299", id), cb));
    }

    /**
     * The list screen reads the serviceId and serviceName extras. setup runs the activity through
     * create, start and resume.
     */
    private static ActivityController<ServiceCommentListActivity> openList(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceCommentListActivity.class)
                .putExtra("serviceId", id).putExtra("serviceName", name);
        return Robolectric.buildActivity(ServiceCommentListActivity.class, intent).setup();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the stars at the given rating (whole or half star). */
    private static void rate(DtRatingBar bar, float rating) {
        // Treats each star as the bar's inner height wide, followed by a gap of a quarter of that.
        // Aiming 0.25 of a step below the rating lands in the right half of a star. With size 40,
        // one step is 50 and a rating of 3.5 gives x = left padding + 162.5, which is 12.5 into
        // the fourth star, its left half.
        int size = bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom();
        float x = bar.getPaddingLeft() + (rating - 0.25f) * (size + size / 4);
        long now = SystemClock.uptimeMillis();
        // A down and an up event at the same point and time count as a single tap; y is the
        // vertical middle of the stars.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, size / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, size / 2f, 0));
    }

    @Test
    public void theCommentListShowsTheScoreItsSpreadAndTheNewestCommentFirst() throws Exception {
        // opened as BridgeActivity.turnToEvaluateDetail opens it (the web page's "查看评价")
        Activity activity = openList("1", "社保查询").get();
        RecyclerView list = list(activity);
        // Three rows are expected: the score header and the two seeded comments of service 1.
        StandIn.await(() -> list.getChildCount() == 3);

        assertEquals("社保查询", text(activity, R.id.tv_title));
        View head = list.getChildAt(0);
        assertEquals("4.5", text(head, R.id.tv_detail_top_score));
        assertEquals(4.5f, ((DtRatingBar) head.findViewById(R.id.rating_bar_detail_top)).getRating(), 0f);
        RecyclerView levels = head.findViewById(R.id.rv_detail_top_star);
        // The share for each star row is read from its DtSeekBar. Two comments, rated 5 and 4, put
        // 0.5 in each of the first two rows and give the 4.5 average.
        float[] shares = new float[5];
        for (int i = 0; i < 5; i++) {
            shares[i] = ((DtSeekBar) levels.getChildAt(i).findViewById(R.id.dtcomment_detail_top_star_item_seek_bar)).getRating();
        }
        assertEquals("[0.5, 0.5, 0.0, 0.0, 0.0]", java.util.Arrays.toString(shares));

        // Row 1 is the newest comment; the phone number is shown masked.
        View newest = list.getChildAt(1);
        assertEquals("整体不错，偶尔加载慢", text(newest, R.id.dtcomment_tv_comment_content));
        assertEquals("137****1357", text(newest, R.id.dtcomment_tv_user_phone));
        assertEquals("2024-05-08", text(newest, R.id.dtcomment_tv_comment_time));
        assertEquals(4f, ((DtRatingBar) newest.findViewById(R.id.rating_bar)).getRating(), 0f);
    }

    @Test
    public void aUserWhoUsedTheServiceRatesTagsAndWritesAComment() throws Exception {
        StandIn.signIn(StandIn.DEMO);
        openService("3", "医保查询");
        ActivityController<ServiceCommentListActivity> listScreen = openList("3", "医保查询");
        RecyclerView list = list(listScreen.get());
        StandIn.await(() -> list.getChildCount() == 1);
        // With no comments yet, only the header row is present and the score shows 0.0.
        assertEquals("0.0", text(list.getChildAt(0), R.id.tv_detail_top_score));

        listScreen.get().findViewById(R.id.dtcomment_comment_tv_comment).performClick();
        // The form starts only after the backend confirms the user used the service, so the test
        // waits for the intent.
        StandIn.await(() -> shadowOf(listScreen.get()).peekNextStartedActivity() != null);
        Intent started = shadowOf(listScreen.get()).getNextStartedActivity();
        assertEquals(ServiceCommentActivity.class.getName(), started.getComponent().getClassName());
        ServiceCommentActivity form = Robolectric.buildActivity(ServiceCommentActivity.class, started).setup().get();
        RecyclerView tags = form.findViewById(R.id.dtcomment_rv_service_tags);
        StandIn.await(() -> tags.getChildCount() == 8);

        TextView submit = form.findViewById(R.id.dtcomment_tv_add_comment);
        // Submit is disabled while the text is empty. Five characters show as 5/50 and enable it.
        assertFalse(submit.isEnabled());
        ((EditText) form.findViewById(R.id.dtcomment_et_add_comment)).setText("办理很顺利");
        assertEquals("5/50", text(form, R.id.dtcomment_tv_input_length));
        assertTrue(submit.isEnabled());
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A comment with text but no rating is refused with a toast, and the form stays open.
        assertEquals("您尚未评分，请先评分", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // A half-star rating of 3.5 shows the tip 还好.
        rate(form.findViewById(R.id.dtcomment_rating_bar_add_comment), 3.5f);
        assertEquals("还好", text(form, R.id.dtcomment_tv_add_comment_tips));
        tags.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A selected tag shows its text in white.
        assertEquals(0xFFFFFFFF, ((TextView) tags.getChildAt(0).findViewById(R.id.dtcomment_tv_tag)).getCurrentTextColor());
        submit.performClick();
        StandIn.await(form::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        // back on the list, it reloads: 3.5 stars were sent rounded up to 4
        listScreen.pause().resume();
        // The new 4-star comment is the only one, so the header score becomes 4.0.
        StandIn.await(() -> list.getChildCount() == 2 && "4.0".equals(text(list.getChildAt(0), R.id.tv_detail_top_score)));
        View mine = list.getChildAt(1);
        assertEquals("办理很顺利", text(mine, R.id.dtcomment_tv_comment_content));
        assertEquals("138****0000", text(mine, R.id.dtcomment_tv_user_phone));
        assertEquals(4f, ((DtRatingBar) mine.findViewById(R.id.rating_bar)).getRating(), 0f);
    }

    @Test
    public void theWriteButtonOpensTheFormOnlyOnceTheUserHasUsedTheService() throws Exception {
        ServiceCommentListActivity activity = openList("4", "违章查询").get();
        View write = activity.findViewById(R.id.dtcomment_comment_tv_comment);
        StandIn.signIn(StandIn.DEMO);
        write.performClick();
        // Thirty idle passes with 10 ms sleeps give the backend's answer time to arrive before
        // checking that nothing started for an unused service.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());

        openService("4", "违章查询");
        write.performClick();
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Once the visit is recorded, the same click starts the form for service 4.
        assertEquals("4", shadowOf(activity).getNextStartedActivity().getStringExtra("serviceId"));
    }

    @Test
    public void aLaterPageAddsOnlyItsOwnComments() throws Exception {
        StandIn.signIn(StandIn.DEMO);
        // Eleven 5-star comments are added straight through the repository, so the newest, 第11条,
        // comes first and 第1条 comes last.
        for (int i = 1; i <= 11; i++) {
            AddComment comment = CommentFragment.Companion.getAddComment(5f, "6", "第" + i + "条", new ArrayList<>());
            StandIn.<BaseResp>call(cb -> DataRepository.sRemoteCommentDataRepository.addComment(comment, cb));
        }
        Activity activity = openList("6", "不动产登记").get();
        CommentListFragment page = (CommentListFragment) ((AppCompatActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.dtcomment_comment_list_fragment);
        RecyclerView.Adapter<?> items = list(activity).getAdapter();
        // The first page holds 11 items: the header plus ten comments.
        StandIn.await(() -> items.getItemCount() == 11);

        // Loading more adds only the one remaining comment, 12 items in total.
        page.onBaseLoadMore();
        StandIn.await(() -> items.getItemCount() == 12);
        // A further wait and idle check that no duplicate rows are appended afterwards.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, items.getItemCount());
        assertEquals("第1条", text(list(activity).getChildAt(11), R.id.dtcomment_tv_comment_content));
    }

    @Test
    public void aSubmittedCommentCarriesTheStarsRoundedUpAndTheChosenTags() {
        // Tags 3 and 7 are selected and 5 is not, so only 3 and 7 are sent.
        ArrayList<ServiceTagsInfo> tags = new Gson().fromJson("[{\"id\":3,\"select\":true},{\"id\":5},{\"id\":7,\"select\":true}]",
                new com.google.gson.reflect.TypeToken<ArrayList<ServiceTagsInfo>>() {
                }.getType());
        // 3.1 stars gives score 80 and 3.04 gives 60, which fits 20 points per star: 3.1 is
        // rounded up to 4 stars, while 3.04 stays at 3. Selected tag ids are joined with commas in
        // list order.
        String sent = new Gson().toJson(CommentFragment.Companion.getAddComment(3.1f, "9", "好", tags));
        assertTrue(sent, sent.contains("\"tagIdStr\":\"3,7\"") && sent.contains("\"score\":80") && sent.contains("\"appId\":9"));
        assertTrue(new Gson().toJson(CommentFragment.Companion.getAddComment(3.04f, "9", "好", tags)).contains("\"score\":60"));
        // Tips for 1, 1.5, 3, 3.5 and 4.5 stars, in that order.
        assertEquals("[垃圾, 不好用, 一般, 还好, 非常好]", java.util.Arrays.toString(new String[]{
                CommentFragment.Companion.getTip(1f), CommentFragment.Companion.getTip(1.5f),
                CommentFragment.Companion.getTip(3f), CommentFragment.Companion.getTip(3.5f),
                CommentFragment.Companion.getTip(4.5f)}));
    }

    @Test
    public void theRankListsOrderServicesByScoreAndByUsersAndOpenTheirComments() throws Exception {
        StandIn.signIn(StandIn.DEMO);
        // The recorded visit gives service 5 its single user, which puts it first in the by-users
        // rank.
        openService("5", "户籍办理");
        ServiceRankActivity activity = Robolectric.buildActivity(ServiceRankActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        RecyclerView byScore = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view);
        // Each rank list shows ten rows. Service 1, at 4.5, leads the by-score tab, and that tab's
        // use-count field shows the service description.
        StandIn.await(() -> byScore.getChildCount() == 10);
        View first = byScore.getChildAt(0);
        assertEquals("1", text(first, R.id.dtcomment_tv_rank));
        assertEquals("社保查询", text(first, R.id.dtcomment_tv_service_name));
        assertEquals("查询个人社保缴费记录", text(first, R.id.dtcomment_tv_service_use_count));
        assertEquals("4.5", text(first, R.id.dtcomment_tv_service_rating));
        assertEquals("公积金查询", text(byScore.getChildAt(1), R.id.dtcomment_tv_service_name));

        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView byUsers = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recycler_view);
        StandIn.await(() -> byUsers.getChildCount() == 10);
        View hits = byUsers.getChildAt(0);
        assertEquals("户籍办理", text(hits, R.id.dtcomment_tv_service_name));
        assertEquals("1人使用", text(hits, R.id.dtcomment_tv_service_use_count));
        // Tapping a ranked row opens its comment list with the row's service id and name as
        // extras.
        hits.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceCommentListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5", opened.getStringExtra("serviceId"));
        assertEquals("户籍办理", opened.getStringExtra("serviceName"));
    }
}
