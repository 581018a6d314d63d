// Stand-in for the support library's android.support.v7.widget.GridLayoutManager, the older name
// of AndroidX GridLayoutManager, which it is.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends androidx.recyclerview.widget.GridLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
