package com.belririo.smartbedsleep.activity;

import com.belririo.smartbedsleep.R;

import org.xutils.view.annotation.ContentView;

/**
 * The customer service chat: its layout holds OnlineFragment, which shows the chat page.
 */
@ContentView(R.layout.activity_chat_web)
public class ChatWebActivity extends BaseActivity {
}
