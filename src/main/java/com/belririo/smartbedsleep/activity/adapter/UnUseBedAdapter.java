/*
 * Lists beds not yet in use from a JSONArray supplied through setBeds; the list starts empty. Each
 * row shows a bed icon and a single or double label chosen by bed_mode, plus a device id shortened
 * and tagged with a type code. Its bind and delete areas hand the row's record, and for delete
 * also its position, to the UnUseBedView passed in. onBindViewHolder reads the record by position
 * and UnUseBedHoler.bindBedData fills the views.
 */
package com.belririo.smartbedsleep.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.view.UnUseBedView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnUseBedAdapter extends RecyclerView.Adapter<UnUseBedAdapter.UnUseBedHoler>{

    private Context context;
    private JSONArray beds;
    private UnUseBedView iView;

    private JSONObject bed = null;
    private String deviceId;

    /**
     * Starts with an empty array, so the list shows no rows until setBeds is called.
     */
    public UnUseBedAdapter(Context context, UnUseBedView iView){
        this.context=context;
        this.iView = iView;
        beds =new JSONArray();
    }

    @Override
    public UnUseBedHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.adapter_bed_for_unuse,parent,false);
        UnUseBedAdapter.UnUseBedHoler holer=new UnUseBedAdapter.UnUseBedHoler(view, new ViewHolderClickListener() {

        });
        return holer;
    }

    @Override
    public void onBindViewHolder(UnUseBedAdapter.UnUseBedHoler holer, int position) {
        try {
            holer.bindBedData(bed = beds.getJSONObject(position),position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return beds.length();
    }

    /**
     * Swaps the array without a change notification, so the caller must notify the adapter for
     * rows to redraw.
     */
    public void setBeds(JSONArray beds){
        this.beds = beds;
    }

    class UnUseBedHoler extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView ivBedMode;
        public TextView tvDeviceId;
        public TextView tvBedMode;
        public RelativeLayout rlDelete;
        public RelativeLayout rlBind;

        private ViewHolderClickListener vhcl;

        public UnUseBedHoler(View view, ViewHolderClickListener vhcl){
            super(view);
            ivBedMode = view.findViewById(R.id.iv_bed_mode);
            tvDeviceId = view.findViewById(R.id.tv_bed_id);
            tvBedMode = view.findViewById(R.id.tv_bed_mode);
            rlDelete = view.findViewById(R.id.rl_delete);
            rlBind = view.findViewById(R.id.rl_bind);
            this.vhcl = vhcl;
        }

        public void bindBedData(JSONObject bed,int position) {
            try {
                deviceId = bed.getString("device_id");
                // Mode 3 gives the two-bed icon and the double_bed text; any other value gives the
                // single-bed icon and text.
                if(bed.getInt("bed_mode") == 3) {
                    ivBedMode.setImageResource(R.mipmap.icon_bed_2_no);
                    tvBedMode.setText(context.getResources().getString(R.string.double_bed));
                }else{
                    ivBedMode.setImageResource(R.mipmap.icon_bed_1_no);
                    tvBedMode.setText(context.getResources().getString(R.string.single_bed));
                }
                // For example, "AB12XYZ987654321" (16 characters) becomes "987654321 (XYZ)"; ids
                // starting with TEST, or of nine characters or fewer, are shown unchanged.
                if(!((deviceId.length() >= 4 && deviceId.toUpperCase().startsWith("TEST")) || 9 >= deviceId.length())) {
                    // This branch runs only for ids longer than nine characters, so indices 4 to 6
                    // always exist.
                    String devIdType = deviceId.substring(4,7);
                    //只保留后 9 位，并在括号中附上第 5 到 7 位
                    deviceId = deviceId.substring(deviceId.length() - 9);
                    deviceId += " (" + devIdType + ")";
                }
                tvDeviceId.setText(deviceId);
                rlBind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Here bed is the method parameter, so each row passes its own record
                        // rather than the adapter's last-bound field.
                        iView.bindBed(bed);
                    }
                });

                rlDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position passed is the one this row had when it was last bound.
                        iView.deleteBind(bed,position);
                    }
                });

            } catch (Exception e) {
                // A missing key or a failed conversion is printed, and the views already set keep
                // their values.
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {

        }
    }

    private interface ViewHolderClickListener {

    }
}
