/*
 * Stand-in for FastBle's BleNotifyCallback (the FastBle library isn't served here): the callbacks
 * of a characteristic's notifications.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
