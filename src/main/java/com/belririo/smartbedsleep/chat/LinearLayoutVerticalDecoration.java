/*
 * Adds a fixed top gap of size pixels above every item in a RecyclerView, including the first; the
 * other sides keep the base class's values.
 */
package com.belririo.smartbedsleep.chat;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutVerticalDecoration extends RecyclerView.ItemDecoration {

    private int size;

    public LinearLayoutVerticalDecoration(int size) {
        this.size = size;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = size;
    }
}
