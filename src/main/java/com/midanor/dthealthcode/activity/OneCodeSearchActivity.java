/*
 * Runs a keyword search over grid items. The IME search or go action sends the trimmed keyword to
 * HealthCodeController.searchField, and setData shows the match count and then either the results
 * in QDOneCodeGridAdapter or an empty-state tip. A static instance reference lets
 * OneCodeGridDetailsActivity finish this screen; it is set in findView and cleared in onDestroy.
 * The text watcher only toggles the clear icon, so typing alone sends no query.
 */
package com.midanor.dthealthcode.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.resp.OneCodeFieldItemsResp;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.adapter.QDOneCodeGridAdapter;
import com.midanor.dthealthcode.controller.HealthCodeController;

import javax.annotation.Nullable;

public class OneCodeSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {
    private EditText mEtSearch;
    private TextView mTvCancel;
    private ImageView mIvClean;
    private TextView mTvCount;
    private TextView mTvTip;
    private RecyclerView mRvContent;
    private HealthCodeController mHealthCodeController;
    private QDOneCodeGridAdapter mGridAdapter;
    /**
     * Public static handle to the live screen; it becomes null when this instance is destroyed,
     * unless a newer screen has already replaced it.
     */
    public static OneCodeSearchActivity instance;

    @Override
    protected int initLayout() {
        return R.layout.activity_one_code_search;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        // Assigned in findView, so a newly created search screen overwrites any older reference.
        instance =this;

        mEtSearch   = findViewById(R.id.et_one_code_search);
        mTvCancel   = findViewById(R.id.tv_one_code_cancel);
        mIvClean    = findViewById(R.id.iv_clean);
        mTvCount    = findViewById(R.id.tv_one_code_count);
        mTvTip      = findViewById(R.id.tv_tip);
        mRvContent  = findViewById(R.id.rv_content);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitle("场景搜索");
        mHeader.setBackgroundColor(Color.parseColor("#3FA5F9"));
        mTvTitle.setTextColor(Color.parseColor("#FFFFFF"));
        mIvBack.setImageResource(R.drawable.one_code_left_back);


        // Focus is requested at start so the cursor is placed in the search box.
        mEtSearch.setFocusable(true);
        mEtSearch.setFocusableInTouchMode(true);
        mEtSearch.requestFocus();
        mHealthCodeController = new HealthCodeController(this);
        mGridAdapter = new QDOneCodeGridAdapter(this);
        mRvContent.setAdapter(mGridAdapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initListener() {
        mIvClean.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mEtSearch.setOnEditorActionListener(this);
        mEtSearch.addTextChangedListener(this);
    }

    public void setData(OneCodeFieldItemsResp resp) {
        int size = resp.getData().getSendInfo().size();
        // The label is the size followed by the unit character; for example, three matches give
        // "3项".
        String count = size + "项";
        if (!TextUtils.isEmpty(count)) {
            mTvCount.setText(count);
        }
        // Zero matches swap the list for the tip view and leave the adapter's earlier rows in
        // place, only hidden.
        if (size <= 0) {
            mTvTip.setVisibility(View.VISIBLE);
            mRvContent.setVisibility(View.GONE);
        } else {
            mRvContent.setVisibility(View.VISIBLE);
            mTvTip.setVisibility(View.GONE);
            mGridAdapter.setData(resp.getData().getSendInfo(),"搜索内容");
            mGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_one_code_cancel) {
            finish();
        }
        if (view.getId() == R.id.iv_clean) {
            // Clearing the text triggers afterTextChanged, which then sets the visibility of this
            // clean icon.
            mEtSearch.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Visibility follows the current text after every edit, including the clear in onClick.
        // INVISIBLE keeps the icon's space in the layout, so the box does not shift.
        if(Tools.isEmpty(mEtSearch.getText().toString())){
            mIvClean.setVisibility(View.INVISIBLE);
        }else{
            mIvClean.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // Trimmed so leading or trailing spaces do not reach searchField; for example, "  bus " is
        // sent as "bus".
        String keyWord = mEtSearch.getText().toString().trim();
        // Other editor actions, such as done or next, trigger no search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO) {
            if(Tools.isEmpty(keyWord)){
                Tools.showToast("请输入搜索的内容");
            }else{
                mHealthCodeController.searchField(keyWord);
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points at this object, so destroying an older screen does not
        // null out a newer screen's reference.
        if (instance == this) {
            instance = null;
        }
    }
}
