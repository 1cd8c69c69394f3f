/*
 * Shows Bluetooth scan results from ParentAdapter's beanList as rows with device id, bed type
 * name, a label and icon for the bed mode, and an add button. The button's text, colour,
 * background and the row's opacity depend on the bed mode and is_bind. The button and the whole
 * row both pass the tapped view and its bean to ParentAdapter's itemClickListener when one is set.
 * VH caches the row's views.
 */
package com.belririo.smartbedsleep.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.adapter.base.ParentAdapter;
import com.belririo.smartbedsleep.entity.BleSearchBean;

public class BleSearchListAdapter extends ParentAdapter<BleSearchBean> {
    private Context context;

    public BleSearchListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ble_search_result, parent, false);
        return new VH(v);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return beanList == null ? 0 : beanList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Positions past the end are ignored instead of throwing.
        if (getItemCount() <= position) {
            return;
        }
        VH vh = (VH) viewHolder;

        BleSearchBean bean = beanList.get(position);
        vh.tv_id.setText("ID：" + bean.device_id);
        vh.tv_kind.setText("床型：" + bean.bed_type_name);
        // Mode 3 is shown as double, modes 1 and 2 as single, and mode 0 with the disconnected
        // icon. Any other mode leaves the text and icon from whatever the recycled row last
        // showed.
        if (bean.bed_mode == 3) {
            vh.tv_type.setText("双人床");
            vh.image.setBackgroundResource(R.mipmap.icon_bed_double);
        } else if (bean.bed_mode == 1) {
            vh.tv_type.setText("单人床");
            vh.image.setBackgroundResource(R.mipmap.icon_bed_single);
        } else if (bean.bed_mode == 2) {
            vh.tv_type.setText("单人床");
            vh.image.setBackgroundResource(R.mipmap.icon_bed_single);
        } else if (bean.bed_mode == 0) {
            vh.tv_type.setText("智能床");
            vh.image.setBackgroundResource(R.mipmap.icon_bed_disconn);
        }

        // Mode 0 takes priority over is_bind, so such a bed always reads 无法添加 and is dimmed to
        // half opacity.
        if (bean.bed_mode == 0) {
            vh.tv_to_bind.setText("无法添加");
            // The ARGB colour 0x99FFFFFF is white with alpha 0x99 (153 of 255), a dimmer text than
            // the 0xFFFFFFFF used for addable beds.
            vh.tv_to_bind.setTextColor(0x99FFFFFF);
            vh.tv_to_bind.setBackgroundResource(R.drawable.bg_bed_gray);
            vh.parent.setAlpha(0.5f);
            vh.tv_type.setText("智能床");
            vh.image.setBackgroundResource(R.mipmap.icon_bed_disconn);
        }else if (bean.is_bind == 0) {
            vh.tv_to_bind.setText("添加");
            vh.tv_to_bind.setTextColor(0xFFFFFFFF);
            vh.tv_to_bind.setBackgroundResource(R.drawable.bg_bed_green);
            vh.parent.setAlpha(1f);
        } else if (bean.is_bind == 1) {
            vh.tv_to_bind.setText("已添加");
            vh.tv_to_bind.setTextColor(0x99FFFFFF);
            vh.tv_to_bind.setBackgroundResource(R.drawable.bg_bed_gray);
            vh.parent.setAlpha(0.5f);
        }

        // Both listeners send the same bean, and the receiver can tell them apart only by the view
        // argument.
        vh.tv_to_bind.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.itemClick(view, bean);
            }
        });
        //点击父布局
        vh.parent.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.itemClick(view, bean);
            }
        });
    }

    public class VH extends RecyclerView.ViewHolder {
        public TextView tv_id;
        public RelativeLayout parent;
        public TextView tv_type;
        public ImageView image;
        public TextView tv_kind;
        public TextView tv_to_bind;

        public VH(View itemView) {
            super(itemView);
            tv_id = itemView.findViewById(R.id.tv_id);
            parent = itemView.findViewById(R.id.parent);
            tv_type = itemView.findViewById(R.id.tv_type);
            image = itemView.findViewById(R.id.image);
            tv_kind = itemView.findViewById(R.id.tv_kind);
            tv_to_bind = itemView.findViewById(R.id.tv_to_bind);

        }
    }
}
