// Stand-in for AndroidX CardView (androidx.cardview:cardview), which is not served here: a
// FrameLayout, without the card's rounded corners and shadow.
package androidx.cardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
