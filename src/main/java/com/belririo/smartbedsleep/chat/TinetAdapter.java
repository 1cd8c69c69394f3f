package com.belririo.smartbedsleep.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A list of items, each shown in a row inflated from one layout and held by the holder that
 * viewHolder makes for it.
 */
public abstract class TinetAdapter<T, VH extends TinetViewHolder<T>> extends RecyclerView.Adapter<VH> {
    private final int layoutId;
    private ArrayList<T> items = new ArrayList<>();

    public TinetAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    protected abstract VH viewHolder(View viewItem);

    public void setData(ArrayList<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /** Redraws the item's row. */
    public void notifyItemChanged(T item) {
        notifyItemChanged(items.indexOf(item));
    }

    /** What a tap on the item's row does; null when a row takes no tap. */
    protected View.OnClickListener getItemClickListener(T item) {
        return null;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
