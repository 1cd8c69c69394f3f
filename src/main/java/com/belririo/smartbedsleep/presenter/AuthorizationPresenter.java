/*
 * Checks the phone number typed into the view, then sends either a follow request or an
 * authorization request, chosen by Constants.APPLY_FLAG, along with the saved login name. Replies
 * come back later as MessageEvents passed to requestData. requestData turns status 20002 into a
 * token error, sends event type 127 to disposeTrackApply and sends 128 to disposeAuthorizeApply.
 * apply shows the loading indicator, and the reply handling or apply's own catch block dismisses
 * it.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;

import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.AuthorizationView;

import org.apache.commons.lang3.StringUtils;

public class AuthorizationPresenter {
    private Context context;
    private AuthorizationView iView;

    public AuthorizationPresenter(Context context, AuthorizationView iView) {
        this.context = context;
        this.iView = iView;
    }
    /**
     * Both the empty check and the format check return before showLoading, so a rejected number
     * shows only a toast. If APPLY_FLAG is neither 0 nor 1, loading is shown but no request is
     * sent.
     */
    public void apply(){
        try {
            String phone = iView.getPhone();
            if (StringUtils.isEmpty(phone)) {
                iView.showToast("手机号为空!");
                return;
            }
            if(!CommonUtils.checkPhone2(context,phone)){
                iView.showToast("请输入正确的手机号！");
                return;
            }
            iView.showLoading("");
            switch (Constants.APPLY_FLAG) {
                case 0://关注
                    // Only an 11-character number that isHMPhoneLegal accepts is shortened, by
                    // dropping its first three characters, so the request carries the remaining 8.
                    // Numbers of any other length are sent unchanged.
                    if (11 == phone.length()) {
                        if (CommonUtils.isHMPhoneLegal(phone)) {
                            phone = phone.substring(3);
                        }
                    }
                    AliFunction.requestTrack(context, (String) SPUtils.get(context, "loginname", ""), phone);
                    break;
                case 1://授权
                    if (11 == phone.length()) {
                        if (CommonUtils.isHMPhoneLegal(phone)) {
                            phone = phone.substring(3);
                        }
                    }
                    AliFunction.requestAuthorization(context, (String) SPUtils.get(context, "loginname", ""), phone);
                    break;
            }
        } catch (Exception e) {
            // A thrown request means no reply event will arrive to dismiss the loading indicator,
            // so it is dismissed here.
            iView.dismissLoading();
            e.printStackTrace();
        }
    }



    /**
     * Status 0 reports success and closes the screen, and status 2 shows a network message. Any
     * other status shows the reply message, which is cast to String.
     */
    public void disposeTrackApply(final MessageEvent data){
        if(data.getStatus()==0){
            iView.showToast("关注申请发送成功，请等待对方同意");
            iView.closeSelf();
        }else if(2==data.getStatus()){
            iView.showToast("网络开小差了");
        }else {
            iView.showToast( (String) data.getMessage());
        }
    }

    public void disposeAuthorizeApply( final MessageEvent data){
        if(data.getStatus()==0){
            iView.showToast("授权申请发送成功，请等待对方同意");
            iView.closeSelf();
        }else if(2==data.getStatus()){
            iView.showToast("网络开小差了");
        }else {
            iView.showToast( (String) data.getMessage());
        }
    }
    public void requestData(MessageEvent data){
        try {
            // The status is checked before the event type, so a 20002 reply of any type becomes a
            // token error. Event types other than 127 and 128 are ignored, and their loading
            // indicator stays up.
            if(20002==data.getStatus()){
                iView.dismissLoading();
                iView.showTokenError();
            }else {
                switch (data.getEventType()){
                    case 127:
                        iView.dismissLoading();
                        disposeTrackApply(data);
                        break;
                    case 128:
                        iView.dismissLoading();
                        disposeAuthorizeApply(data);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
