/*
 * Lists messages in a ListView backed by MessageAdapter. The adapter starts empty and is refilled
 * whenever MessagePresenter calls refreshMesssages with a JSONArray. Row taps, and adapter
 * callbacks through goDeatail, go to the presenter. The presenter answers with goDetail to open
 * the detail screen, or with one of the centred-toast methods. MessageEvent posts on the main
 * thread are forwarded to the presenter's refreshMessage.
 */
package com.belririo.smartbedsleep.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.adapter.MessageAdapter;
import com.belririo.smartbedsleep.presenter.MessagePresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.view.MessageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message)
public class MessageActivity extends Base2Activity implements MessageView {
    @ViewInject(R.id.lv_message_messages)
    private ListView rvMessages;
    private MessageAdapter adapter;
    private MessagePresenter mPresenter;
    private AlertDialog dialog;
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
                JumpUtil.closeSelf(MessageActivity.this);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The activity is passed twice, once as context and once as the MessageView the adapter
        // calls back; the empty JSONArray gives the list valid data before the first refresh.
        adapter = new MessageAdapter(MessageActivity.this, new JSONArray(),MessageActivity.this);
        rvMessages.setAdapter(adapter);
        rvMessages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The presenter receives the row id, not the position; casting a long to int keeps
                // only its low 32 bits.
                mPresenter.showMessage((int) id);
            }
        });
        // Created last; the listener reads mPresenter only when a row is tapped, which is after
        // onCreate has returned.
        mPresenter = new MessagePresenter(this,this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void refreshMesssages(JSONArray messages) {
        // Swaps the adapter's data, then notifyDataSetChanged makes the ListView redraw its rows.
        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void questionTips(String msg, String sensor) {
        // The sensor argument is not used; only msg is shown.
        CommonUtils.showToastTipsCenter(this,msg);
    }

    @Override
    public void showMessageWindow(String msg) {
        CommonUtils.showToastTipsCenter(this,"系统消息"+msg);
    }

    @Override
    public void showMessageWindow2(String msg,String sensor) {
        CommonUtils.showToastTipsCenter(this,sensor+msg);
    }

    @Override
    public void hintReplySuccessfully(String msg) {
        CommonUtils.showToastTipsCenter(this,msg);
    }

    @Override
    public void hintReplyUnsuccessfully(String msg) {
        CommonUtils.showToastTipsCenter(this,msg);
    }

    @Override
    public void showInfoToast(String msg) {
        CommonUtils.showToastTipsCenter(this,"info"+msg);
    }

    @Override
    public void showTokenError() {
        // On confirm, stored data is cleared and the login screen opens.
        AlertDialogUtils.showInfoTips2(this, getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                CommonUtils.clearSP(MessageActivity.this);
                JumpUtil.goLogin(MessageActivity.this);
            }
        });
    }

    @Override
    public void goDeatail(int position) {
        mPresenter.seeDetail(position);
    }

    @Override
    public void goDetail(String title, String content, String date) {
        JumpUtil.goMessageDetail(this,title,content,date);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMessage(MessageEvent event){
        mPresenter.refreshMessage(event);
    }
}
