package com.belririo.smartbedsleep.presenter;

import android.content.Context;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.entity.AppBedInfo;
import com.belririo.smartbedsleep.sql.model.AppBedInfoModel;
import com.belririo.smartbedsleep.util.LogUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.AttentionView;

import io.realm.Realm;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionPresenter {
    private Context context;
    private AttentionView iView;
    private Realm realm;
    private AppBedInfoModel appBedInfoModel;

    /**
     * Opens the default Realm instance, which the bed model uses to read the stored bed record.
     */
    public AttentionPresenter(Context context, AttentionView iView) {
        this.context = context;
        this.iView = iView;
        realm = Realm.getDefaultInstance();
        appBedInfoModel = new AppBedInfoModel(realm);
    }

    /**
     * Both lists are requested at once; events 66 and 67 each dismiss the loading view on arrival.
     */
    public void onResume() {
        iView.showLoading("");
        AliFunction.getMyAttention(context, (String) SPUtils.get(context, "loginname", ""));
        AliFunction.getAttentionMy(context, (String) SPUtils.get(context, "loginname", ""));
    }

    public void requestData(MessageEvent event) {
        try {
            if (20002 == event.getStatus()) {// token失效
                iView.showTokenError();
                return;
            }
            // Events 68 and 71 leave the loading view alone, since they are not list replies.
            switch (event.getEventType()) {
                case 66:
                    iView.dismissLoading();
                    disposeMyAttention(event);
                    break;
                case 67:
                    iView.dismissLoading();
                    disposeAttentionMy(event);
                    break;
                case 68:
                    disposePop(event);
                    break;
                case 71:
                    disposeCancelFocus(event);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消关注
     */
    private void disposeCancelFocus(MessageEvent event) {
        // On success both lists are fetched again, so the removed entry disappears.
        if (event.getStatus() == 0) {// 取消关注成功
            onResume();
        } else {
            iView.showToast((String) event.getMessage());
        }
    }

    private final int MYATTENTTION = 0;
    private final int ATTENTTIONMY = 1;

    /**
     * 我关注的用户界面分发数据
     */
    private void disposeMyAttention(MessageEvent event) {
    }

    /**
     * 关注我的用户界面分发数据
     */
    private void disposeAttentionMy(MessageEvent event) {

    }

    /**
     * The entry shown in the pop-up and its origin; both are replaced on each event 68, and user
     * is an empty object until then.
     */
    private JSONObject user = new JSONObject();
    private int APPLY = 0;

    /**
     * 获取了被关注者和关注者的信息，显示弹窗
     */
    private void disposePop(MessageEvent event) {
        try {
            APPLY = event.getStatus();
            String body = (String) event.getMessage();
            LogUtils.e("++++++++++=" + body);
            user = new JSONObject(body);
            String loginName;
            String remarks;
            int gender;
            int id;
            // Field names depend on the list: follower entries use focus_account, focus_user_id
            // and be_focused_remarks, while followed entries use be_focused_account,
            // be_focused_user_id and focus_remarks; a JSON null remark becomes "".
            if (1 == APPLY) {// 点击关注我的表进来
                loginName = user.getString("focus_account");
                remarks = user.get("be_focused_remarks") == JSONObject.NULL ? "" : user.getString("be_focused_remarks");
                gender = user.getInt("gender");
                id = user.getInt("focus_user_id");
            } else {// 点击我关注的表进来
                loginName = user.getString("be_focused_account");
                remarks = user.get("focus_remarks") == JSONObject.NULL ? "" : user.getString("focus_remarks");
                gender = user.getInt("gender");
                id = user.getInt("be_focused_user_id");
            }
            // The remark is shown instead of the login name whenever it is non-empty.
            iView.showPopMore(StringUtils.isEmpty(remarks) ? loginName : remarks, gender, APPLY, id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when a bed record exists with mode 3; a missing record or a read error gives
     * false.
     */
    public boolean isDoubleBed() {
        boolean double_bed = false;
        try {
            AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();
            if (null != appBedInfo) {
                if (3 == appBedInfo.getBedMode()) {
                    double_bed = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return double_bed;
    }

    /**
     * With no pop-up built yet, user is empty, so the lookups throw and the dialog gets an empty
     * account and the not-authorized texts.
     */
    public void cancelCare() {
        String account = "";
        boolean is_authorizationed = false;
        try {
            if (1 == APPLY) {// 点击关注我的表进来
                account = user.getString("focus_account");
                is_authorizationed = user.getBoolean("is_authorizationed");
            } else {// 点击我关注的表进来
                account = user.getString("be_focused_account");
                is_authorizationed = user.getBoolean("is_authorizationed");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            is_authorizationed = false;
        }
        iView.showConfirmCancelDialog((String) SPUtils.get(context, "loginname", ""), account, APPLY,
                getRelatives(APPLY, is_authorizationed), getConfrimString(APPLY, is_authorizationed), context.getResources().getString(R.string.at_cancel));
    }

    /**
     * Both authorized cases give at_confrim_2; only the unauthorized case differs between the two
     * lists.
     */
    private String getConfrimString(int APPLY, boolean is_authorizationed) {
        if (1 == APPLY) {// 关注我的
            if (is_authorizationed) {
                return context.getResources().getString(R.string.at_confrim_2);
            } else {
                return context.getResources().getString(R.string.at_confrim_4);
            }
        } else {// 我关注的
            if (is_authorizationed) {
                return context.getResources().getString(R.string.at_confrim_2);
            } else {
                return context.getResources().getString(R.string.at_confrim_1);
            }
        }
    }

    private String getRelatives(int apply, boolean is_authorizationed) {
        if (1 == apply) {// 关注我的
            if (is_authorizationed) {
                return context.getResources().getString(R.string.at_tip_1);
            } else {
                return context.getResources().getString(R.string.at_tip_2);
            }
        } else {// 我关注的
            if (is_authorizationed) {
                return context.getResources().getString(R.string.at_tip_3);
            } else {
                return context.getResources().getString(R.string.at_tip_4);
            }
        }
    }

    /**
     * 设置备注 APPLY为1:关注我的设置备注，否则:我关注的设置备注
     */
    public void setRemark() {
        try {
            String remark = "";
            if (1 == APPLY) {// 点击关注我的表进来
                remark = user.get("be_focused_remarks") == JSONObject.NULL ? "" : user.getString("be_focused_remarks");
            } else {// 点击我关注的表进来
                remark = user.get("focus_remarks") == JSONObject.NULL ? "" : user.getString("focus_remarks");
            }
            boolean isApply = 1 == APPLY;
            // The id sent is the entry's own "id" field, not the user id shown in the pop-up.
            iView.forwradSetCare(StringUtils.isEmpty(remark) ? "" : remark, isApply, user.getInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the two accounts for the users-following-me list, so the same cancel call serves both
     * directions.
     */
    public void deleteCare(int APPLY, String username, String trackaccount) {
        if (1 == APPLY) {
            AliFunction.cancelMyFocus(context, trackaccount, username);
        } else {
            AliFunction.cancelMyFocus(context, username, trackaccount);
        }
    }

    public void selectPage(int position) {
        iView.showLoading("");
        if (position == MYATTENTTION) {
            AliFunction.getMyAttention(context, (String) SPUtils.get(context, "loginname", ""));
        } else {
            AliFunction.getAttentionMy(context, (String) SPUtils.get(context, "loginname", ""));
        }
    }
}
