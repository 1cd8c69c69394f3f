/*
 * Scans for nearby BLE devices whose names start with "KSWF" or "TEST", sends the collected names
 * to SearchNearPresenter, and shows the BleSearchBean list it returns through showdevices. The
 * call order matters. onCreate initialises BleManager and the presenter. onCreateView finds the
 * views. onActivityCreated sets up the adapter, checks permissions and starts the scan. onDestroy
 * cancels the scan, disconnects all devices and destroys BleManager. Tapping bind on an unbound
 * entry stores its device id and matching BleDevice, then moves to BleConnectStepThreeActivity.
 * Most IAllBedView callbacks are empty here.
 */
package com.belririo.smartbedsleep.activity.fragment.configWifi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.belririo.smartbedsleep.App;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.adapter.BleSearchListAdapter;
import com.belririo.smartbedsleep.activity.adapter.base.ParentAdapter;
import com.belririo.smartbedsleep.activity.config.scan_ble.BleConnectStepThreeActivity;
import com.belririo.smartbedsleep.activity.fragment.base.BaseFragment;
import com.belririo.smartbedsleep.entity.BleSearchBean;
import com.belririo.smartbedsleep.presenter.SearchNearPresenter;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.PermissionsUtils;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.ToastUtils;
import com.belririo.smartbedsleep.view.IAllBedView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchNearFragment extends BaseFragment implements IAllBedView {

    private String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The two lists are appended together on each matching scan callback, so the index of a name
     * matches its device; no shown code clears them.
     */
    private ArrayList<String> bleNameList = new ArrayList<>();
    private ArrayList<BleDevice> bleDeviceList = new ArrayList<>();
    private RecyclerView list;
    private TextView tv_tip;
    private BleSearchListAdapter adapter;
    private SearchNearPresenter allBedPresenter;
    private int REQUEST_CODE = 1001;
    private BleDevice bleDevice;
    /**
     * Set on the first matching device, and used to hide the "searching" tip.
     */
    boolean issearch = false;
    private Context context;

    public SearchNearFragment(Context context) {
        this.context = context;
    }

    public SearchNearFragment() {
    }

    public static SearchNearFragment getInstance(Context context){
        SearchNearFragment searchNearFragment = new SearchNearFragment(context);
        searchNearFragment.context = context;
        return searchNearFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised on every onCreate because onDestroy destroys the shared BleManager.
        BleManager.getInstance().init(App.getAppContext());
        // Falls back to the activity when the no-argument constructor was used, because checkPer
        // casts context to Activity.
        if (context == null) {
            context = getActivity();
        }
        allBedPresenter = new SearchNearPresenter(this.getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_confignet_search_near, container, false);
        initView(view, savedInstanceState);
        return view;
    }

    public void initView(View view, Bundle savedInstanceState) {
        list = (RecyclerView) view.findViewById(R.id.list);
        tv_tip = (TextView) view.findViewById(R.id.tv_tip);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without BLE support the method returns before the adapter is created or any scan starts.
        if (!BleManager.getInstance().isSupportBle()) {
            Toast.makeText(getContext(), "您的手机不支持蓝牙，请使用Wi-Fi配网", Toast.LENGTH_SHORT).show();
            return;
        }
        adapter = new BleSearchListAdapter(getContext());
        list.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(linearLayoutManager);
        adapter.addItemClickListener(new ParentAdapter.onItemClickListener() {
            @Override
            public void itemClick(View view, Object item) {
                BleSearchBean model = (BleSearchBean) item;
                if (view.getId() == R.id.tv_to_bind) {
                    // Entries with bed_mode 0 ignore the tap; is_bind 0 marks an unbound device,
                    // the only kind that proceeds.
                    if (model.bed_mode == 0) {
                        return;
                    }
                    if (model.is_bind == 0) {//未绑定
                        SPUtils.put(getActivity(), "scan_id", model.device_id);
                        // Matches the device id against scanned device names; if none matches,
                        // Constants.BIG_BLEDEVICE keeps its previous value.
                        for (BleDevice bleDevice : bleDeviceList) {
                            if (bleDevice.getName().equals(model.device_id)) {
                                Constants.BIG_BLEDEVICE = bleDevice;
                                break;
                            }
                        }
                        forwardBlueStepTwo();
                    }
                }
            }
        });
        checkPer();
        // Sends a request here only if names were already collected; scan callbacks send their own
        // requests.
        if(bleNameList.size()>0){
            String name = StringUtils.join(bleNameList.toArray(), ",");
            //                            开始拿数据
            allBedPresenter.requestAllBed(getActivity(),name);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            BleManager.getInstance().cancelScan();
            BleManager.getInstance().disconnectAllDevice();
            BleManager.getInstance().destroy();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void checkPer() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Assumes context is an Activity, which holds when it came from getActivity() or from
            // an Activity passed to getInstance.
            List<String> deniePermissions = PermissionsUtils.findDeniedPermissions((Activity) context, permissions);
            if (deniePermissions.size() > 0) {
                PermissionsUtils.checkPermissions((Activity) context, permissions, REQUEST_CODE);
            } else {
                startBleSearch();
            }
        } else {
            startBleSearch();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only REQUEST_CODE (1001) is handled; a denial shows the location-permission toast.
        if (requestCode == REQUEST_CODE) {
            if (PermissionsUtils.verifyPermissions(grantResults)) {
                startBleSearch();
            } else {
                hintNoPermission();
            }
        }

    }


    public void startBleSearch() {
        // Cancels any scan whose state code is not -1, disconnects all devices and waits 100 ms on
        // the calling thread before starting a new scan.
        if (BleManager.getInstance().getScanSate().getCode() != -1) {
            BleManager.getInstance().cancelScan();
        }
        BleManager.getInstance().disconnectAllDevice();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 60 * 1000 * 5 = 300000 ms, so the scan times out after five minutes.
        BleScanRuleConfig build = new BleScanRuleConfig.Builder()
                .setScanTimeOut(60 * 1000 * 5)
                .build();
        BleManager.getInstance().initScanRule(build);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean b) {
                LogUtils.e("start scan");

            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                String name = bleDevice.getName();
                if (name != null) {
                    // Each match triggers a new presenter request with every name collected so
                    // far. For example, after "KSWF01" and then "TEST02", the second request
                    // carries "KSWF01,TEST02".
                    if(name.startsWith("KSWF")||name.startsWith("TEST")){
                        bleNameList.add(name);
                        String name1 = StringUtils.join(bleNameList.toArray(), ",");
                        //                            开始拿数据
                        allBedPresenter.requestAllBed(getActivity(),name1);
                        issearch = true;
                        bleDeviceList.add(bleDevice);
                        // issearch was set just above, so the tip is hidden on the first match.
                        if (issearch) {
                            tv_tip.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtils.e("finish scan");
            }
        });
    }

    @Override
    public void showdevices(ArrayList<BleSearchBean> list) {
        // A null or empty result leaves the list that is already shown unchanged.
        if (list != null && list.size() > 0) {
            adapter.setList(list);
        }
    }

    @Override
    public void hintNoPermission() {
        ToastUtils.toast(context, "info", 0, "请前往设置打开定位权限！");
    }


    @Override
    public void forwardBlueStepTwo() {
        // Marks the connection path as 1, then finishes the host activity after starting step
        // three, so going back does not return to this search.
        Constants.CONNECT_FLAG = 1;
        startActivity(new Intent(getActivity(), BleConnectStepThreeActivity.class));
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeAntiSnore(MessageEvent event) {
        // Passes every EventBus event, delivered on the main thread, to the presenter.
        allBedPresenter.requestData(event);
    }

    /**
     * Does not call super, so Fragment does not record the visibility hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void showBindDialog(JSONObject json) {

    }

    @Override
    public void showUnbindDialog(JSONObject json) {

    }

    @Override
    public void showErrorDialog(String message) {

    }

    @Override
    public void refrash() {

    }

    @Override
    public void showOpenGPS() {

    }

    @Override
    public void refreshList(JSONArray jsonArray) {
    }

    @Override
    public void showTokenError() {

    }

    @Override
    public void showLoadDialog(String type) {

    }


    @Override
    public void forwardStepOne() {

    }

    @Override
    public void forwardSelectBedType(String bedType) {

    }

    @Override
    public void showErrorToast(String type) {

    }

    @Override
    public void forwardBlueStepOne() {

    }

    @Override
    public void forwardSelectBedSpace(String bedid) {

    }
}
