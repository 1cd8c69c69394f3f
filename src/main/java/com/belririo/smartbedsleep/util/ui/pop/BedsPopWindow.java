/*
 * Popup menu whose visible entries are chosen by a bit mask. Each MENU_TYPE constant is a distinct
 * bit, so menuType can OR several together; the constructor shows just the matching items, and a
 * tap dismisses the popup, which fades the window back up, before handing that item's bit to the
 * listener.
 */
package com.belririo.smartbedsleep.util.ui.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belririo.smartbedsleep.R;

public class BedsPopWindow extends AlphaPopWindow {
    /**
     * Single-bit flags; for example 0x01 | 0x08 = 0x09 shows only the persion and share items.
     */
    public static final byte MENU_TYPE_PERSION=0x01;
    public static final byte MENU_TYPE_ADDED=0x02;
    public static final byte MENU_TYPE_DELETE=0x04;
    public static final byte MENU_TYPE_SHARE=0x08;

    public interface MenuItemListenr {
        void onItem(byte state);
    }

    public BedsPopWindow(Context context, byte menuType, final MenuItemListenr menuItemListenr) {
        super(LayoutInflater.from(context).inflate(R.layout.popwin_beds_list, null),  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(context.getResources().getDrawable(R.color.blue));
        // Restores the window brightness that the show methods dimmed.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showTransBackground(false);
            }
        });
        // Only the items whose bits are in menuType show; a tap closes the popup and reports its bit.
        int[] itemIds = {R.id.tv_menu_persion, R.id.tv_menu_added, R.id.tv_menu_delete, R.id.tv_menu_share};
        // Parallel to itemIds: index i pairs a view with its bit, so both arrays must keep the
        // same order and length.
        byte[] states = {MENU_TYPE_PERSION, MENU_TYPE_ADDED, MENU_TYPE_DELETE, MENU_TYPE_SHARE};
        for (int i = 0; i < itemIds.length; i++) {
            // Copied to a final local so each click listener captures its own bit.
            final byte state = states[i];
            View item = getContentView().findViewById(itemIds[i]);
            item.setVisibility((menuType & state) != 0 ? View.VISIBLE : View.GONE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first starts the un-dim fade before the listener reacts.
                    dismiss();
                    menuItemListenr.onItem(state);
                }
            });
        }
    }
    /**
     * Static factory equivalent to calling the constructor directly.
     */
    public static BedsPopWindow builder(Context context,byte menuType, MenuItemListenr menuItemListenr){
        return new BedsPopWindow(context,menuType,menuItemListenr);
    }
}
