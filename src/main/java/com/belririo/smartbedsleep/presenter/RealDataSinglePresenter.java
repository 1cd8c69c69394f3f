/*
 * Drives a smart-bed real-time screen. open() asks the server for the selected bed, and when a
 * type-110 MessageEvent reaches showRealtimeData, disposeSelectBedInfo2 stores the bed details in
 * Realm and SharedPreferences and calls disposeconnect to open an OkSocket link to the bed's IP.
 * Frames are cut by a five-byte-header reader protocol, turned into hex text, appended to
 * hexBuffer and routed by header bytes 1 and 2 to heartbeat feeding, heating status or real-time
 * payload parsing. Results leave through EventBus as RealTimeData, HeatingBean or type-135
 * MessageEvents; a type-135 event handed back to showRealtimeData updates heart rate, breath rate
 * and movement counters on the view. The stored bed software version chooses between marker-based
 * and split-based payload parsing.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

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
import com.belririo.smartbedsleep.view.IRealTimeSingleView;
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

/**
 * Each instance holds one Realm from construction until closeRealm, and at most one registered
 * socket adapter at a time.
 */
public class RealDataSinglePresenter {

    private Context context;

    private IRealTimeSingleView iView;

    /**
     * Next values shown for turnover and twitch events; they start at 1, wrap back to 1 after 99
     * through checkLeftTimes, and return to 1 in cleanData.
     */
    private int turnoverTimes = 1;
    private int twitchTimes = 1;
    private Realm realm;
    /**
     * Null until a status-0 bed reply is parsed; while null, every software-version check in the
     * read callback is skipped and only the header-based parsing runs.
     */
    private AppBedInfo appBedInfo;

    private AppBedInfoModel appBedInfoModel;
    private AppSelectBedModel appSelectBedModel;

    /**
     * Non-null only while registered on manager; disconnect clears it, so a second disconnect does
     * nothing.
     */
    private SocketActionAdapter adapter = null;

    private IConnectionManager manager;
    private OkSocketOptions mOkOptions;

    private ConnectionInfo info;
    private boolean isConnected = false;
    /**
     * Hex text of every received header and body, in arrival order, kept across reads so payloads
     * split over several frames can be joined; the parsing branches trim it, and disposeconnect
     * empties it.
     */
    private String hexBuffer = "";
    private boolean isFirstM = true;


    public RealDataSinglePresenter(Context context, IRealTimeSingleView iView) {
        this.context = context;
        this.iView = iView;
        // Both models below share this Realm, so closeRealm must come after their last save.
        realm = Realm.getDefaultInstance();
        appBedInfoModel = new AppBedInfoModel(realm);
        appSelectBedModel = new AppSelectBedModel(realm);
    }


    /**
     * Resets the counters to 1 so the next turnover or twitch is shown as 1.
     */
    public void cleanData(){
        iView.cleanData();
        twitchTimes = 1;
        turnoverTimes = 1;
    }

    public void open(){

        // Only a hint; the request below is made whether or not Wi-Fi is on.
        if(!CommonUtils.isWifi(context)) iView.hintMsg("请保持Wi-Fi连接哦！");

        String name = (String) SPUtils.get(context, "loginname","");
        // Uses the stored login name, or an empty string when none is stored; showRealtimeData
        // turns a type-110 event into a connection through disposeSelectBedInfo2.
        AliFunction.requestSelectBedSideInfo(context,name);


        // Counters and the view start empty for each opening.
        cleanData();

    }


    public void disposeconnect(String ip){

        // An earlier call's connection and adapter go first, so no frame is taken twice.
        disconnect();
        // Leftover hex from the old socket must not be joined to frames from the new one.
        hexBuffer = "";
        isFirstM = true;

        // Each call opens a manager for the given IP on the bed's port and replaces the field.
        // Callbacks compare against whatever manager is current.
        manager = OkSocket.open(info = new ConnectionInfo(ip, CommonUtils.bedPort(context)));
        OkSocketOptions option = manager.getOption();
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder(option);

        // Every frame starts with a five-byte header; getBodyLength tells OkSocket how many body
        // bytes to read after it.
        builder.setReaderProtocol(new IReaderProtocol () {
            @Override public int getHeaderLength() {
                return 5;
            }
            @Override
            public int getBodyLength(byte[] header, ByteOrder byteOrder) {

                // pf ends as the last header index holding the byte value 125, because later
                // matches overwrite earlier ones; it stays -1 when there is none.
                int pf = -1;

                for (int i = 0; i < header.length ;i++){

                    if(header[i]==125){

                        pf = i;

                    }

                }

                // Positions 0 and 1 give long bodies of 22 and 23 bytes, and positions 2 to 4 give
                // pf minus 2; for example a header with 125 only at index 3 yields a 1-byte body,
                // so the frame is six bytes.
                if(pf==0){

                    return 22;

                }

                if(pf==1){

                    return 23;

                }

                if(pf==2){

                    return 0;

                }

                if(pf==3){

                    return 1;

                }

                if(pf==4){

                    return 2;

                }

                // Without 125 in the header, only frames whose header byte 1 is 1 read a body,
                // sized by CommonUtils from the header; all others are header-only.
                if (header[1] != 1) {

                    return 0;
                }

                return CommonUtils.returnBodyLengthForControl(header);

            }
        });

        // Options must be applied before connect, or the default protocol would cut frames
        // differently.
        manager.option(builder.build());

        adapter = new SocketActionAdapter() {
            @Override
            public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
                super.onSocketConnectionSuccess(info, action);
                if (manager != null) {
                    //构建需要发送的心跳包数据
                    IPulseSendable pingPack = new PingPackage();
                    // The pulse manager sends PingPackage repeatedly; getReceive and checkFeed
                    // call feed() when a reply is recognised.
                    manager
                            .getPulseManager()
                            .setPulseSendable(pingPack)
                            .pulse(); //开始心跳,开始心跳后心跳管理器会自动进行心跳触发、心跳超时检测
                    Log.i("12345678", "连接成功onSocketConnectionSuccess");
                    isConnected = true;
                }
            }

            @Override
            public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
                super.onSocketConnectionFailed(info, action, e);

                Log.i("12345678", "连接失败onSocketConnectionFailed" + e.getMessage());
                isConnected = false;

            }

            @Override
            public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
                super.onSocketReadResponse(info, action, data);
                if (manager == null) {
                    Log.i("12345678", "连接出问题了");
                    return;
                }

                // Every path below reads header bytes 1 to 4 directly, so it relies on the
                // protocol always producing a five-byte header.
                byte[] headerBytes = data.getHeadBytes();
                byte[] bodyBytes = data.getBodyBytes();

                if(isFirstM){
                    isFirstM = false;
                }


                try {

                    String h = HexUtils.bytes2HexString(headerBytes);
                    String t = HexUtils.bytes2HexString(bodyBytes);

                    // The whole frame is appended before any parsing, so it is buffered even if
                    // parsing later throws.
                    hexBuffer += h + t;

                    Log.i("12345678","接收数据: " + h + "   " + t);

                    if(appBedInfo!=null) {
                        String softV = appBedInfo.getSoftwareVersion();

                        // Characters 7 to 12 of the version are compared as text, so "211214"
                        // passes and "201231" fails; a version shorter than 13 characters throws,
                        // and the outer catch only prints the trace.
                        if (!TextUtils.isEmpty(softV) && softV.startsWith("W1")
                                && softV.substring(7, 13).compareTo("211213") >= 0) {

                            // Only the first FFAA and first AAFF are used, and this path returns
                            // afterwards, so at most one marked payload is handled per read.
                            if (hexBuffer.contains("FFAA") && hexBuffer.contains("AAFF")) {

                                int fa = hexBuffer.indexOf("FFAA");
                                int ff = hexBuffer.indexOf("AAFF");

                                try {

                                    // An end marker before the start marker belongs to a broken
                                    // payload, so everything through that end marker is dropped.
                                    if (fa > ff) {

                                        //丢弃高位
                                        hexBuffer = hexBuffer.substring(ff + 4);

                                    } else {

                                            // The ten hex characters, five bytes, before FFAA are
                                            // read as that payload's header.
                                            int first = fa - 10;

                                            // With fewer than ten characters before FFAA there is
                                            // no header, so the payload is dropped through its end
                                            // marker.
                                            if (first < 0) {
                                                hexBuffer = hexBuffer.substring(ff + 4);
                                            } else {

                                                int difCount = ff - fa;

                                                // More than 40 hex characters between markers means
                                                // these markers do not pair; only the start marker
                                                // is dropped so a later FFAA can pair with this
                                                // AAFF.
                                                if (difCount > 40) {

                                                    hexBuffer = hexBuffer.substring(fa + 4);

                                                } else {
                                                    String classifyStrHead = hexBuffer.substring(first, fa);

                                                    byte[] headByte = HexUtils.string2Bytes(classifyStrHead);

                                                    String realStr = hexBuffer.substring(fa, ff + 4);

                                                    if (headByte != null) {
                                                        // Only headers whose bytes 1 and 2 are 1 and 2 carry
                                                        // real-time data; other marked payloads are still
                                                        // removed below.
                                                        if (headByte[1] == 1 && headByte[2] == 2) {

                                                            String hexDataAll = realStr;
                                                            String path = "01";
                                                            // Payload layout from FFAA: characters 4-5 are the
                                                            // sensor number in hex, 6-7 must be "01", and basic
                                                            // runs from character 12 to six before the end; a
                                                            // 30-character payload gives basic as characters 12
                                                            // to 23, leaving out the last byte and AAFF.
                                                            if (path.equals(hexDataAll.substring(6, 8))) {

                                                                RealTimeData realTimeData = new RealTimeData();

                                                                int type = Integer.parseInt(hexDataAll.substring(4, 6), 16);

                                                                realTimeData.setSensor_num(type);

                                                                realTimeData.setBasic(hexDataAll.substring(12, hexDataAll.length() - 6));

                                                                EventBus.getDefault().post(realTimeData);
                                                            }

                                                        }
                                                    }

                                                    // The handled payload and anything before it are
                                                    // removed; text after AAFF stays for later reads.
                                                    hexBuffer = hexBuffer.substring(ff + 4);

                                                }
                                            }

                                                    }


                                } catch (Exception e) {
                                    // Any failure while cutting or parsing also drops through the
                                    // end marker, so the same bad payload is not tried again.
                                    hexBuffer = hexBuffer.substring(ff + 4);
                                }


                                return;
                            }
                        }
                    }

                        // Header-based routing: byte 1 picks the family and byte 2 the kind; byte
                        // 1 of 1 with any other byte 2 returns without logging.
                        if (headerBytes[1] == 1) {
                            if (headerBytes[2] == 1) {
                                getReceive(bodyBytes);
                                return;
                            }
                            if (headerBytes[2] == 3) {

                                // Header byte 3 of 21 marks a heating frame; the command byte at
                                // body byte 8 selects it, and any other command is ignored.
                                if(headerBytes[3] == (byte) 21){

                                    // Fields sit at fixed body bytes 8 to 17 and are passed on as
                                    // hex text; a body shorter than 18 bytes throws and only the
                                    // trace is printed.
                                    String cmd = t.substring(16, 18);
                                    if("cd".equalsIgnoreCase(cmd) || "cc".equalsIgnoreCase(cmd)){

                                        HeatingBean bean = new HeatingBean();
                                        bean.setCmd(cmd);
                                        bean.setHeatStatus(t.substring(18, 20));
                                        bean.setGradeWaist(t.substring(20, 22));
                                        bean.setGradeFoot(t.substring(22, 24));
                                        bean.setTempWaist(t.substring(24, 26));
                                        bean.setTempFoot(t.substring(26, 28));
                                        bean.setHeatTimeWaist(t.substring(28, 32));
                                        bean.setHeatTimeFoot(t.substring(32, 36));

                                        EventBus.getDefault().post(bean);
                                    }

                                    return;
                                }

                                // Other type-3 frames on this family go to getRes unchanged.
                                getRes(data.getBodyBytes());
                                return;
                            }
                            // Real-time frames: newer versions whose body has "01" at characters
                            // 6-7 are parsed as one piece; all others go through the split below.
                            if (headerBytes[2] == 2) {

                                if(appBedInfo!=null) {
                                    String softV = appBedInfo.getSoftwareVersion();

                                    if (!TextUtils.isEmpty(softV) && softV.startsWith("W1")
                                            && softV.substring(7, 13).compareTo("211213") >= 0) {

                                        String path = "01"; // 响应
                                        if (t.length() >= 8 && path.equals(t.substring(6,8))){

                                            try {

                                                String hexDataAll = t;

                                                RealTimeData realTimeData = new RealTimeData();

                                                int type = Integer.parseInt(hexDataAll.substring(4, 6),16);

                                                realTimeData.setSensor_num(type);

                                                realTimeData.setBasic(hexDataAll.substring(12,hexDataAll.length()-6));

                                                EventBus.getDefault().post(realTimeData);

                                                // A complete payload arrived in one body, so
                                                // buffered fragments are discarded.
                                                hexBuffer = "";

                                            }catch (Exception e){
                                            }

                                            return;
                                        }
                                    }

                                }



                                // The buffer is cut at each "00010"; every piece but the last is
                                // complete, and the last stays buffered, e.g. "20AB00010C" keeps
                                // "C". split drops trailing empty strings, so a buffer ending in
                                // the delimiter keeps its last piece unprocessed.
                                String[] strArray =  hexBuffer.split("00010");

                                if(strArray.length>1){
                                    for (int i = 0; i < strArray.length - 1; i++) {

                                        //delete start zero
                                        String xx = clearTopZero(strArray[i]);

                                        // The length check runs first, so clearTopZero never
                                        // returns an empty string to charAt; a piece counts only
                                        // when its first non-zero character is '2'.
                                        if (strArray[i].length() >= 7 && xx.charAt(0) == '2') {
                                            checkRealTime2(strArray[i]);
                                        }

                                    }
                                }

                                hexBuffer = strArray[strArray.length-1];

                                return;
                            }
                            return;
                        }
                        // In this family header byte 4 is prepended to the body, so getReceive's
                        // first-byte check sees that header byte.
                        if(headerBytes[1]==0){

                            byte[] controlHead = new byte[] { headerBytes[4]};

                            byte[] returnData = CommonUtils.byteMerger(controlHead,bodyBytes);

                            if(headerBytes[2]==1){
                                getReceive(returnData);
                                return;
                            }
                            if (headerBytes[2] == 3) {
                                getRes(returnData);
                                return;
                            }
                            if (headerBytes[2] == 2) {


                                // matchPos is set as soon as "01" matches, even if parsing then
                                // throws, so the split fallback is skipped for that frame.
                                boolean matchPos = false;

                                if(appBedInfo!=null){
                                    String softV = appBedInfo.getSoftwareVersion();

                                    if(!TextUtils.isEmpty(softV) && softV.startsWith("W1")
                                            && softV.substring(7,13).compareTo("211213")>=0) {

                                        String path = "01"; // 响应


                                        if (t.length() >= 8 && path.equals(t.substring(6,8))) {
                                            matchPos = true;
                                            try {
                                                RealTimeData realTimeData = new RealTimeData();

                                                int type = Integer.parseInt(t.substring(4, 6),16);

                                                realTimeData.setSensor_num(type);

                                                realTimeData.setBasic(t.substring(12,t.length()-6));

                                                EventBus.getDefault().post(realTimeData);

                                                hexBuffer = "";
                                            }catch (Exception e){
                                            }
                                        }
                                    }

                                }

                                if(!matchPos){

                                    //数据拼接

                                    String[] strArray =  hexBuffer.split("00000");

                                    // Same joining as the "00010" case, but cut at "00000", with
                                    // pieces of at least five characters decoded by checkRealTime.
                                    if(strArray.length>1){
                                        for (int i = 0; i < strArray.length - 1; i++) {

                                            //delete start zero
                                            String xx = clearTopZero(strArray[i]);

                                            if (strArray[i].length() >= 5 && xx.charAt(0) == '2') {
                                                checkRealTime(strArray[i]);
                                            }

                                        }
                                    }

                                    hexBuffer = strArray[strArray.length-1];
                                }

                                return;

                            }

                            return;

                        }
                        // Reached only when header byte 1 is neither 0 nor 1.
                        LogUtil.e("异常数据");

                }catch (Exception e){
                    e.printStackTrace();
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
     * Empty input is logged and ignored; only an 18-byte array reaches the reads of bytes 15 and
     * 16, so those indexes are always in range.
     */
    private void getRes(byte[] returnData){

        if(returnData.length==0){
            LogUtil.e("结果空的");
            return;
        }

        if(18==returnData.length){
            HexUtils.byteToInt(returnData[15]);
            HexUtils.byteToInt(returnData[16]);
        }


    }

    /**
     * A first byte of 0xAB is a heartbeat reply and feeds the pulse manager; anything else is only
     * logged as hex.
     */
    public void getReceive(byte[] returnData){

        if(returnData.length==0){
            LogUtils.e("send_back结果空的");
            return;
        }
        if(manager!=null && returnData[0] == (byte) 0xAB){
            manager.getPulseManager().feed();

            LogUtils.e("send_back喂狗");

            return;
        }

        LogUtils.e("send_back"+HexUtils.bytes2HexString(returnData));
    }

    /**
     * manager is kept after disconnecting, so callbacks still pass their manager null checks.
     */
    public void disconnect(){
        if (manager != null && adapter != null) {
            manager.unRegisterReceiver(adapter);
            adapter = null;
            manager.disconnect();
        }
    }

    /**
     * Failures while closing are only printed, so callers cannot tell whether the Realm closed.
     */
    public void closeRealm() {
        try {
            realm.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Needs every key from type through unix_time; any missing key or non-JSON text throws, the
     * catch logs it, and nothing reaches the view. lb falls back to lc, then to 0.
     */
    private void getRealTimes(byte[] realMessage){
        try {
            LogUtils.e("real_message"+HexUtils.bytes2HexString(realMessage));
            String realTimeInfo = new String(realMessage, Charset.forName("utf-8"));
             realTimeInfo = realTimeInfo.replaceAll("\r|\n", "");
            LogUtils.e("+++"+realTimeInfo);

            int type;
            int sensor_num;
            int hr = 0;
            int br = 0;
            int bm;
            int sn;
            String rr_interval;
            String wifi_rssi;
            String unix_time;

            String info;

            JSONObject allJson = new JSONObject(realTimeInfo);
            type = allJson.getInt("type");
            sensor_num = allJson.getInt("sensor_num");
            hr = allJson.getInt("hr");
            br = allJson.getInt("br");
            bm = allJson.getInt("bm");
            sn = allJson.getInt("sn");
            rr_interval = allJson.getString("rr_interval");
            wifi_rssi = allJson.getString("wifi_rssi");
            unix_time = allJson.getString("unix_time");
            if(allJson.has("device_id")){
                String device_id = allJson.getString("device_id");
            }


            int lb = 0;
            if(allJson.has("lb")){
                lb = allJson.getInt("lb");
            }else if(allJson.has("lc")) {
                lb = allJson.getInt("lc");
            }

            info = "解析后:"+hr+br;
            LogUtils.e("++"+info);

        }catch (Exception e){
            LogUtils.e("解析数据失败"+e.getMessage());
            e.printStackTrace();
        }
    }



    /**
     * Only the socket is released; the Realm stays open until closeRealm.
     */
    public void close() {
        disconnect();
    }

    /**
     * The two checks sit in separate try blocks, so a failure handling one event type cannot stop
     * the other check.
     */
    public void showRealtimeData(MessageEvent realTimeData) {

        try {
            if (realTimeData.getEventType() == 135) {
                getRealTimes((String) realTimeData.getMessage());
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            if (realTimeData.getEventType() == 110) {
                // Statuses 20001 to 20004 are token errors; no bed info is parsed and no
                // connection is made.
                if (20000 < realTimeData.getStatus() && 20005 > realTimeData.getStatus()) {
                    iView.showTokenError();
                    return;
                }
                disposeSelectBedInfo2(realTimeData);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Status 0 carries a JSON message with bed_select, bed_info and bed_type objects.
     */
    private void disposeSelectBedInfo2(MessageEvent realTimeData){
        try {
            int status = realTimeData.getStatus();
            switch (status) {
                case 0:
                    JSONObject jsonObject = new JSONObject((String) realTimeData.getMessage());

                    // The selection is saved first; device id, bound flag and bed side are stored
                    // only when the id is not empty.
                    AppSelectBed appSelectBed = new Gson().fromJson(jsonObject.getString("bed_select"), AppSelectBed.class);

                    appSelectBedModel.saveAppSelect(appSelectBed);

                    if(!StringUtils.isEmpty(appSelectBed.getDeviceId())){
                        //修改设备标识
                        SPUtils.put(context,"deviceid",appSelectBed.getDeviceId());
                        SPUtils.put(context,"is_bind_beds",true);
                        SPUtils.put(context,"bedside",appSelectBed.getBedSide());
                    }


                    AppBedInfo selectBedInfo = new Gson().fromJson(jsonObject.getString("bed_info"), AppBedInfo.class);
                    // appBedInfo is set before disposeconnect so the version checks apply from the
                    // first frame.
                    appBedInfo = selectBedInfo;

                    appBedInfoModel.saveAppBedInfo(selectBedInfo);
                    SPUtils.put(context,"headversion",selectBedInfo.getHardwareVersion());
                    SPUtils.put(context,"softversion",selectBedInfo.getSoftwareVersion());
                    SPUtils.put(context,"deviceip",selectBedInfo.getIpAddress());

                    SPUtils.put(context,"bedtypename",selectBedInfo.getBedTypeName());
                    // Because deviceip is saved above, a missing bed_type here leaves the bed info
                    // saved, and the JSONException fallback connects to this bed's new IP.
                    JSONObject bedType = jsonObject.getJSONObject("bed_type");

                    SPUtils.put(context, "bedtype", bedType.getString("bed_type"));
                    // Older bed types send lift_time and up_speed instead of time and speed; both
                    // are stored under the same keys.
                    if (bedType.has("time")) {
                        SPUtils.put(context, "time", bedType.getInt("time"));
                        SPUtils.put(context, "speed", bedType.getInt("speed"));
                    } else {
                        SPUtils.put(context, "time", bedType.getInt("lift_time"));
                        SPUtils.put(context, "speed", bedType.getInt("up_speed"));

                    }

                    disposeconnect(selectBedInfo.getIpAddress());

                    break;
                // Server errors show the message text and make no connection.
                case 1:
                case 10017:
                    String errorText = (String) realTimeData.getMessage();
                    iView.hintMsg(errorText);
                    break;
                // Any other status reconnects to the last saved device IP, or an empty string if
                // none was ever saved.
                default:
                    disposeconnect((String) SPUtils.get(context,"deviceip",""));
                    break;
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; a wrong message type or a Gson failure reaches
            // showRealtimeData's catch, which just prints it.
            iView.hintMsg("连接异常，请尝试重新打开该页面");
            disposeconnect((String) SPUtils.get(context,"deviceip",""));
        }
    }



    /**
     * Handles the decoded real-time JSON; each key is optional, and a parse failure is only
     * printed.
     */
    private void getRealTimes(String realTimeInfo) {
        try {

            JSONObject allJson = new JSONObject(realTimeInfo);

            if(allJson.has("lb")){
                int lb = allJson.getInt("lb");
                // lb of 1 clears the view and counters and skips the rate updates for this
                // message.
                if(1==lb){
                    cleanData();
                    return;
                }
            }

            if(allJson.has("hr")){
                int hr = allJson.getInt("hr");
                // Zero or negative rates are not shown, so the view keeps its last value.
                if(hr>0){
                    iView.setHeartRate(hr);
                }
            }


            if(allJson.has("br")){
                int br = allJson.getInt("br");
                if(br>0) {
                    iView.setBreathRate(br);
                }
            }

            int bm;
            if(allJson.has("bm")){
                bm = allJson.getInt("bm");

                // bm 4 counts a turnover and every other non-zero value a twitch; the count is
                // wrapped, shown, then advanced, so 100 is shown as 1 and leaves 2.
                if(4==bm){
                    turnoverTimes = checkLeftTimes(turnoverTimes);
                    iView.setTurnover(turnoverTimes);
                    turnoverTimes++;

                }else if(0 != bm){
                    twitchTimes = checkLeftTimes(twitchTimes);
                    iView.setTwitch(twitchTimes);
                    twitchTimes++;
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Delegates clearing of stored preferences to CommonUtils.
     */
    public void clearSP() {
        CommonUtils.clearSP(context);
    }

    /**
     * Re-registers the same adapter on the same manager; it needs disposeconnect to have set both,
     * since the register and connect calls are outside the try.
     */
    private void reConnect(){
        try {
            manager.unRegisterReceiver(adapter);
            manager.disconnect();
        }catch (Exception e){
            e.printStackTrace();
        }
        manager.registerReceiver(adapter);
        manager.connect();
    }

    /**
     * Feeds the heartbeat when a hex piece of at least five characters ends in "ab", in either
     * case.
     */
    private void checkFeed(String strHex){

        if(null!=manager){

            if(strHex.length()>=5){

                String flag = strHex.substring(strHex.length() - 2);

                if(flag.toLowerCase().equals("ab")){

                    manager.getPulseManager().feed();
                    LogUtils.e("send_back喂狗");
                }
            }
        }
    }

    /**
     * Only logs control-box replies.
     */
    private void checkControl(String strHex){
        LogUtils.e("主控盒返回数据"+strHex);

    }

    /**
     * Only logs unrecognised data.
     */
    private void checkError(String strHex){

        LogUtils.e("异常数据"+strHex);

    }

    /**
     * Skips the first three characters, then decodes the remaining hex pairs to text and posts it
     * as a type-135 MessageEvent with status 0; a nine-character piece decodes its last six
     * characters, three bytes.
     */
    private void checkRealTime(String strHex){

        if(strHex.length()>3) {

            String realTime = strHex.substring(3);

            LogUtils.d("byte:" + realTime);

            String realTimes = HexUtils.hex2String(realTime);

            LogUtils.e("实时数据:"+realTimes);

            EventBus.getDefault().post(new MessageEvent(135,0,realTimes));

        }

    }

    /**
     * Strips leading zeros but always keeps one character, so "0020" becomes "20" and "000"
     * becomes "0".
     */
    private String clearTopZero(String realTime){

        while (realTime.length()>1){

            if(realTime.charAt(0)=='0'){
                realTime = realTime.substring(1);
            }else {
                break;
            }

        }

        return realTime;
    }


    /**
     * Same as checkFeed but requires at least seven characters.
     */
    private void checkFeed2(String strHex){

        if(null!=manager){

            if(strHex.length()>=7){

                String flag = strHex.substring(strHex.length() - 2);

                if(flag.toLowerCase().equals("ab")){

                    manager.getPulseManager().feed();
                    LogUtils.e("send_back喂狗");
                }
            }
        }
    }

    /**
     * Like checkRealTime but skips five characters, matching the longer "00010" split.
     */
    private void checkRealTime2(String strHex){
        if(strHex.length()>5) {

            String realTime = strHex.substring(5);

            LogUtils.d("++byte:" + realTime);

            String realTimes = HexUtils.hex2String(realTime);

            LogUtils.e("实时数据"+realTimes);
            EventBus.getDefault().post(new MessageEvent(135,0,realTimes));

        }

    }


    /**
     * Any count above 99 restarts at 1, so displayed counts stay between 1 and 99.
     */
    private int checkLeftTimes(int leftTime){

        if(99<leftTime){
            leftTime = 1;
        }

        return leftTime;

    }

}
