/*
 * Shows one message's title, body and date, read from the "title", "msg" and "date" extras of the
 * starting intent. The toolbar back arrow closes the screen through JumpUtil.closeSelf.
 */
package com.belririo.smartbedsleep.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.JumpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_detail)
public class MessageDetailActivity extends Base2Activity {
    @ViewInject(R.id.tv_date)
    private TextView tvDate;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_content)
    private TextView tvContent;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.closeSelf(MessageDetailActivity.this);
            }
        });
        try {
            // A missing extra gives null, which TextView.setText shows as empty text; any other
            // exception is printed so the screen still opens.
            showDetail(getIntent().getStringExtra("title"),getIntent().getStringExtra("msg"),getIntent().getStringExtra("date"));
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private void showDetail(String title, String msg, String date) {
        tvContent.setText(msg);
        tvTitle.setText(title);
        tvDate.setText(date);
    }
}
