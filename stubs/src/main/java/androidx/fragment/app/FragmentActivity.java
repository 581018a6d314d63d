// Stand-in for AndroidX FragmentActivity (androidx.fragment:fragment), which is not served here: a
// platform Activity whose FragmentManager follows its lifecycle, that makes the fragments its
// layouts name in fragment tags, and that passes activity results back to the fragment that
// asked for them.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

public class FragmentActivity extends Activity {

    final FragmentManager mFragments = new FragmentManager(this, null);
    private final SparseArray<Fragment> mRequestFragments = new SparseArray<>();
    private int mNextRequestIndex;

    public FragmentActivity() {
    }

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub keeps no fragment state across recreation, whereas AndroidX saves fragments
        // with the instance state and restores them in onCreate.
        mFragments.dispatchState(Fragment.CREATED);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name)) {
            return mFragments.onCreateFragmentView(parent, context, attrs);
        }
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.execPendingActions();
        mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.execPendingActions();
        mFragments.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatchState(Fragment.INITIALIZING);
    }

    /** Starts the activity with the fragment's index in the upper 16 bits of the request code. */
    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        int index = mNextRequestIndex;
        mNextRequestIndex = (mNextRequestIndex + 1) % 0x7ffe;
        mRequestFragments.put(index, fragment);
        startActivityForResult(intent, ((index + 1) << 16) + requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = requestCode >>> 16;
        if (index != 0) {
            Fragment fragment = mRequestFragments.get(index - 1);
            mRequestFragments.remove(index - 1);
            if (fragment != null) {
                fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
