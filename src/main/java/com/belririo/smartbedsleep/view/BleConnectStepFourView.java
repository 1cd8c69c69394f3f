/*
 * Covers the ways out of the last step, to bed control, the side choice, the bed type or the bed
 * list, along with status and error text, dialogs and the Bluetooth hooks: permission, automatic
 * reading, a delayed send to a device and a delayed scan.
 */
package com.belririo.smartbedsleep.view;

import com.clj.fastble.data.BleDevice;
import java.util.UUID;

/**
 * Display callbacks of the last Bluetooth set-up step.
 */
public interface BleConnectStepFourView {
    void forwardBedCtrl(int bedType);

    void forwardBedSide(String mac);

    void setConfigStatus(String status);

    void showChooseDialog(String add_fail, String fail_check_network, String cx, int backType);

    void showTokenError();

    void showWarmDialog(String bootom_tip, String back_tips, String cx);

    void initAutoReadBle();

    void forwardBedType(String address, String bedName);

    void forwardAllbed();

    void sendForLater(BleDevice bleDevice, byte[] b, byte[] b1, UUID ub, UUID ub1, int timejg);

    void setError(String tip);

    void requestPermissionBle();

    void startScanForLater(int i, String sn, boolean state);
}
