/*
 * Plain stand-in for FastBle's BleManager (the FastBle library isn't served here). Bluetooth LE
 * is a device link these machines don't have: the adapter state comes from BluetoothAdapter, and
 * the only device in reach is the bed in set-up mode that standin.setup.SetupBed describes. With
 * none described, a scan finds nothing and ends at its time-out, and connecting, notifying and
 * writing fail through their callbacks. With one, a scan that its rule lets through finds it,
 * and connect, notify and write succeed on its set-up service and characteristics: the bed reads
 * what is written, leaves the link once it has the Wi-Fi credentials, and answers on notify once
 * it is on the Wi-Fi. Callbacks run on the main looper, as the library's do.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import standin.setup.SetupBed;

public class BleManager {
    private static final String NO_LINK = "Bluetooth LE devices can't be reached here";
    private static final BleManager INSTANCE = new BleManager();
    /** How long the bed takes to be seen by a scan and to accept a connection. */
    private static final long ADVERTISE_MS = 500;
    private static final long CONNECT_MS = 300;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application app;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private BleScanCallback scanCallback;
    private Runnable scanEnd;
    private Runnable scanFind;
    private final List<BleDevice> found = new ArrayList<>();
    private int splitWriteNum = 20;
    /** The link to the described bed, while connected. */
    private SetupBed linked;
    private BleDevice linkedDevice;
    private BleGattCallback linkCallback;
    private BluetoothGatt linkGatt;
    private BleNotifyCallback notifyCallback;
    private Runnable answer;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        this.app = app;
    }

    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        splitWriteNum = num;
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
     * onScanStarted(false) when Bluetooth is off or another scan runs, else onScanStarted(true);
     * onScanning with the described bed when the rule lets its name through; at the rule's
     * time-out or at cancelScan(), onScanFinished with what was found.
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
        found.clear();
        scanEnd = this::cancelScan;
        mainHandler.post(() -> callback.onScanStarted(true));
        final SetupBed bed = SetupBed.described();
        if (bed != null && bed.matches(scanRule.getDeviceNames(), scanRule.isFuzzy())) {
            scanFind = () -> {
                BleDevice device = new BleDevice(bed.name(), bed.mac());
                found.add(device);
                callback.onScanning(device);
            };
            mainHandler.postDelayed(scanFind, ADVERTISE_MS);
        }
        mainHandler.postDelayed(scanEnd, scanRule.getScanTimeOut());
    }

    public void cancelScan() {
        final BleScanCallback callback = scanCallback;
        if (callback == null) {
            return;
        }
        mainHandler.removeCallbacks(scanEnd);
        if (scanFind != null) {
            mainHandler.removeCallbacks(scanFind);
        }
        scanCallback = null;
        scanEnd = null;
        scanFind = null;
        final List<BleDevice> result = new ArrayList<>(found);
        mainHandler.post(() -> callback.onScanFinished(result));
    }

    /** The described bed when the device is it (by MAC address or name), else null. */
    private static SetupBed bedOf(BleDevice device) {
        SetupBed bed = SetupBed.described();
        if (bed == null || device == null) {
            return null;
        }
        return bed.mac().equals(device.getMac()) || bed.name().equals(device.getName()) ? bed : null;
    }

    /**
     * onStartConnect(), then onConnectSuccess for the described bed, else onConnectFail.
     */
    public void connect(BleDevice bleDevice, final BleGattCallback callback) {
        if (callback == null) {
            return;
        }
        final BleDevice device = bleDevice;
        final SetupBed bed = bedOf(device);
        mainHandler.post(() -> {
            callback.onStartConnect();
            if (bed == null) {
                callback.onConnectFail(device, new BleException(NO_LINK));
            }
        });
        if (bed != null) {
            mainHandler.postDelayed(() -> {
                linked = bed;
                linkedDevice = new BleDevice(bed.name(), bed.mac());
                linkCallback = callback;
                linkGatt = gatt(bed);
                callback.onConnectSuccess(linkedDevice, linkGatt, 0);
            }, CONNECT_MS);
        }
    }

    public void connect(String mac, BleGattCallback callback) {
        connect(new BleDevice(null, mac), callback);
    }

    public boolean isConnected(BleDevice bleDevice) {
        return linked != null && bedOf(bleDevice) == linked;
    }

    private boolean onLink(BleDevice device, String uuidService, String uuidCharacteristic, String expected) {
        return isConnected(device) && SetupBed.SERVICE.equals(uuidService) && expected.equals(uuidCharacteristic);
    }

    /** Notifications of the bed's notify characteristic: its JSON line once it is on the Wi-Fi. */
    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, final BleNotifyCallback callback) {
        if (callback == null) {
            return;
        }
        if (!onLink(bleDevice, uuidService, uuidNotify, SetupBed.NOTIFY)) {
            mainHandler.post(() -> callback.onNotifyFailure(new BleException(NO_LINK)));
            return;
        }
        notifyCallback = callback;
        mainHandler.post(callback::onNotifySuccess);
        scheduleAnswer();
    }

    private void scheduleAnswer() {
        long wait = linked.untilOnWifi();
        if (wait < 0 || notifyCallback == null) {
            return;
        }
        final BleNotifyCallback callback = notifyCallback;
        final byte[] line = linked.line();
        answer = () -> {
            for (int i = 0; i < line.length && notifyCallback == callback; i += 20) {
                callback.onCharacteristicChanged(Arrays.copyOfRange(line, i, Math.min(line.length, i + 20)));
            }
        };
        mainHandler.postDelayed(answer, wait);
    }

    private void removeAnswer() {
        if (answer != null) {
            mainHandler.removeCallbacks(answer);
            answer = null;
        }
    }

    public boolean stopNotify(BleDevice bleDevice, String uuidService, String uuidNotify) {
        if (notifyCallback == null || !onLink(bleDevice, uuidService, uuidNotify, SetupBed.NOTIFY)) {
            return false;
        }
        notifyCallback = null;
        removeAnswer();
        return true;
    }

    /**
     * Writes to the bed's write characteristic in pieces of the split size, each answered by
     * onWriteSuccess; the bed reads them, and once it has the credentials it leaves the link.
     */
    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, final BleWriteCallback callback) {
        if (!onLink(bleDevice, uuidService, uuidWrite, SetupBed.WRITE) || data == null) {
            if (callback != null) {
                mainHandler.post(() -> callback.onWriteFailure(new BleException(NO_LINK)));
            }
            return;
        }
        final int total = (data.length + splitWriteNum - 1) / splitWriteNum;
        boolean credentials = false;
        for (int i = 0; i < total; i++) {
            final byte[] piece = Arrays.copyOfRange(data, i * splitWriteNum, Math.min(data.length, (i + 1) * splitWriteNum));
            credentials |= linked.write(piece);
            final int current = i + 1;
            if (callback != null) {
                mainHandler.post(() -> callback.onWriteSuccess(current, total, piece));
            }
        }
        if (credentials) {
            scheduleAnswer();
            final SetupBed bed = linked;
            mainHandler.postDelayed(() -> {
                if (linked == bed) {
                    dropLink(false);
                }
            }, SetupBed.LEAVE_MS);
        }
    }

    /** The bed's set-up service while connected to it, else none. */
    public List<BluetoothGattService> getBluetoothGattServices(BleDevice bleDevice) {
        return isConnected(bleDevice) ? services() : Collections.<BluetoothGattService>emptyList();
    }

    public List<BluetoothGattCharacteristic> getBluetoothGattCharacteristics(BluetoothGattService service) {
        return service.getCharacteristics();
    }

    private static List<BluetoothGattService> services() {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SetupBed.SERVICE),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(SetupBed.NOTIFY),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(SetupBed.WRITE),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        return Collections.singletonList(service);
    }

    /**
     * The link as the phone's Bluetooth stack gives it, with the bed's service discovered. The
     * host that runs the app here, Robolectric, keeps what a remote device offers on the link's
     * shadow, reached by name so that this file needs no test library; elsewhere the link shows
     * no services.
     */
    private BluetoothGatt gatt(SetupBed bed) {
        BluetoothGatt gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bed.mac())
                .connectGatt(app, false, new BluetoothGattCallback() {
                });
        try {
            Object link = Class.forName("org.robolectric.shadow.api.Shadow")
                    .getMethod("extract", Object.class).invoke(null, gatt);
            for (BluetoothGattService service : services()) {
                link.getClass().getMethod("addDiscoverableService", BluetoothGattService.class).invoke(link, service);
            }
            gatt.discoverServices();
        } catch (ReflectiveOperationException e) {
            // not that host
        }
        return gatt;
    }

    /** Ends the link; the connection's callback hears onDisConnected. */
    private void dropLink(final boolean active) {
        if (linked == null) {
            return;
        }
        final BleGattCallback callback = linkCallback;
        final BleDevice device = linkedDevice;
        final BluetoothGatt gatt = linkGatt;
        linked = null;
        linkedDevice = null;
        linkCallback = null;
        linkGatt = null;
        notifyCallback = null;
        removeAnswer();
        mainHandler.post(() -> callback.onDisConnected(active, device, gatt, 0));
    }

    public void disconnect(BleDevice bleDevice) {
        if (isConnected(bleDevice)) {
            dropLink(true);
        }
    }

    public void disconnectAllDevice() {
        dropLink(true);
    }

    public void destroy() {
        cancelScan();
        disconnectAllDevice();
    }
}
