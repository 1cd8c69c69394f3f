/*
 * Builds a test screen whose one TextView opens a full-width dropdown popup listing ten bed
 * entries generated in place. onCreate inflates the popup layout and wraps it in a focusable
 * PopupWindow. It then gives the popup's RecyclerView a vertical layout manager and a
 * RemoteBedAdapter fed by a JSONArray built locally. The xUtils @Event handler shows the popup
 * under the TextView, and onDestroy dismisses it. The remaining lifecycle, key and event-bus
 * overrides do nothing beyond calling the base class or being empty.
 */
package com.belririo.smartbedsleep.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.adapter.RemoteBedAdapter;
import com.belririo.smartbedsleep.util.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_test)
public class TestActivity extends BaseActivity {
    @ViewInject(R.id.test)
    TextView test;
    private PopupWindow popupWindow;
    private View popupWindowView;
    private RemoteBedAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        popupWindowView = LayoutInflater.from(this).inflate(R.layout.pop_beds, null);
        // The fourth argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        popupWindow = new PopupWindow(popupWindowView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setTouchable(true);
        // A non-null background drawable is set so the focusable popup can be dismissed by
        // touching outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        RecyclerView rv = popupWindowView.findViewById(R.id.rv_beds);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置为垂直布局，这也是默认的
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        rv.setLayoutManager(layoutManager);
        // Ten sample rows are built. For example, i = 0 gives Devicename "123456780" with select
        // true, and i = 1 gives "123456781" with select false, so only even indices start
        // selected.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < 10; i++) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Devicename", "12345678" + i);
                jsonObject.put("select", i % 2 == 0);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter = new RemoteBedAdapter(this, jsonArray);
        //设置适配器
        rv.setAdapter(adapter);


    }

    @Event(R.id.test)
    private void test(View view) {
        // Offsets of zero place the popup's top-left corner at the bottom-left of the test
        // TextView.
        popupWindow.showAsDropDown(test, 0, 0);
    }

    @Override
    protected void initView() {

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before the activity is torn down so its window does not outlive
        // the activity's window.
        popupWindow.dismiss();
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void requestData(MessageEvent event) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
