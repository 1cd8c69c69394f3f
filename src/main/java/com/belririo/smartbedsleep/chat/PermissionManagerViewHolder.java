/*
 * Holds one permission row. A granted item shows a status label and hides the tick box; an
 * ungranted item shows the tick box in its selected state and reports a click to the listener as a
 * request to flip that state.
 */
package com.belririo.smartbedsleep.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.entity.PermissionInfo;

public class PermissionManagerViewHolder extends TinetViewHolder<PermissionInfo> {
    private TextView tvName;
    private TextView tvDescription;
    private ImageView tvCheck;
    private TextView tvStatus;
    private OnPermissionSelectorListener listener;

    public PermissionManagerViewHolder(View itemView, OnPermissionSelectorListener listener) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tvName);
        tvDescription = itemView.findViewById(R.id.tvDescription);
        tvCheck = itemView.findViewById(R.id.tvCheck);
        tvStatus = itemView.findViewById(R.id.tvStatus);
        this.listener = listener;
    }


    /**
     * 在此处添加绑定数据
     *
     * @param info info
     */
    @Override
    public void update(PermissionInfo info) {
        super.update(info);
    }

    @Override
    public void update(PermissionInfo info, boolean isChecked) {
        tvName.setText(info.getName());
        tvDescription.setText(info.getDescription());
        if (info.isHasPermission()) {
            tvStatus.setVisibility(View.VISIBLE);
            tvCheck.setVisibility(View.GONE);
        } else {
            tvStatus.setVisibility(View.GONE);
            tvCheck.setVisibility(View.VISIBLE);
            // isChecked is fixed when the row is bound, so a click reports its opposite; this
            // relies on the adapter rebinding the row after each toggle so the captured value
            // stays current.
            tvCheck.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSelect(info, !isChecked);
                }
            });
            tvCheck.setSelected(isChecked);
        }
    }

    public interface OnPermissionSelectorListener {
        void onSelect(PermissionInfo info, boolean isCheck);
    }
}
