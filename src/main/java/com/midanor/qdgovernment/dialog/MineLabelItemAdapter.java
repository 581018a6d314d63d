/*
 * Binds MineLabelInfo.LabelModel items to label chips for DTFlowLayout and toggles their selection
 * on tap. The list passed in is kept by reference and exposed as labelModels. Toggling therefore
 * edits the same objects MineLabelDialog scans when OK is pressed. onCreateViewHolder inflates one
 * chip per item. onBindViewHolder paints it from the model's isSelect flag, then installs a click
 * listener that flips the flag and repaints.
 */
package com.midanor.qdgovernment.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midanor.dtdataengine.bean.MineLabelInfo;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.utils.DTFlowLayout;

import java.util.ArrayList;
import java.util.List;

class MineLabelItemAdapter extends DTFlowLayout.Adapter<MineLabelItemAdapter.MineLabelItemHolder> {
    public List<MineLabelInfo.LabelModel> labelModels;
    private Context mContext;

    public MineLabelItemAdapter(ArrayList<MineLabelInfo.LabelModel> labels, Context context) {
        labelModels = labels;
        mContext = context;
    }

    @Override
    public MineLabelItemHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mine_label_item, parent, false);
        // Margins are set on a copy of the inflated layout params and are in pixels, 20 on every
        // side.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        layoutParams.setMargins(20, 20, 20, 20);
        view.setLayoutParams(layoutParams);
        return new MineLabelItemHolder(view);
    }

    @Override
    public void onBindViewHolder(MineLabelItemHolder holder, int position) {
        // 利用holder设置数据
        final MineLabelInfo.LabelModel model = labelModels.get(position);
        holder.mTitle.setText(model.getInterestName());

        final TextView myTV = holder.mTitle;
        // A value of "1" means selected and is painted with blue text and a light blue fill. Any
        // other value, including the "2" written on deselect, is painted as unselected.
        if (model.getIsSelect().equals("1")) {

            holder.mTitle.setTextColor(Color.parseColor("#1274F3"));
            // mutate() gives this chip its own background state, so recoloring it does not change
            // other chips that inflated the same drawable. The cast requires the tv_label
            // background to be a GradientDrawable.
            GradientDrawable gd = (GradientDrawable) myTV.getBackground().mutate();
            gd.setStroke(1, Color.parseColor("#1274F3"));
            gd.setColor(Color.parseColor("#A0C7FA"));
        } else {
            holder.mTitle.setTextColor(Color.parseColor("#000000"));
            GradientDrawable gd = (GradientDrawable) myTV.getBackground().mutate();
            gd.setStroke(2, Color.parseColor("#E0E0E0"));
            gd.setColor(Color.parseColor("#FFFFFF"));
        }

        // 利用holder设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is flipped first. The same views are then repainted in place without a
                // rebind, so the flag and the look change together.
                if (model.getIsSelect().equals("1")) {
                    model.setIsSelect("2");
                    holder.mTitle.setTextColor(Color.parseColor("#000000"));
                    GradientDrawable gd = (GradientDrawable) myTV.getBackground().mutate();
                    gd.setStroke(1, Color.parseColor("#E0E0E0"));
                    gd.setColor(Color.parseColor("#FFFFFF"));
                } else {
                    model.setIsSelect("1");
                    holder.mTitle.setTextColor(Color.parseColor("#1274F3"));
                    GradientDrawable gd = (GradientDrawable) myTV.getBackground().mutate();
                    gd.setStroke(1, Color.parseColor("#1274F3"));
                    gd.setColor(Color.parseColor("#A0C7FA"));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so the layout shows no chips instead of failing.
        return labelModels == null ? 0 : labelModels.size();
    }

    static class MineLabelItemHolder extends DTFlowLayout.ViewHolder {
        private TextView mTitle;

        public MineLabelItemHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.tv_label);
        }

    }
}
