/*
 * Plain stand-in for the Umeng analytics SDK's MobclickAgent: the real SDK reports to Umeng's
 * servers, which these machines can't reach. It only lets the app's calls run.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }
}
