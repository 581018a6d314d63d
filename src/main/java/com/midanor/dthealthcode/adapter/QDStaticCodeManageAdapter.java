/*
 * Shows a fixed menu of six static code entries, where the position alone decides each entry's
 * title, icon and destination. getItemCount returns 6 to match cases 0 through 5 in both switches.
 * Adding, removing or reordering an entry means changing the count, the binding switch and the
 * click switch together.
 */
package com.midanor.dthealthcode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dthealthcode.R;
import com.github.mzule.activityrouter.router.Routers;

public class QDStaticCodeManageAdapter extends RecyclerView.Adapter<QDStaticCodeManageAdapter.Holder> {

    private Context mContext;

    public QDStaticCodeManageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.static_code_manage_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // Only positions 0 to 5 set a title and icon; the count of 6 keeps any other position from
        // being bound.
        switch (position) {
            case 0:
                holder.mTvTitle.setText("个人申请");
                holder.mIvImgView.setImageResource(R.drawable.static_code1);
                break;
            case 1:
                holder.mTvTitle.setText("家人代办申请");
                holder.mIvImgView.setImageResource(R.drawable.static_code2);
                break;
            case 2:
                holder.mTvTitle.setText("申请记录");
                holder.mIvImgView.setImageResource(R.drawable.static_code3);
                break;
            case 3:
                holder.mTvTitle.setText("静态码出示");
                holder.mIvImgView.setImageResource(R.drawable.static_code4);
                break;
            case 4:
                holder.mTvTitle.setText("静态码下载");
                holder.mIvImgView.setImageResource(R.drawable.static_code5);
                break;
            case 5:
                holder.mTvTitle.setText("静态码注销");
                holder.mIvImgView.setImageResource(R.drawable.static_code6);
                break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (position) {
                    case 0:
                        // Each position opens the route named in its case; for example, position 0
                        // opens QDStaticCodeApplyActivity and position 5 opens
                        // QDStaticCodeLogOffActivity.
                        Routers.open(mContext, "router://QDStaticCodeApplyActivity");
                        break;
                    case 1:
                        Routers.open(mContext, "router://QDStaticCodeApplyFamilyActivity");
                        break;
                    case 2:
                        Routers.open(mContext, "router://QDStaticCodeApplyRecordActivity");
                        break;
                    case 3:
                        Routers.open(mContext, "router://QDStaticCodeShowListActivity");
                        break;
                    case 4:
                        Routers.open(mContext, "router://QDStaticCodeDownloadListActivity");
                        break;
                    case 5:
                        Routers.open(mContext, "router://QDStaticCodeLogOffActivity");
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed size: must equal the number of cases handled above.
        return 6;
    }

    static class Holder extends RecyclerView.ViewHolder {
        private ImageView mIvImgView;
        private TextView mTvTitle;

        public Holder(View view) {
            super(view);
            mIvImgView = (ImageView) view.findViewById(R.id.iv_img);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
