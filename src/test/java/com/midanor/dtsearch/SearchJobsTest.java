/*
 * Runs the search screen against the backend that StandIn.start() runs for each test. A query is
 * set by typing into the search box and firing the IME search action, or by clicking a hot word.
 * The tests then read the result rows: one row per category, each holding its own list of hits.
 * The helper hits() flattens a row into its hit texts, with a "查看更多" link read from its own view.
 * Going back shows the search history, and a more link opens the full list of one category in
 * AppSearchResultActivity.
 */
package com.midanor.dtsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtsearch.activity.AppSearchResultActivity;
import com.midanor.dtsearch.activity.SearchActivity;
import com.midanor.testing.MainThread;
import com.midanor.standin.StandInServer;
import com.midanor.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Searching the services, guides, news and banners through the stand-in search service. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    private StandInServer backend;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Typing alone does not search: the editor action with IME_ACTION_SEARCH is what the screen
     * handles as the submit.
     */
    private static void search(SearchActivity activity, String word) {
        EditText box = activity.findViewById(R.id.et_search);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The texts of a result row's hits, "查看更多" for the more link. */
    private static List<String> hits(View row) {
        // Each result row holds a nested RecyclerView, and only its attached children are read, so
        // the list holds what is laid out and not the whole data set.
        RecyclerView content = row.findViewById(R.id.rv_content);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            View hit = content.getChildAt(i);
            // A hit whose tv_more is visible is the row's more link, and its label is taken
            // instead of tv_content; for example, a category with more than three hits ends in
            // "查看更多".
            out.add(hit.findViewById(R.id.tv_more).getVisibility() == View.VISIBLE
                    ? text(hit, R.id.tv_more) : text(hit, R.id.tv_content));
        }
        return out;
    }

    @Test
    public void aHotWordSearchesEveryCategoryAndIsRememberedAsHistory() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView words = activity.findViewById(R.id.rv_words);
        // The words list first holds one section, the hot words, whose inner list has four
        // entries; the history section only appears after a search.
        assertTrue(MainThread.await(() -> words.getChildCount() == 1
                && ((android.view.ViewGroup) words.getChildAt(0).findViewById(R.id.rv_search)).getChildCount() == 4));
        assertEquals("社保查询", ((EditText) activity.findViewById(R.id.et_search)).getHint().toString());

        // Child 1 is the second hot word, and clicking its tv_word both fills the box with it and
        // runs the search.
        View hotWord = ((android.view.ViewGroup) words.getChildAt(0).findViewById(R.id.rv_search)).getChildAt(1);
        hotWord.findViewById(R.id.tv_word).performClick();
        RecyclerView results = activity.findViewById(R.id.rv_result);
        // The results list is checked for visible as well as for its rows, since the screen
        // switches between the words and the results.
        assertTrue(MainThread.await(() -> results.getVisibility() == View.VISIBLE && results.getChildCount() == 3));
        assertEquals("公积金", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        assertEquals("应用", text(results.getChildAt(0), R.id.tv_category));
        assertEquals(List.of("公积金查询", "公积金提取"), hits(results.getChildAt(0)));
        assertEquals("办事指南", text(results.getChildAt(1), R.id.tv_category));
        // Row 2 is the third category, whose only hit here is one guide.
        assertEquals(List.of("公积金缴存基数调整通知"), hits(results.getChildAt(2)));

        // Back from the results returns to the words view, where the searched word is now stored
        // as history.
        activity.onBackPressed();
        // History is the second section, after the hot words, and its newest entry comes first.
        assertTrue(MainThread.await(() -> words.getChildCount() == 2));
        assertEquals("历史记录", text(words.getChildAt(1), R.id.tv_title));
        assertEquals("公积金", text(((android.view.ViewGroup) words.getChildAt(1).findViewById(R.id.rv_search)).getChildAt(0), R.id.tv_word));
    }

    @Test
    public void moreThanThreeHitsLeadToTheCategoryListAndNoHitsSaySo() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(activity, "查询");
        RecyclerView results = activity.findViewById(R.id.rv_result);
        assertTrue(MainThread.await(() -> results.getChildCount() == 1));
        // Three hits are shown and a fourth child is the more link, so a category with more than
        // three hits is cut to three on this screen.
        assertEquals(List.of("社保查询", "公积金查询", "医保查询", "查看更多"), hits(results.getChildAt(0)));

        ((RecyclerView) results.getChildAt(0).findViewById(R.id.rv_content)).getChildAt(3)
                .findViewById(R.id.tv_more).performClick();
        // The more link starts AppSearchResultActivity, and that intent is replayed into a new
        // activity, since Robolectric does not start it by itself.
        Intent more = shadowOf(activity).getNextStartedActivity();
        AppSearchResultActivity all = Robolectric.buildActivity(AppSearchResultActivity.class, more).setup().get();
        RecyclerView list = all.findViewById(R.id.rv_search);
        // The full list shows all six app hits, where the summary row showed three.
        assertTrue(MainThread.await(() -> list.getChildCount() == 6));
        assertEquals("应用", text(all.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("驾驶证查询", text(list.getChildAt(5), R.id.tv_content));

        // The second search reuses the same activity, so the empty view and the hidden results
        // replace the earlier rows.
        search(activity, "火星");
        assertTrue(MainThread.await(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, results.getVisibility());
    }
}
