/*
 * Lists the user's static codes and lets each one be logged off after a confirmation dialog, then
 * reloads the list. Paging matches the other list screens: pageNum and listArray are shared by the
 * refresh and load-more listeners, the log-off dialog and logOffSuccess. The adapter reports an
 * item tap through onLogOffItemClick with a prepared StaticCodeLogOffBody. Confirming sends that
 * body to HealthCodeController.staticCodeLogOff. logOffSuccess shows the returned message and
 * reloads page 1 only when the result reports success.
 */
package com.midanor.dthealthcode.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.ApplyStaticCodeListInfo;
import com.midanor.dtdataengine.body.ApplyStaticCodeListBody;
import com.midanor.dtdataengine.body.StaticCodeLogOffBody;
import com.midanor.dtdataengine.resp.StaticCodeLogOffResp;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.adapter.QDStaticCodeLogoffAdapter;
import com.midanor.dthealthcode.controller.HealthCodeController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**
 * 静态码注销
 */
public class QDStaticCodeLogOffActivity extends BaseActivity implements QDStaticCodeLogoffAdapter.OnLogOffItemClick {

    private SmartRefreshLayout mPtr;
    private RecyclerView mRvContent;
    private ImageView mIvEmpty;

    private HealthCodeController mHealthCodeController;

    /**
     * Holds every row loaded since the last reset, which happens on refresh and when a log-off is
     * confirmed.
     */
    ArrayList<ApplyStaticCodeListInfo.SendInfo.InsideListInfo> listArray = new ArrayList<>();
    private QDStaticCodeLogoffAdapter mAdapter;
    private int pageNum, totalPageNum;

    @Override
    protected int initLayout() {
        return R.layout.activity_static_code_show_list;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mRvContent = (RecyclerView) findViewById(R.id.rv_content);
        mPtr = (SmartRefreshLayout) findViewById(R.id.ptr);
        mIvEmpty = (ImageView) findViewById(R.id.iv_empty);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("静态码注销");
        pageNum = 1;
        mAdapter = new QDStaticCodeLogoffAdapter(this);
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        initPtr();
    }

    protected void initPtr() {
        mPtr.setEnableLoadMore(true);
        mPtr.setOnRefreshListener(refreshLayout -> {
            // Clearing before the page-1 request stops setData from appending fresh rows after
            // stale ones.
            listArray.clear();
            pageNum = 1;
            getListData(pageNum);
            mPtr.finishRefresh(500);
        });
        mPtr.setOnLoadMoreListener(refreshLayout -> {
            // Load-more only advances the page, so each later page's rows are appended behind the
            // earlier ones.
            pageNum++;
            getListData(pageNum);
            mPtr.finishLoadMore(500);
        });
    }

    private void getListData(int pageNum) {
        String name = SharedPreferencesUtil.getString("user_original_name", "");
        String idNumber = SharedPreferencesUtil.getString("id_original_number", "");
        ApplyStaticCodeListBody mBody = new ApplyStaticCodeListBody();
        mBody.setCardCode(idNumber);
        mBody.setCardType("01");
        mBody.setIsEnable("0");
        mBody.setName(name);
        mBody.setPageNum(String.valueOf(pageNum));
        mBody.setPageSize("10");
        // Relies on mHealthCodeController, which initListener creates.
        mHealthCodeController.fetchStaticCodeListByPage(mBody);
    }

    @Override
    protected void initListener() {
        // Registers this activity for log-off taps before the first page is requested.
        mAdapter.setOnLogOffItemClick(this);
        mHealthCodeController = new HealthCodeController(this);
        getListData(pageNum);
    }

    public void setData(ApplyStaticCodeListInfo.SendInfo sendInfo) {
        ArrayList<ApplyStaticCodeListInfo.SendInfo.InsideListInfo> rows = sendInfo.rows;
        totalPageNum = sendInfo.total;
        if (rows != null && rows.size() > 0) {
            mRvContent.setVisibility(View.VISIBLE);
            mIvEmpty.setVisibility(View.GONE);
            listArray.addAll(rows);
            mAdapter.setData(listArray);
            mAdapter.notifyDataSetChanged();
        } else if (listArray.isEmpty()) {
            mRvContent.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLogOffItemClick(StaticCodeLogOffBody mBody) {
        // Both buttons dismiss the dialog, and only the positive one sends a request.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("点击确定即执行注销，注销后不可恢复，可重新申请静态码")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resetting here means the reload in logOffSuccess starts from page 1 with
                        // an empty list, rather than appending page 1 behind the old rows.
                        pageNum = 1;
                        listArray.clear();
                        mHealthCodeController.staticCodeLogOff(mBody);
                    }
                }).create().show();
    }

    public void logOffSuccess(StaticCodeLogOffResp staticCodeLogOffResp) {
        // The message and the success flag both come from the same nested sendInfo of the
        // response.
        String msg = staticCodeLogOffResp.getData().getSendInfo().getMsg();
        boolean success = staticCodeLogOffResp.getData().getSendInfo().getSuccess();
        // The message is shown whatever the outcome. On failure nothing else happens, so listArray
        // stays empty until the next refresh or reload.
        Tools.showToast(msg);
        if (success) {
            pageNum = 1;
            // The reload's rows pass through setData, which rebuilds the list without the
            // logged-off code if the server leaves it out.
            getListData(pageNum);
        }

    }
}
