/*
 * Shows a row holding a nested three-column grid whose content comes from
 * ExhibitionMineBlockChainSubAdapter; the bound item, of any type, is never read. Each bind
 * attaches a fresh adapter and GridLayoutManager to the inner RecyclerView, using the Context
 * saved when the row was inflated. It adds a spacing decoration only once per inner list.
 */
package com.midanor.dtview.component;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtview.R;
import com.midanor.dtview.adapter.ExhibitionMineBlockChainSubAdapter;

import me.drakeet.multitype.ItemViewBinder;

public class ExhibitionMyBlockChainHnViewBinder
        extends ItemViewBinder<Object, ExhibitionMyBlockChainHnViewBinder.ExhibitionMyBlockChainHnViewHolder> {
    private Context mContext;

    @NonNull
    @Override
    protected ExhibitionMyBlockChainHnViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.dtview_exhibition_my_blockchain_item, parent, false);
        mContext = root.getContext();
        return new ExhibitionMyBlockChainHnViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ExhibitionMyBlockChainHnViewHolder holder, @NonNull Object item) {
        ExhibitionMineBlockChainSubAdapter adapter = new ExhibitionMineBlockChainSubAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        holder.mRvView.setAdapter(adapter);
        holder.mRvView.setLayoutManager(layoutManager);
        // RecyclerView adds up the offsets of all its decorations. Without this check, every
        // rebind of a recycled row would add another 16 px, giving 48 px of right and bottom
        // spacing after three binds.
        if (holder.mRvView.getItemDecorationCount() == 0) {
            holder.mRvView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // These values are raw pixels, applied only to the right and bottom of each
                    // grid cell.
                    outRect.right = 16;
                    outRect.bottom = 16;
                }
            });
        }
    }

    /**
     * Finds the inner grid once, when the row is created, so binds can reuse it.
     */
    static class ExhibitionMyBlockChainHnViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView mRvView;

        public ExhibitionMyBlockChainHnViewHolder(@NonNull View itemView) {
            super(itemView);
            mRvView = itemView.findViewById(R.id.rv_item);
        }
    }
}
