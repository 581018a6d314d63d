/*
 * Binds list-item views through a MultiTypeAdapter shown by a RecyclerView in a plain Activity. It
 * then reads back the laid-out children to check text, visibility, margins, click reports and
 * decoration spacing. show() swaps in the items and idles the main looper so rows exist before
 * row() reads them by child index. That index matches the adapter position because these short
 * lists fit the 2000-pixel window. The decoration test calls setUp() between cases to get a new
 * RecyclerView with no leftover decorations.
 */
package com.midanor.dtview.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.utils.Tools;
import com.midanor.dtview.R;
import com.midanor.dtview.bean.CommonSettingInfo;
import com.midanor.dtview.bean.FooterInfo;
import com.midanor.dtview.decoration.GeneralDecoration;
import com.midanor.dtview.view.DividerListItemDecoration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * List items bound as the screens bind them: registered on a MultiTypeAdapter shown by a
 * RecyclerView.
 */
@RunWith(RobolectricTestRunner.class)
public class ListItemsTest {

    private Activity mActivity;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter;
    /**
     * Holds the views passed to the setting click listener, in click order.
     */
    private final List<View> mClicked = new ArrayList<>();

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mRecyclerView = new RecyclerView(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // A fixed 1080 by 2000 size ensures layout happens and attaches every row of these short
        // lists as a child.
        mActivity.setContentView(mRecyclerView, new FrameLayout.LayoutParams(1080, 2000));
        mAdapter = new MultiTypeAdapter();
    }

    private void show(Object... items) {
        Items list = new Items();
        for (Object item : items) {
            list.add(item);
        }
        mAdapter.setItems(list);
        mRecyclerView.setAdapter(mAdapter);
        // Idling runs the pending layout pass; without it getChildAt would find no rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        return mRecyclerView.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The personal information screen (PersonInfoActivity): a row with a value, a row with only an arrow. */
    @Test
    public void settingRowsShowWhatIsSwitchedOnAndReportTheirPosition() {
        CommonSettingViewBinder binder = new CommonSettingViewBinder();
        // The margin is given in dp, so the left label is expected to get Tools.dp2px(10) pixels.
        binder.setMarginLeft(10);
        binder.setOnSettingClickListener(mClicked::add);
        mAdapter.register(CommonSettingInfo.class, binder);
        CommonSettingInfo name = new CommonSettingInfo();
        name.setTvLeftColorId(R.color.black_333);
        name.setTvLeftTextSize(16);
        name.setTvLeft("姓名");
        name.setTvRightColorId(R.color.dtview_text_secondary);
        name.setTvRightTextSize(16);
        name.setTvRight("张三");
        CommonSettingInfo address = new CommonSettingInfo();
        // With the right text switched off, that view is GONE and the right arrow icon shows
        // instead.
        address.setRightTextShow(false);
        address.setTvLeftColorId(R.color.black_333);
        address.setTvLeft("我的地址");
        address.setIvRightResId(R.drawable.dtview_ic_more);

        show(name, address);

        assertEquals("姓名", text(row(0), R.id.tv_left));
        assertEquals("张三", text(row(0), R.id.tv_right));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_right).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.iv_left).getVisibility());
        assertEquals(Tools.dp2px(10),
                ((LinearLayout.LayoutParams) row(0).findViewById(R.id.tv_left).getLayoutParams()).leftMargin);
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_right).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.iv_right).getVisibility());

        row(1).performClick();
        // The listener receives the clicked row view itself, tagged with its adapter position,
        // here 1.
        assertSame(row(1), mClicked.get(0));
        assertEquals(1, mClicked.get(0).getTag());
    }

    /**
     * The services tab (ServiceFragment) closes its list with a FooterInfo showing its line. A line
     * under every row but the last, unless drawLast; the message list's divider likewise.
     */
    @Test
    public void decorationsLeaveTheirGapBetweenRowsAndAfterTheLastOnlyWhenAsked() {
        mAdapter.register(FooterInfo.class, new FooterViewBinder());
        // This decoration leaves a 10 dp gap between rows and none after the last, so three rows
        // measure 3 row heights plus 2 gaps.
        mRecyclerView.addItemDecoration(new GeneralDecoration.Builder().decorationWidth(10F).build());
        FooterInfo footer = new FooterInfo();
        footer.setTvFooterContent("敬请期待更多城市服务");
        show(new FooterInfo(), new FooterInfo(), footer);
        assertEquals("敬请期待更多城市服务", text(row(2), R.id.tv_footer_content));
        // The height of an empty footer row is taken here and reused for the later cases, which
        // show only empty footers.
        int rowHeight = row(0).getHeight();
        assertEquals(Tools.dp2px(10), row(1).getTop() - row(0).getBottom());
        assertEquals(3 * rowHeight + 2 * Tools.dp2px(10), contentHeight());

        // setUp() replaces the activity, RecyclerView and adapter, so the first decoration does
        // not carry into this case.
        setUp();
        mAdapter.register(FooterInfo.class, new FooterViewBinder());
        mRecyclerView.addItemDecoration(new GeneralDecoration.Builder().paddingLeft(16).drawLast(true).build());
        show(new FooterInfo(), new FooterInfo(), new FooterInfo());
        // With drawLast and no width set, the assertion expects a 1 dp gap after each of the three
        // rows, the last included: 3 row heights plus 3 × dp2px(1).
        assertEquals(3 * rowHeight + 3 * Tools.dp2px(1), contentHeight());

        setUp();
        mAdapter.register(FooterInfo.class, new FooterViewBinder());
        // Overriding getIntrinsicHeight gives the divider a known 4-pixel height; a plain
        // ColorDrawable reports -1.
        ColorDrawable divider = new ColorDrawable(0xFFEEEEEE) {
            @Override
            public int getIntrinsicHeight() {
                return 4;
            }
        };
        mRecyclerView.addItemDecoration(new DividerListItemDecoration(mActivity, 1, divider));
        show(new FooterInfo(), new FooterInfo(), new FooterInfo());
        // The divider is offset under every row but the last: 3 row heights plus 2 × 4 pixels.
        assertEquals(3 * rowHeight + 2 * 4, contentHeight());
    }

    /** From the top of the first row to the end of the last row's decoration. */
    private int contentHeight() {
        // Measured at exact width and unspecified height, so the RecyclerView reports its rows
        // plus decoration offsets instead of the 2000-pixel window height.
        mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return mRecyclerView.getMeasuredHeight();
    }

    /** The bottom bar set up in code with its four labels and icons. */
    @Test
    public void bottomBarLabelsItsFourButtons() {
        BottomNavigation bar = new BottomNavigation(mActivity);
        bar.setStrings(new String[]{"首页", "办事", "资讯", "我的"});
        int[] icons = {android.R.drawable.star_off, android.R.drawable.star_off, android.R.drawable.star_off, android.R.drawable.star_off};
        // Checked and unchecked icons share one array; only the labels are asserted.
        bar.setRbCheckedTopDrawableResIdList(icons);
        bar.setRbUncheckedTopDrawableResIdList(icons);
        bar.setCheckedColorResId(android.R.color.black);
        bar.setUncheckedColorResId(android.R.color.darker_gray);
        bar.setTvTopDrawableResId(android.R.drawable.star_on);
        bar.initView();
        assertEquals("首页", ((TextView) bar.findViewById(R.id.rb_0)).getText().toString());
        assertEquals("我的", ((TextView) bar.findViewById(R.id.rb_3)).getText().toString());
    }
}
