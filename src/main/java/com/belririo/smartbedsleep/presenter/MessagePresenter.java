/*
 * Backs the message list. Creating it sets the saved point_number counter to zero and requests the
 * pushed messages for the saved login name. Replies arrive through refreshMessage: event 138
 * stores the received JSON array in messages and hands it to the view, and event 123 reports the
 * outcome of feedBack. showMessage and seeDetail read entries of messages by position, so they
 * depend on a 138 event having arrived first; until then messages is null. newGeneration selects
 * which JSON keys showMessage reads and whether status 20002 ends in showTokenError.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.MessageView;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagePresenter {
    private Context context;
    private MessageView iView;
    private boolean newGeneration = false;//是否是第二代
    private JSONArray messages;

    public MessagePresenter(Context context, MessageView iView) {
        this.context = context;
        this.iView = iView;
        cleanPoint();
        requestMessage();
    }

    private void cleanPoint() {
        SPUtils.put(context, "point_number", 0);
    }

    public void requestMessage() {
        String cloudWebURL = (String) SPUtils.get(context, "loginname", "");
        AliFunction.requestPush(context, cloudWebURL);
    }

    public void showMessage(int index) {
        try {
            JSONObject alarm = messages.getJSONObject(index);
            if (newGeneration) {
                if (alarm.has("type") && 1 == alarm.getInt("type")) {//客服消息
                    iView.showMessageWindow2(alarm.getString("push_text"), "客服消息");
                } else {
                    iView.showMessageWindow2(alarm.getString("push_text"), "系统消息");
                }
            } else {
                if (alarm.has("type") && 1 == alarm.getInt("type")) {//客服消息
                    // In the older format, a type 1 entry is shown as a question with its date run
                    // through getDate. Every other entry only shows its content.
                    iView.questionTips(alarm.getString("content"), getDate(alarm.getString("date")));
                } else {
                    iView.showMessageWindow(alarm.getString("content"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings s into the form yyyy-MM-dd HH:mm:ss, then returns the day before as yyyy-MM-dd.
     * Longer strings are cut to 19 characters. Shorter ones keep their first 10 characters and get
     * 00:00:01 appended. A string under 10 characters throws in substring and yields an empty
     * string.
     */
    private String getDate(String s) {
        try {
            if (s.length() > 19) {
                s = s.substring(0, 19);
            } else if (s.length() != 19) {
                s = s.substring(0, 10) + " 00:00:01";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        try {
            DateTime dateTime = DateTime.parse(s, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")).minusDays(1);
            return dateTime.toString("yyyy-MM-dd");
        } catch (Exception e) {
            e.printStackTrace();
            // unparsable dates are shown as trimmed text
            return s;
        }
    }

    public void refreshMessage(MessageEvent messageEvent) {
        try {
            // Status 20002 is checked before the event type, so in this mode it stops any event
            // from being handled.
            if (newGeneration && 20002 == messageEvent.getStatus()) {
                iView.showTokenError();
                return;
            }
            // Event types other than 123 and 138 are ignored.
            switch (messageEvent.getEventType()) {
                case 123:
                    disposeFeedback(messageEvent);
                    break;
                case 138:
                    disposePush2(messageEvent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposePush2(MessageEvent messageEvent) {
        try {
            JSONArray alarms = new JSONArray((String) messageEvent.getMessage());
            // A JSON parse failure leaves the previous messages and the view as they were.
            messages = alarms;
            iView.refreshMesssages(alarms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void feedBack(String content, String qid) {
        if (content.equals("")) {
            iView.showInfoToast("请输入反馈内容！");
            return;
        }
        // The id sent is cut to its first 10 characters; a 14-character qid keeps only characters
        // 1 to 10.
        if (qid.length() > 10) {
            qid = qid.substring(0, 10);
        }
        String cloudWebURL = (String) SPUtils.get(context, "loginname", "");
        // The result comes back as event 123 and is handled by disposeFeedback.
        AliFunction.feedBack(context, cloudWebURL,
                content, qid, 1);
    }

    private void disposeFeedback(MessageEvent messageEvent) {
        try {
            if (messageEvent.getStatus() == 0) {
                iView.hintReplySuccessfully("回复成功！");
            } else {
                iView.showInfoToast((String) messageEvent.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clearSP() {
        CommonUtils.clearSP(context);
    }

    public void seeDetail(int p) {
        String date = "";
        String content = "";
        String type = context.getResources().getString(R.string.type_sys);
        try {
            // The defaults above survive a JSON failure. If create_date_str is missing, content is
            // already set, but date stays empty and type stays the system label.
            JSONObject jsonObject = messages.getJSONObject(p);
            content = jsonObject.getString("push_text");
            // Dates longer than 19 characters are cut to 19, dropping anything after the seconds.
            date = jsonObject.has("create_date_str") && jsonObject.getString("create_date_str").length() > 19 ? jsonObject.getString("create_date_str").substring(0, 19) : jsonObject.getString("create_date_str");
            type = context.getResources().getString(jsonObject.has("type") && 1 == jsonObject.getInt("type") ? R.string.type_chat : R.string.type_sys);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        iView.goDetail(type, content, date);
    }
}
