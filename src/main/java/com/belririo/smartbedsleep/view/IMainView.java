/*
 * Callbacks the main screen implements for its presenter and the bed connection. They cover
 * switching pages, starting a connection to a bed by its IP, and loading, toast and tip feedback.
 * They also cover prompts for an update, a missing bed or an abnormal reading, sharing, and the
 * replies, agreements and refusals to other accounts' authorisation and tracking requests.
 */
package com.belririo.smartbedsleep.view;

/**
 * Display callbacks of the main screen, for MainPresenter and the bed connection.
 */
public interface IMainView {
    void changePage(int page);

    void connectStart(String ip);

    void dismissAbnormal();

    void dismissChatDialog();

    void dismissLoading();

    void forwardLogin();

    void goBedUnUse();

    void goConnect();

    void replyAuthorize(String applyAccount);

    void replyTrack(String apply_account);

    void setScore(String score);

    void share();

    void showAbnorma(String socre, String content, String data);

    void showAnimal(int anim);

    void showLoading(String message);

    void showNoBed(String title, String content, String confirm, boolean isdevice);

    void showPushTip(String message, String tips);

    void showTips(String message, String tips);

    void showToast(String message);

    void showToast2(String message);

    void showTokenError();

    void showUpdate(String message, String content, int type, String url, String version, String Wifi_title);

    void agreeAuthorize(String account);

    void refuseAuthorize(String account);

    void refuseTrack(String account);
}
