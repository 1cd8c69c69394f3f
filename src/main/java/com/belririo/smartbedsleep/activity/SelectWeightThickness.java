/*
 * Lets the user pick a body weight and a mattress pad thickness from two bottom popups with number
 * pickers, and then submits both through AliFunction.modifyBedPadThick. The starting values come
 * from the first AppUser row in the default Realm. onCreate reads the "obj" and "data" extras and
 * then calls init, which builds both popups before it touches the pickers, so weightNum and
 * thicknessNum exist when their starting index is set. Each popup's confirm button updates
 * selectWeight or selectThicNess and its label, and the screen's confirm button checks the labels
 * and sends the request. The reply arrives as a MessageEvent on the main thread, and event type 83
 * with status 0 either closes the screen (when obj is "personal") or returns to MainActivity.
 */
package com.belririo.smartbedsleep.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.entity.BindBedResult;
import com.belririo.smartbedsleep.sql.entity.AppUser;
import com.belririo.smartbedsleep.sql.model.AppBedInfoModel;
import com.belririo.smartbedsleep.sql.model.AppUserModel;
import com.belririo.smartbedsleep.util.JsonHelp;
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

@ContentView(R.layout.activity_select_weight_thickness)
public class SelectWeightThickness extends Base2Activity {
    public static final String TAG = "SelectWeightThickness";
    @ViewInject(R.id.tv_weight)
    private TextView tv_weight;

    @ViewInject(R.id.ll_sex_container)
    private LinearLayout ll_sex_container;

    @ViewInject(R.id.tv_thickness)
    private TextView tv_thickness;

    /**
     * Thickness ranges for the thickness picker; the picker value is an index into this array, and
     * the selected entry itself is stored, shown and sent as the thickness.
     */
    private String[] displayedThicknessValues = {"0-15", "16-20", "21-25", "26-30", "31-35"};

    /**
     * Weight labels for the weight picker, filled in initWeightPop with "20" through "299" (index
     * i holds 20 + i), so a picker index maps to a weight of index + 20 kg.
     */
    private String[] displayedThicknessValues2 = new String[280];
    private PopupWindow popupWindow_weight, popupWindow_thickness;
    private NumberPickerView weightNum, thicknessNum;
    /**
     * Current thickness choice; "--" marks no choice, the same marker init compares the stored
     * user value against.
     */
    private String selectThicNess = "--";
    /**
     * Current weight in kg, where 0 marks no weight.
     */
    private int selectWeight;
    private Realm realm;
    private AppBedInfoModel appBedInfo2Model;
    private AppUserModel appUser2Model;
    private AppUser appUser2;
    private BindBedResult bean;
    /**
     * Value of the "obj" extra; "personal" changes which device id is sent and makes success
     * finish in place instead of returning to MainActivity.
     */
    private String obj;
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);//设置导航栏图标
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            obj = (String) intent.getSerializableExtra("obj");
            data = (String) intent.getSerializableExtra("data");
            bean = JsonHelp.json2Bean(data, BindBedResult.class);
        }

        init();
    }




    private void init() {
        // The Realm opened here stays open for the activity's whole life and is closed in
        // onDestroy.
        realm = Realm.getDefaultInstance();
        // The popups are built first because they create weightNum and thicknessNum, which the
        // lines below position.
        initWeightPop();
        initThickNessPop();
        appBedInfo2Model = new AppBedInfoModel(realm);
        appUser2Model = new AppUserModel(realm);
        // Takes the first stored AppUser; the lines below dereference it, so a stored user must
        // already exist when this screen opens.
        appUser2 = (AppUser) realm.where(AppUser.class).findFirst();
        // A stored weight of 0 shows the white placeholder label, and selectConfirm later treats
        // that placeholder text as no weight chosen.
        if (appUser2.getWeight() == 0) {
            tv_weight.setText("体重");
            tv_weight.setTextColor(Color.WHITE);
        } else {
            tv_weight.setText(appUser2.getWeight() + "kg");
            tv_weight.setTextColor(Color.BLACK);
        }
        // A stored thickness of "--" likewise shows the thickness placeholder that selectConfirm
        // checks for.
        if (appUser2.getBed_pad_thick().equals("--")) {
            tv_thickness.setText("床垫厚度");
            tv_thickness.setTextColor(Color.WHITE);
        } else {
            tv_thickness.setText(appUser2.getBed_pad_thick() + "cm");
            tv_thickness.setTextColor(Color.BLACK);
        }


        // Both submit values start from the stored ones, so confirming without opening a popup
        // resends them unchanged.
        selectWeight = appUser2.getWeight();
        selectThicNess = appUser2.getBed_pad_thick();

        // Finds the picker index whose label equals the stored weight, e.g. 70 kg matches "70" at
        // index 50; a weight outside 20–299 matches nothing and the picker keeps its current
        // index.
        if (selectWeight != 0) {
            for (int i = 0; i < displayedThicknessValues2.length; i++) {
                if ((selectWeight + "").equals(displayedThicknessValues2[i])) {
                    weightNum.setValue(i);
                    break;
                }
            }
        } else {
            // With no stored weight the picker starts at index 30, which shows "50".
            weightNum.setValue(181 - 151);
        }

        // Thickness is matched by exact range text, e.g. "26-30" selects index 3; with "--" the
        // picker starts at index 2, "21-25".
        if (!selectThicNess.equals("--")) {
            for (int i = 0; i < displayedThicknessValues.length; i++) {
                if (selectThicNess.equals(displayedThicknessValues[i])) {
                    thicknessNum.setValue(i);
                    break;
                }
            }
        } else {
            thicknessNum.setValue(2);
        }


    }

    private void initWeightPop() {
        View view = getLayoutInflater().inflate(R.layout.pop_weight, null);
        TextView confirm = view.findViewById(R.id.tv_time_confirm);
        TextView cancel = view.findViewById(R.id.tv_time_cancel);
        weightNum = view.findViewById(R.id.weightNum);
        // Fills all 280 labels before handing them to the picker; the max value of length - 1
        // (279) keeps every picker index inside the array.
        for (int i = 0; i < 280; i++) {
            displayedThicknessValues2[i] = 20 + i + "";
        }
        weightNum.setDisplayedValues(displayedThicknessValues2);
        weightNum.setMinValue(0);
        weightNum.setMaxValue(displayedThicknessValues2.length - 1);

        // The popup is focusable (last argument true); the background drawable together with
        // outside touchable lets a tap outside close it.
        popupWindow_weight = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow_weight.setBackgroundDrawable(new BitmapDrawable());
        popupWindow_weight.setTouchable(true);
        popupWindow_weight.setOutsideTouchable(true);
        confirm.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                popupWindow_weight.dismiss();
                // Converts the picker index back through its label, e.g. index 30 gives 50; only
                // confirm updates selectWeight and the label, and cancel leaves both as they were.
                selectWeight = Integer.parseInt(displayedThicknessValues2[weightNum.getValue()]);
                if (selectWeight == 0) {
                    tv_weight.setText("体重");
                    tv_weight.setTextColor(Color.WHITE);
                } else {
                    tv_weight.setText(selectWeight + "kg");
                    tv_weight.setTextColor(Color.BLACK);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow_weight.dismiss();
            }
        });
    }

    private void initThickNessPop() {
        View view = getLayoutInflater().inflate(R.layout.pop_thickness, null);
        TextView confirm = view.findViewById(R.id.tv_time_confirm);
        TextView cancel = view.findViewById(R.id.tv_time_cancel);
        thicknessNum = view.findViewById(R.id.thicknessNum);
        thicknessNum.setDisplayedValues(displayedThicknessValues);
        thicknessNum.setMinValue(0);
        thicknessNum.setMaxValue(displayedThicknessValues.length - 1);

        popupWindow_thickness = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow_thickness.setBackgroundDrawable(new BitmapDrawable());
        popupWindow_thickness.setTouchable(true);
        popupWindow_thickness.setOutsideTouchable(true);
        confirm.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                popupWindow_thickness.dismiss();
                // Stores the range text itself, e.g. index 4 gives "31-35", which is later sent as
                // is and shown with a "cm" suffix.
                selectThicNess = displayedThicknessValues[thicknessNum.getValue()];
                if (selectThicNess.equals("--")) {
                    tv_thickness.setText("床垫厚度");
                    tv_thickness.setTextColor(Color.WHITE);
                } else {
                    tv_thickness.setText(selectThicNess + "cm");
                    tv_thickness.setTextColor(Color.BLACK);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow_thickness.dismiss();
            }
        });
    }

    /**
     * Validation reads the label texts, not selectWeight or selectThicNess, so the placeholder
     * strings set in init and in the popup handlers must match the strings compared here.
     */
    @Event(R.id.btn_confirm)
    private void selectConfirm(View view) {

        // When both labels still show placeholders the user gets one combined prompt; otherwise
        // each missing field is prompted separately.
        if (tv_weight.getText().toString().equals("体重") && tv_thickness.getText().toString().equals("床垫厚度")) {
            ToastUtils.shortToast(SelectWeightThickness.this, "请完善体重与床垫厚度信息");
            return;
        }
        if (tv_weight.getText().toString().equals("体重")) {
            ToastUtils.shortToast(SelectWeightThickness.this, "请继续完善体重信息");
            return;
        } else if (tv_thickness.getText().toString().equals("床垫厚度")) {
            ToastUtils.shortToast(SelectWeightThickness.this, "请继续完善床垫厚度信息");
            return;
        }

        // The stored "loginname" preference is sent as the user id, defaulting to an empty string.
        String user_id = (String) SPUtils.get(this, "loginname", "");
        String bed_pad_thick = selectThicNess;
        int weight = selectWeight;

        // Only the "personal" path with no bound bed (is_bind_beds false) sends a null device id;
        // every other case sends the stored "deviceid".
        if (obj.equals("personal")) {
            if ((Boolean) SPUtils.get(this, "is_bind_beds", false)) {
                AliFunction.modifyBedPadThick(this, user_id, bed_pad_thick, weight, (String) SPUtils.get(this, "deviceid", ""));
            } else {
                AliFunction.modifyBedPadThick(this, user_id, bed_pad_thick, weight, null);
            }
        } else {
            AliFunction.modifyBedPadThick(this, user_id, bed_pad_thick, weight, (String) SPUtils.get(this, "deviceid", ""));
        }
    }

    @Event(R.id.ll_weight)
    private void selectWeight(View view) {
        // Both popups anchor on ll_sex_container at bottom centre with zero offsets.
        popupWindow_weight.showAtLocation(ll_sex_container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Event(R.id.ll_thickness)
    private void selectThickness(View view) {
        popupWindow_thickness.showAtLocation(ll_sex_container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Showing popups are dismissed as the activity is destroyed so their windows do not
        // outlive it; the Realm is closed last.
        if (popupWindow_weight != null) {
            popupWindow_weight.dismiss();
        }
        if (popupWindow_thickness != null) {
            popupWindow_thickness.dismiss();
        }
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * EventBus delivers on the main thread, so disposeUser2 can update views and start activities
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeUser(MessageEvent msg) {
        disposeUser2(msg);
    }

    /**
     * 接收网络请求返回
     */
    public void disposeUser2(MessageEvent msg) {
        try {
            // The message must be a map holding an Integer "status"; any other shape throws, and
            // the catch below swallows it, leaving the screen unchanged.
            Map<Object, Object> data = (Map<Object, Object>) msg.getMessage();
            int status = ((Integer) data.get("status")).intValue();
            // Status 20002 is checked before the event type, so it ends handling for every event
            // type.
            if (20002 == status) {
                showTokenError();
                return;
            }
            switch (msg.getEventType()) {
                case 83:// 修改床垫
                    // Only a zero status counts as success; any other status leaves the screen
                    // open with no message.
                    if (status != 0) {
                        break;
                    }
                    ToastUtils.toast(SelectWeightThickness.this, "info", Toast.LENGTH_SHORT, "完善信息成功");
                    if (obj.equals("personal")) {
                        finish();
                    } else {
                        Intent intent = new Intent(this, MainActivity.class);
                        // CLEAR_TOP brings back an existing MainActivity and removes the
                        // activities above it; the "fun" extra of 1 is passed for MainActivity to
                        // read.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("fun", 1);
                        startActivity(intent);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void forwardLogin2() {
    }

    public void showTokenError() {
    }

}
