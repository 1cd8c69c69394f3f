/*
 * Callbacks for setting or changing a password: loading and toasts, the success notice, the create
 * and change actions, forwarding to connect or login, and MessageEvent results.
 */
package com.belririo.smartbedsleep.view;

import com.belririo.smartbedsleep.util.MessageEvent;

/**
 * Display callbacks of the screen that sets a password.
 */
public interface IPasswordView {
    void forwardConnect();

    void showLoading(String msg);

    void dismissLoading();

    void showToast(String msg);

    void showTokenError();

    void setPasswordSuccess();

    void goLogin();

    void createPassword();

    void changePassword();

    void forwardLogin();

    void requestData(MessageEvent event);
}
