/*
 * Turns a JSONArray of alarm entries into rows for a ListView. getView splits each entry's "cron"
 * string on whitespace, skips field 0 and reads minute, hour, day-of-month, month and weekday from
 * fields 1 to 5. Rows whose fields contain symbols flagged by CommonUtils are hidden. Repeating
 * alarms show a weekday summary, and single-date alarms are dimmed once their date in the current
 * year has passed. getTime2, getWeekday2 and judgeDay only serve getView. setAlarms swaps the data
 * without notifying the list.
 */
package com.belririo.smartbedsleep.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.CommonUtils;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmAdapter extends BaseAdapter {
    private Context context;
    private JSONArray alarms;

    public AlarmAdapter(Context context, JSONArray alarms) {
        this.context = context;
        this.alarms = alarms;
    }

    @Override
    public int getCount() {
        // Requires alarms to be non-null; an empty array simply gives an empty list.
        return alarms.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns null when the element at i is not a JSON object.
        JSONObject jsonObject = null;
        try {
            jsonObject = alarms.getJSONObject(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as its tag, so lookups are done once per
        // inflated view.
        if (view == null) {
            // Inflated without a parent, so the item root's layout params are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_alarm, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            // Reading the element as a string and parsing it again accepts entries stored either
            // as JSON text or as JSONObject, because getString turns an object into its JSON text.
            JSONObject   jsonObject = new JSONObject(alarms.getString(i));
            String cron = jsonObject.getString("cron");
            // Needs at least six fields. For example, "0 30 7 ? * 2,4" gives min "30", hour "7",
            // day "?", mon "*" and week "2,4".
            String[] cronArr = cron.split("\\s+");
            String min = cronArr[1];
            String hour = cronArr[2];
            String day = cronArr[3];
            String mon = cronArr[4];
            String week = cronArr[5];
            String year = "";
            if(cronArr.length > 6){
                year = cronArr[6];
            }
            // Both the inner layout and the row view are hidden, and the else branch makes both
            // visible again because a recycled view may arrive hidden.
            if ((CommonUtils.containsSymbol2(min) || CommonUtils.containsSymbol2(hour))||(CommonUtils.containsSymbol(day) || CommonUtils.containsSymbol(mon)) ){
                holder.ll_alarm.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }else {
                holder.ll_alarm.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                holder.tv_time.setText(getTime2(hour,min));
                // A day of "?" or "*" marks a repeating alarm, so the weekday summary is shown in
                // full colour.
                if (day.startsWith("?")||day.startsWith("*")){
                    holder.tv_weekday.setText(getWeekday2(week));
                    holder.tv_weekday.setTextColor(context.getResources().getColor(R.color.black_33));
                    holder.tv_time.setTextColor(context.getResources().getColor(R.color.black_33));
                }else {
                    // Example: mon "6", day "15", hour "7" and min "30" give 15 June 07:30 of the
                    // current year. If that moment has passed, the row uses the half colour.
                    if (judgeDay(Integer.parseInt(mon),Integer.parseInt(day),Integer.parseInt(hour),Integer.parseInt(min))){
                        holder.tv_weekday.setTextColor(context.getResources().getColor(R.color.black_33));
                        holder.tv_time.setTextColor(context.getResources().getColor(R.color.black_33));
                    }else {
                        holder.tv_weekday.setTextColor(context.getResources().getColor(R.color.black_33_half));
                        holder.tv_time.setTextColor(context.getResources().getColor(R.color.black_33_half));
                    }
                    holder.tv_weekday.setText("单次闹钟");
                }
            }

        } catch (JSONException e) {
            holder.ll_alarm.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Builds the date in the current year and the default time zone. An impossible date such as
     * month 2, day 30 throws, is caught, and returns false, so the row is dimmed.
     */
    private boolean judgeDay(int mon,  int day, int hour,int min){
        try {
            DateTime now = new DateTime();
            int year = now.getYear();
            DateTime dateTime = new DateTime(year, mon,day, hour, min);
            if (dateTime.isAfter(now)){
                return  true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    class ViewHolder {
        public TextView tv_weekday,tv_time;
        public LinearLayout ll_alarm;

        public ViewHolder(View view) {
            tv_weekday = view.findViewById(R.id.tv_weekday);
            tv_time = view.findViewById(R.id.tv_time);
            ll_alarm = view.findViewById(R.id.ll_alarm);
        }

    }
    /**
     * Pads one-digit values with a zero. For example, hour "7" and min "5" give "07:05", while
     * two-character values are kept as they are.
     */
    private String getTime2(String hour,String min) {
        StringBuilder sb = new StringBuilder();
        sb.append(1 == hour.length() ? "0" + hour : hour).append(":")
                .append(1 == min.length() ? "0" + min : min);
        return sb.toString();
    }

    /**
     * Reads only characters 0, 2, 4 and so on, which expects one-digit days separated by one
     * character, with '1' as Sunday. For example, "2,4" gives "重复 | 周一周三", and all seven days swap
     * in the every_day_2 string.
     */
    private String getWeekday2(String weekday) {
        String weekdayStr = "重复 | ";
        int count = 0;
        for (int i = 0; i < weekday.length(); i+=2) {
            switch (weekday.charAt(i)) {
                case '1':
                    count++;
                    weekdayStr += "周日";
                    break;
                case '2':
                    count++;
                    weekdayStr += "周一";
                    break;
                case '3':
                    count++;
                    weekdayStr += "周二";
                    break;
                case '4':
                    count++;
                    weekdayStr += "周三";
                    break;
                case '5':
                    count++;
                    weekdayStr += "周四";
                    break;
                case '6':
                    count++;
                    weekdayStr += "周五";
                    break;
                case '7':
                    count++;
                    weekdayStr += "周六";
                    break;
            }
        }
        if (7 == count) {
            weekdayStr = context.getResources().getString(R.string.every_day_2);
        }
        return weekdayStr;
    }

    /**
     * Does not notify the list; the caller must call notifyDataSetChanged.
     */
    public void setAlarms(JSONArray alarms) {
        this.alarms = alarms;
    }
}
