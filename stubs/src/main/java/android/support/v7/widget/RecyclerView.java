// Stand-in for the support library's android.support.v7.widget.RecyclerView, the older name of
// AndroidX RecyclerView. A few files still import it while handing its adapters, holders and
// views to AndroidX-typed code, so it is the same widget: its nested Adapter, ViewHolder and
// LayoutManager are AndroidX's.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
