/*
 * A feedback screen with a text field inside a scroll view and a submit button. A tap calls
 * FeedbackPresenter.submit, which can read the text through getFeedBack. MessageEvent posts arrive
 * on the main thread in disposeFeedback and go to the presenter. The view methods let the
 * presenter show toasts, show the token-error dialog or close the screen. The presenter is built
 * in onCreate, before any tap can reach submit.
 */
package com.belririo.smartbedsleep.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.presenter.FeedbackPresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.ui.Android5497;
import com.belririo.smartbedsleep.view.FeedbackView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//意见反馈
@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends Base2Activity implements FeedbackView{

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.sv_feed)
    private ScrollView sv;
    @ViewInject(R.id.et_input)
    private EditText etInput;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.closeSelf(FeedbackActivity.this);
            }
        });
        mPresenter = new FeedbackPresenter(this,this);
        Android5497.assistActivity(sv);
    }


    private FeedbackPresenter mPresenter;
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Unlike the evaluation screen's commit, this has no fast double-click guard, so each tap
     * calls submit.
     */
    @Event(R.id.bt_submit)
    private void submit(View view){
        mPresenter.submit();
    }

    @Override
    public String getFeedBack() {
        // Leading and trailing whitespace is trimmed, so input made only of spaces yields an empty
        // string.
        return etInput.getText().toString().trim();
    }

    @Override
    public void showToast(String tip) {
        CommonUtils.showToastTips(this, tip);
    }

    @Override
    public void showTokenError() {
        AlertDialogUtils.showInfoTips2(this, getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                CommonUtils.clearSP(FeedbackActivity.this);
                JumpUtil.goLogin(FeedbackActivity.this);
            }
        });
    }

    /**
     * Any exception thrown while closing is printed instead of propagating to the caller.
     */
    @Override
    public void forwardLast() {
        try{
            JumpUtil.closeSelf(this);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each MessageEvent received on the main thread while registered with EventBus is passed to
     * the presenter's disposeFeedback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disposeFeedback(MessageEvent messageEvent){
        mPresenter.disposeFeedback(messageEvent);
    }


}
