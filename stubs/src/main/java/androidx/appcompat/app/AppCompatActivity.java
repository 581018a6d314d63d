// Stand-in for AndroidX AppCompatActivity (androidx.appcompat:appcompat), which is not served
// here: the FragmentActivity stand-in, without the compatibility theming and action bar.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    public AppCompatActivity() {
    }
}
