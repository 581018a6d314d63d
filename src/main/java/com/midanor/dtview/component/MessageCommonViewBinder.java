/*
 * Binds message entries to list rows showing the title, the source app name and the app icon,
 * which Glide loads from the icon value. An unread marker is visible only when isRead is 0. The
 * arrow and marker image resource ids are supplied through setters and applied on each bind. Each
 * row carries its adapter position as a tag and forwards clicks to an optional listener, which can
 * read that tag from the clicked view.
 */
package com.midanor.dtview.component;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.midanor.dtdataengine.bean.MessageInfo;
import com.midanor.dtview.R;

import me.drakeet.multitype.ItemViewBinder;

public class MessageCommonViewBinder extends ItemViewBinder<MessageInfo.DataBeanX.DataBean, MessageCommonViewBinder.MessageCommonViewHolder> {

    private Context mContext;

    /**
     * Drawable resource id; 0 until setArrowImgRes is called.
     */
    private int mArrowImgRes;
    /**
     * Drawable resource id; 0 until setNotificationImgRes is called.
     */
    private int mNotificationImgRes;
    private onMessageCommonClickListener mOnMessageCommonClickListener;

    private boolean mIsRead;

    private static final String DATE = "date";

    @NonNull
    @Override
    protected MessageCommonViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.dtview_message_item_common, viewGroup, false);
        mContext = view.getContext();
        return new MessageCommonViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull MessageCommonViewHolder holder, @NonNull MessageInfo.DataBeanX.DataBean data) {
        holder.mTvMessage.setText(data.getTitle());
        holder.mTvCategory.setText(data.getAppName());
        Glide.with(mContext).load(data.getAppIcon()).into(holder.mIvCategory);
        // Any value other than 0 hides the marker with INVISIBLE, so it keeps its space and text
        // alignment does not shift between read and unread rows.
        holder.mIvNotification.setVisibility(data.getIsRead() == 0 ? View.VISIBLE : View.INVISIBLE);
        // Both images share one try block: if the arrow id is not found, the notification image is
        // skipped for this bind and the exception is only printed.
        try {
            holder.mIvArrow.setImageResource(mArrowImgRes);
            holder.mIvNotification.setImageResource(mNotificationImgRes);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // The tag is the adapter position at bind time, stored as an Integer; it is not refreshed
        // if the item moves without being rebound.
        holder.itemView.setTag(holder.getAdapterPosition());
        // The listener is read at click time, so one set after binding still gets the click; the
        // clicked view is the row, which carries the position tag.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMessageCommonClickListener != null) {
                    mOnMessageCommonClickListener.onMessageCommonClick(v);
                }
            }
        });
    }

    @Deprecated
    public void setRead(boolean isRead) {
        mIsRead = isRead;
    }

    public void setArrowImgRes(int arrowImgRes) {
        mArrowImgRes = arrowImgRes;
    }

    public void setNotificationImgRes(int notificationImgRes) {
        mNotificationImgRes = notificationImgRes;
    }

    public void setOnMessageCommonClickListener(onMessageCommonClickListener onMessageCommonClickListener) {
        mOnMessageCommonClickListener = onMessageCommonClickListener;
    }

    class MessageCommonViewHolder extends RecyclerView.ViewHolder {

        private ImageView mIvArrow;
        private TextView mTvMessage;
        private ImageView mIvCategory;
        private TextView mTvCategory;
        private ImageView mIvNotification;

        public MessageCommonViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
            mTvMessage = (TextView) itemView.findViewById(R.id.tv_message);
            mIvCategory = (ImageView) itemView.findViewById(R.id.iv_category);
            mTvCategory = (TextView) itemView.findViewById(R.id.tv_category);
            mIvNotification = (ImageView) itemView.findViewById(R.id.iv_notification);
        }
    }

    /**
     * Row click callback; receives the row view whose tag holds the bound adapter position.
     */
    public interface onMessageCommonClickListener {
        void onMessageCommonClick(View view);
    }
}
