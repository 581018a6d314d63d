/*
 * Shows the detail entries of one licence. The certificate type code, display name and optional
 * remaining-view count come from intent extras. initListener asks MineActivityController for the
 * details using the stored ID number and that type code. setData takes a response map and fills
 * the list only when its contentType is "base64". initListener relies on the controller created in
 * initView and the type code read in findView, so both must have run before it.
 */
package com.midanor.qdgovernment.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dtview.adapter.MineLicenceDetailsAdapter;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.controller.MineActivityController;

import java.util.ArrayList;
import java.util.Map;

public class MineLicenceDetailsActivity extends BaseActivity {


    private MineLicenceDetailsAdapter adapter;

    private MineActivityController mMineActivityController;

    private String certTypeCode;

    @Override
    protected void findView() {
        initDefaultTitle();
        TextView tvName = findViewById(R.id.tv_name);
        TextView tvCount = findViewById(R.id.tv_count);
        RecyclerView rvContent = findViewById(R.id.rv_content);

        // Kept as a field because initListener passes it to the controller later.
        certTypeCode = getIntent().getStringExtra("certTypeCode");
        tvName.setText(getIntent().getStringExtra("cardName"));
        String count = getIntent().getStringExtra("count");
        // TextUtils.isEmpty is true for both a missing extra (null) and "", so the count row is
        // hidden in either case; a count of "3" shows the label with 3 inserted.
        if(TextUtils.isEmpty(count)){
            tvCount.setVisibility(View.GONE);
        }else {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText("剩余查看次数"+count+"次");
        }


        adapter = new MineLicenceDetailsAdapter();
        rvContent.setAdapter(adapter);
        rvContent.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("详情");
        mMineActivityController = new MineActivityController(this);
    }

    @Override
    protected void initListener() {
        String idNum = SharedPreferencesUtil.getString("id_original_number", "");
        // Uses the controller from initView and the certTypeCode from findView, so both must
        // already be set.
        mMineActivityController.getLicenceDetailsData(idNum,certTypeCode);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_mine_licence_details;
    }

    /**
     * Treats the response payload as a map, takes its "content" list and "contentType" string, and
     * only then hands the list to the adapter. A response whose contentType is anything other than
     * "base64", for example "pdf", leaves the list as it was.
     */
    public void setData(BaseResp data){
        Map<String,Object> dataInfo = (Map<String, Object>) data.getData();


        Log.e("TAG", "setData: "+dataInfo.get("contentType") );
        // Starts as an empty list so a response without "content" still has a non-null list.
        ArrayList result = new ArrayList();

        if(dataInfo.containsKey("content")){
            result = (ArrayList) dataInfo.get("content");
        }
        // Defaulting to an empty string lets a response with no contentType key fall through the
        // equals check below without updating the list.
        String resultType = "";
        if(dataInfo.containsKey("contentType")){
            resultType = (String) dataInfo.get("contentType");

        }
        if(resultType.equals("base64")){
            adapter.setData(result);
            adapter.notifyDataSetChanged();
        }

    }
}
