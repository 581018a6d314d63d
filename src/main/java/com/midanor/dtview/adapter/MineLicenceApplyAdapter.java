/*
 * Binds a list of authorization-application items into rows that show an item name, the
 * applicant's name and ID code, and a status label whose text and color follow a code from "1" to
 * "5". The chain type passed to the constructor decides two things. It picks whether the data name
 * or the licence name is shown. It also decides what a tap on the status does when the code is
 * "2": the licence type routes to a details screen by the item's uid, and the other type spends
 * one remaining view and opens a web page built from the item's fields.
 */
package com.midanor.dtview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.MineApplyLicenceListData;
import com.midanor.dtdataengine.utils.MineBlockChain;
import com.midanor.dtview.R;
import com.github.mzule.activityrouter.router.Routers;

import java.util.ArrayList;

public class MineLicenceApplyAdapter extends RecyclerView.Adapter<MineLicenceApplyAdapter.MineLicenceApplyHolder> {

    /**
     * Held by reference from setData and null until then, which getItemCount reports as zero rows.
     */
    ArrayList<MineApplyLicenceListData.ApplyLicenceItemModel> mListData;
    Context mContext;
    /**
     * Fixed at construction and compared both when a row is bound and inside the status click
     * handler.
     */
    MineBlockChain.MineBlockChainType mBlockChainType;

    public MineLicenceApplyAdapter(Context context, MineBlockChain.MineBlockChainType blockChainType) {
        this.mContext = context;
        this.mBlockChainType = blockChainType;
    }

    /**
     * Only swaps the list reference and does not notify the adapter, so the caller must refresh
     * the RecyclerView itself.
     */
    public void setData(ArrayList<MineApplyLicenceListData.ApplyLicenceItemModel> datas) {
        this.mListData = datas;
    }

    @NonNull
    @Override
    public MineLicenceApplyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dtview_mine_licence_apply_item, parent, false);
        return new MineLicenceApplyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MineLicenceApplyHolder holder, int position) {
        MineApplyLicenceListData.ApplyLicenceItemModel itemModel = mListData.get(position);
        // The code must be non-null because equals is called on it; a code outside "1" to "5"
        // leaves the status label's text and color as they already are.
        String authStatus = itemModel.getAuthorizationState();
        if (mBlockChainType == MineBlockChain.MineBlockChainType.MINE_BLOCK_CHAIN_DATA) {     //公共数据
            holder.mCertsName.setText(itemModel.getDataName());
        } else  {    //证照
            holder.mCertsName.setText(itemModel.getLicenseName());
        }
        holder.mSubTitle.setText(itemModel.getAuthorizationUserName());
        holder.mNumber.setText(itemModel.getAuthorizationUserIdCode());
        // The five checks are separate ifs, but since they test different literals at most one of
        // them matches.
        if (authStatus.equals("1")) {
            holder.mStatus.setText("待授权");
            holder.mStatus.setTextColor(Color.parseColor("#37C758"));
        }

        if (authStatus.equals("2")) {
            holder.mStatus.setText("查看");
            holder.mStatus.setTextColor(Color.parseColor("#2C73EE"));
        }

        if (authStatus.equals("3")) {
            holder.mStatus.setText("已拒绝");
            holder.mStatus.setTextColor(Color.parseColor("#FF3930"));
        }

        if (authStatus.equals("4")) {
            holder.mStatus.setText("已过期");
            holder.mStatus.setTextColor(Color.parseColor("#FF3930"));
        }

        if (authStatus.equals("5")) {
            holder.mStatus.setText("已完成");
            holder.mStatus.setTextColor(Color.parseColor("#333333"));
        }
        // A new listener is set on every bind and replaces the one from the item this row showed
        // before; it captures this bind's authStatus and itemModel.
        holder.mStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBlockChainType == MineBlockChain.MineBlockChainType.MINE_BLOCK_CHAIN_LICENCE) {     //证照
                    // Only code "2" reacts to the tap; in any other state the tap does nothing.
                    if (authStatus.equals("2")) {
                        Routers.open(mContext, "router://MineLicenceDetailsActivity?uid=" + itemModel.getDataUid());
                    }

                } else {     //公共数据
                    if (authStatus.equals("2")) {
                        // The remaining count is kept as a string and must parse as a decimal
                        // integer, because parseInt throws otherwise; zero or less stops here with
                        // a toast.
                        int count = Integer.parseInt(itemModel.getAuthorizationResidueCount());
                        if (count <= 0) {
                            Tools.showToast("暂无查看次数！");
                            return;
                        }
                        // Decrements before the URL is built, so the page receives the count left
                        // after this view: a stored "3" becomes "2" and is sent as residueNums=2.
                        itemModel.setAuthorizationResidueCount((count - 1) + "");

                        // Name, ID code, uid and title go through Uri.encode, while the count is
                        // appended as it is because it is a plain integer string.
                        String url = "https://gov-app.example:7154?name=" +
                                Uri.encode(itemModel.getAuthorizationUserName()) + "&idCard=" + Uri.encode(itemModel.getAuthorizationUserIdCode()) +
                                "&uid=" + Uri.encode(itemModel.getDataUid()) + "&residueNums=" + itemModel.getAuthorizationResidueCount() +
                                "&title=" + Uri.encode(itemModel.getDataName());
                        OpenUrlUtil.openUrl(mContext, url);
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        if (mListData == null) {
            return 0;
        }
        return mListData.size();
    }

    /**
     * Looks up the four label views once per inflated row so that binding only sets their text.
     */
    static class MineLicenceApplyHolder extends RecyclerView.ViewHolder {
        private TextView mCertsName;
        private TextView mSubTitle;
        private TextView mNumber;
        private TextView mStatus;

        public MineLicenceApplyHolder(View itemView) {
            super(itemView);
            mCertsName = itemView.findViewById(R.id.tv_certsName);
            mSubTitle = itemView.findViewById(R.id.tv_subTitle);
            mNumber = itemView.findViewById(R.id.tv_number);
            mStatus = itemView.findViewById(R.id.tv_status);
        }
    }
}
