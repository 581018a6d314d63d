// Stand-in for AndroidX AppCompatButton (androidx.appcompat:appcompat), which is not served here: the platform
// Button, without the compatibility tinting.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AppCompatButton extends Button {

    public AppCompatButton(Context context) {
        super(context);
    }

    public AppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
