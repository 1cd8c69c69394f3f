package com.belririo.smartbedsleep.view;

import com.belririo.smartbedsleep.util.MessageEvent;

/**
 * Display callbacks of the screen that asks to follow someone or for an authorisation.
 */
public interface AuthorizationView {
    String getPhone();

    void showToast(String msg);

    void showTokenError();

    void showLoading(String msg);

    void dismissLoading();

    void closeSelf();

    void requestData(MessageEvent msg);
}
