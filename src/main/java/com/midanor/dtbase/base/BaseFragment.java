package com.midanor.dtbase.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of the tab pages and other fragments. Its view is built through the hooks: initLayout (the
 * layout), findView (look up the views), then, once the view exists, initView, initListener and a
 * first updateView. The host calls updateView again whenever the page should show fresh data
 * (tab switched, back on screen), so updateView must cope with being called before initView or
 * after the fragment has left its activity.
 */
public abstract class BaseFragment extends Fragment {
    private static final int CREATED = 0;
    private static final int STARTED = 1;
    private static final int RESUMED = 2;
    private static final int PAUSED = 3;
    private static final int STOPPED = 4;
    private static final int DESTROYED = 5;

    /**
     * The host activity while attached, null before and after.
     */
    protected Activity mActivity;
    /**
     * Set by the host when what the page shows must be loaded afresh (the city changed).
     */
    public boolean mForceLoad;
    private final BehaviorSubject<Integer> mLifecycle = BehaviorSubject.create();

    public abstract int initLayout();

    public abstract void findView(View rootView);

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initListener();

    public abstract void updateView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycle.onNext(CREATED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(initLayout(), container, false);
        findView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        initListener();
        updateView();
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifecycle.onNext(STARTED);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifecycle.onNext(RESUMED);
    }

    @Override
    public void onPause() {
        mLifecycle.onNext(PAUSED);
        super.onPause();
    }

    @Override
    public void onStop() {
        mLifecycle.onNext(STOPPED);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mLifecycle.onNext(DESTROYED);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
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
     * Closes the host screen's loading dialog.
     */
    public void dismissDialog() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).dismissDialog();
        }
    }
}
