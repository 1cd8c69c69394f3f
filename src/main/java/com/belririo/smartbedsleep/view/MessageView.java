package com.belririo.smartbedsleep.view;

import org.json.JSONArray;

/**
 * Display callbacks of the message list: the messages, a message's window or detail, and the
 * answer to a survey.
 */
public interface MessageView {
    void refreshMesssages(JSONArray messages);

    void questionTips(String msg, String sensor);

    void showMessageWindow(String msg);

    void showMessageWindow2(String msg, String sensor);

    void hintReplySuccessfully(String msg);

    void hintReplyUnsuccessfully(String msg);

    void showInfoToast(String msg);

    void showTokenError();

    void goDeatail(int position);

    void goDetail(String title, String content, String date);
}
