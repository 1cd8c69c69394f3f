package com.belririo.smartbedsleep.view;

import com.belririo.smartbedsleep.util.MessageEvent;

/**
 * Display callbacks of the nickname and remark editor.
 */
public interface NickSetView {

    void showLoading(String msg);
    void dismissLoading();
    void initNick(String nickName);
    void setTbTitle(String msg);
    void goBacktoLast();
    void showToast(String msg);
    void requestData(MessageEvent event);
}
