/*
 * Drives the last step of giving a smart bed Wi-Fi credentials over Bluetooth LE, and then finding
 * and binding it. It scans for the cached device by name, connects, and writes the framed ssid and
 * password to one characteristic of a fixed GATT service. After a successful write, the bed is
 * looked for in two ways that race each other: an mDNS search, and a BLE notify read that runs
 * after a post-write disconnect. Whichever reports a matching device first sets hadFindDevice or
 * bleFindDevice and starts the bind. Results arrive as MessageEvents through receiveMsg, and the
 * view shows progress, dialogs and navigation. Shared boolean flags and counters coordinate the
 * callbacks and must be reset through init() before each attempt.
 */
package com.belririo.smartbedsleep.presenter;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.belririo.smartbedsleep.App;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliClient;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.util.socket2.HexUtils;
import com.belririo.smartbedsleep.view.BleConnectStepFourView;

import io.fogcloud.fog_mdns.api.MDNS;
import io.fogcloud.fog_mdns.helper.SearchDeviceCallBack;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BleConnectStepFourPresenter {
    private Context context;
    private BleConnectStepFourView iview;
    private MDNS mdns;
    private String password = "";
    private String ssid = "";
    /**
     * Target device for scanning, connecting and writing, taken from Constants.BIG_BLEDEVICE;
     * read() reloads it from there after a read-path connection.
     */
    private BleDevice bleDevice;
    private BleDevice DEVICE = null;
    /**
     * Device record (Productkey, Devicename, IP, Port, …) from whichever discovery path matched;
     * its IP and Devicename are saved after a successful bind.
     */
    private JSONObject bindDevice;
    /**
     * Count of failed mDNS starts; disposeopenFail shows a dialog on every third.
     */
    private int openMdns = 0;
    /**
     * Count of mDNS result messages that held no matching bed; passing 21 triggers the timeout
     * dialog.
     */
    private int device_message = 0;
    /**
     * Set once a choose dialog is up, so disposeFindBed does not stack a second timeout dialog.
     */
    private boolean showDialog = false;
    /**
     * Set when the write-path connect succeeds; a later disconnect then stays silent, and init()
     * uses it to decide whether foundDevice survives.
     */
    private boolean hadConnectBle = false;
    private boolean foundDevice = false;
    private boolean foudDeviceForFirst = false;
    private boolean hadWritten = false;
    /**
     * Retry counter shared by onConnectFail and onDisConnected of both connect paths; it is reset
     * when a scan match is found and by connect().
     */
    private int reConnectTimes = 0;
    private boolean notifyOpen = false;
    private boolean hadPause = false;
    private boolean bleConnectForRead = false;
    /**
     * Set when mDNS found the bed, while bleFindDevice marks a find over BLE notify; either one
     * stops the other path's analysis and its reconnects.
     */
    private boolean hadFindDevice = false;
    /**
     * Hex text of notify packets joined in arrival order; it is only cleared by init().
     */
    String bleRead = "";
    boolean bleFindDevice = false;
    /**
     * Rescan counters for the connect and read scans; each allows five extra scans before giving
     * up.
     */
    private int scanforconnect = 0;
    private int scanforRead = 0;
    /**
     * Gate set by the view; while false, empty scan results and disconnects start no automatic
     * retry.
     */
    private boolean bleOperationStatus = false;

    /**
     * Configures the shared BleManager: 20-byte split writes, a 20 s connect timeout and a 5 s
     * operate timeout. Both connect paths later override these to 10 s and add 3 reconnects at 10
     * s intervals.
     */
    public BleConnectStepFourPresenter(Context context, BleConnectStepFourView iview, String ssid, String password) {
        this.context = context;
        this.iview = iview;
        this.ssid = ssid;
        this.password = password;
        this.bleDevice = Constants.BIG_BLEDEVICE;
        this.mdns = new MDNS(context);
        this.bindDevice = new JSONObject();

        BleManager.getInstance().init(App.getAppContext());

        BleManager.getInstance()
                .enableLog(false)
                .setSplitWriteNum(20)
                .setConnectOverTime(20000)
                .setOperateTimeout(5000);
    }

    /**
     * Clears the per-attempt discovery state. foundDevice is cleared only when the previous
     * attempt never connected; otherwise just hadConnectBle is cleared.
     */
    private void init() {
        foudDeviceForFirst = false;
        hadFindDevice = false;
        bleFindDevice = false;
        bleRead = "";
        openMdns = 0;
        scanforconnect = 0;
        scanforRead = 0;
        device_message = 0;
        showDialog = false;

        if (hadConnectBle) {
            hadConnectBle = false;
        } else {
            foundDevice = false;
        }
    }

    /**
     * If the cached device is still connected, it writes the credentials at once; otherwise it
     * scans for the device first. Exceptions are swallowed, so a failure here shows nothing.
     */
    public void onResume() {
        try {
            init();
            if (this.bleDevice != null && BleManager.getInstance().isConnected(this.bleDevice)) {
                write();
            } else {
                checkScanBle(true, "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //  搜索之前判断蓝牙状态
    private void checkScanBle(boolean forConnect, String name) {
        try {
            // 终止蓝牙的扫描
            if (BleManager.getInstance().getScanSate().getCode() != -1) {
                BleManager.getInstance().cancelScan();
            }

            // 断开蓝牙的连接
            BleManager.getInstance().disconnectAllDevice();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (forConnect) {
                this.scanForConnect(this.bleDevice);
            } else {
                this.scanForRead(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans up to 18 s for an exact name match (the fuzzy flag is false) and connects through
     * connectForRead, the path that reads the device record by notify.
     */
    private void scanForRead(String name) {
        LogUtils.e("搜索设备read");
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(false, name)
                .setScanTimeOut(18000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtils.e("start read scan");

                foundDevice = false;
            }

            @Override
            public void onScanning(final BleDevice scan) {
                    // Only the first match acts; the scan is cancelled at once and the connect is
                    // posted 100 ms later on this callback thread's looper.
                    if (name.equals(scan.getName()) && !foundDevice) {
                        LogUtils.e("find read device");
                        //扫描到设备的一瞬间停止蓝牙的扫描
                        BleManager.getInstance().cancelScan();

                        Handler handler = new Handler(Looper.myLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                foundDevice = true;
                                reConnectTimes = 0;
                                connectForRead(scan);
                            }
                        }, 100L);
                    }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtils.e("finish read scan");
                // It rescans only when nothing at all was found, the device was not matched and
                // operations are enabled. scanforRead is incremented first, so counts 1 to 5
                // rescan and the sixth empty scan gives up.
                if (scanResultList.size() == 0 && !foundDevice && bleOperationStatus) {
                    scanforRead++;
                    if (scanforRead <= 5) {
                        checkScanBle(false, name);
                    } else {
                        needtoShowReTryScanForRead();
                    }
                }
            }
        });
    }

    /**
     * Connects to the device found by scanForRead and, once its GATT services are known, opens the
     * notify that delivers the device record.
     */
    private void connectForRead(BleDevice scan) {
        LogUtils.e("重启后蓝牙连接");

        BleManager.getInstance()
                .setReConnectCount(3, 10000)
                .setConnectOverTime(10 * 1000)
                .setOperateTimeout(10 * 1000);
        BleManager.getInstance().connect(scan, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                LogUtils.e("start connect");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                LogUtils.e("重连失败" + reConnectTimes + "次，3次就相当于蓝牙gg");
                // Post-increment: a stored count of 0 to 3 retries, so the dialog appears on the
                // fifth failure (count 4), after four extra connects.
                if (3 < reConnectTimes++) {
                    iview.showWarmDialog("智能床蓝牙重连失败", "重新配网", "");
                } else {
                    connectForRead(bleDevice);
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                LogUtils.e("success connect 配网后连接成功");
                // Stored globally so read() can pick it up as bleDevice.
                Constants.BIG_BLEDEVICE = bleDevice;
                List<BluetoothGattService> services = gatt.getServices();
                for (BluetoothGattService service : services) {
                    UUID uuid = service.getUuid();
                    LogUtils.e("service：" + uuid.toString());
                    if ("d973f2e0-b19e-11e2-9e96-0800200c9a66".equals(uuid.toString())) {
                        // 进一步找到对应的特征
                        List<BluetoothGattCharacteristic> characters = service.getCharacteristics();
                        for (BluetoothGattCharacteristic character : characters) {
                            UUID characUuid = character.getUuid();
                            if ("d973f2e1-b19e-11e2-9e96-0800200c9a66".equals(characUuid.toString())) {
                                LogUtils.e("chararcter：" + characUuid.toString());
                                // Notify opens only when the service and its notify characteristic
                                // both exist; otherwise the loop ends at the log below and nothing
                                // else happens.
                                read(true);
                                return;
                            }
                        }
                    }
                    LogUtils.e("------------------------------");
                }
                LogUtils.e("蓝牙开启通知失败");
            }

            @Override
            public void onDisConnected(boolean isActiveDisconnect, BleDevice device, BluetoothGatt gatt, int status) {
                LogUtils.e("dis connect" + reConnectTimes);
                // Reconnects only while neither discovery path has found the bed and operations
                // are enabled, sharing the retry limit of onConnectFail.
                if (!hadFindDevice && !bleFindDevice && bleOperationStatus) {
                    if (3 < reConnectTimes++) {
                        iview.showWarmDialog("智能床蓝牙重连失败", "重新配网", "");
                    } else {
                        LogUtils.e("dis readconnect重连");
                        connectForRead(device);
                    }
                }
            }
        });
    }

    /**
     * With true, it subscribes to the notify characteristic and sends each packet to analysisData;
     * with false, it unsubscribes and clears notifyOpen.
     */
    private void read(boolean enable) {
        bleDevice = Constants.BIG_BLEDEVICE;
        if(enable) {
            LogUtils.e("广播打开咯");
            BleManager.getInstance().notify(bleDevice, "d973f2e0-b19e-11e2-9e96-0800200c9a66", "d973f2e1-b19e-11e2-9e96-0800200c9a66", new BleNotifyCallback() {
                @Override
                public void onNotifySuccess() {
                    notifyOpen = true;
                    LogUtils.e("sssssssssssss");
                }

                @Override
                public void onNotifyFailure(BleException exception) {
                    LogUtils.e("fffffffffff");

                }

                @Override
                public void onCharacteristicChanged(byte[] data) {
                    LogUtils.e("收到广播了" + HexUtil.encodeHexStr(data));
                    analysisData(data);

                }
            });
        }else{
            BleManager.getInstance().stopNotify(bleDevice,"d973f2e0-b19e-11e2-9e96-0800200c9a66","d973f2e1-b19e-11e2-9e96-0800200c9a66");
            notifyOpen = false;
            LogUtils.e("close stopNotify");
        }
    }

    /**
     * Joins packets into bleRead until the 0d0a marker appears, converts one segment from hex to
     * text and parses it as JSON. For example, "AA0d0aBB0d0aCC" splits into three parts, and the
     * second-to-last, "BB", is parsed. With "AA0d0a", Java's split drops the trailing empty part,
     * leaving one part, so "AA" is used.
     */
    private void analysisData(byte[] data) {
        if (!bleFindDevice && !hadFindDevice) {
            try {
                bleRead +=
                        HexUtil.encodeHexStr(data);
                LogUtils.e("拼接内容"+bleRead);
                if (bleRead.length() >= 4) {
                    if (bleRead.contains("0d0a")) {
                        String[] key = bleRead.split("0d0a");
                        JSONObject ssss;
                        if(1 == key.length){
                            ssss = new JSONObject(CommonUtils.Hex2String(key[0]));
                        }else{
                            ssss = new JSONObject(CommonUtils.Hex2String(key[key.length-2]));
                        }

                        // Binding starts only when all five keys are present. A parse failure
                        // lands in the catch, and the next packet retries with the longer buffer.
                        if (ssss.has("Bed_MOD") && ssss.has("Productkey") && ssss.has("Devicename") && ssss.has("IP") && ssss.has("Port")) {
                            LogUtils.e("通过ble发现设备" + ssss.toString());
                            bindDevice = ssss;
                            bleFindDevice = true;
                            autoBindDevice2(ssss);  // 解析对才绑定
                            read(false);
                        }
                    }
                }
            }catch (Exception e){
                bleFindDevice = false;
            }
        } else {
            LogUtils.e("不需要分析了");
            // Once a device is found by either path, any further packet just closes the notify.
            if(notifyOpen) {
                read(false);
            }
        }
    }

    /**
     * Scans up to 18 s for the device named like the given one and connects through
     * connect(BleDevice) for the credential write. A null argument throws at getName, and
     * checkScanBle swallows that.
     */
    private void scanForConnect(final BleDevice scan) {
        // 终止蓝牙的扫描
        if (BleManager.getInstance().getScanSate().getCode() != -1) {
            BleManager.getInstance().cancelScan();
        }
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceName(false, scan.getName())
                .setScanTimeOut(18000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtils.e("start scan");

                foudDeviceForFirst = false;
            }

            @Override
            public void onScanning(final BleDevice bleDevice) {
                try {
                    if (scan.getName().equals(bleDevice.getName()) && !foudDeviceForFirst) {
                        LogUtils.e("find device");
                        BleManager.getInstance().cancelScan();
                        Handler handler = new Handler(Looper.myLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                foudDeviceForFirst = true;
                                reConnectTimes = 0;
                                connect(bleDevice);
                            }
                        }, 100L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtils.e("finish scan once");
                if (scanResultList.size() == 0 && !foudDeviceForFirst && bleOperationStatus) {
                    // Post-increment: counts 0 to 4 rescan (five retries), and the sixth empty
                    // scan shows the timeout dialog.
                    if (scanforconnect++ < 5) {
                        LogUtils.e("重新搜索蓝牙：" + scanforconnect + "次");
                        checkScanBle(true, "");
                    } else {
                        needtoShowReTryScan();
                    }
                }
            }
        });
    }

    /**
     * Looks for the write characteristic inside the fixed service on the connected device and
     * sends the credentials. If it is missing, the method returns with no message, while an
     * exception shows the type-0 retry dialog.
     */
    public void write() {
        try {

            LogUtils.e("正在为智能床配网");
            iview.setConfigStatus("正在为智能床配网...");

            List<BluetoothGattService> services = BleManager.getInstance().getBluetoothGattServices(bleDevice);
            for (BluetoothGattService service : services) {
                if ("d973f2e0-b19e-11e2-9e96-0800200c9a66".equals(service.getUuid().toString())) {
                    List<BluetoothGattCharacteristic> characteristics = BleManager.getInstance().getBluetoothGattCharacteristics(service);
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        if ("d973f2e2-b19e-11e2-9e96-0800200c9a66".equals(characteristic.getUuid().toString())) {
                            LogUtils.e("find characteristic ,开始发送数据 ");
                            send();
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            needtoShowReTryConnect("智能床配网中断，请重新配网");
        }
    }

    /**
     * Public retry entry: clears the retry counter and the discovery state, then reconnects to the
     * cached device.
     */
    public void connect() {
        reConnectTimes = 0;
        init();
        connect(bleDevice);
    }

    private void connect(BleDevice bleDevice1) {
        iview.setConfigStatus("智能床网络连接中...");
        BleManager.getInstance()
                .setReConnectCount(3, 10000)
                .setConnectOverTime(10 * 1000)
                .setOperateTimeout(10 * 1000);
        BleManager.getInstance().connect(bleDevice1, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                LogUtils.e("start connect");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                LogUtils.e("fail connect");
                reConnectTimes++;
                // The counter rises before the test, so counts 1 to 5 reconnect and the sixth
                // failure shows the dialog.
                if (5 < reConnectTimes) {
                    LogUtils.e("重连：" + reConnectTimes + "次");
                    iview.showWarmDialog("智能床蓝牙重连失败", "重新配网", "");
                } else {
                    connect(bleDevice1);
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                hadConnectBle = true;
                LogUtils.e("success connect");
                Constants.BIG_BLEDEVICE = bleDevice;
                // The write is delayed 100 ms on a Handler of the current thread's looper, and
                // write() uses the bleDevice field, not the callback argument.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        write();
                    }
                }, 100);
            }

            @Override
            public void onDisConnected(boolean isActiveDisconnect, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                LogUtils.e("dis connect 设备断开连接" + reConnectTimes);
                if (!hadFindDevice && !bleFindDevice && bleOperationStatus) {
                    // After the credentials went out, a disconnect starts a fresh read-path scan
                    // under the same device name, with both scan counters cleared.
                    if (hadWritten) {
                        LogUtils.e("发送过了");
                        scanforconnect = 0;
                        scanforRead = 0;
                        checkScanBle(false, BleConnectStepFourPresenter.this.bleDevice.getName());
                    } else if (hadConnectBle) {
                        // 已连接过则不提示
                    } else {
                        needtoShowReTryConnect(bleDevice, "多次连接智能床失败，您可以尝试");
                    }
                }

            }
        });
    }

    /**
     * Frames "ssid:<ssid>pwd:<password>" as hex between 0D0A and 0A0D. For ssid "ab" and password
     * "1", the text is "ssid:abpwd:1". Write results are reported as event 143 with status 0 or 1,
     * the type that receiveMsg hands to disposeWrite.
     */
    private void send() {
        try {
            String model;
            model = "ssid:" + ssid + "pwd:" + password;
            String hexKey = HexUtils.str2HexStrNoSpace(model);
            String msg = "0D0A" + hexKey + "0A0D";
            byte[] data1 = HexUtil.hexStringToBytes(msg);
            BleManager.getInstance().write(
                    bleDevice,
                    "d973f2e0-b19e-11e2-9e96-0800200c9a66",
                    "d973f2e2-b19e-11e2-9e96-0800200c9a66",
                    data1,
                    new BleWriteCallback() {

                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            AliClient.sendEvent(143, 0, "");
                            LogUtils.e("success 发送配网指令成功");
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                            AliClient.sendEvent(143, 1, "");
                            LogUtils.e("FAIL 发送配网指令失败" + exception.getDescription());
                        }
                    });

        } catch (Exception e) {
            LogUtils.e("FAIL 发送配网指令失败 try catch了");
        }
    }


    /**
     * Gives up the read scan silently; it only clears scanforconnect and shows no dialog.
     */
    private void needtoShowReTryScanForRead() {
        try {
            scanforconnect = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The last argument of showChooseDialog tells the view which retry this is: 0 here, 3 for a
     * connect or search failure, 4 for an error, 1 for mDNS and 2 for waiting longer.
     */
    private void needtoShowReTryConnect(String message) {
        LogUtils.e("please try to connect ble again");
        showDialog = true;
        iview.showChooseDialog(message, "重新配网", "再次尝试", 0);
    }

    private void needtoShowReTryConnect(BleDevice bleDevice, String message) {
        try {
            iview.showChooseDialog(message, "重新配网", "再次尝试", 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void needtoShowReTryConnectForError(BleDevice bleDevice, String message) {
        try {
            iview.showChooseDialog(message, "重新配网", "再次尝试", 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void needtoShowReTrySearch(BleDevice bleDevice, String message) {
        try {
            iview.showChooseDialog(message, "重新配网", "再次尝试", 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void needtoReConnectMdns(String message) {
        LogUtils.e("please try to connect ble again");
        showDialog = true;
        try {
            iview.showChooseDialog(message, "重新配网", "再次尝试", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void needtoContinue(String message) {
        LogUtils.e("please try to connect ble again");
        showDialog = true;
        try {
            iview.showChooseDialog(message, "重新配网", "继续等待", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches for the "_easylink._tcp.local." service type. A start failure posts event 144,
     * status 1 (to disposeopenFail), and each batch of found devices posts event 59 with the JSON
     * array as text (to disposeFindBed).
     */
    public void startMdns() {
        LogUtils.e("start mdns");
        mdns.startSearchDevices("_easylink._tcp.local.", new SearchDeviceCallBack() {
            @Override
            public void onSuccess(int code, String msg) {
                super.onSuccess(code, msg);
                LogUtils.e("+++++MDNS搜索 success" + code + "  " + msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                CommonUtils.sendEvent(144, 1, "");
                LogUtils.e("+++++ mdns开启搜索失败 fail" + code + "  " + msg);
            }

            @Override
            public void onDevicesFind(int code, JSONArray msg) {
                super.onDevicesFind(code, msg);
                CommonUtils.sendEvent(59, 0, msg.toString());
            }
        });
    }

    /**
     * Routes event types to their handlers, but status 20002 is checked first for every type and
     * ends at the login-expired view.
     */
    public void receiveMsg(MessageEvent event) {
        try {
            if (20002 == event.getStatus()) {
                //未登录或登录过期
                iview.showTokenError();
                return;
            }
            switch (event.getEventType()) {
                case 143:
                    disposeWrite(event);
                    break;
                case 144:
                    disposeopenFail(event);
                    break;
                case 109:
                    disposeBindBed2(event);
                    break;
                case 59:
                    disposeFindBed(event);
                    break;
                case 73:
                    // 重新启动
                    diposeRestart(event);
                    break;
                case 111:
                    disposeBindInfo2(event);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts the first mDNS entry whose Productkey equals the fixed key and whose Devicename
     * equals the saved scan_id, then binds it. Every other message, bad JSON included, raises
     * device_message; pre-increment means the 22nd such message shows the timeout dialog.
     */
    private void disposeFindBed(MessageEvent event) {
        LogUtils.e("别吓我啊" + (String) event.getMessage());

            if (!hadFindDevice && !bleFindDevice) {
                try {
                    String scan_id = (String) SPUtils.get(context, "scan_id", "");
                    JSONArray ssss = new JSONArray((String) event.getMessage());
                    for (int i = 0; i < ssss.length(); i++) {
                        JSONObject json = ssss.getJSONObject(i);
                        if (json.has("Productkey") && "a1ctlCvYIJ2".equals(json.getString("Productkey"))) {
                            if (json.has("Devicename") && scan_id.equals(json.get("Devicename"))) {
                                bindDevice = json;
                                autoBindDevice2(json);
                                hadFindDevice = true;
                                return;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ((++device_message) > 21) {
                    if (!showDialog) {
                        needtoContinue("智能床搜索超时");
                    }
                }
            }

    }

    /**
     * Succeeds when any device_id in the returned array equals the saved scan_id; it then saves IP
     * and Devicename from bindDevice and opens bed control or bed side, depending on
     * CommonUtils.nowSelect. Every other outcome, exceptions included, falls through to the
     * already-bound dialog.
     */
    private void disposeBindInfo2(MessageEvent event) {
        String scan_id = (String) SPUtils.get(context, "scan_id", "");
        try {
            if (event.getStatus() == 0 && (!((String) event.getMessage()).equals("null") || !((String) event.getMessage()).equals(""))) {
                JSONArray array = new JSONArray((String) event.getMessage());
                for (int ii = 0; ii < array.length(); ii++) {
                    JSONObject object = array.getJSONObject(ii);
                    if (Objects.equals(scan_id, object.getString("device_id"))) {
                        SPUtils.put(context, "ip_for_first_test_control", bindDevice.getString("IP"));
                        SPUtils.put(context, "id_for_first_test_control", bindDevice.getString("Devicename"));
                        if (CommonUtils.nowSelect(context)) {
                            iview.forwardBedCtrl(-1);
                        } else {
                            iview.forwardBedSide(bindDevice.toString());
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        iview.showWarmDialog("该智能床已被他人绑定，\n需解绑并删除后才能重新绑定。", "确定", "");
    }

    /**
     * Paired with stopMdns2: when its stop succeeds, it posts event 73 with the given flag, and a
     * flag of 0 restarts the search here.
     */
    private void diposeRestart(MessageEvent event) {
        if (event.getStatus() == 0) {
            startMdns();
        }
    }

    private void disposeopenFail(MessageEvent event) {
        if (1 == event.getStatus()) {
            // Pre-increment, so the 3rd, 6th, 9th… failures show the dialog and the others are
            // ignored.
            if((++openMdns) % 3 == 0){
                needtoReConnectMdns("搜索不到设备");
            }
        }
    }

    /**
     * Status 0 marks the credentials as written, which makes a later disconnect start the BLE read
     * path, and starts the mDNS search in parallel.
     */
    private void disposeWrite(MessageEvent event) {
        if (event.getStatus() == 0) {
            iview.setConfigStatus("正在搜索智能床...");
            hadWritten = true;
            startMdns();
        } else {
            needtoShowReTryConnect("蓝牙配网中断，请重新配网");
        }
    }

    /**
     * Requests a bind for the stored login name and the device's Devicename. A missing Devicename
     * throws and is reported as event 109, status 1, which disposeBindBed2 shows through its
     * default branch.
     */
    private void autoBindDevice2(JSONObject ssss) {
        try {
            iview.setConfigStatus("正在绑定智能床...");
            LogUtils.e("send bind");
            AliFunction.bindBed(context, (String) SPUtils.get(context, "loginname", ""), ssss.getString("Devicename"));
        } catch (JSONException e) {
            e.printStackTrace();
            AliClient.sendEvent(109, 1, "智能床绑定异常");
        }
    }

    /**
     * Status 0 saves the device's IP and Devicename for the first test control and navigates; any
     * other status, 10008 included, shows the event's message in a dialog.
     */
    private void disposeBindBed2(MessageEvent event) {
        LogUtils.e("find it");
        try {
            switch (event.getStatus()) {
                case 0:
                    SPUtils.put(context, "ip_for_first_test_control", bindDevice.getString("IP"));
                    SPUtils.put(context, "id_for_first_test_control", bindDevice.getString("Devicename"));
                    if (CommonUtils.nowSelect(context)) {
                        // 控制
                        iview.forwardBedCtrl(-1);
                    } else {
                        iview.forwardBedSide(bindDevice.toString());
                    }
                    break;
                case 10008:
                    LogUtils.e("设备绑定存在");
                    iview.showWarmDialog((String) event.getMessage(), context.getResources().getString(R.string.confirm), "");
                    break;
                default:
                    LogUtils.e((String) event.getMessage());
                    iview.showWarmDialog((String) event.getMessage(), context.getResources().getString(R.string.confirm), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetSerach() {
        init();
    }

    public void Rewrite() {
        init();
        write();
    }

    /**
     * Shows the timeout dialog only if a late match has not arrived in the meantime.
     */
    private void needtoShowReTryScan() {
        if (!foudDeviceForFirst) {
            try {
                iview.showWarmDialog("智能床蓝牙搜索超时，请重新配网", "重新配网", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the attempt state and stops mDNS; only a successful stop posts event 73 with the
     * flag, for diposeRestart.
     */
    public void stopMdns2(int flag) {
        init();
        mdns.stopSearchDevices(new SearchDeviceCallBack() {
            @Override
            public void onSuccess(int code, String msg) {
                LogUtils.d("+++++ stop search device success " + msg);
                CommonUtils.sendEvent(73, flag, "");
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.d("+++++ stop search device fail " + msg);
            }
        });
    }


    /**
     * Tears down everything active when paused: mDNS, notify, the link and any scan. Each step has
     * its own try, so one failure does not skip the rest.
     */
    public void stopMdns() {
        LogUtils.e("stop mdns");
        this.hadPause = true;
        try {
            if (this.mdns != null) {
                this.mdns.stopSearchDevices(new SearchDeviceCallBack() {
                    public void onSuccess(int code, String msg) {
                        LogUtils.e("+++++ stop search device success " + msg);
                    }

                    public void onFailure(int code, String msg) {
                        LogUtils.e("+++++ stop search device fail " + msg);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(notifyOpen) {
            read(false);
        }
        try {
            if (BleManager.getInstance().isConnected(bleDevice)) {
                BleManager.getInstance().disconnect(bleDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (BleManager.getInstance().getScanSate().getCode() != -1) {
                BleManager.getInstance().cancelScan();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBleOperation(boolean bleOperation) {
        this.bleOperationStatus = bleOperation;
    }

    /**
     * Final release: drops the MDNS reference without stopping it, disconnects all devices and
     * destroys the BleManager, after which stopMdns skips its mDNS step.
     */
    public void stop() {
        try {
            if (this.mdns != null) {
                this.mdns = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BleManager.getInstance().disconnectAllDevice();
            BleManager.getInstance().destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
