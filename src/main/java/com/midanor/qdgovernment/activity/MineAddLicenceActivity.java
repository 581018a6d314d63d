/*
 * Lists the licences the user can add and lets the search box filter them. Every load goes through
 * MineActivityController.getLicenceListData with "2" and a keyword, where an empty keyword means
 * no filter, and results arrive through setListData. Tapping add on a row sends the stored ID
 * number plus the row's fields to addLicence. The answer comes through fetchAddLicence, which
 * shows a toast and reloads the unfiltered list. A touch outside the focused text field hides the
 * soft keyboard.
 */
package com.midanor.qdgovernment.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.MineLicenceListData;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dtview.adapter.MineLicenceAddAdapter;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.controller.MineActivityController;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class MineAddLicenceActivity extends BaseActivity implements MineLicenceAddAdapter.AddOnClickListener,
        View.OnClickListener, TextWatcher, TextView.OnEditorActionListener {
    private RecyclerView mRvContent;
    private EditText mEtSearch;
    private TextView mTvCancel;
    private ImageView mIvClean;


    /**
     * The adapter reports add taps on a row back through addLicence, wired up by setClickListener
     * in initView.
     */
    private MineLicenceAddAdapter mAdapter;

    private MineActivityController mMineActivityController;


    @Override
    protected int initLayout() {
        return R.layout.activity_mine_licence_add;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mRvContent = findViewById(R.id.rv_content);
        mEtSearch = findViewById(R.id.et_one_code_search);
        mTvCancel = findViewById(R.id.tv_one_code_cancel);
        mIvClean = findViewById(R.id.iv_clean);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitle("添加证件");
        mMineActivityController = new MineActivityController(this);
        mAdapter = new MineLicenceAddAdapter(this);
        mAdapter.setClickListener(this);
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initListener() {
        // The first load passes an empty keyword to request the full, unfiltered list.
        mMineActivityController.getLicenceListData("2", "");
        mIvClean.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mEtSearch.setOnEditorActionListener(this);
        mEtSearch.addTextChangedListener(this);
    }


    /**
     * Replaces the adapter's data with the response's list and redraws every row.
     */
    public void setListData(MineLicenceListData mineLicenceListData) {
        ArrayList<MineLicenceListData.LicenceItemModel> data = mineLicenceListData.getData();
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    public void fetchAddLicence(BaseResp baseResp) {
        Log.e("TAG", "fetchAddLicence: " + baseResp.getData());
        // A toast appears only when the response carries non-null data, and that data is cast to
        // String.
        if (baseResp.getData() != null) {
            Tools.showToast((String) baseResp.getData());
        }
        // The unfiltered list is reloaded after every add response, whatever its outcome; a search
        // keyword in effect is not reapplied.
        mMineActivityController.getLicenceListData("2", "");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void addLicence(MineLicenceListData.LicenceItemModel licenceItemModel) {
        //添加证件
        String idNumber = SharedPreferencesUtil.getString("id_original_number", "");
        String licenseCode = licenceItemModel.getLicenseCode();
        String id = licenceItemModel.getId();
        String isH5 = licenceItemModel.getIsH5();
        // The ID number comes from "id_original_number" in shared preferences and is an empty
        // string when it was never saved. It is sent with the row's licence code, id and isH5
        // value.
        mMineActivityController.addLicence(idNumber, licenseCode, id, isH5);
    }

    @Override
    public void onClick(View v) {
        // Cancel reloads the unfiltered list but leaves the typed text in the box; the clear icon
        // also empties the box before reloading.
        if (v.getId() == R.id.tv_one_code_cancel) {
            mMineActivityController.getLicenceListData("2", "");
        }

        if (v.getId() == R.id.iv_clean) {
            mEtSearch.setText("");
            mMineActivityController.getLicenceListData("2", "");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear icon shows only while the box holds text; INVISIBLE keeps its layout space, so
        // the field does not shift when the icon toggles.
        String toString = mEtSearch.getText().toString();
        if (Tools.isEmpty(toString)) {
            mIvClean.setVisibility(View.INVISIBLE);
        } else {
            mIvClean.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String search = mEtSearch.getText().toString().trim();
        // Only the search and go IME actions trigger a query. Input that is empty after trimming
        // shows a toast and sends no request.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO) {
            if (Tools.isEmpty(search)) {
                Tools.showToast("请输入搜索的内容");

            } else {
                // Drops focus from the search box once a search is submitted, then makes it
                // focusable again so it can still be edited.
                mEtSearch.setFocusable(false);
                mEtSearch.setFocusableInTouchMode(false);
                mEtSearch.requestFocus();
                mEtSearch.setFocusable(true);
                mEtSearch.setFocusableInTouchMode(true);
                mMineActivityController.getLicenceListData("2", search);
            }
            return false;
        }
        // Returning false leaves the editor action unconsumed, so the editor still runs its
        // default handling.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only on ACTION_DOWN, before children see the touch, and the event is
        // always passed on afterwards so the tap still takes effect.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // When nothing has focus, v is null and fails the instanceof test, so getWindowToken
            // is never reached.
            if (isShouldHideInput(v, ev)) {
                IBinder token = v.getWindowToken();
                hideSoftInput(token);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * window-relative bounds. For example, with a field at left 40 and width 600, a touch at x 700
     * is outside, so the keyboard hides. The strict comparisons count a touch exactly on an edge
     * as outside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * A null token skips the call; HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with
     * SHOW_FORCED.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
