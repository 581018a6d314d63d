/*
 * Fills a RecyclerView with a single placeholder row from the dtview_exhibition_nullmydata_adapter
 * layout and takes no data at all. getItemCount always returns 1, and the bound row's click
 * handler only writes an error-level log line under the tag "TAG".
 */
package com.midanor.dtview.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midanor.dtview.R;

public class ExhibitionMyDataHnNullAdapter extends RecyclerView.Adapter<ExhibitionMyDataHnNullAdapter.MyDataNullViewHolder> {


    @NonNull
    @Override
    public MyDataNullViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyDataNullViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dtview_exhibition_nullmydata_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyDataNullViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG", "onClick: 点击了" );
            }
        });

    }

    @Override
    public int getItemCount() {
        // Fixed at one so the placeholder always shows, which means onBindViewHolder only ever
        // receives position 0.
        return 1;
    }

    static class MyDataNullViewHolder extends RecyclerView.ViewHolder {


        public MyDataNullViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }
}
