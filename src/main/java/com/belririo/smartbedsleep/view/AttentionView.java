package com.belririo.smartbedsleep.view;

import com.belririo.smartbedsleep.util.MessageEvent;

/**
 * Display callbacks of the follow screen, the host of both follow lists.
 */
public interface AttentionView {
    void showToast(String text);

    void showTokenError();

    void showLoading(String text);

    void dismissLoading();

    void showPopMore(String remark, int sex, int type, int imgId);

    void forwradSetCare(String name, boolean isCare, int deviceId);

    void showConfirmCancelDialog(String loginName, String phone, int apply, String title, String content, String confirmText);

    void requestData(MessageEvent event);
}
