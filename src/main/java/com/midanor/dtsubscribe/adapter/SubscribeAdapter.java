/*
 * Feeds a RecyclerView with at most three subscribed services, plus a trailing placeholder tile
 * while fewer than three exist. getItemCount and onBindViewHolder share one size rule: with n
 * items below three there are n+1 rows, and row n is the placeholder. Tapping a service passes its
 * view, tagged with its SubscribeInfo, to the cancel listener. A long press starts a drag and
 * reports the row position to the drag listener. setData only stores the list, so callers must
 * refresh the adapter themselves.
 */
package com.midanor.dtsubscribe.adapter;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.midanor.dtsubscribe.R;
import com.midanor.dtview.bean.SubscribeInfo;

import java.util.List;

public class SubscribeAdapter extends RecyclerView.Adapter<SubscribeAdapter.AppViewHolder> {
    private Context mContext;
    /**
     * Kept as the caller's reference; while it is null the adapter reports zero rows.
     */
    private List<SubscribeInfo> mData;

    private OnDragListener mOnDragListener;
    private OnCancelSubscribeListener mOnCancelSubscribeListener;

    public void setData(List<SubscribeInfo> data) {
        mData = data;
    }

    public SubscribeAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(mContext).inflate(R.layout.dtsubscribe_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        // With exactly three items every row is a service. With more, getItemCount caps rows at
        // three, so position never equals size. Example: two items give three rows, and position 2
        // becomes the placeholder.
        boolean half = mData.size() == 3;
        if (!half && position == mData.size()) {
            holder.mIvOperate.setVisibility(View.GONE);
            holder.mLlService.setVisibility(View.GONE);
            holder.mIvPlaceholder.setVisibility(View.VISIBLE);

            // Both listeners are reset because a recycled holder keeps the ones bound for an
            // earlier service. The placeholder's tap does nothing, and its long press returns
            // false so the event is not consumed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
        } else {
            holder.mLlService.setVisibility(View.VISIBLE);
            holder.mIvPlaceholder.setVisibility(View.GONE);
            holder.mTvName.setText(mData.get(position).getName());
            holder.mIvOperate.setImageResource(R.drawable.dtsubscribe_ic_delete);
            // The delete badge is hidden for entries whose socked value is 1 and shown for any
            // other value.
            holder.mIvOperate.setVisibility(mData.get(position).getSocked() == 1 ? View.GONE : View.VISIBLE);
            Glide.with(mContext).load(mData.get(position).getImgUrl()).into(holder.mIvService);
            // The tag carries the bound SubscribeInfo, so click and drag receivers can read the
            // item from the view alone.
            holder.itemView.setTag(mData.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCancelSubscribeListener != null) {
                        mOnCancelSubscribeListener.onCancelSubscribeClick(v);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The drag carries an empty clip; the dragged view itself goes in as local
                    // state for the drop handler.
                    ClipData data = ClipData.newPlainText("", "");
                    View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);
                    // startDragAndDrop exists only from API 24, so older systems use startDrag
                    // with the same arguments.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        view.startDragAndDrop(data, myShadow, view, 0);
                    } else {
                        view.startDrag(data, myShadow, view, 0);
                    }
                    // The source tile is hidden so only the shadow seems to move; nothing here
                    // makes it visible again.
                    view.setVisibility(View.INVISIBLE);
                    if (mOnDragListener != null) {
                        // getAdapterPosition is read at press time because the bound position can
                        // be stale after items move.
                        mOnDragListener.onDragPosition(holder.getAdapterPosition());
                    }
                    // Returning true consumes the long press, so no click fires after it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        // Example: five items give three rows, and an empty non-null list gives one row, which is
        // the placeholder.
        if (mData.size() >= 3) {
            return 3;
        } else {
            return mData.size() + 1;
        }
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        mOnDragListener = onDragListener;
    }

    public void setOnCancelSubscribeListener(OnCancelSubscribeListener onCancelSubscribeListener) {
        mOnCancelSubscribeListener = onCancelSubscribeListener;
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvService;
        private TextView mTvName;
        private ImageView mIvOperate;
        private LinearLayout mLlService;
        private ImageView mIvPlaceholder;

        private AppViewHolder(View itemView) {
            super(itemView);
            mIvService = itemView.findViewById(R.id.iv_service);
            mTvName = itemView.findViewById(R.id.tv_name);
            mIvOperate = itemView.findViewById(R.id.iv_operate);
            mLlService = itemView.findViewById(R.id.ll_service);
            mIvPlaceholder = itemView.findViewById(R.id.iv_placeholder);
        }
    }

    public interface OnDragListener {
        void onDragPosition(int position);
    }

    public interface OnCancelSubscribeListener {
        void onCancelSubscribeClick(View view);
    }
}
