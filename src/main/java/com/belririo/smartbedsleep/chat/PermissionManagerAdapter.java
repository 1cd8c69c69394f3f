/*
 * Recycler adapter for permission rows that tracks which rows are ticked. setData ticks every row,
 * the row holder's callback adds or removes its item and asks for that row to be refreshed, and
 * binding passes the ticked state to the holder.
 */
package com.belririo.smartbedsleep.chat;

import android.view.View;

import androidx.annotation.NonNull;

import com.belririo.smartbedsleep.entity.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

public class PermissionManagerAdapter extends TinetAdapter<PermissionInfo, PermissionManagerViewHolder> {
    /**
     * getSelectedItems returns this live list, so the dialog reads the current selection when the
     * user confirms; contains and remove match items through PermissionInfo.equals.
     */
    private List<PermissionInfo> selectedItems = new ArrayList<>();

    public PermissionManagerAdapter(int layoutId) {
        super(layoutId);
    }

    public List<PermissionInfo> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public void setData(ArrayList<PermissionInfo> items) {
        super.setData(items);
        selectedItems.clear();
        if (items != null && items.size() > 0) {
            selectedItems.addAll(items);
        }
    }

    @Override
    protected PermissionManagerViewHolder viewHolder(View viewItem) {
        // The contains guards keep each item in the selection at most once, whatever order the
        // toggles arrive in.
        return new PermissionManagerViewHolder(viewItem, (info, checked) -> {
            if (checked) {
                if (!selectedItems.contains(info)) {
                    selectedItems.add(info);
                }
            } else {
                if (selectedItems.contains(info)) {
                    selectedItems.remove(info);
                }
            }
            notifyItemChanged(info);
        });
    }

    @Override
    public void onBindViewHolder(@NonNull PermissionManagerViewHolder holder, int position) {
        PermissionInfo item = getItem(position);
        View.OnClickListener l = getItemClickListener(item);
        if (l != null) {
            holder.itemView.setOnClickListener(l);
        }
        // 更新视图
        holder.update(item, selectedItems.contains(item));
    }
}
