package com.belririo.smartbedsleep.view;

import android.view.View;

/**
 * Display callbacks of a remote control page.
 */
public interface IRemoteView {
    void showMassageTime(int second);

    void showPressed(View view, boolean ispressed);
}
