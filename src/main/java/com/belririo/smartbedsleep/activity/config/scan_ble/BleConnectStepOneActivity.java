/*
 * Lets the user type a device serial and returns it to the calling activity through setResult. The
 * back icon returns RESULT_CANCELED. Confirm trims the input and checks it with the same rules as
 * Base3Activity.initGoNext. A valid serial goes back upper-cased under SCAN_RESULT on the
 * launching intent, but unlike initGoNext it is not stored in preferences.
 */
package com.belririo.smartbedsleep.activity.config.scan_ble;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.Base2Activity;

import org.apache.commons.lang3.StringUtils;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ble_one)
public class BleConnectStepOneActivity extends Base2Activity {

    Intent pre;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.et_input)
    private EditText et_input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });


        // Kept so the result can be returned on the launching intent, carrying its original extras
        // back to the caller.
        pre = getIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Bound to btn_go through xUtils. A "test_" prefix skips the length and prefix check;
     * otherwise the serial must be 16 or 20 characters and start with "KSWF". For example, "
     * kswf0000111122223333 " trims to 20 characters and returns "KSWF0000111122223333". Empty
     * input or a failed check shows a toast and keeps the screen open.
     */
    @Event({R.id.btn_go})
    private void confirm(View view){
        String sn = et_input.getText().toString().trim();
        if(StringUtils.isEmpty(sn)){
            Toast.makeText(this, "请输入序列号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (sn.toLowerCase().startsWith("test_")) {
            pre.putExtra("SCAN_RESULT", sn.toUpperCase());
            setResult(RESULT_OK, pre);
            finish();
            return;
        }

        if(!(16 == sn.length() || 20 == sn.length()) || !sn.toUpperCase().startsWith("KSWF")){
            Toast.makeText(this, "请核对序列号", Toast.LENGTH_SHORT).show();
            return;
        }

        pre.putExtra("SCAN_RESULT", sn.toUpperCase());
        setResult(RESULT_OK, pre);
        finish();
    }

}
