package com.midanor.dtbase.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.midanor.dtbase.R;
import com.midanor.dtbase.app.App;
import com.midanor.dtbase.dialog.LoadingDialog;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;
import valleto.valleto.ValleTo;

/**
 * Base of every screen. onCreate puts the activity on App's activity stack and builds the screen
 * through the hooks, in this order: initLayout (the layout to show), findView (look up the views),
 * initView (fill them), initListener (wire them). onDestroy takes it off the stack again.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static final int CREATED = 0;
    private static final int STARTED = 1;
    private static final int RESUMED = 2;
    private static final int PAUSED = 3;
    private static final int STOPPED = 4;
    private static final int DESTROYED = 5;

    /**
     * This activity, for code in inner classes and controllers that needs the screen.
     */
    protected BaseActivity mBaseActivity;
    /**
     * The title bar's back arrow, title and right-hand text, set by initDefaultTitle (null on
     * screens without the bar); mHeader is the bar itself, for screens that recolour it.
     */
    protected View mHeader;
    protected ImageView mIvBack;
    protected TextView mTvTitle;
    protected TextView mTvRight;
    private Dialog mLoadingDialog;
    private final BehaviorSubject<Integer> mLifecycle = BehaviorSubject.create();

    protected abstract int initLayout();

    protected abstract void findView();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseActivity = this;
        if (App.sInstance != null) {
            App.sInstance.addActivity(this);
        }
        mLifecycle.onNext(CREATED);
        if (App.sIsInitStatistic) {
            ValleTo.onPageStart(getClass().getSimpleName());
        }
        setContentView(initLayout());
        findView();
        initView(savedInstanceState);
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifecycle.onNext(STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifecycle.onNext(RESUMED);
        if (App.sIsInitStatistic) {
            ValleTo.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        mLifecycle.onNext(PAUSED);
        if (App.sIsInitStatistic) {
            ValleTo.onPause(this);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        mLifecycle.onNext(STOPPED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mLifecycle.onNext(DESTROYED);
        if (App.sIsInitStatistic) {
            ValleTo.onPageEnd(getClass().getSimpleName());
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (App.sInstance != null) {
            App.sInstance.removeActivity(this);
        }
        super.onDestroy();
    }

    /**
     * Ends a subscription at the lifecycle event that undoes the one it was made in: made while
     * created it ends at destroy, while started at stop, while resumed at pause.
     */
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        Integer current = mLifecycle.getValue();
        final int end = current == null || current == CREATED || current >= STOPPED ? DESTROYED
                : current == RESUMED ? PAUSED : STOPPED;
        return upstream -> upstream.takeUntil(mLifecycle.filter(event -> event == end));
    }

    /**
     * The usual title bar (layout dtbase_layout_title: back arrow iv_left, title tv_title, right
     * text tv_right): the arrow closes the screen. Screens without the bar are left as they are.
     */
    protected void initDefaultTitle() {
        mHeader = findViewById(R.id.rl_title_bar);
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mTvRight = findViewById(R.id.tv_right);
        if (mIvBack != null) {
            mIvBack.setOnClickListener(v -> finish());
        }
    }

    protected void initDefaultTitle(String title) {
        initDefaultTitle();
        setTitle(title);
    }

    /**
     * Shows the text in the title bar that initDefaultTitle found, and as the activity's title.
     */
    public void setTitle(String title) {
        super.setTitle(title);
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    /**
     * true: the status bar takes the screen's light background with dark icons; false: the
     * platform's default bar.
     */
    protected void setChangeStatusBar(boolean change) {
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (change) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.dtbase_status_bar, getTheme()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Opens the screen on top of this one.
     */
    public void turnToNextActivity(Class<?> cls) {
        turnToNextActivity(cls, null);
    }

    public void turnToNextActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Goes to the screen, closing the screens above it when it is already open further down (so
     * a flow returns to where it started, e.g. back to login after a password reset).
     */
    public void turnToActivity(Class<?> cls) {
        turnToActivity(cls, null);
    }

    public void turnToActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void turnToActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * The loading dialog, one per screen; a second call while it shows does nothing.
     */
    public void showDialog() {
        showDialog(null);
    }

    /**
     * The message is used when the dialog is first made.
     */
    public void showDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = message == null ? new LoadingDialog(this) : new LoadingDialog(this, message);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
