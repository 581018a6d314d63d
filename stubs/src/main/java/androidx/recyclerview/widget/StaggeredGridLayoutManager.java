// Stand-in for AndroidX StaggeredGridLayoutManager (androidx.recyclerview:recyclerview), which is
// not served here: lays the items out as a plain grid of spanCount lanes along its orientation.
package androidx.recyclerview.widget;

import android.widget.LinearLayout;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final int mSpanCount;
    private final int mOrientation;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        mSpanCount = Math.max(1, spanCount);
        mOrientation = orientation;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public int getOrientation() {
        return mOrientation;
    }

    @Override
    int getLayoutOrientation() {
        return mOrientation;
    }

    @Override
    int getLayoutSpanCount() {
        return mSpanCount;
    }
}
