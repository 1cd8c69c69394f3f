/*
 * Stand-in for FastBle's scan state (the FastBle library isn't served here): whether a scan runs,
 * with the code the app compares (-1 when idle).
 */
package com.clj.fastble.data;

public enum BleScanState {
    STATE_IDLE(-1),
    STATE_SCANNING(1);

    private final int code;

    BleScanState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
