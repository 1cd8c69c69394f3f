/*
 * Connects the app to a smart bed over a TCP socket and turns what the bed sends into updates for
 * a two-sided view and into EventBus events. open() clears both sides and asks for the bed side
 * info of the stored login name. When a bed info message is passed to showRealtimeData, it saves
 * the bed data to Realm and to preferences, then calls disposeconnect with the bed's IP. The
 * socket adapter appends each received packet as hex text to hexBuffer, cuts complete records out
 * of it and posts them as RealTimeData, HeatingBean or text MessageEvents. Text events passed back
 * into showRealtimeData are parsed as JSON and routed by sensor number to the left or right side
 * of the view, using the per-side counters kept here.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belririo.smartbedsleep.entity.HeatingBean;
import com.belririo.smartbedsleep.entity.RealTimeData;
import com.belririo.smartbedsleep.sql.entity.AppBedInfo;
import com.belririo.smartbedsleep.sql.entity.AppSelectBed;
import com.belririo.smartbedsleep.sql.model.AppBedInfoModel;
import com.belririo.smartbedsleep.sql.model.AppSelectBedModel;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.util.socket2.HexUtils;
import com.belririo.smartbedsleep.util.socket2.PingPackage;
import com.belririo.smartbedsleep.view.IRealTimeDoubleView;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import io.realm.Realm;

import java.nio.ByteOrder;
import java.nio.charset.Charset;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class RealDataDoublePresenter {
    private IRealTimeDoubleView iView;
    private Realm realm;
    private AppBedInfoModel appBedInfoModel;
    private AppSelectBedModel appSelectBedModel;
    private Context context;
    /**
     * Each counter is shown and then incremented, so starting at 1 makes the first counted event
     * display 1.
     */
    private int leftTurnoverTimes = 1;
    private int rightTurnoverTimes = 1;
    private int rightTwitchTimes = 1;
    private int leftTwitchTimes = 1;

    private AppBedInfo appBedInfo;

    /**
     * The Realm instance is opened on the constructing thread, and both models share it, so
     * closeRealm must come after the last model call.
     */
    public RealDataDoublePresenter(Context context, IRealTimeDoubleView iView) {
        this.context = context;
        this.iView = iView;
        realm = Realm.getDefaultInstance();
        appBedInfoModel = new AppBedInfoModel(realm);
        appSelectBedModel = new AppSelectBedModel(realm);
    }

    /**
     * Side 0 is left and 1 is right; any other value does nothing. Resetting the counters to 1
     * makes the next turnover or twitch on that side display as 1 again.
     */
    private void cleanData(int bedSide) {
        switch (bedSide) {
            case 0://左
                iView.clearData(0);
                leftTwitchTimes = 1;
                leftTurnoverTimes = 1;
                break;
            case 1://右
                iView.clearData(1);
                rightTwitchTimes = 1;
                rightTurnoverTimes = 1;
                break;
        }
    }

    public void open() {
        // The Wi-Fi check only shows a hint; the request below is sent either way.
        if (!CommonUtils.isWifi(context)) {
            iView.hintMsg("请保持Wi-Fi连接哦！");
        }
        AliFunction.requestSelectBedSideInfo(context, (String) SPUtils.get(context, "loginname", ""));
        cleanData(0);
        cleanData(1);
    }

    /**
     * This resets the buffer and replaces manager and adapter, after dropping the connection and
     * adapter of an earlier call: every bed info reply comes here, and two adapters on one
     * connection would take each frame twice.
     */
    public void disposeconnect(String ip) {
        disconnect();
        // Emptying the buffer stops a half-received record from the previous connection from being
        // joined to the first packet of the new one.
        this.hexBuffer = "";
        this.isFirstM = true;
        // The IP comes from the bed info or from preferences; the port is the bed's.
        info = new ConnectionInfo(ip, CommonUtils.bedPort(context));
        manager = OkSocket.open(info);
        OkSocketOptions okOptions = manager.getOption();
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder(
                okOptions);
        // Every packet starts with a fixed 5-byte header. OkSocket hands those header bytes to
        // getBodyLength, and CommonUtils.returnBodyLength reads the body size from them, so each
        // OriginalData below holds exactly one header and its body.
        builder.setReaderProtocol(new IReaderProtocol() {
            @Override
            public int getHeaderLength() {
                return 5;
            }

            @Override
            public int getBodyLength(byte[] bytes, ByteOrder byteOrder) {
                return CommonUtils.returnBodyLength(bytes);
            }
        });

        // The options must be applied before connect so that the reader protocol is already in
        // force for the first packet.
        manager.option(builder.build());

        adapter = new SocketActionAdapter() {
            @Override
            public void onSocketConnectionSuccess(
                    ConnectionInfo info, String action) {
                super.onSocketConnectionSuccess(info, action);
                if (manager != null) {
                    // The pulse starts only once the connection is up. Replies whose first byte is
                    // 0xab are fed back to this pulse manager in getReceive.
                    manager.getPulseManager().setPulseSendable(new PingPackage()).pulse();
                    LogUtils.e("连接成功onSocketConnectionSuccess");
                    isConnected = true;
                }
            }

            @Override
            public void onSocketConnectionFailed(
                    ConnectionInfo info, String action, Exception e) {
                super.onSocketConnectionFailed(info, action, e);
                LogUtils.e("连接失败onSocketConnectionFailed" + e.getMessage());
                isConnected = false;
            }


            @Override
            public void onSocketReadResponse(
                    ConnectionInfo info, String act, OriginalData originalData) {
                super.onSocketReadResponse(info, act, originalData);
                if (manager == null) {
                    LogUtils.e("连接出问题了");
                    return;
                }

                final byte[] headByte = originalData.getHeadBytes();
                final byte[] bodyByte = originalData.getBodyBytes();
                LogUtils.e("receive:" + HexUtils.bytes2HexString(headByte)
                        + HexUtils.bytes2HexString(bodyByte));
                if (isFirstM) {
                    isFirstM = false;
                }
                try {
                    String head = HexUtils.bytes2HexString(headByte);
                    String body = HexUtils.bytes2HexString(bodyByte);
                    // The buffer keeps hex text across reads, so a record split over two packets
                    // is found once both halves have arrived.
                    hexBuffer = hexBuffer + head + body;
                    //软件版本为 W1 且不早于 211213 时，按帧头 FFAA、帧尾 AAFF 截取数据
                    if (appBedInfo != null) {
                        String s = appBedInfo.getSoftwareVersion();
                        if (!TextUtils.isEmpty(s) && s.startsWith("W1")) {
                            // Characters 7 to 12 of the version are compared as text, so "211213"
                            // or any string that sorts after it passes. A W1 version shorter than
                            // 13 characters throws here; the outer catch then ends this read and
                            // leaves the new hex in the buffer.
                            if (s.substring(7, 13).compareTo("211213") >= 0
                                    && hexBuffer.contains("FFAA")
                                    && hexBuffer.contains("AAFF")) {
                                try {
                                    int start = hexBuffer.indexOf("FFAA");
                                    int end = hexBuffer.indexOf("AAFF");
                                    // Three cases discard data: a trailer found before any header
                                    // is a leftover tail and is dropped through the trailer; a
                                    // header with fewer than 10 hex chars (5 bytes) before it has
                                    // no packet header to check; and a header more than 40 hex
                                    // chars before the trailer is treated as broken and dropped
                                    // through "FFAA".
                                    if (start > end) {
                                        hexBuffer = hexBuffer.substring(end + 4);
                                    } else if (start - 10 < 0) {
                                        hexBuffer = hexBuffer.substring(end + 4);
                                    } else if (end - start > 40) {
                                        hexBuffer = hexBuffer.substring(start + 4);
                                    } else {
                                        //帧头前 5 个字节为包头
                                        byte[] frameHead = HexUtils.string2Bytes(hexBuffer.substring(start - 10, start));
                                        // Example: for the frame "FFAA01010004ABCD12AAFF" (22
                                        // chars, span 18, which is not over 40), the sensor number
                                        // is hex "01" = 1, chars 6 to 7 are "01", and basic is
                                        // chars 12 to 15, "ABCD". The last 6 chars, "12AAFF", are
                                        // not part of basic.
                                        String frame = hexBuffer.substring(start, end + 4);
                                        // Only frames whose packet header has byte 1 = 1 and byte
                                        // 2 = 2, the same pair that the heart-rate branch below
                                        // tests, and whose frame has "01" at chars 6 to 7, are
                                        // posted. Other frames are dropped from the buffer without
                                        // being posted.
                                        if (frameHead != null && frameHead[1] == 1 && frameHead[2] == 2
                                                && "01".equals(frame.substring(6, 8))) {
                                            RealTimeData data = new RealTimeData();
                                            data.setSensor_num(Integer.parseInt(frame.substring(4, 6), 16));
                                            data.setBasic(frame.substring(12, frame.length() - 6));
                                            EventBus.getDefault().post(data);
                                        }
                                        hexBuffer = hexBuffer.substring(end + 4);
                                    }
                                } catch (Exception ignored) {
                                    // indexOf cannot return -1 here, because "AAFF" was found
                                    // before the try. Dropping through it stops the same bad frame
                                    // from failing again on the next read.
                                    hexBuffer = hexBuffer.substring(hexBuffer.indexOf("AAFF") + 4);
                                }
                                // At most one frame is taken per read. Any further frames stay in
                                // the buffer and are handled on later reads.
                                return;
                            }
                        }
                    }
                    if (headByte[1] == 1) {
                        //公共返回
                        if (headByte[2] == 1) {
                            // A reply that carries a sequence number is passed on without its
                            // header, so getReceive sees the body's first byte.
                            getReceive(bodyByte);
                        } else if (headByte[2] == 3) {
                            if (headByte[3] == 21) {
                                //温控数据
                                String cmd = body.substring(16, 18);
                                if ("cd".equalsIgnoreCase(cmd) || "cc".equalsIgnoreCase(cmd)) {
                                    HeatingBean bean = new HeatingBean();
                                    bean.setCmd(cmd);
                                    bean.setHeatStatus(body.substring(18, 20));
                                    bean.setGradeWaist(body.substring(20, 22));
                                    bean.setGradeFoot(body.substring(22, 24));
                                    bean.setTempWaist(body.substring(24, 26));
                                    bean.setTempFoot(body.substring(26, 28));
                                    bean.setHeatTimeWaist(body.substring(28, 32));
                                    bean.setHeatTimeFoot(body.substring(32, 36));
                                    EventBus.getDefault().post(bean);
                                }
                            } else {
                                // All other subcommands under command 3 go to getRes, with the
                                // full body.
                                getRes(originalData.getBodyBytes());
                            }
                        } else if (headByte[2] == 2) {
                            //心率数据
                            if (appBedInfo != null) {
                                String s = appBedInfo.getSoftwareVersion();
                                if (!TextUtils.isEmpty(s) && s.startsWith("W1")) {
                                    // This branch is reached only when the buffer does not hold
                                    // both frame markers, so it checks whether the body on its own
                                    // is a complete record, using the same offsets as the frame
                                    // path.
                                    if (s.substring(7, 13).compareTo("211213") >= 0 && body.length() >= 8 && "01".equals(body.substring(6, 8))) {
                                        try {
                                            RealTimeData data = new RealTimeData();
                                            data.setSensor_num(Integer.parseInt(body.substring(4, 6), 16));
                                            data.setBasic(body.substring(12, body.length() - 6));
                                            EventBus.getDefault().post(data);
                                            // The body was a whole record, so the buffered hex,
                                            // including this packet, is thrown away.
                                            hexBuffer = "";
                                        } catch (Exception ignored) {
                                        }
                                        // The method returns even when parsing fails, so such a
                                        // body never reaches the split-based parsing below.
                                        return;
                                    }
                                }

                            }

                            // Older firmware records are split on "00010"; the last piece may
                            // still be incomplete. Example: "00010A00010B" splits into "", "A" and
                            // "B". The leading empty piece and the short "A" are skipped, and "B"
                            // stays as the buffer.
                            String[] split = hexBuffer.split("00010");
                            if (split.length > 1) {
                                for (int i = 0; i < split.length - 1; i++) {
                                    String s = split[i];
                                    s = clearTopZero(s);
                                    // The length test comes first, so an empty piece never reaches
                                    // charAt. The '2' test uses the piece with its leading zeros
                                    // removed, while checkRealTime2 gets the piece unchanged.
                                    if (split[i].length() >= 7 && s.charAt(0) == '2') {
                                        checkRealTime2(split[i]);
                                    }
                                }
                            }
                            // Keeping the last piece lets it join the next packet. When no
                            // separator is present, this is the whole buffer.
                            hexBuffer = split[split.length - 1];
                        }
                    } else if (headByte[1] == 0) {
                        //无包序号返回
                        byte[] bytes = CommonUtils.byteMerger(new byte[]{headByte[4]}, bodyByte);
                        if (headByte[2] == 1) {
                            getReceive(bytes);
                        } else if (headByte[2] == 3) {
                            getRes(bytes);
                        } else if (headByte[2] == 2) {
                            //心率数据
                            if (appBedInfo != null) {
                                String s = appBedInfo.getSoftwareVersion();
                                if (!TextUtils.isEmpty(s) && s.startsWith("W1")) {
                                    if (s.substring(7, 13).compareTo("211213") >= 0 && body.length() >= 8 && "01".equals(body.substring(6, 8))) {
                                        try {
                                            RealTimeData data = new RealTimeData();
                                            data.setSensor_num(Integer.parseInt(body.substring(4, 6), 16));
                                            data.setBasic(body.substring(12, body.length() - 6));
                                            EventBus.getDefault().post(data);
                                            hexBuffer = "";
                                        } catch (Exception ignored) {
                                        }
                                        return;
                                    }
                                }

                            }
                            // These are the same steps as the sequence-number path, but the
                            // separator is "00000", a piece needs at least 5 chars, and
                            // checkRealTime drops 3 chars instead of 5.
                            String[] split = hexBuffer.split("00000");
                            if (split.length > 1) {
                                for (int i = 0; i < split.length - 1; i++) {
                                    String s = split[i];
                                    s = clearTopZero(s);
                                    if (split[i].length() >= 5 && s.charAt(0) == '2') {
                                        checkRealTime(split[i]);
                                    }
                                }
                            }
                            hexBuffer = split[split.length - 1];
                        }
                    } else {
                        LogUtil.e("异常数据");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSocketWriteResponse(
                    ConnectionInfo info, String action, ISendable data) {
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
     * Only bodies of 18 or 15 bytes are read, at fixed offsets; other lengths are ignored, and an
     * empty body is logged.
     */
    private void getRes(byte[] resByte) {
        if (resByte.length == 0) {
            LogUtil.e("结果空的");
            return;
        }
        if (18 == resByte.length) {
            int flag = resByte[13];
            int goalFlag = resByte[14];
            int presentFlag = HexUtils.byteToInt(resByte[15]);
            int errorFlag = HexUtils.byteToInt(resByte[16]);

        } else if (15 == resByte.length) {
            int flag = resByte[12];
            int goalFlag = resByte[13];
        }
    }

    /**
     * A reply starting with 0xab answers a pulse, and feed resets OkSocket's count of unanswered
     * pulses so the connection is not treated as lost. Any other reply is only logged as hex.
     */
    public void getReceive(byte[] receiveByte) {
        if (receiveByte.length == 0) {
            LogUtils.e("send_back结果空的");
            return;
        }
        if (manager != null && receiveByte[0] == (byte) 0xab) {
            manager.getPulseManager().feed();
            LogUtils.e("send_back喂狗");
        } else {
            String feedback = HexUtils.bytes2HexString(receiveByte);
            LogUtils.e("send_back" + feedback);
        }
    }

    /**
     * Set by the connect callbacks in disposeconnect: true on success, false on failure.
     */
    private boolean isConnected = false;

    /**
     * Nothing happens unless both the manager and the adapter exist. The adapter is set to null
     * but the manager is kept, so a second call does nothing until disposeconnect registers a new
     * adapter.
     */
    public void disconnect() {
        if (manager != null) {
            if (adapter != null) {
                manager.unRegisterReceiver(adapter);
                adapter = null;
                manager.disconnect();
            }
        }
    }

    /**
     * Closes the instance opened in the constructor, which the two models use; they must not be
     * called afterwards.
     */
    public void closeRealm() {
        realm.close();
    }

    private ConnectionInfo info;
    private OkSocketOptions mOkOptions;
    private IConnectionManager manager;
    private SocketActionAdapter adapter = null;

    /**
     * The bytes are decoded as UTF-8 and CR/LF are removed before JSON parsing, so a record split
     * over lines still parses. The values are only logged.
     */
    private void getRealTimes(byte[] data) {
        try {
            LogUtils.e("real_message" + HexUtils.bytes2HexString(data));
            String jsonValues = new String(data, Charset.forName("utf-8"));
            jsonValues = jsonValues.replaceAll("\r|\n", "");
            LogUtils.e("+++" + jsonValues);
            JSONObject jsonObject = new JSONObject(jsonValues);
            // getInt and getString throw when a key is missing, so a record lacking any of these
            // keys ends in the catch below and is only logged.
            int type = jsonObject.getInt("type");
            int sensor_num = jsonObject.getInt("sensor_num");
            int hr = jsonObject.getInt("hr");
            int br = jsonObject.getInt("br");
            int bm = jsonObject.getInt("bm");
            int sn = jsonObject.getInt("sn");
            String rr_interval = jsonObject.getString("rr_interval");
            String wifi_rssi = jsonObject.getString("wifi_rssi");
            String unix_time = jsonObject.getString("unix_time");
            if (jsonObject.has("device_id")) {
                String device_id = jsonObject.getString("device_id");
            }
            if (jsonObject.has("lb")) {
                int lb = jsonObject.getInt("lb");
            } else if (jsonObject.has("lc")) {
                int lc = jsonObject.getInt("lc");
            }
            String string = "解析后:" + hr + br;
            LogUtils.e("++" + string);
        } catch (Exception e) {
            LogUtils.e("解析数据失败" + e.getMessage());
            e.printStackTrace();
        }

    }

    public void close() {
        disconnect();
    }

    /**
     * The two event types are checked in separate try blocks, so an error while handling one type
     * is only printed and never reaches the other check.
     */
    public void showRealtimeData(MessageEvent data) {
        try {
            if (data.getEventType() == 135) {
                getRealTimes((String) data.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (data.getEventType() == 110) {
                // The bounds are exclusive, so only statuses 20001 to 20004 show the token error,
                // and the bed info is then not processed.
                if (20000 < data.getStatus() && 20005 > data.getStatus()) {
                    iView.showTokenError();
                    return;
                }
                //床配置信息
                disposeSelectBedInfo2(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 0 carries a JSON object with "bed_select", "bed_info" and "bed_type". Statuses 1 and
     * 10017 only show their message. Every other status reconnects to the IP cached in
     * preferences.
     */
    private void disposeSelectBedInfo2(MessageEvent data) {
        try {
            switch (data.getStatus()) {
                case 0:
                    JSONObject jsonObject = new JSONObject((String) data.getMessage());
                    String strBedSelect = jsonObject.getString("bed_select");
                    AppSelectBed select = new Gson().fromJson(strBedSelect, AppSelectBed.class);
                    appSelectBedModel.saveAppSelect(select);
                    // Binding data is written to preferences only when a device id is present, so
                    // an empty selection keeps the earlier binding.
                    if (!StringUtils.isEmpty(select.getDeviceId())) {
                        SPUtils.put(context, "deviceid", select.getDeviceId());
                        SPUtils.put(context, "is_bind_beds", true);
                        SPUtils.put(context, "bedside", select.getBedSide());
                    }
                    String strBedInfo = jsonObject.getString("bed_info");
                    // appBedInfo is set before disposeconnect, so the new adapter's version checks
                    // see this bed's software version from its first packet.
                    this.appBedInfo = new Gson().fromJson(strBedInfo, AppBedInfo.class);
                    appBedInfoModel.saveAppBedInfo(appBedInfo);
                    SPUtils.put(context, "headversion", appBedInfo.getHardwareVersion());
                    SPUtils.put(context, "softversion", appBedInfo.getSoftwareVersion());
                    SPUtils.put(context, "deviceip", appBedInfo.getIpAddress());
                    SPUtils.put(context, "bedtypename", appBedInfo.getBedTypeName());

                    JSONObject bedObject = jsonObject.getJSONObject("bed_type");
                    SPUtils.put(context, "bedtype", bedObject.getString("bed_type"));
                    // Two bed_type layouts are handled: "time" with "speed", or "lift_time" with
                    // "up_speed". Both are stored under the same preference keys.
                    if (bedObject.has("time")) {
                        SPUtils.put(context, "time", bedObject.getInt("time"));
                        SPUtils.put(context, "speed", bedObject.getInt("speed"));
                    } else {
                        SPUtils.put(context, "time", bedObject.getInt("lift_time"));
                        SPUtils.put(context, "speed", bedObject.getInt("up_speed"));
                    }

                    disposeconnect(appBedInfo.getIpAddress());

                    break;
                case 1:
                case 10017:
                    iView.hintMsg((String) data.getMessage());
                    break;
                default:
                    // No fresh bed info arrives on this path, so appBedInfo may stay null and
                    // every packet then goes through the split parsing.
                    disposeconnect((String) SPUtils.get(context, "deviceip", ""));
                    break;
            }
        } catch (JSONException e) {
            iView.hintMsg("连接异常，请尝试重新打开该页面");
            disposeconnect((String) SPUtils.get(context, "deviceip", ""));
        }
    }


    /**
     * Records without "sensor_num" are ignored. Sensor 0 updates the left side, and every other
     * number updates the right side.
     */
    private void getRealTimes(String data) {
        try {
            LogUtils.e(data);
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("sensor_num")) {
                int sensor_num = jsonObject.getInt("sensor_num");
                if (sensor_num == 0) {
                    showQueen2(jsonObject);
                } else {
                    showKing2(jsonObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When "lb" is 1 the right side is cleared and nothing else in the record is shown. The fields
     * are read in separate try blocks, so one unreadable value does not hide the others.
     */
    private void showKing2(JSONObject jsonObject) {
        try {
            if (jsonObject.has("lb")) {
                int lb = jsonObject.getInt("lb");
                if (1 == lb) {
                    cleanData(1);
                    return;
                }
            }
            try {
                if (jsonObject.has("hr")) {
                    //心跳率
                    int heartRate = jsonObject.getInt("hr");
                    // A rate of zero or below leaves the last shown value in place.
                    if (heartRate > 0) {
                        iView.setRightHeartRate(heartRate);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (jsonObject.has("br")) {
                    //呼吸率
                    int breathRate = jsonObject.getInt("br");
                    if (breathRate > 0) {
                        iView.setRightBreathRate(breathRate);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (jsonObject.has("bm")) {
                    //翻身计数 体动
                    int bodyMoveRate = jsonObject.getInt("bm");
                    // A bm of 4 counts as a turnover; any other non-zero value counts as a twitch;
                    // zero counts as nothing.
                    if (4 == bodyMoveRate) {
                        rightTurnoverTimes = checkLeftTimes(rightTurnoverTimes);
                        iView.setRightTurnover(rightTurnoverTimes++);
                    } else {
                        if (bodyMoveRate != 0) {
                            rightTwitchTimes = checkLeftTimes(rightTwitchTimes);
                            iView.setRightTwitch(rightTwitchTimes++);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Mirrors showKing2 for sensor 0, updating the left-side view methods and counters.
     */
    private void showQueen2(JSONObject jsonObject) {
        try {
            if (jsonObject.has("lb")) {
                int lb = jsonObject.getInt("lb");
                if (1 == lb) {
                    cleanData(0);
                    return;
                }
            }
            try {
                if (jsonObject.has("hr")) {
                    //心跳率
                    int heartRate = jsonObject.getInt("hr");
                    if (heartRate > 0) {
                        iView.setLeftHeartRate(heartRate);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (jsonObject.has("br")) {
                    //呼吸率
                    int breathRate = jsonObject.getInt("br");
                    if (breathRate > 0) {
                        iView.setLeftBreathRate(breathRate);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (jsonObject.has("bm")) {
                    //翻身计数 体动
                    int bodyMoveRate = jsonObject.getInt("bm");
                    if (4 == bodyMoveRate) {
                        leftTurnoverTimes = checkLeftTimes(leftTurnoverTimes);
                        iView.setLeftTurnover(leftTurnoverTimes++);
                    } else {
                        if (bodyMoveRate != 0) {
                            leftTwitchTimes = checkLeftTimes(leftTwitchTimes);
                            iView.setLeftTwitch(leftTwitchTimes++);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a counter back to 1 once it passes 99. Example: 99 is shown and then becomes 100; on
     * the next event, checkLeftTimes(100) returns 1, so the display goes from 99 to 1.
     */
    private int checkLeftTimes(int value) {
        return (value > 99) ? 1 : value;
    }


    /**
     * Delegates to CommonUtils.clearSP with this presenter's context.
     */
    public void clearSP() {
        CommonUtils.clearSP(context);
    }


    /**
     * Reuses the current manager and adapter; it needs both to exist, as they do after
     * disposeconnect. A failure while unregistering or disconnecting is printed and the reconnect
     * still goes ahead.
     */
    private void reConnect() {
        try {
            manager.unRegisterReceiver(adapter);
            manager.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        manager.registerReceiver(adapter);
        manager.connect();
    }

    private void checkFeed(String jsonValues) {
        // Matches text of at least 5 chars whose last two chars are "ab" in any case, then feeds
        // the pulse manager the same way getReceive does.
        if (manager != null && jsonValues.length() >= 5 && jsonValues.substring(jsonValues.length() - 2).toLowerCase().equals("ab")) {
            manager.getPulseManager().feed();
            LogUtils.e("send_back喂狗");
        }
    }

    private void checkControl(String jsonValues) {
        LogUtils.e("主控盒返回数据" + jsonValues);
    }

    private void checkError(String errorStr) {
        LogUtils.e("异常数据" + errorStr);
    }

    /**
     * The first 3 hex chars are dropped, the rest is decoded to text, and the text is posted as
     * event 135 with status 0. That event type is the one showRealtimeData parses as JSON.
     */
    private void checkRealTime(String jsonValues) {
        if (jsonValues.length() > 3) {
            String substring = jsonValues.substring(3);
            LogUtils.d("byte:" + substring);
            String data = HexUtils.hex2String(substring);
            LogUtils.e("实时数据:" + data);
            EventBus.getDefault().post(new MessageEvent(135, 0, data));
        }
    }

    /**
     * Set to true by disposeconnect and set to false by the first packet read after it.
     */
    private boolean isFirstM = true;
    /**
     * Holds the hex text of received packets that has not yet been cut into records;
     * disposeconnect empties it.
     */
    private String hexBuffer = "";

    /**
     * 去掉开头的 0（至少保留一个字符）
     *
     * @param soruce 源字符串
     * @return 结果
     */
    private String clearTopZero(String soruce) {
        // Example: "0002A" becomes "2A", and "000" becomes "0", because the last character is
        // always kept. An empty string comes back empty.
        int flag = 1;
        while (flag == 1) {
            if (soruce.length() > 1) {
                if (soruce.charAt(0) == '0') {
                    soruce = soruce.substring(1);
                } else {
                    flag = 0;
                }
            } else {
                flag = 0;
            }
        }
        return soruce;
    }


    private void checkFeed2(String jsonValues) {
        // Same as checkFeed, but it needs at least 7 chars, matching the longer minimum piece
        // length of the sequence-number path.
        if (manager != null && jsonValues.length() >= 7 && jsonValues.substring(jsonValues.length() - 2).toLowerCase().equals("ab")) {
            manager.getPulseManager().feed();
            LogUtils.e("send_back喂狗");
        }
    }

    /**
     * Like checkRealTime, but it drops 5 hex chars before decoding, matching the "00010" split
     * path that calls it.
     */
    private void checkRealTime2(String jsonValues) {
        if (jsonValues.length() > 5) {
            String substring = jsonValues.substring(5);
            LogUtils.d("++byte:" + substring);
            String data = HexUtils.hex2String(substring);
            LogUtils.e("实时数据" + data);
            EventBus.getDefault().post(new MessageEvent(135, 0, data));
        }
    }
}
