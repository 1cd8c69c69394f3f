/*
 * Edits a nickname. The field starts from the "nick" intent extra, a clear icon is visible only
 * while the field has text, and the keyboard is raised 100 ms after each resume. Saving hands the
 * text to NickSetPresenter, which was given the intent and calls back initNick, setTbTitle, the
 * loading methods, showToast or goBacktoLast. onPause hides the keyboard, and onDestroy dismisses
 * the last HUD and closes the presenter's Realm.
 */
package com.belririo.smartbedsleep.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.presenter.NickSetPresenter;
import com.belririo.smartbedsleep.util.ButtonUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.view.NickSetView;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_nick_set)
public class NickSetActivity extends Base2Activity implements NickSetView {
    @ViewInject(R.id.et_nick)
    private EditText etNick;
    @ViewInject(R.id.iv_clear)
    private ImageView ivClear;
    @ViewInject(R.id.toolbar_title)
    private TextView tbTitle;
    private KProgressHUD hud;

    private NickSetPresenter mPresenter;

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
                JumpUtil.closeSelf(NickSetActivity.this);
            }
        });
        // ADJUST_PAN moves the window so the focused field stays above the keyboard, without
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mPresenter = new NickSetPresenter(this,this);
        // The intent reaches the presenter before onResume calls mPresenter.onResume.
        mPresenter.setIntent(getIntent());
        try {
            etNick.setText(getIntent().getStringExtra("nick"));
            // StringUtils.isEmpty treats null as empty, so a missing or blank extra hides the
            // icon; INVISIBLE keeps its space in the layout.
            ivClear.setVisibility(StringUtils.isEmpty(getIntent().getStringExtra("nick"))?View.INVISIBLE:View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }

        etNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Runs on every edit, including programmatic setText calls, so the icon always
                    // follows the field's current text.
                    ivClear.setVisibility(StringUtils.isEmpty(s.toString())?View.INVISIBLE:View.VISIBLE);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    /**
     * Bound to the main looper, so the runnable touches views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Gives the field focus, asks for the soft keyboard and puts the cursor at the end: for text
     * "Tom", the selection goes to index 3.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            etNick.setFocusable(true);
            etNick.setFocusableInTouchMode(true);
            etNick.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) etNick.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                inputManager.showSoftInput(etNick, 2);
            }catch (Exception e){
                e.printStackTrace();
            }
            etNick.setSelection(etNick.getText().toString().length());
        }
    };
    public void showInput(){
        // Every onResume posts the runnable again; it still runs even if the screen pauses within
        // the 100 ms.
        handler.postDelayed(runnable,100);
    }
    @Override
    protected void onResume() {
        super.onResume();
        showInput();
        mPresenter.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the screen is left, so it does not stay open over the next
        // screen.
        CommonUtils.hideInput(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // hud stays null if showLoading was never called.
        if (hud != null) {
            hud.dismiss();
        }
        mPresenter.closeRealm();
    }

    @Event(R.id.tv_save)
    private void save(View view){
        if(ButtonUtils.isFastDoubleClick(R.id.tv_save))return;
        mPresenter.saveNick(etNick.getText().toString());
    }

    @Event(R.id.iv_clear)
    private void clear(View view){
        if(ButtonUtils.isFastDoubleClick(R.id.iv_clear))return;
        clearText();
    }

    private void clearText() {
        // Setting empty text also fires onTextChanged, which hides the icon; the next line hides
        // it directly as well.
        etNick.setText("");
        ivClear.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoading(String msg) {
        try {
            // Each call builds a new HUD and replaces the reference, so only the most recent one
            // is dismissed later.
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("等待..");
            hud.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoading() {
        try {
            // Dismisses only when a HUD exists and is showing, so a second dismissLoading call
            // does nothing.
            if(hud!=null&&hud.isShowing()) hud.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initNick(String nickName) {
        try {
            etNick.setText(nickName);
            // A null or empty name leaves the visibility as the TextWatcher already set it during
            // setText.
            if(!(nickName==null||nickName.length()<=0)) ivClear.setVisibility(View.VISIBLE);
            // Moves the cursor to the end of the new name.
            etNick.setSelection(nickName.length());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setTbTitle(String msg) {
        try {
            tbTitle.setText(msg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void goBacktoLast() {
        JumpUtil.closeSelf(this);
    }

    @Override
    public void showToast(String msg) {
        CommonUtils.showToastTipsCenter(this,msg);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent event){
        // Delivered on the UI thread and handed to the presenter.
        mPresenter.requestData(event);
    }
}
