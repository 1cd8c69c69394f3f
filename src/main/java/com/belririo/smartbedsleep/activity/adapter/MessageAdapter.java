/*
 * Fills ListView rows from a JSONArray of messages. Each row shows push_text, an icon and a title
 * chosen by type, where 1 is chat and anything else is system, plus a timestamp cut to 19
 * characters. A row tap passes the position to MessageView.goDeatail. Each field is read in its
 * own try block, so one bad field leaves only that widget unchanged. The outer catch hides the row
 * when the entry itself cannot be read. setMessages swaps the data without notifying.
 */
package com.belririo.smartbedsleep.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.view.MessageView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private JSONArray messages;
    private MessageView iView;


    public MessageAdapter(Context context, JSONArray messages, MessageView iView) {
        this.context = context;
        this.messages = messages;
        this.iView = iView;
    }

    public void setMessages(JSONArray messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // Requires messages to be non-null.
        return messages.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns null when the element is not a JSON object.
        JSONObject jsonObject = null;
        try {
            jsonObject = messages.getJSONObject(i);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            // Inflated without a parent, so the item root's layout params are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_message, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        try {
            JSONObject jsonObject = messages.getJSONObject(position);
            // Made visible again because a recycled view may have been hidden by an earlier failed
            // entry.
            holder.llMsg.setVisibility(View.VISIBLE);
            try {
                // If push_text is missing, a recycled row keeps its previous text.
                String content = jsonObject.getString("push_text");
                holder.tvMessage.setText(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                holder.ivType.setImageResource(1 == jsonObject.getInt("type") ?
                        R.mipmap.icon_msg_chat : R.mipmap.icon_msg_system);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String time = "";
            try {
                // A string longer than 19 characters keeps only its first 19. If the key is
                // missing, getString throws and time stays "".
                time = jsonObject.has("create_date_str") && jsonObject.getString("create_date_str").length() > 19 ?
                        jsonObject.getString("create_date_str").substring(0, 19) : jsonObject.getString("create_date_str");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The system label is the default whenever type is missing or unreadable.
            String type = context.getResources().getString(R.string.type_sys);
            try {
                type = context.getResources().getString(jsonObject.has("type") && 1 == jsonObject.getInt("type") ? R.string.type_chat : R.string.type_sys);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The message_title format gets the type label first and then the time. A format
                // failure leaves the old title.
                holder.tvTitle.setText(String.format(Locale.getDefault(), context.getResources().getString(R.string.message_title), type, time));
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.clMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener passes the position captured at bind time, not the message
                    // object.
                    iView.goDeatail(position);
                }
            });
        } catch (Exception e) {
            holder.llMsg.setVisibility(View.GONE);
        }

        return view;
    }

    public class ViewHolder {

        public TextView tvMessage, tvTitle;
        public LinearLayout llMsg;
        public ImageView ivType;
        public ConstraintLayout clMsg;

        public ViewHolder(View view) {
            tvMessage = (TextView) view.findViewById(R.id.tv_message);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            llMsg = (LinearLayout) view.findViewById(R.id.ll_msg);
            ivType = (ImageView) view.findViewById(R.id.iv_type);
            clMsg = (ConstraintLayout) view.findViewById(R.id.cl_msg);
        }

    }
}
