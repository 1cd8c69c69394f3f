/*
 * Plain stand-in for FastBle's BleManager (the FastBle library isn't served here). Bluetooth LE
 * is a device link these machines don't have: the adapter state comes from BluetoothAdapter, a
 * scan finds no device and ends at its time-out, and connecting, notifying and writing fail
 * through their callbacks. Callbacks run on the main looper, as the library's do.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BleManager {
    private static final String NO_LINK = "Bluetooth LE devices can't be reached here";
    private static final BleManager INSTANCE = new BleManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private BleScanCallback scanCallback;
    private Runnable scanEnd;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
    }

    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public boolean isSupportBle() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public BleScanState getScanSate() {
        return scanCallback != null ? BleScanState.STATE_SCANNING : BleScanState.STATE_IDLE;
    }

    /**
     * Starts a scan that finds nothing: onScanStarted(false) when Bluetooth is off or another
     * scan runs, else onScanStarted(true) and, at the rule's time-out or at cancelScan(),
     * onScanFinished with an empty list.
     */
    public void scan(final BleScanCallback callback) {
        if (callback == null) {
            return;
        }
        if (!isBlueEnable() || scanCallback != null) {
            mainHandler.post(() -> callback.onScanStarted(false));
            return;
        }
        scanCallback = callback;
        scanEnd = this::cancelScan;
        mainHandler.post(() -> callback.onScanStarted(true));
        mainHandler.postDelayed(scanEnd, scanRule.getScanTimeOut());
    }

    public void cancelScan() {
        final BleScanCallback callback = scanCallback;
        if (callback == null) {
            return;
        }
        mainHandler.removeCallbacks(scanEnd);
        scanCallback = null;
        scanEnd = null;
        mainHandler.post(() -> callback.onScanFinished(new ArrayList<BleDevice>()));
    }

    /**
     * No device can be reached: onStartConnect() and then onConnectFail.
     */
    public void connect(BleDevice bleDevice, final BleGattCallback callback) {
        if (callback == null) {
            return;
        }
        final BleDevice device = bleDevice;
        mainHandler.post(() -> {
            callback.onStartConnect();
            callback.onConnectFail(device, new BleException(NO_LINK));
        });
    }

    public void connect(String mac, BleGattCallback callback) {
        connect(new BleDevice(null, mac), callback);
    }

    public boolean isConnected(BleDevice bleDevice) {
        return false;
    }

    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, final BleNotifyCallback callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onNotifyFailure(new BleException(NO_LINK)));
        }
    }

    public boolean stopNotify(BleDevice bleDevice, String uuidService, String uuidNotify) {
        return false;
    }

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, final BleWriteCallback callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onWriteFailure(new BleException(NO_LINK)));
        }
    }

    /**
     * No device is connected, so it has no services.
     */
    public List<BluetoothGattService> getBluetoothGattServices(BleDevice bleDevice) {
        return Collections.emptyList();
    }

    public List<BluetoothGattCharacteristic> getBluetoothGattCharacteristics(BluetoothGattService service) {
        return service.getCharacteristics();
    }

    public void disconnect(BleDevice bleDevice) {
    }

    public void disconnectAllDevice() {
    }

    public void destroy() {
        cancelScan();
    }
}
