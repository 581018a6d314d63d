// Stand-in for AndroidX ConstraintLayout (androidx.constraintlayout:constraintlayout), which is not
// served here: a FrameLayout that places its children by their gravity and margins, without
// constraints.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
