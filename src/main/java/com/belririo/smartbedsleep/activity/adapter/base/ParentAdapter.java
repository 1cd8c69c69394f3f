/*
 * Keeps the item list behind an abstract RecyclerView adapter and reports its size as the item
 * count; setList, addList and clearData each change the list and then trigger a full refresh,
 * while subclasses bind the rows and may use the stored click listener.
 */
package com.belririo.smartbedsleep.activity.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ParentAdapter<T> extends RecyclerView.Adapter {
    protected List<T> beanList = new ArrayList<>();
    protected onItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        // A list set to null counts as zero items.
        return beanList == null ? 0 : beanList.size();
    }

    public void setList(List<T> beanList) {
        // The caller's list object itself is stored, so the adapter and the caller share it.
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    public void addList(List<T> list) {
        if (this.beanList != null) {
            this.beanList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return beanList;
    }

    public void addItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void clearData() {
        if (beanList != null) {
            beanList.clear();
            notifyDataSetChanged();
        }
    }

    public interface onItemClickListener<T> {
        void itemClick(View view, T bean);
    }
}
