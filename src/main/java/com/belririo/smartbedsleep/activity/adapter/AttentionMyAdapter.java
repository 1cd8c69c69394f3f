/*
 * Lists followed accounts from a JSONArray in a RecyclerView. Each row shows a remark, or the
 * account name if there is none, plus an avatar loaded by Glide. Its "more" icon hands the row's
 * JSON to AttentionTwoView.showAEdit. onBindViewHolder takes the row's object and delegates the
 * drawing to showV2Info. The setBedInfos overloads replace the data without notifying, and one of
 * them also stores bed_side.
 */
package com.belririo.smartbedsleep.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.http.AliClient;
import com.belririo.smartbedsleep.view.AttentionTwoView;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionMyAdapter extends RecyclerView.Adapter<AttentionMyAdapter.ViewHolder> {
    private Context context;
    private JSONArray bedInfos;
    private int bed_side;
    private AttentionTwoView iView;

    public AttentionMyAdapter(Context context, JSONArray bedInfos, AttentionTwoView iView) {
        this.context = context;
        this.bedInfos = bedInfos;
        this.iView = iView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View outerView = LayoutInflater.from(context).inflate(R.layout.adapter_attention_two, parent, false);
        // Each holder gets a listener whose seeDetail does nothing.
        ViewHolder holder = new ViewHolder(outerView, new ViewHolderClickListener() {
            @Override
            public void seeDetail(JSONObject bed) {
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // Marks every bound holder as not recyclable, so it is never reused to show another
            // position.
            holder.setIsRecyclable(false);

            // A non-object element throws here, is caught below, and leaves the row unbound.
            JSONObject bed = bedInfos.getJSONObject(position);

            showV2Info(position, holder, bed);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    private void showV2Info(int position, ViewHolder holder, JSONObject bedinfo) {
        try {
            // JSONObject.NULL is checked explicitly because getString on a JSON null would return
            // the text "null". A missing key throws instead and ends the binding.
            String be_focused_remarks = bedinfo.get("be_focused_remarks") == JSONObject.NULL ? "" : bedinfo.getString("be_focused_remarks"); //  备注
            int gender = bedinfo.getInt("gender");// 性别： 0=男
            String focus_account = bedinfo.getString("focus_account");
            int focus_user_id = bedinfo.getInt("focus_user_id");
            // An empty or null remark falls back to focus_account.
            holder.tv_remark.setText(StringUtils.isEmpty(be_focused_remarks) ? focus_account : be_focused_remarks);

            // Any gender other than 0 selects the a_wowan icon.
            holder.ivSex.setImageResource(0 == gender ? R.mipmap.a_man : R.mipmap.a_wowan);
            // The avatar is loaded into the same ImageView as the gender icon, with that icon as
            // placeholder and fallback. With no disk cache, each bind fetches it from the AliClient
            // URI again.
            Glide.with(context).load(AliClient.getLoadUri(focus_user_id)).placeholder(0 == gender ? R.mipmap.a_man : R.mipmap.a_wowan)
                    .fallback(0 == gender ? R.mipmap.a_man : R.mipmap.a_wowan).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.ivSex);
            // The listener captures this row's bedinfo, so a tap reports the object bound at that
            // time.
            holder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iView.showAEdit(bedinfo);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {

        // Requires bedInfos to be non-null.
        return bedInfos.length();
    }


    /**
     * Holds the row's views; the click listener passed in is kept in vhcl.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewHolderClickListener vhcl;
        public TextView tv_remark;
        public ImageView ivSex;
        public LinearLayout ll_changeRemark;
        public LinearLayout ll_info;
        public ImageView ivMore;

        public ViewHolder(View itemView, ViewHolderClickListener vhcl) {
            super(itemView);
            ivSex = itemView.findViewById(R.id.iv_sex);
            ivMore = itemView.findViewById(R.id.iv_more);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
            this.vhcl = vhcl;

        }

        @Override
        public void onClick(View v) {
        }


    }

    private interface ViewHolderClickListener {
        void seeDetail(JSONObject bed);

    }

    /**
     * Stores bed_side along with the new list; neither overload notifies the adapter.
     */
    public void setBedInfos(JSONArray bedInfos, int bed_side) {

        this.bedInfos = bedInfos;
        this.bed_side = bed_side;
    }


    public void setBedInfos(JSONArray bedInfos) {

        this.bedInfos = bedInfos;
    }


}
