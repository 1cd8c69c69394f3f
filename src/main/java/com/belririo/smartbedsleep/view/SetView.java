/*
 * Three view callbacks: a vibrate flag, phone-binding state with number, and login forwarding.
 */
package com.belririo.smartbedsleep.view;

public interface SetView {

    void setVibrate(boolean vibrate);
    void setPhone(boolean bind,String phone);
    void forwardLogin();
}
