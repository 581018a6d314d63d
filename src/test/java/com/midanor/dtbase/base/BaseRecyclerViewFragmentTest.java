/*
 * Checks BaseRecyclerViewFragment's paging through a minimal ListPage that registers a binder for
 * plain strings, turns on the empty view and sets the page size to 2. The test attaches the
 * fragment to a bare AppCompatActivity with commitNow, so its views exist before onComplete is
 * called. It then feeds page results directly and reads back the adapter count, the page counter
 * and the visibility of the empty view.
 */
package com.midanor.dtbase.base;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import me.drakeet.multitype.ItemViewBinder;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerViewFragmentTest {

    /**
     * Refresh and load more do nothing, because the test hands in results itself through
     * onComplete.
     */
    public static class ListPage extends BaseRecyclerViewFragment {
        @Override
        protected void registerBinder() {
            mMultiTypeAdapter.register(String.class, new ItemViewBinder<String, RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                    return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                    };
                }

                @Override
                protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull String item) {
                    ((TextView) holder.itemView).setText(item);
                }
            });
        }

        @Override
        public void updateView() {
            // Set in updateView, so they are expected to be in place once the fragment has been
            // added.
            setShowEmptyView(true);
            setPageSize(2);
        }

        @Override
        protected void onBaseRefresh() {
        }

        @Override
        protected void onBaseLoadMore() {
        }
    }

    @Test
    public void pageOneReplacesTheListAndLaterPagesAppend() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ListPage page = new ListPage();
        // commitNow rather than commit, so the fragment's views are created before the first
        // onComplete call.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // Page 1 with two items then page 2 with one gives 2 + 1 = 3 rows, and the page counter
        // moves on to 3, the next page to ask for.
        page.onComplete(1, Arrays.asList("a", "b"));
        page.onComplete(2, Collections.singletonList("c"));
        assertEquals(3, page.mMultiTypeAdapter.getItemCount());
        assertEquals(3, page.page);

        // Page 1 clears the old rows and leaves one. A null page 2 adds nothing and leaves the
        // counter at 2, so a null result does not advance paging.
        page.onComplete(1, Collections.singletonList("d"));
        page.onComplete(2, null);
        assertEquals(1, page.mMultiTypeAdapter.getItemCount());
        assertEquals(2, page.page);
        // The empty view stays hidden because the list still holds one row.
        assertEquals(View.GONE, page.ivEmpty.getVisibility());

        // An empty first page swaps the list for the empty view.
        page.onComplete(1, Collections.emptyList());
        assertEquals(View.VISIBLE, page.ivEmpty.getVisibility());
        assertEquals(View.GONE, page.mRecyclerView.getVisibility());
    }
}
