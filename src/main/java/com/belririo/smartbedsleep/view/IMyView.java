package com.belririo.smartbedsleep.view;

/**
 * Display callbacks of the my tab.
 */
public interface IMyView {
    void forwardLogin();

    void setUserName(String userName);

    void setUserInfo(int age, int sex, int height, int weight);

    void initUserInfo();
}
