// Stand-in for AndroidX FragmentManager (androidx.fragment:fragment), which is not served here.
// It holds the fragments of an activity (or, as a child manager, of a fragment), runs committed
// transactions on the main thread, moves each fragment to its host's lifecycle state and puts
// fragment views into their container views.
package androidx.fragment.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    final FragmentActivity mActivity;
    final Fragment mParent;
    /** Added fragments, in the order they were added. */
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    /** Added and detached fragments: all that the manager still knows. */
    final ArrayList<Fragment> mActive = new ArrayList<>();
    int mCurState = Fragment.INITIALIZING;
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    private boolean mExecuting;
    private boolean mDestroyed;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            execPendingActions();
        }
    };

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    FragmentActivity getHost() {
        return mParent != null ? mParent.mHost : mActivity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** The fragment inflated with this id, or the one most recently added to this container. */
    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (f.mFragmentId == id || f.mContainerId == id) {
                return f;
            }
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            Fragment f = mActive.get(i);
            if (f.mFragmentId == id || f.mContainerId == id) {
                return f;
            }
        }
        return null;
    }

    Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (tag.equals(mAdded.get(i).mTag)) {
                return mAdded.get(i);
            }
        }
        for (int i = mActive.size() - 1; i >= 0; i--) {
            if (tag.equals(mActive.get(i).mTag)) {
                return mActive.get(i);
            }
        }
        return null;
    }

    // ---- transactions ----

    void enqueue(FragmentTransaction transaction) {
        mPending.add(transaction);
        mHandler.removeCallbacks(mExecCommit);
        mHandler.post(mExecCommit);
    }

    void executeNow(FragmentTransaction transaction) {
        mPending.add(transaction);
        execPendingActions();
    }

    /** Runs the committed transactions; one committed while another runs waits for it. */
    void execPendingActions() {
        if (mExecuting) {
            return;
        }
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                FragmentTransaction transaction = mPending.remove(0);
                if (!mDestroyed) {
                    transaction.run();
                }
            }
        } finally {
            mExecuting = false;
        }
    }

    void addFragment(Fragment f) {
        if (mAdded.contains(f)) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        if (!mActive.contains(f)) {
            mActive.add(f);
        }
        mAdded.add(f);
        f.mAdded = true;
        f.mDetached = false;
        moveToState(f, mCurState);
    }

    void removeFragment(Fragment f) {
        mAdded.remove(f);
        mActive.remove(f);
        f.mAdded = false;
        f.mDetached = false;
        moveToState(f, Fragment.INITIALIZING);
    }

    void replaceFragment(int containerId, Fragment f) {
        for (Fragment old : new ArrayList<>(mAdded)) {
            if (old != f && old.mContainerId == containerId) {
                removeFragment(old);
            }
        }
        if (!f.mAdded) {
            addFragment(f);
        }
    }

    void hideFragment(Fragment f) {
        if (!f.mHidden) {
            f.mHidden = true;
            if (f.mView != null) {
                f.mView.setVisibility(View.GONE);
            }
            f.onHiddenChanged(true);
        }
    }

    void showFragment(Fragment f) {
        if (f.mHidden) {
            f.mHidden = false;
            if (f.mView != null) {
                f.mView.setVisibility(View.VISIBLE);
            }
            f.onHiddenChanged(false);
        }
    }

    void detachFragment(Fragment f) {
        if (!f.mDetached) {
            f.mDetached = true;
            if (f.mAdded) {
                mAdded.remove(f);
                f.mAdded = false;
                moveToState(f, Fragment.CREATED);
            }
        }
    }

    void attachFragment(Fragment f) {
        if (f.mDetached) {
            f.mDetached = false;
            if (!f.mAdded) {
                addFragment(f);
            }
        }
    }

    // ---- lifecycle ----

    /** Moves every fragment along with the host, which has reached state. */
    void dispatchState(int state) {
        mCurState = state;
        for (Fragment f : new ArrayList<>(mActive)) {
            moveToState(f, state);
        }
        if (state == Fragment.INITIALIZING) {
            mDestroyed = true;
            mPending.clear();
        }
    }

    void moveToState(Fragment f, int newState) {
        if (!f.mAdded) {
            newState = Math.min(newState, f.mDetached ? Fragment.CREATED : Fragment.INITIALIZING);
        }
        FragmentActivity host = getHost();
        if (host == null) {
            newState = Math.min(newState, f.mState);
        }
        while (f.mState < newState) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.performAttach(host, this);
                    f.performCreate();
                    break;
                case Fragment.CREATED:
                    createView(f);
                    f.performActivityCreated();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.performStart();
                    break;
                default:
                    f.performResume();
                    break;
            }
        }
        while (f.mState > newState) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.performPause();
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.performDestroyView();
                    break;
                default:
                    f.performDestroy();
                    f.performDetach();
                    break;
            }
        }
    }

    private void createView(Fragment f) {
        if (f.mFromLayout) {
            return;
        }
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            container = findContainer(f.mContainerId);
            if (container == null) {
                throw new IllegalArgumentException("No view found for id 0x"
                        + Integer.toHexString(f.mContainerId) + " for fragment " + f);
            }
        }
        f.performCreateView(container);
        if (f.mView != null) {
            if (f.mHidden) {
                f.mView.setVisibility(View.GONE);
            }
            if (container != null) {
                container.addView(f.mView);
            }
            f.onViewCreated(f.mView, null);
        }
    }

    private ViewGroup findContainer(int id) {
        View found;
        if (mParent != null) {
            found = mParent.mView == null ? null : mParent.mView.findViewById(id);
        } else {
            found = mActivity.findViewById(id);
        }
        return found instanceof ViewGroup ? (ViewGroup) found : null;
    }

    /** Makes the fragment that a layout's fragment tag names, and returns its view. */
    View onCreateFragmentView(View parent, Context context, AttributeSet attrs) {
        String fname = attrs.getAttributeValue(null, "class");
        if (fname == null) {
            fname = attrs.getAttributeValue(ANDROID_NS, "name");
        }
        int id = attrs.getAttributeResourceValue(ANDROID_NS, "id", View.NO_ID);
        String tag = attrs.getAttributeValue(ANDROID_NS, "tag");
        int containerId = parent != null ? parent.getId() : View.NO_ID;
        if (id == View.NO_ID && tag == null && containerId == View.NO_ID) {
            throw new IllegalArgumentException(attrs.getPositionDescription()
                    + ": Must specify unique android:id, android:tag, or have a parent with an id for "
                    + fname);
        }
        Fragment f = id != View.NO_ID ? findFragmentById(id) : null;
        if (f == null && tag != null) {
            f = findFragmentByTag(tag);
        }
        if (f == null) {
            f = instantiate(context, fname);
            f.mFromLayout = true;
            f.mFragmentId = id != View.NO_ID ? id : containerId;
            f.mContainerId = containerId;
            f.mTag = tag;
            if (!mActive.contains(f)) {
                mActive.add(f);
            }
            mAdded.add(f);
            f.mAdded = true;
        }
        if (f.mView == null) {
            moveToState(f, Fragment.CREATED);
            f.performCreateView(parent instanceof ViewGroup ? (ViewGroup) parent : null);
            if (f.mView == null) {
                throw new IllegalStateException("Fragment " + fname + " did not create a view.");
            }
            if (id != View.NO_ID) {
                f.mView.setId(id);
            }
            f.onViewCreated(f.mView, null);
            moveToState(f, mCurState);
        }
        return f.mView;
    }

    private static Fragment instantiate(Context context, String fname) {
        try {
            Class<?> cls = Class.forName(fname, false, context.getClassLoader());
            return (Fragment) cls.getConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Unable to instantiate fragment " + fname, e);
        }
    }
}
