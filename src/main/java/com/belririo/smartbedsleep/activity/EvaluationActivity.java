/*
 * A sleep evaluation form screen: it shows a date, two five-bar level displays (fatigue and
 * recovery), two two-choice radio groups, three groups of option buttons and a free-text reply. It
 * acts as the passive EvaluationView for EvaluationPresenter. Option clicks forward an index, the
 * clicked view and a group number to the presenter. The view methods let the presenter set
 * selection state, bar colours, the date, loading and dialogs, and read the radios and text back.
 * The presenter is created in onCreate and its init runs on every onResume, so it must exist
 * before the first resume. MessageEvent posts on the main thread are handed to the presenter's
 * disposeData.
 */
package com.belririo.smartbedsleep.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.presenter.EvaluationPresenter;
import com.belririo.smartbedsleep.util.AlertDialogUtils;
import com.belririo.smartbedsleep.util.ButtonUtils;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.view.EvaluationView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//睡眠评估——疲劳程度
@ContentView(R.layout.activity_evaluation)
public class EvaluationActivity extends Base2Activity implements EvaluationView {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_date)
    private TextView tvDate;
    /**
     * The reply and body option fields point at the same widgets that initButton looks up again as
     * Buttons. They are kept as View references so setUnSelected can clear one option by its
     * position.
     */
    @ViewInject(R.id.tv_reply_0)
    private View replyOption0;
    @ViewInject(R.id.tv_reply_1)
    private View replyOption1;
    @ViewInject(R.id.tv_reply_2)
    private View replyOption2;
    @ViewInject(R.id.tv_reply_3)
    private View replyOption3;
    @ViewInject(R.id.tv_reply_4)
    private View replyOption4;
    @ViewInject(R.id.tv_body_0)
    private View bodyOption0;
    @ViewInject(R.id.tv_body_1)
    private View bodyOption1;
    @ViewInject(R.id.tv_body_2)
    private View bodyOption2;
    @ViewInject(R.id.tv_body_3)
    private View bodyOption3;
    @ViewInject(R.id.tv_body_4)
    private View bodyOption4;
    @ViewInject(R.id.tv_body_5)
    private View bodyOption5;
    @ViewInject(R.id.tv_body_6)
    private View bodyOption6;
    @ViewInject(R.id.tv_body_7)
    private View bodyOption7;
    /**
     * The single free-text field behind both getEvaluation (trimmed) and getOther (all spaces
     * removed).
     */
    @ViewInject(R.id.et_reply)
    private EditText etReply;
    /**
     * Five fatigue bars, numbered from the lowest. setFatigueLevel colours bars 1 to level and
     * greys the rest, and initFatAndRec greys them all.
     */
    @ViewInject(R.id.fatigue_level_1)
    private View fatigue_1;
    @ViewInject(R.id.fatigue_level_2)
    private View fatigue_2;
    @ViewInject(R.id.fatigue_level_3)
    private View fatigue_3;
    @ViewInject(R.id.fatigue_level_4)
    private View fatigue_4;
    @ViewInject(R.id.fatigue_level_5)
    private View fatigue_5;
    /**
     * Two-choice fatigue group. getFRadio maps its checked id to a string, while isRadioNull tests
     * its two buttons directly.
     */
    @ViewInject(R.id.fatigue_radio)
    private RadioGroup fRadio;
    @ViewInject(R.id.fatigue_radio_0)
    private RadioButton rbf0;
    @ViewInject(R.id.fatigue_radio_1)
    private RadioButton rbf1;
    @ViewInject(R.id.recover_radio)
    private RadioGroup rRadio;
    @ViewInject(R.id.recover_radio_0)
    private RadioButton rbr0;
    @ViewInject(R.id.recover_radio_1)
    private RadioButton rbr1;
    /**
     * Recovery bars, filled by setRecoverLevel in the same way as the fatigue bars but with the
     * colour scale reversed.
     */
    @ViewInject(R.id.recover_level_1)
    private View recover_1;
    @ViewInject(R.id.recover_level_2)
    private View recover_2;
    @ViewInject(R.id.recover_level_3)
    private View recover_3;
    @ViewInject(R.id.recover_level_4)
    private View recover_4;
    @ViewInject(R.id.recover_level_5)
    private View recover_5;
    @ViewInject(R.id.iv_fatigue_question)
    private ImageView ivFQ;
    @ViewInject(R.id.iv_recover_question)
    private ImageView ivRQ;
    /**
     * Sets up the toolbar back arrow, creates the presenter, wires the option buttons and builds
     * the loading indicator. The presenter has to be created here because onResume calls init on
     * it without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.closeSelf(EvaluationActivity.this);
            }
        });
        mPresenter = new EvaluationPresenter(this,this);
        initButton();
        initBubble();
        initLoad();
    }

    private void initBubble() {
    }

    @Event(R.id.iv_fatigue_question)
    private void warnPrompt(View view) {
        AlertDialogUtils.showInfoTips(this, getResources().getString(R.string.fatigue_tip));
    }

    @Event(R.id.iv_recover_question)
    private void warnPrompt2(View view) {
        AlertDialogUtils.showInfoTips(this, getResources().getString(R.string.recover_tip));
    }

    /**
     * Built once in initLoad and reused by showLoading and dismissLoading. Those two methods catch
     * any exception, including one from a null hud if they run before initLoad.
     */
    KProgressHUD hud;
    private void initLoad() {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("等待..");
    }
    EvaluationPresenter mPresenter;
    /**
     * init runs on every resume, not only the first, so the presenter is re-initialised each time
     * the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wires three groups of buttons to the presenter. Each click passes (index within group,
     * clicked view, group number). Group 1 is the six status buttons through checkIsSelected,
     * group 2 the five reply buttons through checkOneSelected, and group 3 the eight body buttons.
     * The choice of which options end up selected is left to the presenter.
     */
    private void initButton() {
        Button status1 = (Button)findViewById(R.id.tv_status_1);
        status1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkIsSelected(0,v,1);
            }
        });
        Button status2 = (Button)findViewById(R.id.tv_status_2);
        status2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkIsSelected(1,v,1);
            }
        });
        Button status3 = (Button)findViewById(R.id.tv_status_3);
        status3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkIsSelected(2,v,1);
            }
        });
        Button status4 = (Button)findViewById(R.id.tv_status_4);
        status4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkIsSelected(3,v,1);
            }
        });
        Button status5 = (Button)findViewById(R.id.tv_status_5);
        status5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkIsSelected(4,v,1);
            }
        });
        Button status6 = (Button)findViewById(R.id.tv_status_6);
        status6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkIsSelected(5,v,1);
            }
        });
        Button reply0 = (Button)findViewById(R.id.tv_reply_0);
        reply0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkOneSelected(0,v,2);
            }
        });
        Button reply1 = (Button)findViewById(R.id.tv_reply_1);
        reply1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkOneSelected(1,v,2);
            }
        });
        Button reply2 = (Button)findViewById(R.id.tv_reply_2);
        reply2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkOneSelected(2,v,2);
            }
        });
        Button reply3 = (Button)findViewById(R.id.tv_reply_3);
        reply3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkOneSelected(3,v,2);
            }
        });
        Button reply4 = (Button)findViewById(R.id.tv_reply_4);
        reply4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkOneSelected(4,v,2);
            }
        });
        // Body option 0 goes through checkOneSelected with group 3, while body options 1 to 7 go
        // through checkIsSelected. The first body option is therefore routed through the same
        // presenter method as the reply group.
        Button body0 = (Button)findViewById(R.id.tv_body_0);
        body0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkOneSelected(0,v,3);
            }
        });
        Button body1 = (Button)findViewById(R.id.tv_body_1);
        body1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkIsSelected(1,v,3);
            }
        });
        Button body2 = (Button)findViewById(R.id.tv_body_2);
        body2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkIsSelected(2,v,3);
            }
        });
        Button body3 = (Button)findViewById(R.id.tv_body_3);
        body3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkIsSelected(3,v,3);
            }
        });
        Button body4 = (Button)findViewById(R.id.tv_body_4);
        body4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkIsSelected(4,v,3);
            }
        });
        Button body5 = (Button)findViewById(R.id.tv_body_5);
        body5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkIsSelected(5,v,3);
            }
        });
        Button body6 = (Button)findViewById(R.id.tv_body_6);
        body6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkIsSelected(6,v,3);
            }
        });
        Button body7 = (Button)findViewById(R.id.tv_body_7);
        body7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.checkIsSelected(7,v,3);
            }
        });
    }

    /**
     * Bound by xUtils to the commit button. A tap that isFastDoubleClick reports as a repeat for
     * this button id returns early, so one quick double press does not call submit twice.
     */
    @Event(R.id.bt_commit)
    private void commit(View view){
        if(ButtonUtils.isFastDoubleClick(R.id.bt_commit)){
            return;
        }
        mPresenter.submit();
    }

    /**
     * Any exception from setText is printed and ignored, leaving the date label with its previous
     * text.
     */
    @Override
    public void setDate(String date) {
        try{
            tvDate.setText(date);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears one option's selected state, chosen by group and position. indexType 2 picks among
     * the five reply options and 3 among the eight body options. Any other type, including the
     * status group 1, does nothing. Example: (5, 3) clears bodyOption5.
     */
    @Override
    public void setUnSelected(int position , int indexType) {
        if(2 == indexType){
            switch(position){
                case 0:
                // default shares the case-0 branch, so an out-of-range reply position such as 7 or
                // -1 clears replyOption0 instead of doing nothing.
                default:
                    replyOption0.setSelected(false);
                    break;
                case 1:
                    replyOption1.setSelected(false);
                    break;
                case 2:
                    replyOption2.setSelected(false);
                    break;
                case 3:
                    replyOption3.setSelected(false);
                    break;
                case 4:
                    replyOption4.setSelected(false);
                    break;
            }

        }
        else if(3 == indexType){
            // This switch has no default, so a body position outside 0 to 7 leaves every option
            // unchanged.
            switch(position){
                case 0:
                    bodyOption0.setSelected(false);
                    break;
                case 1:
                    bodyOption1.setSelected(false);
                    break;
                case 2:
                    bodyOption2.setSelected(false);
                    break;
                case 3:
                    bodyOption3.setSelected(false);
                    break;
                case 4:
                    bodyOption4.setSelected(false);
                    break;
                case 5:
                    bodyOption5.setSelected(false);
                    break;
                case 6:
                    bodyOption6.setSelected(false);
                    break;
                case 7:
                    bodyOption7.setSelected(false);
                    break;
            }

        }

    }

    /**
     * The six status buttons have no fields in this class, so their state changes through these
     * View-based methods using the view passed along with the click.
     */
    @Override
    public void setSelected(View view) {
        view.setSelected(true);
    }

    @Override
    public void setUnSelected(View view) {
        view.setSelected(false);
    }

    /**
     * Only the ends are trimmed and inner spaces are kept. For example, "  good sleep " gives
     * "good sleep", while getOther on the same text gives "goodsleep".
     */
    @Override
    public String getEvaluation() {
        return etReply.getText().toString().trim();
    }

    /**
     * Colours bars 1 to level and greys the rest, with the colour rising with the level: 1 and 2
     * green, 3 yellow, 4 and 5 red. Example: level 3 makes bars 1 to 3 yellow and bars 4 and 5
     * grey. Any level outside 1 to 5, such as 0, greys all five bars.
     */
    @Override
    public void setFatigueLevel(int level) {
        switch(level) {
            case 1:
                fatigue_5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                fatigue_4.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                fatigue_3.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                fatigue_2.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                fatigue_1.setBackground(getResources().getDrawable(R.drawable.eva_green));
                break;
            case 2:
                fatigue_5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                fatigue_4.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                fatigue_3.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                fatigue_2.setBackground(getResources().getDrawable(R.drawable.eva_green));
                fatigue_1.setBackground(getResources().getDrawable(R.drawable.eva_green));
                break;
            case 3:
                fatigue_5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                fatigue_4.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                fatigue_3.setBackground(getResources().getDrawable(R.drawable.eva_yellow));
                fatigue_2.setBackground(getResources().getDrawable(R.drawable.eva_yellow));
                fatigue_1.setBackground(getResources().getDrawable(R.drawable.eva_yellow));
                break;
            case 4:
                fatigue_5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                fatigue_4.setBackground(getResources().getDrawable(R.drawable.eva_red));
                fatigue_3.setBackground(getResources().getDrawable(R.drawable.eva_red));
                fatigue_2.setBackground(getResources().getDrawable(R.drawable.eva_red));
                fatigue_1.setBackground(getResources().getDrawable(R.drawable.eva_red));
                break;
            case 5:
                fatigue_5.setBackground(getResources().getDrawable(R.drawable.eva_red));
                fatigue_4.setBackground(getResources().getDrawable(R.drawable.eva_red));
                fatigue_3.setBackground(getResources().getDrawable(R.drawable.eva_red));
                fatigue_2.setBackground(getResources().getDrawable(R.drawable.eva_red));
                fatigue_1.setBackground(getResources().getDrawable(R.drawable.eva_red));
                break;
            default:
                fatigue_5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                fatigue_4.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                fatigue_3.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                fatigue_2.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                fatigue_1.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                break;
        }
    }

    @Override
    public void setFatigueTip(String tips) {

    }

    /**
     * Maps the checked fatigue button to a string resource. With nothing checked,
     * getCheckedRadioButtonId returns -1, no case matches, and the empty string is returned.
     */
    @Override
    public String getFRadio() {
        String str = "";
        try{
            switch(fRadio.getCheckedRadioButtonId()){
                case R.id.fatigue_radio_0:
                    str = getResources().getString(R.string.radio_same_no_space);
                    break;
                case R.id.fatigue_radio_1:
                    str = getResources().getString(R.string.radio_notsame_no_space);
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Same mapping as getFRadio for the recovery group, using the same two strings. It returns an
     * empty string when no recovery button is checked.
     */
    @Override
    public String getRRadio() {
        String str = "";
        try{
            switch(rRadio.getCheckedRadioButtonId()){
                case R.id.recover_radio_0:
                    str = getResources().getString(R.string.radio_same_no_space);
                    break;
                case R.id.recover_radio_1:
                    str = getResources().getString(R.string.radio_notsame_no_space);
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Returns 1 as soon as either fatigue button is checked, without looking at the recovery
     * group. It returns 2 only when the fatigue group is empty and a recovery button is checked,
     * and 0 when neither group has a choice. So 1 does not mean both groups are answered: a
     * checked fatigue choice with an empty recovery group also gives 1.
     */
    @Override
    public int isRadioNull() {
        if(rbf0.isChecked() || rbf1.isChecked()){
            return 1;
        }
        if(rbr0.isChecked() || rbr1.isChecked()){
            return 2;
        }
        return 0;
    }

    @Override
    public void setRecoverTip(String tips) {

    }

    /**
     * Fills bars the same way as setFatigueLevel but with reversed colours: 1 red, 2 and 3 yellow,
     * 4 and 5 green. Example: level 2 makes bars 1 and 2 yellow and the other three grey. Levels
     * outside 1 to 5 grey all bars.
     */
    @Override
    public void setRecoverLevel(int level) {
        switch(level) {
            case 1:
                recover_5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                recover_4.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                recover_3.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                recover_2.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                recover_1.setBackground(getResources().getDrawable(R.drawable.eva_red));
                break;
            case 2:
                recover_5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                recover_4.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                recover_3.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                recover_2.setBackground(getResources().getDrawable(R.drawable.eva_yellow));
                recover_1.setBackground(getResources().getDrawable(R.drawable.eva_yellow));
                break;
            case 3:
                recover_5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                recover_4.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                recover_3.setBackground(getResources().getDrawable(R.drawable.eva_yellow));
                recover_2.setBackground(getResources().getDrawable(R.drawable.eva_yellow));
                recover_1.setBackground(getResources().getDrawable(R.drawable.eva_yellow));
                break;
            case 4:
                recover_5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                recover_4.setBackground(getResources().getDrawable(R.drawable.eva_green));
                recover_3.setBackground(getResources().getDrawable(R.drawable.eva_green));
                recover_2.setBackground(getResources().getDrawable(R.drawable.eva_green));
                recover_1.setBackground(getResources().getDrawable(R.drawable.eva_green));
                break;
            case 5:
                recover_5.setBackground(getResources().getDrawable(R.drawable.eva_green));
                recover_4.setBackground(getResources().getDrawable(R.drawable.eva_green));
                recover_3.setBackground(getResources().getDrawable(R.drawable.eva_green));
                recover_2.setBackground(getResources().getDrawable(R.drawable.eva_green));
                recover_1.setBackground(getResources().getDrawable(R.drawable.eva_green));
                break;
            default:
                recover_5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                recover_4.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                recover_3.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                recover_2.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                recover_1.setBackground(getResources().getDrawable(R.drawable.eva_grey));
                break;

        }
    }

    /**
     * Removes every space character, not only those at the ends. Tabs and line breaks remain in
     * the result.
     */
    @Override
    public String getOther() {
        return etReply.getText().toString().replace(" ","");
    }

    /**
     * Closes this activity with the same JumpUtil.closeSelf call the toolbar back arrow uses.
     */
    @Override
    public void forwardHome() {
        JumpUtil.closeSelf(this);
    }

    /**
     * Greys all ten bars. Each group has its own try, so a resource lookup failure in the fatigue
     * group still lets the recovery bars reset.
     */
    @Override
    public void initFatAndRec() {
        try{
            fatigue_5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
            fatigue_4.setBackground(getResources().getDrawable(R.drawable.eva_grey));
            fatigue_3.setBackground(getResources().getDrawable(R.drawable.eva_grey));
            fatigue_2.setBackground(getResources().getDrawable(R.drawable.eva_grey));
            fatigue_1.setBackground(getResources().getDrawable(R.drawable.eva_grey));
        }catch(Resources.NotFoundException e){
            e.printStackTrace();
        }
        try{
            recover_5.setBackground(getResources().getDrawable(R.drawable.eva_grey));
            recover_4.setBackground(getResources().getDrawable(R.drawable.eva_grey));
            recover_3.setBackground(getResources().getDrawable(R.drawable.eva_grey));
            recover_2.setBackground(getResources().getDrawable(R.drawable.eva_grey));
            recover_1.setBackground(getResources().getDrawable(R.drawable.eva_grey));
        }catch(Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread for each MessageEvent posted while this activity is registered with
     * EventBus. It hands the event to the presenter's disposeData, so view methods called from
     * there touch widgets on the UI thread.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestData(MessageEvent message){
        mPresenter.disposeData(message);
    }

    @Override
    public void share() {

    }

    @Override
    public void showToast(String tip) {
        CommonUtils.showToastTips(this, tip);
    }

    @Override
    public void showLoading() {
        try {
            hud.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissLoading() {
        try {
            hud.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the token error text in a dialog. Its callback calls clearSP on this activity and then
     * goLogin, in that order.
     */
    @Override
    public void showTokenError() {
        AlertDialogUtils.showInfoTips2(this, getResources().getString(R.string.token_error_tip), new AlertDialogUtils.OnChooseCancelListener() {
            @Override
            public void onClick() {
                CommonUtils.clearSP(EvaluationActivity.this);
                JumpUtil.goLogin(EvaluationActivity.this);
            }
        });
    }

    @Override
    public void setButtonEnabled(boolean enable) {
    }
}
