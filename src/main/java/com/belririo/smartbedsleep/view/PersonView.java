/*
 * Callbacks for the personal data screen: loading and toasts, pickers opened at the current
 * height, weight, sex or birth date, and a setter for each shown value and the sex image. They
 * also cover the avatar bitmap, the camera and MessageEvent results. The int overload of
 * showSexPicker is marked deprecated beside the boolean one.
 */
package com.belririo.smartbedsleep.view;

import android.graphics.Bitmap;

import com.belririo.smartbedsleep.util.MessageEvent;

/**
 * Display callbacks of the personal data screen: the profile's values, the pickers, the avatar
 * and the camera.
 */
public interface PersonView {

    void showLoading(String msg);
    void dismissLoading();
    void showToast(String msg);
    void showHeightPicker(int height);
    void showWeightPicker(int weight);
    void showSexPicker(boolean isMan);
    void showBirthPicker(int year, int mouth, int date);
    @Deprecated
    void showSexPicker(int sex);
    void setExample(Bitmap bitmap);
    void setUserAge(int age);
    void setUserWeight(int weight);
    void setUserSexImage(int sex);
    void setUserSex(int sex);
    void setUserHeight(int height);
    void setUserNick(String nick);
    void showTokenError();
    void takePhoto();
    void refreshHead(Bitmap bitmap);
    void requestData(MessageEvent event);
}
