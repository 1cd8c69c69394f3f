/*
 * Shows the beds in a JSONArray as RecyclerView rows. Each row shows device_name in blue when its
 * position equals currentUse and shows a marker when select_status is true. Tapping a row reports
 * its bed object and position to IRemote1View.selectUse. currentUse starts at -1, so no row is
 * highlighted until setBeds supplies an index. setBeds replaces the list and the highlighted index
 * together without notifying the adapter.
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
import com.belririo.smartbedsleep.view.IRemote1View;

import org.json.JSONArray;
import org.json.JSONObject;

public class BedControlAdapter extends RecyclerView.Adapter<BedControlAdapter.ControlHolder> {
    private Context context;
    /**
     * This empty array is replaced by the constructor argument.
     */
    private JSONArray beds = new JSONArray();
    /**
     * Holds the object from the most recent bind and is overwritten on every bind.
     */
    private JSONObject bed = null;

    private IRemote1View iView;
    private int currentUse = -1;

    public BedControlAdapter(Context context, IRemote1View iView, JSONArray beds) {
        this.context = context;
        this.beds = beds;
        this.iView = iView;
        currentUse = -1;
    }

    @Override
    public ControlHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View outerView = LayoutInflater.from(context).inflate(R.layout.item_control_bed, parent, false);
        ControlHolder holder = new ControlHolder(outerView, new ViewHolderClickListener() {
        });
        return holder;
    }


    @Override
    public int getItemCount() {
        try {
            // A null beds throws a NullPointerException, which is caught here, so the count
            // becomes 0.
            return beds.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getItemId(int i) {
        // Item ids are simply the positions.
        return i;
    }

    @Override
    public void onBindViewHolder(ControlHolder holder, int position) {
        try {
            // The object is also passed in as a parameter, so each row's click listener captures
            // its own bed rather than this shared field.
            bed = beds.getJSONObject(position);
            holder.bindBedData(bed, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    class ControlHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewHolderClickListener vhcl;

        public TextView tvId, tvSelect;
        public ConstraintLayout clBed;

        public ControlHolder(View itemView, ViewHolderClickListener vhcl) {
            super(itemView);
            tvId = itemView.findViewById(R.id.tv_id);
            tvSelect = itemView.findViewById(R.id.tv_select);
            clBed = itemView.findViewById(R.id.cl_bed);
            this.vhcl = vhcl;

        }

        public void bindBedData(JSONObject bed, int position) {
            try {
                tvId.setText(bed.getString("device_name"));
                // For example, with currentUse = 2, row 2 is blue and every other row uses
                // black_66.
                tvId.setTextColor(context.getResources().getColor(currentUse == position ? R.color.blue : R.color.black_66));
                // INVISIBLE keeps the marker's space so row layouts line up whether or not a bed
                // is selected.
                tvSelect.setVisibility(bed.getBoolean("select_status") ? View.VISIBLE : View.INVISIBLE);

                clBed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is the one from bind time; it is not looked up again when
                        // clicked.
                        iView.selectUse(bed, position);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onClick(View v) {
            int i = v.getId();

        }


    }

    private interface ViewHolderClickListener {
    }

    /**
     * The caller must refresh the adapter after this call.
     */
    public void setBeds(JSONArray beds, int currentUse) {
        this.currentUse = currentUse;
        this.beds = beds;
    }

}
