/*
 * Declares bed-screen callbacks: a no-bed state with status, space id, message and name,
 * navigation by mac or space id, pad thickness and snore settings, and toasts.
 */
package com.belririo.smartbedsleep.view;

public interface UseBedView {
    void showNoBedView(boolean noBed, int bedStatus, int spaceId, String message, String spaceName);

    void forwardBedType(String mac);

    void forwardRealData(int spaceId);

    void setBedPadThick(String bedPadThickness);

    void modifyBedPadThick();

    void setSnoreStatus(int snoreStatus);

    void setAntiSnoreEnable(boolean enable);

    void showToast(String toast);

    void showSnoreStatus(String msg);
}
