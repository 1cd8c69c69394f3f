/*
 * Lists beds found for adding, from a JSONArray supplied through setBeds; the list starts empty.
 * Each row shows a bed icon chosen by Bed_MOD and a shortened device name. Its bind button passes
 * the row's record to the INewBedView given at construction. onBindViewHolder fetches the record
 * by position and NewBedHoler.bindBedData fills the views. The adapter fields bed and deviceId are
 * overwritten on every bind and serve only as per-bind scratch values.
 */
package com.belririo.smartbedsleep.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.view.INewBedView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewBedAdapter extends RecyclerView.Adapter<NewBedAdapter.NewBedHoler>{

    private Context context;
    private JSONArray beds;
    private INewBedView iView;

    /**
     * Holds the record of the row bound most recently, not of any particular row.
     */
    private JSONObject bed = null;
    private String deviceId;

    /**
     * Starts with an empty array, so getItemCount returns 0 until setBeds is called.
     */
    public NewBedAdapter(Context context, INewBedView iView){
        this.context=context;
        this.iView = iView;
        beds =new JSONArray();
    }

    @Override
    public NewBedHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.adapter_bed_for_new,parent,false);
        NewBedAdapter.NewBedHoler holer=new NewBedAdapter.NewBedHoler(view, new ViewHolderClickListener() {

        });
        return holer;
    }

    @Override
    public void onBindViewHolder(NewBedAdapter.NewBedHoler holer, int position) {
        try {
            holer.bindBedData(bed = beds.getJSONObject(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return beds.length();
    }

    /**
     * Swaps the array without a change notification, so rows redraw only after the caller notifies
     * the adapter.
     */
    public void setBeds(JSONArray beds){
        this.beds = beds;
    }

    class NewBedHoler extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView ivIcon;
        public TextView tvBind;
        public TextView tvDeviceId;

        private ViewHolderClickListener vhcl;

        public NewBedHoler(View view, ViewHolderClickListener vhcl){
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvDeviceId = view.findViewById(R.id.tv_device_id);
            tvBind = view.findViewById(R.id.tv_bind);
            this.vhcl = vhcl;
        }

        public void bindBedData(JSONObject bed) {
            try {
                deviceId = bed.getString("Devicename");
                // Mode 3 shows the two-bed icon; any other value shows the single-bed icon.
                if(bed.getInt("Bed_MOD") == 3) {
                    ivIcon.setImageResource(R.mipmap.icon_bed_2_no);
                }else{
                    ivIcon.setImageResource(R.mipmap.icon_bed_1_no);
                }
                // Names that start with TEST in any case, or that have at most nine characters,
                // stay whole; longer names keep only their last nine characters. For example, the
                // 12-character "ABCDEFGHIJKL" becomes "DEFGHIJKL".
                if(!((deviceId.length() >= 4 && deviceId.toUpperCase().startsWith("TEST")) || 9 >= deviceId.length())) {
                    deviceId = deviceId.substring(deviceId.length() - 9);
                }
                tvDeviceId.setText(deviceId);
                // Keeps the row's record on the button as its tag.
                tvBind.setTag(bed);
                tvBind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Here bed is the method parameter, not the adapter field, so each button
                        // reports its own row's record.
                        iView.showBind(bed);
                    }
                });
            } catch (Exception e) {
                // Any failure, such as a missing key, is printed, and views set before it keep the
                // values they were given.
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            int id= view.getId();
        }
    }

    private interface ViewHolderClickListener {

    }
}
