/*
 * Feeds a RecyclerView with OrderContent entries, and each entry builds its own item view. Each
 * position reports its own view type, and onCreateViewHolder uses that type as an index back into
 * mData. Holders are marked non-recyclable, so every view stays tied to its entry.
 */
package com.calbebex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbebex.activity.me.order.OrderContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单页面显示的适配器
 */

public class RecyclerViewOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private LayoutInflater mIflater;
    private List<OrderContent> mData;

    public RecyclerViewOrderAdapter(Context context, ArrayList<OrderContent> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row a distinct type. onCreateViewHolder receives that
        // index, and the pool never hands one entry's view to another.
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mData.get(viewType).getView(
                context, parent, mIflater));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each holder carries one item's own view, so it must not be reused from the pool.
        holder.setIsRecyclable(false);
    }

    public void updateList(List<OrderContent> orderContents) {
        // Appends to the list the constructor received, so the caller's list grows too, then
        // refreshes the whole view.
        mData.addAll(orderContents);
        notifyDataSetChanged();
    }

    public void clearList() {
        // Does not notify the adapter, so the screen changes only after a later notification, such
        // as the one updateList sends.
        mData.clear();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
