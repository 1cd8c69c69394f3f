package com.belririo.smartbedsleep.view;

import com.belririo.smartbedsleep.util.MessageEvent;

/**
 * Display callbacks of the screen that cancels the account.
 */
public interface ClearAccountView {
    void requestData(MessageEvent messageEvent);

    void showToast(String tip);

    void showTokenError();

    void forwardLogin();

    void clearAccountSuccess();

    void showErrorToast(String mess);

    void showLoadingDialog();

    void dismissDialog();
}
