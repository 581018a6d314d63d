// Stand-in for AndroidX DividerItemDecoration (androidx.recyclerview:recyclerview), which is not
// served here. The code takes only its orientation constant, to hand to its own decoration.
package androidx.recyclerview.widget;

import android.widget.LinearLayout;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int VERTICAL = LinearLayout.VERTICAL;
}
