/*
 * Stand-in for FastBle's BleWriteCallback (the FastBle library isn't served here): the callbacks
 * of a write to a characteristic.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
