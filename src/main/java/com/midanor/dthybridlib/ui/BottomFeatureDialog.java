/*
 * Builds the sheet as a plain Dialog from a layout, fills a share row and a feature row from
 * BottomDataUtil, and passes taps and cancels to one OnBottomItemClick listener. The share-only
 * flag lives in the fragment arguments. The listener is either set by the caller or taken from the
 * host activity when the sheet is recreated. refresh() rebuilds both rows, but only once
 * onCreateDialog has inflated the content and while the fragment is attached.
 */
package com.midanor.dthybridlib.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.midanor.dthybridlib.R;
import com.midanor.dthybridlib.bottom.BottomDataUtil;
import com.midanor.dthybridlib.bottom.FeatureInfo;
import com.midanor.dthybridlib.bottom.ShareChannelInfo;

/**
 * The bottom bar's sheet: the share channels and the features BottomDataUtil holds when it is
 * shown (refresh() shows them again after a change). A tap goes to the listener and closes the
 * sheet; closing it otherwise reports onBottomSheetCancel.
 */
public class BottomFeatureDialog extends DialogFragment {

    public interface OnBottomItemClick {
        void onShareChannelClick(ShareChannelInfo channel);

        void onFeatureClick(FeatureInfo feature);

        void onBottomSheetCancel();
    }

    /**
     * Key of the share-only flag in the arguments bundle.
     */
    private static final String SHARE_ONLY = "shareOnly";

    private OnBottomItemClick mListener;
    private boolean mShareOnly;
    /**
     * The inflated sheet, kept so refresh() can rebuild its rows later; it is null until
     * onCreateDialog runs, which is why refresh() does nothing before then.
     */
    private View mContent;

    /**
     * shareOnly: only the share channels, for a share the page asked for.
     */
    public static BottomFeatureDialog newInstance(boolean shareOnly) {
        BottomFeatureDialog dialog = new BottomFeatureDialog();
        // In the arguments, so a sheet recreated with its activity keeps it.
        Bundle args = new Bundle();
        args.putBoolean(SHARE_ONLY, shareOnly);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnBottomItemClick(OnBottomItemClick listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Needs the arguments that newInstance sets; a sheet built with the plain constructor has
        // none for this read.
        mShareOnly = getArguments().getBoolean(SHARE_ONLY);
        // A sheet recreated with its activity has lost the listener set on it; the activity that
        // shows it is the listener.
        if (mListener == null && getActivity() instanceof OnBottomItemClick) {
            mListener = (OnBottomItemClick) getActivity();
        }
        Dialog dialog = new Dialog(getActivity(), R.style.dthybrid_BottomDialog);
        mContent = LayoutInflater.from(getContext()).inflate(R.layout.dthybrid_dialog_bottom_features, null);
        // The cancel button uses cancel() rather than dismiss(), so it ends in onCancel and the
        // listener hears onBottomSheetCancel, the same as a back press or a touch outside.
        mContent.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });
        // The rows are filled before the view becomes the dialog's content, so the sheet opens
        // already populated.
        refresh();
        dialog.setContentView(mContent);
        dialog.setCanceledOnTouchOutside(true);
        // Routes back-key and outside-touch cancels to onCancel below.
        dialog.setOnCancelListener(this);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Full width together with bottom gravity makes the sheet span the screen along its lower
        // edge.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    /**
     * Shows the lists again (a feature was switched on or off); nothing while the sheet is not up.
     */
    public void refresh() {
        if (mContent == null || !isAdded()) {
            return;
        }
        LinearLayout channels = mContent.findViewById(R.id.ll_share_channels);
        // Rows are cleared first, so a second refresh replaces the items instead of appending
        // duplicates.
        channels.removeAllViews();
        for (final ShareChannelInfo channel : BottomDataUtil.getShareInfoList()) {
            addItem(channels, channelIcon(channel), getString(channelName(channel)), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() rather than cancel(), so choosing an item does not also report
                    // onBottomSheetCancel; the sheet closes before the listener runs.
                    dismiss();
                    if (mListener != null) {
                        mListener.onShareChannelClick(channel);
                    }
                }
            });
        }
        // With no channels in BottomDataUtil the loop adds zero children, and the whole share
        // section is hidden.
        mContent.findViewById(R.id.ll_share).setVisibility(channels.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        LinearLayout features = mContent.findViewById(R.id.ll_features);
        features.removeAllViews();
        // In share-only mode the feature row stays empty and its scroll view is hidden below.
        if (!mShareOnly) {
            for (final FeatureInfo feature : BottomDataUtil.getFeatureList()) {
                addItem(features, feature.getImgResId(), feature.getName(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (mListener != null) {
                            mListener.onFeatureClick(feature);
                        }
                    }
                });
            }
        }
        mContent.findViewById(R.id.hsv_features).setVisibility(mShareOnly ? View.GONE : View.VISIBLE);
    }

    private void addItem(LinearLayout parent, int icon, String name, View.OnClickListener listener) {
        // Inflated against the parent to get its layout params, but not attached, because addView
        // below attaches it.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.dthybrid_item_feature, parent, false);
        ((ImageView) item.findViewById(R.id.iv_icon)).setImageResource(icon);
        ((TextView) item.findViewById(R.id.tv_name)).setText(name);
        item.setOnClickListener(listener);
        parent.addView(item);
    }

    /**
     * WX, WX_CIRCLE, WEIBO and ALIPAY get their own icon, and every other channel gets the
     * default; channelName uses the same cases so icon and label always match.
     */
    private static int channelIcon(ShareChannelInfo channel) {
        switch (channel.getShareChannel()) {
            case WX:
                return R.drawable.dtbase_ic_share_wechat;
            case WX_CIRCLE:
                return R.drawable.dtbase_ic_share_moments;
            case WEIBO:
                return R.drawable.dthybrid_ic_share_weibo;
            case ALIPAY:
                return R.drawable.dtbase_ic_share_alipay;
            default:
                return R.drawable.dthybrid_ic_share_dd;
        }
    }

    private static int channelName(ShareChannelInfo channel) {
        switch (channel.getShareChannel()) {
            case WX:
                return R.string.dtbase_share_wechat;
            case WX_CIRCLE:
                return R.string.dtbase_share_moments;
            case WEIBO:
                return R.string.dthybrid_share_weibo;
            case ALIPAY:
                return R.string.dtbase_share_alipay;
            default:
                return R.string.dthybrid_share_dd;
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialogInterface) {
        if (mListener != null) {
            mListener.onBottomSheetCancel();
        }
    }
}
