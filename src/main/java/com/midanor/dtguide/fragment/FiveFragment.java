/*
 * The last guide page looks up its next button in findView and, in initListener, forwards clicks
 * on it to the registered OnFiveNextClickListener. The host activity sets that listener, and any
 * click before it is set is ignored.
 */
package com.midanor.dtguide.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtguide.R;

public class FiveFragment extends BaseFragment {
    private TextView mTvNext;
    private OnFiveNextClickListener mOnFiveNextClickListener;

    @Override
    public int initLayout() {
        return R.layout.dtguide_fragment_five;
    }

    @Override
    public void findView(View v) {
        // This must run before initListener, which attaches the click handler to mTvNext.
        mTvNext = (TextView) v.findViewById(R.id.tv_next1);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener makes the click do nothing.
                if (mOnFiveNextClickListener != null) {
                    mOnFiveNextClickListener.onFiveNextClick(view);
                }
            }
        });
    }

    @Override
    public void updateView() {

    }


    public interface OnFiveNextClickListener {
        void onFiveNextClick(View view);
    }

    public void setOnFiveNextClickListener(OnFiveNextClickListener onFiveNextClickListener) {
        mOnFiveNextClickListener = onFiveNextClickListener;
    }
}
