/*
 * Stand-in for FastBle's BleScanRuleConfig (the FastBle library isn't served here): the rules of
 * a scan, built with its Builder. The time-out and the name filter act on the bed that
 * standin.setup.SetupBed describes; auto-connect has nothing to act on.
 */
package com.clj.fastble.scan;

public class BleScanRuleConfig {
    private final long scanTimeOut;
    private final String[] deviceNames;
    private final boolean fuzzy;

    private BleScanRuleConfig(long scanTimeOut, String[] deviceNames, boolean fuzzy) {
        this.scanTimeOut = scanTimeOut;
        this.deviceNames = deviceNames;
        this.fuzzy = fuzzy;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    /** The names a device must have (or contain, when fuzzy); none lets any device pass. */
    public String[] getDeviceNames() {
        return deviceNames;
    }

    public boolean isFuzzy() {
        return fuzzy;
    }

    public static class Builder {
        private long scanTimeOut = 10000;
        private String[] deviceNames;
        private boolean fuzzy;

        public Builder setDeviceName(boolean fuzzy, String... names) {
            this.fuzzy = fuzzy;
            this.deviceNames = names;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            this.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return new BleScanRuleConfig(scanTimeOut, deviceNames, fuzzy);
        }
    }
}
