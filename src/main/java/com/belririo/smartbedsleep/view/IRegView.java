package com.belririo.smartbedsleep.view;

import com.belririo.smartbedsleep.util.MessageEvent;

/**
 * Display callbacks of the screen that checks a phone by its SMS code, for registering or for a
 * forgotten password.
 */
public interface IRegView {
    void refrehButton(int second);

    void initButton();

    void forwardPassword();

    void showLoading(String msg);

    void dismissLoading();

    void showToast(String msg);

    void showCustomToast(String msg);

    void showTokenError();

    void goH5(int type);

    void requestData(MessageEvent messageEvent);
}
