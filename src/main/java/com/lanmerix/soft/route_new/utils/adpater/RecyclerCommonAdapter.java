package com.lanmerix.soft.route_new.utils.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter of one row layout over a list. It keeps the caller's list, so changes to that list show
 * after notifyDataSetChanged; convert fills a row from its item.
 */
public abstract class RecyclerCommonAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context mContext;
    private final int layoutId;
    private final List<T> datas;
    private OnItemClickListener onItemClickListener;

    public RecyclerCommonAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    public abstract void convert(RecyclerViewHolder holder, T t);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    /**
     * The row listeners are set before convert, so a click listener that convert puts on the row
     * itself takes their place.
     */
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (onItemClickListener != null) {
            final OnItemClickListener listener = onItemClickListener;
            holder.itemView.setOnClickListener(v -> listener.onItemClick((ViewGroup) v.getParent(), v, position));
            holder.itemView.setOnLongClickListener(v -> listener.onItemLongClick((ViewGroup) v.getParent(), v, position));
        }
        convert(holder, datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
