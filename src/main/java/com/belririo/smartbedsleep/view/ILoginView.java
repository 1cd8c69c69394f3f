/*
 * Callbacks for the login flow: loading and messages, filling in a known phone, forwarding home or
 * to the protocol page, and handing on MessageEvent results.
 */
package com.belririo.smartbedsleep.view;

import com.belririo.smartbedsleep.util.MessageEvent;

/**
 * Display callbacks of the login screen.
 */
public interface ILoginView {
    void forwardHomePage();

    void showLoading(String msg);

    void dismissLoading();

    void showToast(String msg);

    void showTokenError();

    void forwardProtocol();

    void initPhone(String phone);

    void requestData(MessageEvent event);
}
