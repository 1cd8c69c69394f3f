/*
 * Marks the left, right or both side choice, sets the button text and check box, and moves on to
 * bed control, the bed type or other screens.
 */
package com.belririo.smartbedsleep.view;

/**
 * Display callbacks of the bed side choice.
 */
public interface IBedSideView {
    void dismissLoading();

    void forwardBedCtrl(int xzlloadT);

    void forwardMain();

    void forwardMy();

    void selectBothSide();

    void selectLeftSide();

    void selectRightSide();

    void setButtonText(int searchType);

    void showCheckBox(boolean isRabbit);

    void showLoading(String msg);

    void showToast(String msg);

    void showTokenError();

    void forwardBedType(String bedStyle);

    void goUse();
}
