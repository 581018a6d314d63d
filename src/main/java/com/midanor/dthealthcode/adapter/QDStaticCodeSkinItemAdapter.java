/*
 * Offers a fixed strip of six skin thumbnails and keeps one of them highlighted as selected.
 * onBindViewHolder sets each row's image by position and its selected state from selectedPosition,
 * and remembers the highlighted row in currentSelect. A click is handled only once a listener has
 * been set through setOnSkinItemClick. It then moves the highlight from currentSelect to the
 * clicked row, updates selectedPosition and reports the position to the listener.
 */
package com.midanor.dthealthcode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dthealthcode.R;

public class QDStaticCodeSkinItemAdapter extends RecyclerView.Adapter<QDStaticCodeSkinItemAdapter.Holder> {
    private Context mContext;
    private OnSkinItemClick onSkinItemClick;
    /**
     * This is the row view currently drawn as selected, so a click can clear it without rebinding
     * the whole list.
     */
    private View currentSelect;
    // The first skin starts highlighted.
    private int selectedPosition = 0;

    public QDStaticCodeSkinItemAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public QDStaticCodeSkinItemAdapter.Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new QDStaticCodeSkinItemAdapter.Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_static_code_skin_select_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QDStaticCodeSkinItemAdapter.Holder holder, int position) {
        // Only the selected position is marked selected, and its view becomes the tracked view.
        holder.itemView.setSelected(position == selectedPosition);
        if (position == selectedPosition) {
            currentSelect = holder.itemView;
        }
        // Positions 0 to 5 map to the six mini skin images, and any other position gets the first
        // image.
        switch (position) {
            case 0:
                holder.mIvContent.setImageResource(R.drawable.static_code_skin_mini1);
                break;
            case 1:
                holder.mIvContent.setImageResource(R.drawable.static_code_skin_mini2);
                break;
            case 2:
                holder.mIvContent.setImageResource(R.drawable.static_code_skin_mini3);
                break;
            case 3:
                holder.mIvContent.setImageResource(R.drawable.static_code_skin_mini4);
                break;
            case 4:
                holder.mIvContent.setImageResource(R.drawable.static_code_skin_mini5);
                break;
            case 5:
                holder.mIvContent.setImageResource(R.drawable.static_code_skin_mini6);
                break;
            default:
                holder.mIvContent.setImageResource(R.drawable.static_code_skin_mini1);
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, clicks change neither the highlight nor selectedPosition.
                if (onSkinItemClick != null) {
                    if (currentSelect != null) {
                        currentSelect.setSelected(false);
                    }
                    // Clearing currentSelect first means a repeat click on the selected row leaves
                    // it selected. For example, tapping row 2 while it is selected first sets it
                    // false, and then the toggle sets it true again.
                    view.setSelected(!view.isSelected());
                    currentSelect = view;
                    // The position is stored so that rows bound later, for example after
                    // scrolling, draw the highlight on the new choice.
                    selectedPosition = position;
                    onSkinItemClick.onSkinItemClick(position);
                }
            }
        });
    }

    public void setOnSkinItemClick(OnSkinItemClick onSkinItemClick) {
        this.onSkinItemClick = onSkinItemClick;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at six rows, one for each skin image in the switch above.
        return 6;
    }

    static class Holder extends RecyclerView.ViewHolder {
        private ImageView mIvContent;

        public Holder(View itemView) {
            super(itemView);
            mIvContent = itemView.findViewById(R.id.iv_content);
        }
    }

    public interface OnSkinItemClick {
        void onSkinItemClick(int position);
    }
}
