/*
 * Drives a bed controller over a raw TCP connection. onResume asks for the selected bed's info,
 * and the reply events reach requestData. Event 110 stores that info in preferences, and event 78
 * carries the host, which startForConnect connects to after dropping any earlier connection.
 * Frames have a 5-byte header that routes the body either to getReceive, which feeds the
 * heartbeat, or to getRes, which parses controller status. Button events 1001 to 1037 become
 * SendPackage keys: some repeat every 300 ms on a Timer until stopSend, some are sent once, and
 * 1008 sends key 0 twice. manager, adapter, timer, task and isConnected are shared between these
 * paths.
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

public class BedCtrlPresenter {
    private Context context;
    private IMainView iView;

    public BedCtrlPresenter(Context context, IMainView iView) {
        this.context = context;
        this.iView = iView;
    }



    /**
     * adapter and manager are created together in disposeconnect. disconnect unregisters adapter
     * and sets it to null but keeps manager, so every later send checks manager.isConnect() rather
     * than relying on null.
     */
    private SocketActionAdapter adapter = null;
    private IConnectionManager manager;
    private Timer timer = null;
    private TimerTask task = null;
    private ConnectionInfo info;

    /**
     * Set by the socket callbacks, which run outside the presenter's own calls. disposeTcpStatus
     * reads it alongside manager.isConnect().
     */
    private boolean isConnected = false;

    /**
     * Resetting isFirst lets the next event-110 reply overwrite the stored bed info. That way a
     * bed chosen while this screen was paused is picked up.
     */
    public void onResume(){
        LogUtils.e("+++++++++bedctrl+onresume++");
        isFirst=true;
        //每次暂停后，需要查询，是否选择了新的设备
        AliFunction.requestSelectBedSideInfo(context, (String) SPUtils.get(context, "loginname", ""));
    }

    /**
     * Disconnecting first stops any repeating send and unregisters the old receiver before manager
     * is replaced by a new connection.
     */
    public void startForConnect(String ip){
        LogUtils.e("+++++startForConnect For Test");
        disconnect();
        disposeconnect(ip);
    }

    /**
     * The reader protocol and options must be applied before registerReceiver and connect, so the
     * first frame read is already split with the 5-byte header.
     */
    public void disposeconnect(String backData) {
        LogUtils.e("++++disposeConnect？ " + backData);
        // backData is only the host; the port is the bed's.
        info = new ConnectionInfo(backData, CommonUtils.bedPort(context));
        manager = OkSocket.open(info);
        OkSocketOptions options = manager.getOption();
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder(options);
        builder.setReaderProtocol(new IReaderProtocol() {
            @Override
            public int getHeaderLength() {
                // Each frame is a fixed 5-byte header followed by a body whose length
                // CommonUtils.returnBodyLengthForControl computes from that header.
                return 5;
            }

            @Override
            public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                return CommonUtils.returnBodyLengthForControl(header);
            }
        });
        manager.option(builder.build());

        adapter = new SocketActionAdapter() {

            @Override
            public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
                super.onSocketConnectionSuccess(info, action);
                if (manager == null) return;
                // The heartbeat starts only after a successful connect. getReceive keeps it alive
                // by calling feed() when the box answers.
                manager.getPulseManager()
                        .setPulseSendable(new PingPackage()) //<- 这里可以设置自己的心跳协议
                        .pulse();
                LogUtils.e("连接成功onSocketConnectionSuccess");
                isConnected = true;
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
            public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
                super.onSocketReadResponse(info, action, data);
                // Any frame read marks the link as connected, even if the connect callback was
                // missed.
                isConnected = true;
                if (manager == null) {
                    LogUtils.e("连接出问题了");
                    return;
                }
                byte[] headBytes = data.getHeadBytes();
                byte[] bodyBytes = data.getBodyBytes();
                LogUtils.e("receive:" + HexUtils.bytes2HexString(headBytes) + HexUtils.bytes2HexString(bodyBytes));
                // Header byte 1 selects the body layout and header byte 2 selects the source: 1
                // goes to getReceive and 3 goes to getRes. Other byte-2 values are logged and
                // dropped.
                if (headBytes[1] == 1) {
                    if (headBytes[2] == 1) {
                        LogUtils.e("wifi盒返回,发送数据和心跳v2");
                        getReceive(bodyBytes);
                    } else if (headBytes[2] == 3) {
                        LogUtils.e("主控盒状态返回");
                        getRes(data.getBodyBytes());
                    }
                } else if(headBytes[1] == 0){
                    // 头部第5个字节并入body前面
                    byte[] lenBytes = new byte[1];
                    lenBytes[0] = headBytes[4];
                    bodyBytes = CommonUtils.byteMerger(lenBytes, bodyBytes);
                    if (headBytes[2] == 1) {//wifi盒返回
                        LogUtils.e("wifi盒返回,发送数据和心跳");
                        getReceive(bodyBytes);
                    } else if (headBytes[2] == 3) {//主控盒返回
                        LogUtils.e("主控盒状态返回");
                        getRes(bodyBytes);
                    }
                }else{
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
        manager.registerReceiver(adapter);
        manager.connect();
    }

    /**
     * Strips CR and LF, then parses the rest as JSON. A missing required key throws, and the
     * exception is caught and logged. The parsed values are only logged.
     */
    private void getRealTimes(byte[] bytes) {
        try {
            LogUtils.e("real_message"+HexUtils.bytes2HexString(bytes));
            int hr = 0;
            int br = 0;
            int bm = 0;
            int type = 0;
            int sn = 0;
            int sensorNum = 0;
            String receiveStr = new String(bytes, Charset.forName("utf-8")).replaceAll("\r|\n", "");
            LogUtils.e("+++" + receiveStr);
            JSONObject jsonObject = new JSONObject(receiveStr);

            type = jsonObject.getInt("type");
            sensorNum = jsonObject.getInt("sensor_num");
            hr = jsonObject.getInt("hr");
            br = jsonObject.getInt("br");
            bm = jsonObject.getInt("bm");
            sn = jsonObject.getInt("sn");

            String rri = jsonObject.getString("rr_interval");
            String wifiRssi = jsonObject.getString("wifi_rssi");
            String unixTime = jsonObject.getString("unix_time");
            String deviceId = "";
            if (jsonObject.has("device_id")) {
                deviceId = jsonObject.getString("device_id");//主控盒id
            }
            int beatRate = 0;
            // "lb" is preferred over "lc", and beatRate stays 0 when neither key is present.
            if (jsonObject.has("lb")) {
                beatRate = jsonObject.getInt("lb");
            } else if (jsonObject.has("lc")) {
                beatRate = jsonObject.getInt("lc");
            }
            String temp = "解析后:" + hr + br;
            LogUtils.e("++" + temp);
        } catch (Exception e) {
            LogUtils.e("解析数据失败" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Only 18-byte and 15-byte bodies are decoded. Bodies of any other non-zero length are only
     * logged.
     */
    private void getRes(byte[] resBytes) {

        if (resBytes.length == 0) {
            LogUtils.e("结果空的");
            return;
        }
        LogUtils.e("getRes:" + HexUtils.bytes2HexString(resBytes));


        String back = HexUtils.bytes2HexString(resBytes);
        String temp = "";
        String light = "";
        String mode = "";
        String MassageMode= "";
        if (18 == resBytes.length) {
            // The byte is signed, and >> 6 is an arithmetic shift. 0x40 to 0x7F give 1 and 0x00 to
            // 0x3F give 0. Bytes with the top bit set give -1 or -2 (0x80 is -128, and -128 >> 6
            // is -2), which leaves lightSwitch empty.
            int num1 = resBytes[13];
            int num2 = num1 >> 6;//1，亮,//0灭
            String lightSwitch = "";//灯带总开关
            if (1 == num2) {
                lightSwitch = "灯带亮";
            } else if (0 == num2) {
                lightSwitch = "灯带灭";
            } else {
                lightSwitch = "";
            }
            int num3 = resBytes[14];//灯带定时
            // Byte -1 (0xFF) posts event 62 with status 0, and bytes 1, 2 and 3 post the same
            // number as their status. Any other value posts nothing.
            switch (num3) {
                case -1:

                    EventBus.getDefault().post(new MessageEvent(62, 0, ""));//灯带定时
                    light = "全灭";
                    break;
                case 1:
                    EventBus.getDefault().post(new MessageEvent(62, 1, ""));//灯带定时
                    light = "10min亮";
                    break;
                case 2:

                    EventBus.getDefault().post(new MessageEvent(62, 2, ""));//灯带定时
                    light = "20min 亮";
                    break;
                case 3:
                    EventBus.getDefault().post(new MessageEvent(62, 3, ""));//灯带定时
                    light = "30min亮";
                    break;
                default:
                    light = "";
            }
            temp = lightSwitch;
            // mode and MassageMode are only included in the log line below, and no event is posted
            // for them.
            int num4 = HexUtils.byteToInt(resBytes[15]);
            int num5 = HexUtils.byteToInt(resBytes[16]);//按摩模式

            mode = num4 + "";
            MassageMode = num5 + "";

        } else if (15 == resBytes.length) {

            // The 15-byte layout has the light bytes one position earlier (12 and 13) and has no
            // mode bytes, so mode and MassageMode stay empty.
            int num1 = resBytes[12];
            int num2 = num1 >> 6;//1，亮,//0灭
            String light2 = "";
            if (1 == num2) {
                light2 = "灯带亮";
            } else if (0 == num2) {
                light2 = "灯带灭";
            } else {
                light2 = "";
            }
            temp = light2;
            int num3 = resBytes[13];//灯带定时
            switch (num3) {
                case -1:
                    EventBus.getDefault().post(new MessageEvent(62, 0, ""));//灯带定时
                    light = "全灭";
                    break;
                case 1:
                    EventBus.getDefault().post(new MessageEvent(62, 1, ""));//灯带定时
                    light = "10min亮";
                    break;
                case 2:
                    EventBus.getDefault().post(new MessageEvent(62, 2, ""));//灯带定时
                    light = "20min 亮";
                    break;
                case 3:
                    EventBus.getDefault().post(new MessageEvent(62, 3, ""));//灯带定时
                    light = "30min亮";
                    break;
                default:
                    light = "";
            }


        }

        LogUtils.e("主控盒状态返回" + back + "  ," + temp + "   ," + light + "   ,结果body长度" + resBytes.length + "ctrlMode" + mode + "    MassageMode" + MassageMode);
    }

    public void getReceive(byte[] body) {
        if (body.length == 0) {
            LogUtils.e("send_back结果空的");
            return;
        }
        // A body starting with -85 (0xAB unsigned) counts as a reply from the box and resets the
        // heartbeat counter. Anything else is only logged.
        if (manager != null && body[0] == -85) {
            manager.getPulseManager().feed();
            LogUtils.e("send_back喂狗");
        } else {
            String b = HexUtils.bytes2HexString(body);
            LogUtils.e("send_back" + b);
        }
    }


    /**
     * Each step has its own try block, so a failure while stopping the timer or disconnecting
     * still lets the receiver be unregistered. stopSend has already cancelled the timer before its
     * reference is cleared.
     */
    public void disconnect() {
        LogUtils.e("++++实时数据断开");
        try {
            stopSend();
        } catch (Exception e) {
            e.printStackTrace();
        }
        timer = null;
        try {
            if (manager != null) manager.disconnect();
            isConnected = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (manager != null && adapter != null)
                manager.unRegisterReceiver(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter = null;
    }


    /**
     * Event types not listed are ignored. Exceptions from any handler are caught here, so one bad
     * event does not reach the caller.
     */
    public void requestData(MessageEvent data) {
        try {
            switch (data.getEventType()) {
                case 78:
                    disposeChangeRemote(data);
                    break;
                case 80:
                    disposeTcpStatus(data);
                    break;
                case 110:
                    // The bounds are strict, so only statuses 20001 to 20004 are treated as a
                    // token error. Every other status is passed on to disposeSelectBedInfo2.
                    if (20000 < data.getStatus() && 20005 > data.getStatus()) {
                        iView.dismissLoading();
                        iView.showTokenError();
                    } else {
                        disposeSelectBedInfo2(data);
                    }
                    break;
                case 1001:
                    // Types 1001 to 1004, 1009 to 1012 and 1034 to 1037 use circularlySend with
                    // the keys 1, 2, 4, 8, 16, 32, 64 and 128, so they keep sending until 1007 or
                    // another circular key arrives. Every other key is a single power of two sent
                    // once.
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
                    circularlySend(128);
                    break;
                case 1010:
                    circularlySend(64);
                    break;
                case 1011:
                    circularlySend(32);
                    break;
                case 1012:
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
                // 1019 and 1025 send the same key.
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
                case 1034:
                    circularlySend(16);
                    break;
                case 1035:
                    circularlySend(64);
                    break;
                case 1036:
                    circularlySend(32);
                    break;
                case 1037:
                    circularlySend(128);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The hint is shown only when neither the manager nor the callback flag reports a connection.
     */
    private void disposeTcpStatus(MessageEvent data) {
        if ((manager == null || !manager.isConnect()) && !isConnected) {
            iView.showToast2("请保持与智能床相同Wi-Fi");
        }
    }

    /**
     * Runs on the Timer's thread. It cancels itself once manager is null, and key 0 sends nothing.
     */
    public class MyTimerTask2 extends TimerTask {
        private int key = 0;

        MyTimerTask2(int key) {
            this.key = key;
        }

        @Override
        public void run() {
            if (manager == null) {
                this.cancel();
                return;
            }
            if (key != 0) {
                ISendable sendable = new SendPackage(key);
                manager.send(sendable);//点动

                LogUtils.d("++++Pre i am circual here" + key);
            }
        }
    }

    private void disposeChangeRemote(MessageEvent data) {
        try {
            LogUtils.e("++++++++++++disposeChangeRemote");
            // Only a status-0 reply with a non-empty host reconnects. Any other status leaves the
            // current connection as it is.
            if (data.getStatus() == 0) {
                if (manager != null) {
                    manager.isConnect();
                }
                if (StringUtils.isEmpty((String) data.getMessage())) {
                    iView.showToast("智能床信息同步失败，请尝试解绑后重新绑定");
                } else {
                    startForConnect((String) data.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean isFirst = true;

    /**
     * Only the first reply after onResume is stored. A JSONException still clears isFirst, while
     * other exceptions, such as a non-String message or a Gson parse failure, propagate to
     * requestData and leave isFirst true for the next reply.
     */
    private void disposeSelectBedInfo2(MessageEvent data) {
        if (isFirst) {//进页面把查询到的信息保存起来
            try {
                switch (data.getStatus()) {
                    case 0: {
                        JSONObject dbBedInfo = new JSONObject((String) data.getMessage());
                        final AppBedInfo bean = new Gson().fromJson(dbBedInfo.getString("bed_info"), AppBedInfo.class);
                        SPUtils.put(context, "headversion", bean.getHardwareVersion());
                        SPUtils.put(context, "softversion", bean.getSoftwareVersion());
                        SPUtils.put(context, "deviceip", bean.getIpAddress());
                        SPUtils.put(context, "deviceid", bean.getDeviceId());
                        SPUtils.put(context, "bedtypename", bean.getBedTypeName());
                        JSONObject jsonObjectBedType = dbBedInfo.getJSONObject("bed_type");

                        SPUtils.put(context, "bedtype", jsonObjectBedType.getString("bed_type"));
                        // Newer and older bed_type objects are handled by reading either "time"
                        // and "speed" or "lift_time" and "up_speed" into the same two keys.
                        if (jsonObjectBedType.has("time")) {
                            SPUtils.put(context, "time", jsonObjectBedType.getInt("time"));
                            SPUtils.put(context, "speed", jsonObjectBedType.getInt("speed"));
                        } else {
                            SPUtils.put(context, "time", jsonObjectBedType.getInt("lift_time"));
                            SPUtils.put(context, "speed", jsonObjectBedType.getInt("up_speed"));
                        }
                        break;
                    }
                    // Status 50007 removes the stored device and bed-type keys. The version keys
                    // are left in place, and statuses other than 0 and 50007 change nothing.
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
    }




    /**
     * When there is no connection, the key is dropped silently, with no toast and no retry.
     */
    private void singleSend(int key) {
        try {
            if (manager != null && manager.isConnect()) {
                ISendable sendable = new SendPackage(key);
                manager.send(sendable);
                LogUtils.d("++++Pre i am single here");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Calling stopSend first keeps at most one repeating task alive. The task runs at once and
     * then every 300 ms, so a hold of 1 s sends at 0, 300, 600 and 900 ms, which is 4 packets.
     */
    public void circularlySend(int key) {
        try {
            stopSend();
            if (manager != null && manager.isConnect()) {
                timer = new Timer();
                task = new MyTimerTask2(key);
                timer.schedule(task, 0, 300); //立即执行，每300ms执行一次
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clearSP() {
        CommonUtils.clearSP(context);
    }

    /**
     * The task is cancelled before the timer. The cancelled Timer is kept, because calling cancel
     * on it again has no effect, and circularlySend always builds a new one.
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
     * new Handler() uses the calling thread's Looper, and without one it throws, which the catch
     * turns into a disconnect. Key 0 is sent at 200 ms and again at 1000 ms, and each send checks
     * the connection again.
     */
    private void zeroSend(final int key) {
        try {
            Handler handler = new Handler();
            Runnable runnable1 = new Runnable() {
                @Override
                public void run() {
                    if(manager != null && manager.isConnect()){
                        ISendable sendable2 = new SendPackage(key);
                        manager.send(sendable2);
                    }
                }
            };
            handler.postDelayed(runnable1, 200);
            LogUtils.d("++++Pre i have to stop");
            Runnable runnable2 = new Runnable() {
                @Override
                public void run() {
                    if(manager != null && manager.isConnect()) {
                        ISendable sendable2 = new SendPackage(key);
                        manager.send(sendable2);
                    }
                }
            };
            handler.postDelayed(runnable2, 1000);
            LogUtils.d("++++Pre i have to stop");
        } catch (Exception e) {
            disconnect();
            e.printStackTrace();
        }

    }

    private boolean isPressed = false;

    /**
     * Press posts event 1024, and release or cancel posts 1008, the zero key. isOk vibrates only
     * while isPressed is false, and release or cancel clears it.
     */
    public void light(View v, MotionEvent event) {
        // isOk runs for every motion event, including moves, but the isPressed guard limits
        // vibration to one per press.
        isOk();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            sendLight();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) { //抬起事件
            isPressed = false;
            sendZero();
        }
    }

    /**
     * Event 1024 is handled by requestData as a single send of key 131072. hasNoDevice returns
     * false, so the event is always posted.
     */
    public void sendLight() {
        if (hasNoDevice()) return;
        EventBus.getDefault().post(new MessageEvent(1024, 0, ""));

    }

    /**
     * requestData turns event 1008 into zeroSend(0), the delayed pair of zero-key sends.
     */
    private void sendZero() {
        EventBus.getDefault().post(new MessageEvent(1008, 0, ""));
    }

    private boolean light = false;

    /**
     * The vibration preference is read on every call and defaults to false. While it is off,
     * isPressed is never set.
     */
    private void isOk() {
        boolean isKeyVibrator = (boolean) SPUtils.get(context,"is_key_vibrate",false);
        if (isKeyVibrator) {
            if (!isPressed) {
                isPressed = true;
                VibratorUtils.startVibrator(context);
            }
        }
    }





    private boolean hasNoDevice() {
        return false;
    }
    public void selectLeft(){}
    public void selectRight(){}
    public void selectDoubleBed(){}

}
