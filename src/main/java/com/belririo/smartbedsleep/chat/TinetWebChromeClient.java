package com.belririo.smartbedsleep.chat;

import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The chat page's chrome client. A file input of the page asks the listener for images (when it
 * accepts images) or other files; the pick comes back through uploadFile or uploadFiles, null for
 * none. A request for the microphone asks the listener for the permissions, and
 * grantVideoPermission answers the page.
 */
public class TinetWebChromeClient extends WebChromeClient {
    private OnWebChromeListener listener;
    private ValueCallback<Uri[]> filePathCallback;
    private PermissionRequest permissionRequest;

    public void setListener(OnWebChromeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        this.filePathCallback = filePathCallback;
        for (String type : fileChooserParams.getAcceptTypes()) {
            if (type.startsWith("image/")) {
                listener.loadImage();
                return true;
            }
        }
        listener.loadFile();
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        permissionRequest = request;
        listener.requestVideoPermission(request.getResources());
    }

    public void uploadFile(Uri uri) {
        uploadFiles(uri == null ? null : new Uri[]{uri});
    }

    public void uploadFiles(Uri[] uris) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uris);
            filePathCallback = null;
        }
    }

    public void grantVideoPermission(boolean granted) {
        if (permissionRequest == null) {
            return;
        }
        if (granted) {
            permissionRequest.grant(permissionRequest.getResources());
        } else {
            permissionRequest.deny();
        }
        permissionRequest = null;
    }

    public interface OnWebChromeListener {
        void loadImage();

        void loadFile();

        void requestVideoPermission(String[] permission);
    }
}
