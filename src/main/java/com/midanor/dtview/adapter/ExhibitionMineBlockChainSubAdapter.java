/*
 * Fills a list with three rows inflated from the blockchain sub-item layout, holding no data of
 * its own.
 */
package com.midanor.dtview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtview.R;

public class ExhibitionMineBlockChainSubAdapter extends RecyclerView.Adapter<ExhibitionMineBlockChainSubAdapter.ExhibitionMineBlockChainSubHolder> {


    @Override
    public ExhibitionMineBlockChainSubHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dtview_exhibition_my_blockchain_sub_adapter, parent, false);
        return new ExhibitionMineBlockChainSubHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at three, whatever the data.
        return 3;
    }

    /**
     * Binding changes nothing, so each row shows the layout exactly as inflated.
     */
    @Override
    public void onBindViewHolder(@NonNull ExhibitionMineBlockChainSubHolder holder, int position) {


    }

    static class ExhibitionMineBlockChainSubHolder extends RecyclerView.ViewHolder {

        public ExhibitionMineBlockChainSubHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
