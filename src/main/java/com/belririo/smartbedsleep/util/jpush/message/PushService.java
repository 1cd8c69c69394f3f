package com.belririo.smartbedsleep.util.jpush.message;

import cn.jpush.android.service.JCommonService;

/**
 * 配置应用的Message和Command接收服务
 */
public class PushService extends JCommonService {

}
