/*
 * Setters push the date, levels, tips and selection state to the screen, and the get methods read
 * the user's answers back as text; the rest cover navigation, sharing, loading, toasts, a token
 * error and the send button.
 */
package com.belririo.smartbedsleep.view;

import android.view.View;

import com.belririo.smartbedsleep.util.MessageEvent;

/**
 * Display callbacks of the sleep evaluation: last night's levels, the answer groups and sending.
 */
public interface EvaluationView {

    void setDate(String date);
    /**
     * Unselects by position and index type; the overload below unselects a given view.
     */
    void setUnSelected(int position, int indexType);
    void setSelected(View view);
    void setUnSelected(View view);
    String getEvaluation();
    void setFatigueLevel(int level);
    void setFatigueTip(String tips);
    String getFRadio();
    String getRRadio();
    int isRadioNull();
    void setRecoverTip(String tips);
    void setRecoverLevel(int level);
    String getOther();
    void forwardHome();
    void initFatAndRec();
    void share();
    void showToast(String tip);
    void showLoading();
    void dismissLoading();
    void showTokenError();
    void setButtonEnabled(boolean enable);
    void requestData(MessageEvent message);
}
