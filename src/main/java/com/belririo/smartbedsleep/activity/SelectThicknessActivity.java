/*
 * Lets the user pick a mattress pad thickness range on a wheel picker. The picker starts on the
 * value stored in the first AppUser in Realm. Confirming sends the chosen range through
 * AliFunction.modifyBedPadThick, together with the stored weight and the login name and device id
 * kept in preferences. The result comes back as an EventBus MessageEvent. Event type 83 with
 * status 0 returns to MainActivity, and any other status shows the server message. The Realm
 * instance opened in init is closed in onDestroy.
 */
package com.belririo.smartbedsleep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.entity.AppUser;
import com.belririo.smartbedsleep.sql.model.AppBedInfoModel;
import com.belririo.smartbedsleep.sql.model.AppUserModel;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.ToastUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;

import io.realm.Realm;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_thickness)
public class SelectThicknessActivity extends Base2Activity {
    public static final String TAG = "SelectThicknessActivity";

    @ViewInject(R.id.ll_sex_container)
    private LinearLayout ll_sex_container;

    @ViewInject(R.id.thickNessNum)
    private NumberPickerView thickNessNum;

    private String thickNess;

    private int weight;

    private Realm realm;

    private AppUserModel appUser2Model;
    private AppUser appUser2;
    private AppBedInfoModel appBedInfo2Model;

    private String data;
    /**
     * The picker index maps straight into this array. Index 0, "--", stands for "not set" and is
     * refused on confirm.
     */
    private String[] displayedThicknessValues = {
            "--",
            "0-15",
            "16-20",
            "21-25",
            "26-30",
            "31-35"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        init();
    }

    private void init() {

        realm = Realm.getDefaultInstance();

        appBedInfo2Model = new AppBedInfoModel(realm);
        appUser2Model = new AppUserModel(realm);
        appUser2 = realm.where(AppUser.class).findFirst();

        thickNessNum.setDisplayedValues(displayedThicknessValues);
        thickNessNum.setMinValue(0);
        // With six entries, the maximum is 5, so valid picker indexes run from 0 to 5.
        thickNessNum.setMaxValue(displayedThicknessValues.length - 1);
        thickNessNum.setValue(0);
        weight = appUser2.getWeight();


        thickNess = appUser2.getBed_pad_thick();

        // For example, a stored "21-25" matches at i = 3 and selects it. A stored value not in the
        // list leaves the picker on index 0, as set earlier.
        if(!thickNess.equals("--")) {
            for (int i = 0; i < displayedThicknessValues.length; i++) {
                if (thickNess.equals(displayedThicknessValues[i])) {
                    thickNessNum.setValue(i);
                    break;
                }
            }
        } else {
            thickNessNum.setValue(0);
        }
    }

    @Event(value = R.id.selectConfirm)
    private void selectConfirm(View view) {
        int i = thickNessNum.getValue();
        // Turns the picker index back into its label, so index 2 gives "16-20".
        thickNess = displayedThicknessValues[i];
        if(thickNess.equals("--")){
            ToastUtils.toast(SelectThicknessActivity.this, "info", 0, "请设置床垫厚度信息");
        } else {
            // Both values default to an empty string when nothing is stored.
            String loginname = (String) SPUtils.get(this, "loginname", "");
            String deviceid = (String) SPUtils.get(this, "deviceid", "");
            // The weight sent is the one loaded in init, not anything edited on this screen.
            AliFunction.modifyBedPadThick(this, loginname, thickNess, weight, deviceid);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            // Closes the Realm instance that init opened.
            realm.close();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeUser(MessageEvent messageEvent) {
        disposeUser2(messageEvent);
    }

    public void disposeUser2(MessageEvent message) {
        try {
            Map map = (Map) message.getMessage();
            // Events whose status is 20002 are dropped before the event type is checked. A payload
            // that is not a Map, or has no status, throws here, and the catch below prints the
            // exception.
            if (20002 == (int) map.get("status")) {
                return;
            }
            //获取修改用户信息的结果
            if (message.getEventType() != 83) {
                return;
            }
            if ((int) map.get("status") == 0) {
                // FLAG_ACTIVITY_CLEAR_TOP means that if a MainActivity is already in the task, the
                // activities above it are removed. The "fun" extra of 1 goes with it.
                Intent intent2 = new Intent(this, MainActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.putExtra("fun", 1);
                startActivity(intent2);
                finish();
            } else {
                // Any non-zero status shows the map's responseString as a centred toast, and the
                // screen stays open.
                CommonUtils.showToastTipsCenter(getApplicationContext(), (String) map.get("responseString"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
