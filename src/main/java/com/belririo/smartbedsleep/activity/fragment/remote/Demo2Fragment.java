/*
 * Hosts the bed remote screen: it shows either a live remote panel or a "not bound / not selected"
 * panel, puts one of two child remote fragments into fl_remote, and offers a dropdown popup
 * listing beds. Remote1Presenter drives it through the IRemote1View callbacks (showRemote,
 * setToolBarStatus, showPop, setDefaultInfo, refreshList), which all reload the one shared
 * BedControlAdapter. The presenter and the popup are both built in onCreate, and every later
 * callback uses them. Becoming visible runs initData and then asks the presenter for the bound bed
 * list. Pressing the bind button first checks Bluetooth permissions and that Bluetooth is on, then
 * hands off to the presenter.
 */
package com.belririo.smartbedsleep.activity.fragment.remote;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.adapter.BedControlAdapter;
import com.belririo.smartbedsleep.activity.fragment.base.Base2Fragment;
import com.belririo.smartbedsleep.presenter.Remote1Presenter;
import com.belririo.smartbedsleep.util.ButtonUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.PermissionsUtils;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.view.IRemote1View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_demo2)
public class Demo2Fragment extends Base2Fragment implements IRemote1View {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_bed_id)
    private TextView tvBedId;
    @ViewInject(R.id.iv_list_status)
    private ImageView ivListStatus;
    @ViewInject(R.id.fl_remote)
    private FrameLayout flRemote;
    @ViewInject(R.id.cl_no_bind)
    private ConstraintLayout clNoBind;
    @ViewInject(R.id.tv_start)
    private TextView tvStart;
    @ViewInject(R.id.tv_end)
    private TextView tvEnd;
    @ViewInject(R.id.iv_status)
    private ImageView ivStatus;
    @ViewInject(R.id.bt_bind)
    private Button btBind;

    private boolean isOnResume = false;
    /**
     * Bed-list popup, built once in initPop and released in distroyPop; selectUse and showPop call
     * it directly.
     */
    private PopupWindow mPop;
    private View mView;
    private RecyclerView rvBeds;
    /**
     * The one adapter behind the popup list; each status callback refills it with setBeds and then
     * notifyDataSetChanged, passing the type or id it was given.
     */
    private BedControlAdapter mAdapter;
    private Remote1Presenter mPresenter;

    public static Demo2Fragment getInstance() {
        Demo2Fragment demo2Fragment = new Demo2Fragment();
        return demo2Fragment;
    }

    /**
     * Mirrors the last visibility change and is cleared in onPause; initData reads it to decide
     * whether to show the Wi-Fi toast.
     */
    private boolean isOnShow;
    /**
     * Hold the most recent child remote created by showRemote(int); each call makes a new
     * instance.
     */
    RemoteIMFragment remoteIMFragment;
    RemoteIFragment remoteIFragment;

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Set before initData so that its Wi-Fi toast check sees the current visibility.
        isOnShow = isVisible;
        if (isVisible) {
            initData();
            mPresenter.requestBindBedsList();
        } else {
            mPresenter.setRemoteTest(isVisible);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initPop because the popup's adapter and every view callback need the
        // presenter to exist.
        mPresenter = new Remote1Presenter(getContext(), this);
        try {
            initPop();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        isOnResume = true;
    }


    @Override
    public void onPause() {
        super.onPause();
        isOnResume = false;
        // Clearing isOnShow here stops initData from toasting until the next visible change sets
        // it again.
        isOnShow = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the popup and drops the reference, so it does not outlive the fragment.
        distroyPop();
    }

    private void distroyPop() {
        try {
            if (mPop != null) {
                mPop.dismiss();
                mPop = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored bind state and shows the matching panel, unless a one-shot selection flag
     * is pending.
     */
    private void initData() {
        //1.是否绑定设备 isBind
        if (Constants.SELECT_BED_TYPE == 2) {
            Constants.SELECT_BED_TYPE = 0;
            mPresenter.setRemoteTest(true);
            mPresenter.initTitle();
            ivListStatus.setVisibility(View.VISIBLE);
            return;
        }
        try {
            // The flag defaults to false when nothing is stored, which leads to the not-bound
            // panel.
            boolean isBind = (boolean) SPUtils.get(getContext(), "is_bind_beds", false);
            showRemote(isBind);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Wi-Fi warning appears only while the fragment is showing, so a background refresh
        // stays silent.
        if (!CommonUtils.isWifi(getContext())) {
            if (isOnShow) {
                showToast("请保持Wi-Fi连接哦！");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Clears the default title and zeroes the content insets so the toolbar's own child
            // views use its full width.
            toolbar.setTitle("");
            toolbar.setContentInsetsAbsolute(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initPop() {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.pop_beds, null);
        // The popup is full width and as tall as its content; the last argument makes it
        // focusable.
        mPop = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, together with outside-touchable, lets a tap outside the popup
        // dismiss it.
        mPop.setBackgroundDrawable(new BitmapDrawable()); // 设置PopupWindow的背景
        mPop.setTouchable(true);// 设置PopupWindow可触摸
        mPop.setOutsideTouchable(true); // 设置点击popuwindown外部可消失
        // Every dismissal, by outside tap or by selectUse, turns the arrow back to its down icon;
        // showPop sets it to up.
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {//关闭事件
            @Override
            public void onDismiss() {
                ivListStatus.setImageResource(R.mipmap.icon_open_down);
            }
        });
        rvBeds = mView.findViewById(R.id.rv_bed_remote);
        // Starts with an empty array; the presenter's callbacks fill it later.
        mAdapter = new BedControlAdapter(getActivity(), this, new JSONArray());
        // 设置布局管理器(这里是线性布局)
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext().getApplicationContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvBeds.setLayoutManager(layoutManager);
            rvBeds.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Event(value = {R.id.bt_bind})
    private void goBind(View view) {
        // Ignores a repeated tap on the bind button within the debounce window ButtonUtils uses.
        if (ButtonUtils.isFastDoubleClick(R.id.bt_bind)) return;
        // From Android 12 (S) on, the scan, advertise and connect permissions must be granted at
        // runtime before Bluetooth is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String[] permissions = new String[]{Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT};
            if (PermissionsUtils.findDeniedPermissions(requireActivity(), permissions).size() > 0) {
                // Request code 124 is answered in onRequestPermissionsResult, which picks up the
                // same flow.
                PermissionsUtils.checkPermissions(requireActivity(), permissions, 124);
            } else {
                if (BleManager.getInstance().isBlueEnable()) {
                    // The button label tells the presenter which action is meant; setToolBarStatus
                    // sets it to tv_now_go for status -2 and tv_add_bed for -1.
                    mPresenter.clickgoNext(getContext(), btBind.getText().toString());
                } else {
                    // Asks the system to turn Bluetooth on; request code 123 is answered in
                    // onActivityResult.
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 123);
                }
            }
        } else {
            if (BleManager.getInstance().isBlueEnable()) {
                mPresenter.clickgoNext(getContext(), btBind.getText().toString());
            } else {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 123);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the permission request from goBind is handled. If every permission is granted, the
        // same Bluetooth check follows; otherwise a toast asks the user to turn on Bluetooth.
        if (requestCode == 124) {
            if (PermissionsUtils.verifyPermissions(grantResults)) {
                if (BleManager.getInstance().isBlueEnable()) {
                    mPresenter.clickgoNext(getContext(), btBind.getText().toString());
                } else {
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 123);
                }
            } else {
                showToast("请打开蓝牙");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only if the user accepted the Bluetooth prompt; cancelling does nothing.
        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                mPresenter.clickgoNext(getContext(), btBind.getText().toString());
            }
        }
    }

    @Event({R.id.iv_list_status, R.id.tv_bed_id})
    private void showRemotes(View view) {
        // Tapping the arrow or the bed id defers to the presenter, which may call back showPop
        // with the bed list.
        mPresenter.changeBedRmote();
    }

    @Override
    public void showRemote(int type) {
        try {
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            if (type == 2) {
                remoteIMFragment = new RemoteIMFragment();
                beginTransaction.replace(R.id.fl_remote, remoteIMFragment);
            } else {
                remoteIFragment = new RemoteIFragment();
                beginTransaction.replace(R.id.fl_remote, remoteIFragment);
            }
            // Allowing state loss stops the commit from throwing after onSaveInstanceState, but
            // the change may be lost if the activity is recreated.
            beginTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showMassageTime(int second) {
    }

    @Override
    public void showPressed(View view, boolean ispressed) {
        // A null view is ignored; a pressed view is shown and a released one is removed from
        // layout with GONE.
        if (view != null) {
            try {
                if (ispressed) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void hintNoDevice() {
        try {
            CommonUtils.showToastTips(getContext(), "没有使用中的智能床");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showRemote(boolean isbind) {
        try {
            if (isbind) {
                // When bound, the presenter gets the stored bed type name and the toolbar shows
                // the stored device id. An event with code 78 carrying the stored device IP is
                // posted on EventBus.
                mPresenter.setRemote((String) SPUtils.get(getContext(), "bedtypename", ""));
                setDefaultInfo((String) SPUtils.get(getContext(), "deviceid", ""), true, new JSONArray());
                EventBus.getDefault().post(new MessageEvent(78, 0, (String) SPUtils.get(getContext(), "deviceip", "")));
            } else {
                // When not bound, the remote type is cleared and the toolbar shows the generic
                // remote title. Both branches empty the popup list through setDefaultInfo.
                mPresenter.setRemote("");
                setDefaultInfo(getContext().getResources().getString(R.string.remote), false, new JSONArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setToolBarId(String id) {
        try {
            // The raw id is formatted by CommonUtils.dealWithId before display, and the remote
            // panel replaces the not-bound panel.
            tvBedId.setText(CommonUtils.dealWithId(id));
            flRemote.setVisibility(View.VISIBLE);
            clNoBind.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setToolBarId2(String id) {
        try {
            // A Handler built without a Looper posts to the calling thread's looper, so the text
            // is applied about 100 ms later. Any text set on tvBedId in between, such as the
            // remote title from setToolBarStatus, is overwritten.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    tvBedId.setText(CommonUtils.dealWithId(id));
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(String msg) {
        CommonUtils.showToastTipsCenter(getContext(), msg);
    }

    @Override
    public void selectUse(JSONObject jsonObject, int type) {
        // The choice goes to the presenter first; the dismiss that follows also resets the arrow
        // icon through the dismiss listener.
        mPresenter.chooseUse(jsonObject, type);
        mPop.dismiss();
    }

    @Override
    public void setToolBarStatus(int type, JSONArray array) {
        // Status -2 shows the "not selected" panel with the list arrow visible and a go-now
        // button. Status -1 shows the "not bound" panel with the arrow hidden and an add-bed
        // button. Any other value shows the remote panel and leaves the id text alone.
        switch (type) {
            case -2:
                ivListStatus.setVisibility(View.VISIBLE);
                tvBedId.setText(getContext().getResources().getString(R.string.remote));
                flRemote.setVisibility(View.INVISIBLE);
                clNoBind.setVisibility(View.VISIBLE);
                tvStart.setText(getContext().getResources().getString(R.string.remote_no_select_1));
                tvEnd.setText(getContext().getResources().getString(R.string.remote_no_select_2));
                ivStatus.setImageResource(R.mipmap.remote_no_select);
                btBind.setText(getContext().getResources().getString(R.string.tv_now_go));
                break;
            case -1:
                ivListStatus.setVisibility(View.INVISIBLE);
                tvBedId.setText(getContext().getResources().getString(R.string.remote));
                flRemote.setVisibility(View.INVISIBLE);
                clNoBind.setVisibility(View.VISIBLE);
                tvStart.setText(getContext().getResources().getString(R.string.remote_no_bind_1));
                tvEnd.setText(getContext().getResources().getString(R.string.remote_no_bind_2));
                ivStatus.setImageResource(R.mipmap.remote_no_bind);
                btBind.setText(getContext().getResources().getString(R.string.tv_add_bed));
                break;
            default:
                ivListStatus.setVisibility(View.VISIBLE);
                flRemote.setVisibility(View.VISIBLE);
                clNoBind.setVisibility(View.INVISIBLE);
                break;
        }
        try {
            // The adapter is refilled whatever the status; for example, -1 with an empty array
            // leaves an empty popup list.
            mAdapter.setBeds(array, type);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshList(JSONArray array, int currentType) {
        try {
            mAdapter.setBeds(array, currentType);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPop(JSONArray array, int currentId) {
        try {
            // An empty array opens nothing, so the arrow stays down. Otherwise the list is loaded,
            // the arrow turns up and the popup drops below the toolbar, centred horizontally.
            if (array.length() > 0) {
                mAdapter.setBeds(array, currentId);
                mAdapter.notifyDataSetChanged();
                ivListStatus.setImageResource(R.mipmap.icon_close_up);
                mPop.showAsDropDown(toolbar, 0, 0, Gravity.CENTER_HORIZONTAL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDefaultInfo(String deviceid, boolean connected, JSONArray array) {

        try {
            if (connected) {
                flRemote.setVisibility(View.VISIBLE);
                clNoBind.setVisibility(View.INVISIBLE);
                setToolBarId2(deviceid);
            } else {
                flRemote.setVisibility(View.INVISIBLE);
                clNoBind.setVisibility(View.VISIBLE);
                setToolBarId2(deviceid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Always resets the list with -1 as the current value, whatever deviceid was given.
            mAdapter.setBeds(array, -1);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void forwardConnect(Context context) {
        JumpUtil.goConnect(getActivity());
    }

    @Override
    public void forwardUnuse(Context context) {
        JumpUtil.goBedForUnuse(getActivity());
    }


    /**
     * Runs on the main thread for every MessageEvent this fragment receives; reqeustData decides
     * what each event means.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveOrUpdateTurnover(MessageEvent event) {
        mPresenter.reqeustData(event);
    }
}
