package com.belririo.smartbedsleep.chat;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a TinetAdapter that shows one item; the adapter binds it with update.
 */
public abstract class TinetViewHolder<T> extends RecyclerView.ViewHolder {

    public TinetViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void update(T item) {
    }

    /**
     * Binds the item with its selection; a holder without selection shows it as update(item).
     */
    public void update(T item, boolean isChecked) {
        update(item);
    }
}
