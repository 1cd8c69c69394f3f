package com.belririo.smartbedsleep.chat;

import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

/**
 * The native object the chat page's script finds under the name tinetWebviewApi. A file the page
 * hands it is downloaded by the system's download manager and opened when it is complete.
 */
public class ChatJsInterface {
    private final FragmentActivity activity;

    public ChatJsInterface(FragmentActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void downloadFile(String url, String contentDisposition, String mimetype) {
        new ChatDownloadUtil(activity, url, contentDisposition, mimetype).downloadFile();
    }
}
