/*
 * Fills the rows of a list of followed people from a JSONArray of records. Each row shows a remark
 * or account name, a gender image that a loaded avatar replaces, an abnormal label, and a coloured
 * sleep grade. onBindViewHolder takes the record at the row's position and showV2Info writes it
 * into the holder's views. The "more" icon and the care area hand that same record back to the
 * AttentionOneView given to the constructor. The array is held by reference and can be swapped
 * through setBedInfos; getItemCount reads its current length, so the row count follows whichever
 * array was set last.
 */
package com.belririo.smartbedsleep.activity.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.http.AliClient;
import com.belririo.smartbedsleep.view.AttentionOneView;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAttentionAdapter extends RecyclerView.Adapter<MyAttentionAdapter.ViewHolder>{

    private Context context;
    /**
     * Row source: the object at each index is one followed person's record, and the array's length
     * is the item count.
     */
    private JSONArray bedInfos;
    private AttentionOneView iView;
    private int bed_side;

    public MyAttentionAdapter(Context context, JSONArray bedInfos, AttentionOneView iView){
        this.context=context;
        this.bedInfos=bedInfos;
        this.iView=iView;
    }

    /**
     * Replaces the array without notifying RecyclerView, so visible rows change only after the
     * caller signals a data change.
     */
    public void setBedInfos(JSONArray bedInfos, int bed_side){
        this.bedInfos=bedInfos;
        this.bed_side=bed_side;
    }

    public void setBedInfos(JSONArray bedInfos){
        this.bedInfos=bedInfos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.adapter_attention_one,parent,false);
        ViewHolder holder=new ViewHolder(view, new ViewHolderClickListener() {
            @Override
            public void seeDetail(JSONObject jsonObject) {

            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // Marks each bound holder as not recyclable, so RecyclerView does not hand it to
            // another position.
            holder.setIsRecyclable(false);
            // A bad index or a malformed record is caught and printed, so the row keeps whatever
            // it showed before.
            showV2Info(position,holder,bedInfos.getJSONObject(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All six fields are read before any view is touched, so a missing key throws JSONException
     * here and leaves the whole row unchanged.
     */
    private void showV2Info(int position,ViewHolder holder,JSONObject bedinfo){
        try {
            int sleep_grade= bedinfo.getInt("sleep_grade");
            String abnormal_name = bedinfo.getString("abnormal_name");
            // A JSON null remark becomes an empty string, so the next step falls back to the
            // account.
            String focus_remarks= bedinfo.get("focus_remarks") == JSONObject.NULL ? "" : bedinfo.getString("focus_remarks");
            String phone= bedinfo.getString("be_focused_account");
            int sex = bedinfo.getInt("gender");
            int user_id = bedinfo.getInt("be_focused_user_id");

            // An empty remark shows the account instead; a non-empty remark replaces it.
            holder.tvRemark.setText(StringUtils.isEmpty(focus_remarks)?phone:focus_remarks);
            // Gender 0 picks a_man and any other value picks a_wowan; the same choice is reused
            // below as the Glide placeholder and fallback.
            holder.ivSex.setImageResource(sex == 0 ? R.mipmap.a_man : R.mipmap.a_wowan);
            // The placeholder and fallback follow the gender, so that image shows until the load
            // ends. With no disk cache, the avatar is fetched again on each bind.
            Glide.with(context).load(AliClient.getLoadUri(user_id)).placeholder(sex == 0 ? R.mipmap.a_man : R.mipmap.a_wowan).fallback(sex == 0 ? R.mipmap.a_man : R.mipmap.a_wowan)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.ivSex);

            // True for a non-empty name and false for an empty one; a null reference also counts
            // as true.
            boolean isHas_error= abnormal_name==null?true:(StringUtils.isEmpty(abnormal_name) ? false : true);
            if (isHas_error) {
                holder.tvError.setVisibility(View.VISIBLE);
                holder.tvError.setText(abnormal_name);
            }else{
                // INVISIBLE rather than GONE keeps the label's space, so the row layout is the
                // same with or without an abnormal label.
                holder.tvError.setVisibility(View.INVISIBLE);
            }

            // Grade 0 means no report and shows the no-report text in grey; any other value fills
            // the attention_grade format with the number.
            if (sleep_grade == 0) {
                holder.tvGrade.setText(context.getResources().getString(R.string.attention_no_report));
                holder.tvGrade.setTextColor(context.getResources().getColor(R.color.grey_74));
            }else{
                holder.tvGrade.setText(String.format(context.getResources().getString(R.string.attention_grade),sleep_grade));
                // Sets the same formatted text again as a span, coloured attention_error when the
                // row is abnormal and attention_green otherwise.
                setTextColorful(holder.tvGrade,String.format(context.getResources().getString(R.string.attention_grade),sleep_grade)
                        , context.getResources().getColor(isHas_error ? R.color.attention_error : R.color.attention_green));
            }

            // Both listeners are replaced on every bind and capture this bind's record, so a tap
            // reports the record for the row as last bound.
            holder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iView.showAEdit(bedinfo);
                }
            });
            holder.clCare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iView.showCareSleep(bedinfo);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置字符串部分变色
     * @param tView 设置变色的控件
     * @param str 变色的字符
     * @param color 字符的颜色
     */
    private void setTextColorful(TextView tView,String str,int color){
        // The colour runs from index 6 to the end, so str must be at least six characters long or
        // setSpan throws.
        SpannableStringBuilder spannableString=new SpannableStringBuilder(str);
        spannableString .setSpan(new ForegroundColorSpan(color), 6, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tView.setText(spannableString);
    }

    private String disposeText(String holderText){
        if (holderText.length()==19&&holderText.contains("'s left bed")){
            String newPosition=holderText.substring(0, 8)+"的QUEEN床位";
            return newPosition;
        }else  if (holderText.length()==20&&holderText.contains("'s right bed")){
            String newPosition=holderText.substring(0, 8)+"的KING床位";
            return newPosition;
        }else if (holderText.length()==14&&holderText.contains("'s bed")){
            String newPosition=holderText.substring(0, 8)+"的床位";
            return newPosition;
        }
        return holderText;
    }

    @Override
    public int getItemCount() {
        // Reads the length of the current array, so the count changes as soon as setBedInfos swaps
        // it.
        return bedInfos.length();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public LinearLayout ll_changeRemark;
        public LinearLayout ll_info;
        public ImageView ivSex;
        public TextView tvRemark;
        public TextView tvError;
        public TextView tvGrade;
        public ConstraintLayout clCare;
        public ImageView ivMore;

        private ViewHolderClickListener vhcl;

        public ViewHolder(View view, ViewHolderClickListener vhcl){
            super(view);
            // Each view is looked up once per holder, from the adapter_attention_one layout
            // inflated in onCreateViewHolder.
            clCare = view.findViewById(R.id.cl_care);
            ivSex = view.findViewById(R.id.iv_sex);
            ivMore = view.findViewById(R.id.iv_more);
            tvRemark = view.findViewById(R.id.tv_remark);
            tvGrade = view.findViewById(R.id.tv_grade);
            tvError = view.findViewById(R.id.tv_error);
            this.vhcl = vhcl;
        }

        @Override
        public void onClick(View view) {

        }
    }

    private interface ViewHolderClickListener {
        void seeDetail(JSONObject jsonObject);
    }
}
