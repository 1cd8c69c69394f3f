/*
 * Shows a list of beds from a JSONArray passed in at construction or through setBeds, marking
 * those whose "select" flag is true. onBindViewHolder reads the record by position, and
 * RemoteBedHoler.bindBedData writes the shortened device name in blue and shows or hides the
 * selection mark. The adapter fields bed and deviceId are rewritten on every bind and serve as
 * scratch values.
 */
package com.belririo.smartbedsleep.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belririo.smartbedsleep.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteBedAdapter extends RecyclerView.Adapter<RemoteBedAdapter.RemoteBedHoler>{

    private Context context;
    private JSONArray beds;

    private JSONObject bed = null;
    private String deviceId;

    /**
     * The array is kept by reference, and its length becomes the item count.
     */
    public RemoteBedAdapter(Context context, JSONArray beds){
        this.context=context;
        this.beds = beds;
    }

    @Override
    public RemoteBedHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.adapter_bed,parent,false);
        RemoteBedAdapter.RemoteBedHoler holer=new RemoteBedAdapter.RemoteBedHoler(view, new ViewHolderClickListener() {

        });
        return holer;
    }

    @Override
    public void onBindViewHolder(RemoteBedAdapter.RemoteBedHoler holer, int position) {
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
     * Replaces the array without notifying RecyclerView, so the caller must signal the change
     * before rows redraw.
     */
    public void setBeds(JSONArray beds){
        this.beds = beds;
    }

    class RemoteBedHoler extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvDeviceId;
        public ConstraintLayout clType;
        public TextView tvSelect;

        private ViewHolderClickListener vhcl;

        public RemoteBedHoler(View view, ViewHolderClickListener vhcl){
            super(view);
            tvDeviceId = view.findViewById(R.id.tv_device_id);
            clType = view.findViewById(R.id.cl_type);
            tvSelect = view.findViewById(R.id.tv_select);
            this.vhcl = vhcl;
        }

        public void bindBedData(JSONObject bed) {
            try {
                deviceId = bed.getString("Devicename");
                // For example, the 12-character "ABCDEFGHIJKL" takes the else branch and becomes
                // "DEFGHIJKL", while "test01" is shown as it is.
                if((deviceId.length() >= 4 && deviceId.toUpperCase().startsWith("TEST")) || 9 >= deviceId.length()) {
                    //TEST 前缀或不超过 9 位时保持原样
                } else {
                    //只保留后 9 位
                    deviceId = deviceId.substring(deviceId.length() - 9);
                }
                tvDeviceId.setText(deviceId);
                // The colour is set on every bind, so a reused holder always shows the name in
                // blue.
                tvDeviceId.setTextColor(context.getResources().getColor(R.color.blue));
                // A true flag shows the mark, and false hides it while keeping its space. A
                // missing key throws and is caught below, so the mark keeps its earlier state.
                tvSelect.setVisibility(bed.getBoolean("select")?View.VISIBLE:View.INVISIBLE);
                clType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            } catch (Exception e) {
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
