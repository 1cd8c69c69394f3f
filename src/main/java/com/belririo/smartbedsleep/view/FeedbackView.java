package com.belririo.smartbedsleep.view;

/**
 * Display callbacks of the feedback form.
 */
public interface FeedbackView {

    String getFeedBack();
    void showToast(String tip);
    void showTokenError();
    void forwardLast();
}
