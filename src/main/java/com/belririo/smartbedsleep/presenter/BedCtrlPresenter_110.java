/*
 * Manages one TCP link to a smart bed through the OkSocket client and turns MessageEvents given to
 * requestData into key commands or connection and bed-info handling. disposeconnect drops any old
 * link and passes the address to the view's connectStart. connect opens the socket with a
 * five-byte-header reader protocol and registers a listener that routes replies to getReceive or
 * getRes. A command is sent once (singleSend), repeated every 300 ms on a Timer until stopSend
 * (circularlySend), or sent twice after delays (zeroSend). manager, timer, task, isConnected and
 * NOWCONNECTEDIP are shared by all of these paths.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.belririo.smartbedsleep.sql.entity.AppBedInfo;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.VibratorUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.util.socket2.HexUtils;
import com.belririo.smartbedsleep.util.socket2.PingPackage;
import com.belririo.smartbedsleep.util.socket2.SendPackage;
import com.belririo.smartbedsleep.view.IMainView;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds at most one socket at a time: connect replaces manager and adapter, and disconnect
 * unregisters the adapter and nulls it but leaves manager set.
 */
public class BedCtrlPresenter_110 {
    private Context context;
    private IMainView iView;
    private ConnectionInfo info;
    /**
     * Null until connect runs; disconnect does not clear it, so the send paths check isConnect as
     * well as null.
     */
    private IConnectionManager manager;
    private SocketActionAdapter adapter = null;

    /**
     * Owned by circularlySend and stopSend; because a cancelled Timer cannot be rescheduled,
     * circularlySend builds a new one each time.
     */
    private Timer timer = null;
    private TimerTask task = null;

    /**
     * Written by the listener callbacks and disconnect; disposeTcpStatus accepts this flag or
     * manager.isConnect() as proof of a link.
     */
    private boolean isConnected = false;
    private int bedCtrlMode = 0;

    /**
     * Set by isOk on the first touch event of a press and cleared by light on release or cancel,
     * so vibration fires once per press.
     */
    private boolean isPressed = false;

    /**
     * Reset in onResume and cleared by disposeSelectBedInfo2, so only the first bed-info event
     * after each resume is stored.
     */
    private boolean isFirst = true;
    /**
     * Address of the live link, set on connection success and cleared first thing in disconnect;
     * disposeconnect compares against it to skip reconnecting.
     */
    private String NOWCONNECTEDIP = "";
    private String NEWCONNECTIP = "";

    private boolean light = false;

    public BedCtrlPresenter_110(Context context, IMainView iView) {
        this.context = context;
        this.iView = iView;
    }

    /**
     * Re-arms isFirst before requesting bed side info for the stored login name, so the next
     * bed-info event given to requestData is applied.
     */
    public void onResume() {
        LogUtils.e("+++++++++bedctrl+onresume++");
        isFirst = true;
        AliFunction.requestSelectBedSideInfo(context, (String) SPUtils.get(context, "loginname", ""));
    }

    /**
     * Because disconnect empties NOWCONNECTEDIP, the same-address shortcut in disposeconnect
     * cannot apply here, so the view is always asked to start connecting.
     */
    public void startForConnect(String device_ip) {
        LogUtils.e("+++++startForConnect For Test");
        disconnect();
        disposeconnect(device_ip);
    }

    public void disposeconnect(String device_ip) {
        // The lock keeps the address check and the teardown of one caller from interleaving with
        // another caller's.
        synchronized (this) {
            NEWCONNECTIP = device_ip;
            // Already connected to the same address: nothing to do
            if (CommonUtils.isEquals(device_ip, NOWCONNECTEDIP) && manager != null && manager.isConnect()) {
                return;
            }
            try {
                disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Hands the address to the view's connectStart instead of calling connect here; this
            // method only records the target and clears the old link.
            iView.connectStart(device_ip);
        }
    }

    public void connect(String device_ip) {
        try {
            LogUtils.e("++++disposeConnect？ " + device_ip);
            // The port comes from CommonUtils.bedPort, so only the address varies between
            // connections.
            info = new ConnectionInfo(device_ip, CommonUtils.bedPort(context));
            manager = OkSocket.open(info);

            OkSocketOptions options = manager.getOption();
            OkSocketOptions.Builder builder = new OkSocketOptions.Builder(options);
            // Each frame is a five-byte header followed by a body whose length
            // CommonUtils.returnBodyLengthForControl derives from that header; OkSocket reads both
            // and delivers them as head and body in onSocketReadResponse.
            builder.setReaderProtocol(new IReaderProtocol() {

                @Override
                public int getHeaderLength() {
                    return 5;
                }

                @Override
                public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                    int length = CommonUtils.returnBodyLengthForControl(header);
                    return length;
                }

            });
            // The new options are applied before the receiver is registered and connect is called,
            // so incoming frames are split with this protocol.
            manager.option(builder.build());


            adapter = new SocketActionAdapter() {
                @Override
                public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
                    super.onSocketConnectionSuccess(info, action);
                    if (manager != null) {
                        // Starts the heartbeat with PingPackage; getReceive feeds the pulse
                        // manager when a reply begins with 0xab, which resets OkSocket's
                        // missed-beat count.
                        manager.getPulseManager().setPulseSendable(new PingPackage()).pulse();
                        LogUtils.e("连接成功onSocketConnectionSuccess");
                        isConnected = true;
                        try {
                            // The requested address is stored first so NOWCONNECTEDIP still holds
                            // it if info.getIp() throws.
                            NOWCONNECTEDIP = device_ip;
                            NOWCONNECTEDIP = info.getIp();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
                    super.onSocketConnectionFailed(info, action, e);
                    LogUtils.e("连接失败onSocketConnectionFailed");
                    isConnected = false;
                }

                @Override
                public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
                    super.onSocketDisconnection(info, action, e);
                    isConnected = false;
                }

                @Override
                public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData originalData) {

                    super.onSocketReadResponse(info, action, originalData);
                    // Any received frame counts as proof the link is up, even if an earlier
                    // callback cleared the flag.
                    isConnected = true;
                    if (manager == null) {
                        LogUtils.e("连接出问题了");
                        return;
                    }
                    byte[] head = originalData.getHeadBytes();
                    byte[] body = originalData.getBodyBytes();
                    LogUtils.e("receive:" + HexUtils.bytes2HexString(head) + HexUtils.bytes2HexString(body));
                    // head[1] picks the frame format and head[2] the message kind: 0x01 goes to
                    // getReceive and 0x03 to getRes, in both formats; any other head[1] is only
                    // logged.
                    if (head[1] == 0x01) {
                        if (head[2] == 0x01) {
                            LogUtils.e("wifi盒返回,发送数据和心跳v2");
                            getReceive(body);
                        } else if (head[2] == 0x03) {
                            LogUtils.e("主控盒状态返回");
                            getRes(originalData.getBodyBytes());
                        }
                    } else if (head[1] == 0x00) {
                        // Prepend the last header byte to the body
                        byte for00[] = new byte[]{head[4]};
                        // byteMerger joins the two arrays, so in this format a 14-byte body
                        // reaches getRes as 15 bytes, with head[4] at index 0.
                        byte[] forCharacter = CommonUtils.byteMerger(for00, body);
                        if (head[2] == 0x01) {
                            LogUtils.e("wifi盒返回,发送数据和心跳");
                            getReceive(forCharacter);
                        } else if (head[2] == 0x03) {
                            LogUtils.e("主控盒状态返回");
                            getRes(forCharacter);
                        }
                    } else {
                        LogUtils.e("异常数据");
                    }
                }

                @Override
                public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
                    super.onSocketWriteResponse(info, action, data);
                }

                @Override
                public void onPulseSend(ConnectionInfo info, IPulseSendable data) {
                    super.onPulseSend(info, data);
                }
            };
            // Registered before connect so the success callback, which starts the heartbeat, is
            // not missed.
            manager.registerReceiver(adapter);
            manager.connect();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the bytes as UTF-8 and strips CR and LF before parsing; getInt and getString throw
     * JSONException on a missing key, which is caught and logged. device_id is optional, and lb is
     * read in preference to lc, with 0 when neither is present.
     */
    private void getRealTimes(byte[] realHex) {
        try {
            LogUtils.e("real_message" + HexUtils.bytes2HexString(realHex));
            String json = new String(realHex, Charset.forName("utf-8")).replaceAll("\r|\n", "");
            LogUtils.e("+++" + json);
            JSONObject obj = new JSONObject(json);
            int type = obj.getInt("type");
            int sensor_num = obj.getInt("sensor_num");
            int hr = obj.getInt("hr");
            int br = obj.getInt("br");
            int bm = obj.getInt("bm");
            int sn = obj.getInt("sn");
            String rr_interval = obj.getString("rr_interval");
            String wifi_rssi = obj.getString("wifi_rssi");
            String unix_time = obj.getString("unix_time");
            String device_id = "";
            if (obj.has("device_id")) {
                device_id = obj.getString("device_id");
            }
            int lc = 0;
            if (obj.has("lb")) {
                lc = obj.getInt("lb");
            } else if (obj.has("lc")) {
                lc = obj.getInt("lc");
            }
            String wifi_status = "解析后:" + hr + br;
            LogUtils.e("++" + wifi_status);
        } catch (Exception e) {
            LogUtils.e("解析数据失败" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Only 18-byte and 15-byte status bodies are decoded; any other non-empty length is just
     * logged with empty fields.
     */
    private void getRes(byte[] res) {
        if (res.length == 0) {
            LogUtils.e("结果空的");
            return;
        }
        LogUtils.e("getRes:" + HexUtils.bytes2HexString(res));
        String head = HexUtils.bytes2HexString(res);
        String light = "";
        String bedStatus = "";
        String ctrlMode = "";
        String MassageMode = "";
        // In the 18-byte layout res[13] holds the light-strip bits, res[14] the light timer, and
        // res[15] and res[16] the two mode values.
        if (18 == res.length) {
            // Top two bits carry the light strip state
            int twobite = res[13] >> 6;
            // res[13] is a signed byte, so the shift keeps the sign: 0x40 gives 1 and 0x00 to 0x3F
            // give 0, but 0x80 gives -2 and 0xC0 gives -1, which leave bedStatus empty.
            if (1 == twobite) {
                bedStatus = "灯带亮";
            }
            if (0 == twobite) {
                bedStatus = "灯带灭";
            }
            // Values 3, 2 and 1 post MessageEvent 62 with the same number, 0xFF (read as -1) posts
            // 0, and any other value posts nothing.
            switch (res[14]) {
                case 3:
                    light = "30min亮";
                    EventBus.getDefault().post(new MessageEvent(62, 3, ""));
                    break;
                case 2:
                    light = "20min 亮";
                    EventBus.getDefault().post(new MessageEvent(62, 2, ""));
                    break;
                case 1:
                    light = "10min亮";
                    EventBus.getDefault().post(new MessageEvent(62, 1, ""));
                    break;
                case -1:
                    light = "全灭";
                    EventBus.getDefault().post(new MessageEvent(62, 0, ""));
                    break;
                default:
                    light = "";
                    break;
            }
            // Appending to the empty string turns the byteToInt result into decimal text, used
            // only in the log line below.
            ctrlMode += HexUtils.byteToInt(res[15]);
            MassageMode += HexUtils.byteToInt(res[16]);
        } else if (15 == res.length) {
            // The 15-byte layout is the 18-byte one moved down by one index and carries no mode
            // bytes.
            int twobite = res[12] >> 6;
            if (1 == twobite) {
                bedStatus = "灯带亮";
            }
            if (0 == twobite) {
                bedStatus = "灯带灭";
            }
            switch (res[13]) {
                case 3:
                    light = "30min亮";
                    EventBus.getDefault().post(new MessageEvent(62, 3, ""));
                    break;
                case 2:
                    light = "20min 亮";
                    EventBus.getDefault().post(new MessageEvent(62, 2, ""));
                    break;
                case 1:
                    light = "10min亮";
                    EventBus.getDefault().post(new MessageEvent(62, 1, ""));
                    break;
                case -1:
                    light = "全灭";
                    EventBus.getDefault().post(new MessageEvent(62, 0, ""));
                    break;
                default:
                    light = "";
                    break;
            }
        }
        LogUtils.e("主控盒状态返回" + head + "  ," + bedStatus + "   ," + light + "   ,结果body长度" + res.length + "ctrlMode" + ctrlMode + "    MassageMode" + MassageMode);
    }

    /**
     * The length check guards the index 0 read; a first byte of 0xab is treated as a heartbeat
     * reply and feeds the pulse manager, anything else is only logged.
     */
    public void getReceive(byte[] userDate) {
        if (userDate.length == 0) {
            LogUtils.e("send_back结果空的");
            return;
        }
        if (manager != null && userDate[0] == (byte) 0xab) {
            manager.getPulseManager().feed();
            LogUtils.e("send_back喂狗");
        } else {
            LogUtils.e("send_back" + HexUtils.bytes2HexString(userDate));
        }
    }

    /**
     * Each teardown step has its own try so one failure does not skip the rest; the order is stop
     * the timer, drop its reference, close the socket, then unregister the listener.
     */
    public void disconnect() {
        LogUtils.e("++++实时数据断开");
        NOWCONNECTEDIP = "";
        try {
            stopSend();
        } catch (Exception e) {
            e.printStackTrace();
        }
        timer = null;
        try {
            if (manager != null) {
                manager.disconnect();
            }
            isConnected = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (manager != null && adapter != null) {
                manager.unRegisterReceiver(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter = null;
    }

    /**
     * Keys are single bits, for example 134217728 is 1<<27 and 1073741824 is 1<<30. Types 1001 to
     * 1004, 1009 to 1012 and their aliases 1034 to 1037 repeat through circularlySend, 1007 stops
     * the repeat, 1008 sends key 0 twice, and 78, 80 and 110 handle connection and bed info.
     * Unknown types are ignored and exceptions are swallowed.
     */
    public void requestData(MessageEvent event) {
        try {
            switch (event.getEventType()) {
                case 1001:
                    circularlySend(1);
                    break;
                case 1002:
                    circularlySend(2);
                    break;
                case 1003:
                    circularlySend(4);
                    break;
                case 1004:
                    circularlySend(8);
                    break;
                case 1005:
                    singleSend(134217728);
                    break;
                case 1006:
                    singleSend(4096);
                    break;
                case 1007:
                    stopSend();
                    break;
                case 1008:
                    zeroSend(0);
                    break;
                case 1009:
                case 1037:
                    circularlySend(128);
                    break;
                case 1010:
                case 1035:
                    circularlySend(64);
                    break;
                case 1011:
                case 1036:
                    circularlySend(32);
                    break;
                case 1012:
                case 1034:
                    circularlySend(16);
                    break;
                case 1013:
                    singleSend(32768);
                    break;
                case 1014:
                    singleSend(16384);
                    break;
                case 1015:
                    singleSend(8192);
                    break;
                case 1018:
                    singleSend(256);
                    break;
                case 1019:
                case 1025:
                    singleSend(33554432);
                    break;
                case 1020:
                    singleSend(16777216);
                    break;
                case 1021:
                    singleSend(1024);
                    break;
                case 1022:
                    singleSend(8388608);
                    break;
                case 1023:
                    singleSend(2048);
                    break;
                case 1024:
                    singleSend(131072);
                    break;
                case 1026:
                    singleSend(512);
                    break;
                case 1027:
                    singleSend(262144);
                    break;
                case 1028:
                    singleSend(4194304);
                    break;
                case 1029:
                    singleSend(524288);
                    break;
                case 1030:
                    singleSend(1048576);
                    break;
                case 1031:
                    singleSend(2097152);
                    break;
                case 1032:
                    singleSend(1073741824);
                    break;
                case 1033:
                    singleSend(65536);
                    break;
                case 78:
                    disposeChangeRemote(event);
                    break;
                case 110:
                    // Both bounds are exclusive, so statuses 20001 to 20004 show a token error and
                    // return before disposeSelectBedInfo2, leaving isFirst set.
                    if (20000 < event.getStatus() && 20005 > event.getStatus()) {
                        iView.dismissLoading();
                        iView.showTokenError();
                        return;
                    }
                    disposeSelectBedInfo2(event);
                    break;
                case 80:
                    disposeTcpStatus(event);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a toast only when neither manager.isConnect() nor the isConnected flag reports a link.
     */
    private void disposeTcpStatus(MessageEvent message) {
        if ((manager != null && manager.isConnect()) || isConnected) {
        } else {
            iView.showToast2("请保持与智能床相同Wi-Fi");
        }
    }

    /**
     * Acts only on status 0, where the message must be a String address; an empty address shows a
     * toast, otherwise disposeconnect runs and returns early if that address is already connected.
     */
    private void disposeChangeRemote(MessageEvent message) {
        try {
            LogUtils.e("++++++++++++disposeChangeRemote");
            int status = message.getStatus();

            if (status == 0) {
                if (manager != null) {
                    manager.isConnect();
                }
                String nowIpAddr = (String) message.getMessage();
                if (StringUtils.isEmpty(nowIpAddr)) {
                    iView.showToast("智能床信息同步失败，请尝试解绑后重新绑定");
                } else {
                    disposeconnect(nowIpAddr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 0 parses the message as JSON, maps bed_info to AppBedInfo with Gson and stores its
     * fields plus bed_type data through SPUtils; status 50007 removes the stored device keys.
     * isFirst is cleared even after a JSONException, but a ClassCastException from a non-String
     * message reaches requestData's catch first and leaves it set.
     */
    private void disposeSelectBedInfo2(MessageEvent message) {
        if (!isFirst) {
            return;
        }
        try {
            int status = message.getStatus();
            switch (status) {
                case 0:
                    JSONObject obj = new JSONObject((String) message.getMessage());
                    Gson gson = new Gson();
                    String bedinfo = obj.getString("bed_info");
                    AppBedInfo info = gson.fromJson(bedinfo, AppBedInfo.class);
                    SPUtils.put(context, "headversion", info.getHardwareVersion());
                    SPUtils.put(context, "softversion", info.getSoftwareVersion());
                    SPUtils.put(context, "deviceip", info.getIpAddress());
                    SPUtils.put(context, "deviceid", info.getDeviceId());
                    SPUtils.put(context, "bedtypename", info.getBedTypeName());
                    JSONObject obj2 = obj.getJSONObject("bed_type");
                    SPUtils.put(context, "bedtype", obj2.getString("bed_type"));
                    // Two bed_type schemas are accepted: time and speed, or else lift_time and
                    // up_speed, stored under the same keys; the second path throws JSONException
                    // if those keys are missing.
                    if (obj2.has("time")) {
                        SPUtils.put(context, "time", obj2.getInt("time"));
                        SPUtils.put(context, "speed", obj2.getInt("speed"));
                    } else {
                        SPUtils.put(context, "time", obj2.getInt("lift_time"));
                        SPUtils.put(context, "speed", obj2.getInt("up_speed"));
                    }
                    break;
                case 50007:
                    SPUtils.remove(context, "deviceid");
                    SPUtils.remove(context, "deviceip");
                    SPUtils.remove(context, "bedtype");
                    SPUtils.remove(context, "bedtypename");
                    break;
            }
        } catch (JSONException e) {

        }
        isFirst = false;
    }

    public void selectLeft() {
    }

    /**
     * isOk runs on every touch event but vibrates only while isPressed is false, which is the
     * first event of a press; release or cancel clears the flag and then sends the zero command.
     */
    public void light(View v, MotionEvent event) {
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendLight();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            isPressed = false;
            sendZero();
        }
    }

    public void selectRight() {
    }

    public void selectDoubleBed() {
    }


    public void clearSP() {
        CommonUtils.clearSP(context);
    }


    /**
     * Cancels the task before the timer; the timer field is left set, and circularlySend replaces
     * it with a new Timer.
     */
    public void stopSend() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        try {
            if (timer != null) {
                timer.purge();
                timer.cancel();
                LogUtils.d("++++prei stop timer");
            }
        } catch (Exception e) {
            LogUtils.e("+++++ stop try");
            e.printStackTrace();
        }
    }

    /**
     * Posts event type 1024 to EventBus; if that event is passed to requestData, it sends key
     * 131072, which is 1<<17, once.
     */
    public void sendLight() {
        if (hasNoDevice()) {
            return;
        }
        EventBus.getDefault().post(new MessageEvent(1024, 0, ""));
    }

    /**
     * Sends the key twice on a Handler, at 200 ms and 1000 ms; new Handler() binds to the calling
     * thread's Looper and throws on a thread without one, which here leads to disconnect.
     */
    private void zeroSend(final int key) {
        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (manager != null && manager.isConnect()) {
                        manager.send(new SendPackage(key));
                    }
                }
            }, 200L);
            LogUtils.d("++++Pre i have to stop");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (manager != null && manager.isConnect()) {
                        manager.send(new SendPackage(key));
                    }
                }
            }, 1000L);
            LogUtils.d("++++Pre i have to stop");
        } catch (Exception e) {
            disconnect();
            e.printStackTrace();
        }

    }

    /**
     * Posts type 1008, which requestData maps to zeroSend(0).
     */
    private void sendZero() {
        EventBus.getDefault().post(new MessageEvent(1008, 0, ""));
    }


    /**
     * Drops the command without notice when there is no live link.
     */
    private void singleSend(int key) {
        try {
            if (manager != null && manager.isConnect()) {
                manager.send(new SendPackage(key));
                LogUtils.d("++++Pre i am single here");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops any earlier repeat first, so at most one MyTimerTask2 runs; it fires at once and then
     * every 300 ms, and only when a link exists.
     */
    public void circularlySend(int key) {
        try {
            stopSend();
            if (manager != null && manager.isConnect()) {
                timer = new Timer();
                MyTimerTask2 task2 = new MyTimerTask2(key);
                task = task2;
                timer.schedule(task, 0L, 300L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasNoDevice() {
        return false;
    }


    /**
     * Vibration depends on the stored is_key_vibrate flag, which defaults to false.
     */
    private void isOk() {
        if ((boolean) SPUtils.get(context, "is_key_vibrate", false)) {
            // isPressed is cleared on release or cancel in light(), so this vibrates once per press.
            if (!isPressed) {
                isPressed = true;
                VibratorUtils.startVibrator(context);
            }
        }
    }


    /**
     * Runs on the Timer's thread and reads manager on each tick, so a later connect is picked up;
     * it cancels itself if manager is null.
     */
    public class MyTimerTask2 extends TimerTask {
        private int key = 0;

        MyTimerTask2(int key) {
            this.key = key;
        }

        @Override
        public void run() {
            if (manager == null) {
                cancel();
                return;
            }
            // A key of 0 makes the task tick without sending anything.
            if (key != 0) {
                manager.send(new SendPackage(key));
                LogUtils.d("++++Pre i am circual here" + key);
            }
        }
    }
}
