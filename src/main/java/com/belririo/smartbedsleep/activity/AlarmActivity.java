/*
 * Alarm list screen that hands all data work to AlarmPresenter and gets results back through the
 * AlarmView callbacks. The presenter reloads on every onResume and pushes a JSONArray into
 * refreshAlarmList, which swaps in a new adapter and toggles the empty-state layout. Swiping a row
 * reveals a single delete item. Tapping a row asks the presenter for that alarm's JSON, which
 * comes back through forwardEdit, and EventBus messages are passed straight to the presenter.
 */
package com.belririo.smartbedsleep.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.adapter.AlarmAdapter;
import com.belririo.smartbedsleep.activity.alarm.AlarmDetailActivity;
import com.belririo.smartbedsleep.presenter.AlarmPresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.view.AlarmView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_alarm)
public class AlarmActivity extends Base2Activity implements AlarmView {

    private final static String TAG = AlarmActivity.class.getSimpleName();

    @ViewInject(R.id.smlv_alarm_alarms)
    private SwipeMenuListView smlv_alarms;
    @ViewInject(R.id.cl_no_alarm)
    private ConstraintLayout clNoAlarm;

    private AlarmAdapter adapter;
    private AlarmPresenter alarmPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts with an empty array so the list has an adapter before the presenter's first
        // refresh.
        adapter = new AlarmAdapter(this, new JSONArray());
        //设置SwipeLayoutCreator，创建每个item
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //参数1：context
                SwipeMenuItem openItem = new SwipeMenuItem(AlarmActivity.this);
                openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x57,
                        0x57)));

                openItem.setWidth(dp2px(75));
                openItem.setTitleSize(18);
                openItem.setTitle(getResources().getText(R.string.delete).toString());
                openItem.setTitleColor(getResources().getColor(R.color.white));
                //给侧滑菜单设置布局
                menu.addMenuItem(openItem);

            }
        };
        // Each row gets one red delete item 75 dp wide, so a tap on it arrives in deleteItem with
        // index 0.
        smlv_alarms.setMenuCreator(creator);
        smlv_alarms.setAdapter(adapter);
        // Created after the adapter and swipe menu are in place; onResume then asks it to load the
        // list.
        alarmPresenter = new AlarmPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        alarmPresenter.onResume();
    }

    @Event(type = SwipeMenuListView.OnMenuItemClickListener.class, value = R.id.smlv_alarm_alarms)
    private boolean deleteItem(int pos, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                // pos is the row's position in the current list, which the presenter maps to the
                // alarm to delete.
                alarmPresenter.deleteTask(pos);
                break;
        }
        return false;
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.smlv_alarm_alarms)
    private void editAlarm(AdapterView<?> adapterView, View view, int position, long id) {
        alarmPresenter.editTask(position);
    }

    @Event(R.id.iv_add)
    private void addAlarm(View v) {
        // Opens the detail screen without the isEdit and alarm extras that forwardEdit sets.
        Intent intent = new Intent(this, AlarmDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void refreshAlarmList(JSONArray jsonArray) {
        try {
            // A null or empty array shows the empty-state layout; otherwise the layout is hidden.
            boolean visi = jsonArray == null || jsonArray.length() <= 0;
            clNoAlarm.setVisibility(visi ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A new adapter is built for each refresh instead of updating the old one.
            adapter = new AlarmAdapter(this, jsonArray);
            smlv_alarms.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void forwardEdit(String jsonAlarm) {
        Intent intent = new Intent(AlarmActivity.this, AlarmDetailActivity.class);
        intent.putExtra("isEdit", true);
        intent.putExtra("alarm", jsonAlarm);
        startActivity(intent);
    }

    /**
     * 弹出错误对话框
     */
    @Override
    public void showTokenError() {
        AlertDialogUtils.showInfoTips2(this, getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                // Runs from the tip dialog's listener: stored preferences are cleared first, then
                // the login screen opens.
                CommonUtils.clearSP(AlarmActivity.this);
                JumpUtil.goLogin(AlarmActivity.this);
            }
        });
    }

    @Override
    public void showToast(String msg) {
        CommonUtils.showToastTipsCenter(getApplicationContext(), msg);
    }

    private int dp2px(int dp) {
        // Converts dp to pixels by screen density and truncates the result: 75 dp at density 3.0
        // gives 225 px, and at 1.5 gives 112.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void requestData(MessageEvent messageEvent) {
        // Runs on the main thread and passes every message to the presenter unfiltered.
        alarmPresenter.requestData(messageEvent);
    }

}
