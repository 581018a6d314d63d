/*
 * Hosts two tabs that switch between a pending-authorisation fragment and an authorised fragment
 * inside fl_content. The "pushType" extra picks the title and tab labels for either the licence
 * case or the information case. The same value is kept in mType and returned by getType.
 * showFragment hides whichever fragment currentFragment points to and adds or shows the new one.
 * Separately, a touch-down outside a focused EditText closes the soft keyboard.
 */
package com.midanor.qdgovernment.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtdataengine.utils.MineBlockChain;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.fragment.MineLicenceMyAuth1Fragment;
import com.midanor.qdgovernment.fragment.MineLicenceMyAuth2Fragment;

import java.util.Objects;

public class MineLicenceMyAuthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tracks the fragment now on screen so showFragment knows which one to hide. It is first set
     * in initListener, so a tab tap before that would have nothing to hide.
     */
    private Fragment currentFragment;
    private TextView mTvOne;
    private TextView mTvTwo;
    private MineBlockChain.MineBlockChainType mType;

    @Override
    protected void findView() {
        initDefaultTitle();
        mTvOne = findViewById(R.id.tv_one);
        mTvTwo = findViewById(R.id.tv_two);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // requireNonNull throws if the intent carries no extras at all. A missing "pushType" gives
        // null, which goes to the information branch below.
        mType = (MineBlockChain.MineBlockChainType) Objects.requireNonNull(getIntent().getExtras()).getSerializable("pushType");
        // Only the licence enum value selects the licence labels. Every other value, including
        // null, gets the information labels.
        if(mType == MineBlockChain.MineBlockChainType.MINE_BLOCK_CHAIN_LICENCE){
            setTitle("证照授权");
            mTvOne.setText("待授权证照");
            mTvTwo.setText("已授权证照");
        }else {
            setTitle("信息授权");
            mTvOne.setText("待授权信息");
            mTvTwo.setText("已授权信息");
        }


    }

    @Override
    protected void initListener() {

        // Uses replace rather than add, so fl_content starts with only this first fragment.
        // currentFragment is then set to it, which gives showFragment something to hide.
        MineLicenceMyAuth1Fragment fragment = new MineLicenceMyAuth1Fragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_content, fragment);
        transaction.commit();
        currentFragment = fragment;

        mTvOne.setOnClickListener(this);
        mTvTwo.setOnClickListener(this);

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_mine_my_auth;
    }

    @Override
    public void onClick(View view) {
        // Each tap swaps the two tabs' background and text colours so the tapped tab is
        // highlighted. It then passes a newly created fragment to showFragment.
        switch (view.getId()) {
            case R.id.tv_one:
                mTvOne.setBackgroundColor(Color.parseColor("#2C73EE"));
                mTvOne.setTextColor(Color.parseColor("#FFFFFF"));
                mTvTwo.setBackgroundColor(Color.parseColor("#FFFFFF"));
                mTvTwo.setTextColor(Color.parseColor("#2C73EE"));
                showFragment(new MineLicenceMyAuth1Fragment());
                break;
            case R.id.tv_two:
                mTvTwo.setBackgroundColor(Color.parseColor("#2C73EE"));
                mTvTwo.setTextColor(Color.parseColor("#FFFFFF"));
                mTvOne.setBackgroundColor(Color.parseColor("#FFFFFF"));
                mTvOne.setTextColor(Color.parseColor("#2C73EE"));
                showFragment(new MineLicenceMyAuth2Fragment());
                break;
        }

    }


    /**
     * Hides the current fragment, then adds the target if the manager does not hold it yet, or
     * shows it if it does. currentFragment is updated before the commit, so the next call hides
     * this target.
     */
    private void showFragment(final Fragment to) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (!to.isAdded()) {
            transaction.hide(currentFragment).add(R.id.fl_content, to);
        } else {
            transaction.hide(currentFragment).show(to);
        }
        currentFragment = to;
        transaction.commit();
    }

    public MineBlockChain.MineBlockChainType getType(){
        return  mType;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so each gesture is tested once at its start. The event is
        // always passed on to super afterwards, so normal touch handling still runs.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * rectangle taken from getLocationInWindow. With left 100 and width 200, right is 300. Because
     * the comparisons are strict, x = 300 counts as outside. A null or non-EditText focus returns
     * false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Does nothing when the token is null. HIDE_NOT_ALWAYS leaves the keyboard up if it was shown
     * with SHOW_FORCED.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
