/*
 * Callbacks a presenter calls while the user picks a bed type: loading, toasts, the type list and
 * its selection, and forwarding onward.
 */
package com.belririo.smartbedsleep.view;

/**
 * Display callbacks of the bed type choice.
 */
public interface IBedTypeView {
    void dismissLoading();

    void forwardBedCtrl(int bedType);

    void forwardLogin();

    void forwardMy();

    void setBedTypes(String[] types);

    void setNpTypeSelect(int index);

    void showLoading(String msg);

    void showToast(String msg);

    void showTokenError();
}
