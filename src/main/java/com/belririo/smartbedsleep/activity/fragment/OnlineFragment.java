/*
 * Hosts a customer-service web chat in a WebView and connects the page's file, photo, video and
 * audio requests to native pickers. onCreateView builds the chat URL by appending the stored login
 * name and a JSON block of app, device and bed details read from Realm, configures the WebView,
 * then loads the page. TinetWebChromeClient calls back through OnWebChromeListener (loadImage,
 * loadFile, requestVideoPermission). Each of these paths checks permissions through
 * PermissionManagerDialog, launches an activity-result contract, and ends by answering the client
 * with uploadFile, uploadFiles or grantVideoPermission, passing null or false when the user
 * cancels or refuses. onDestroy closes the Realm instance opened in onCreateView and destroys the
 * WebView.
 */
package com.belririo.smartbedsleep.activity.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.chat.ChatDownloadUtil;
import com.belririo.smartbedsleep.chat.ChatJsInterface;
import com.belririo.smartbedsleep.chat.PermissionManagerDialog;
import com.belririo.smartbedsleep.chat.PictureSelectDialog;
import com.belririo.smartbedsleep.chat.TinetWebChromeClient;
import com.belririo.smartbedsleep.entity.ChatVisitorExtraInfo;
import com.belririo.smartbedsleep.entity.PermissionInfo;
import com.belririo.smartbedsleep.sql.entity.AppBedInfo;
import com.belririo.smartbedsleep.sql.model.AppBedInfoModel;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.SPUtils;
import com.loveplusplus.update.AppUtils;

import io.realm.Realm;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OnlineFragment extends Fragment implements TinetWebChromeClient.OnWebChromeListener{
    /**
     * Base chat address. onCreateView appends the visitor query parameters to it once, and
     * isExternalWebUrl compares the hosts of clicked links against its host.
     */
    private String mUrl = "https://webchat-sh.clink.cn/chat.html?accessId=YOUR_ACCESS_ID&language=zh_CN&webView=1";
    private TinetWebChromeClient client;
    private ChatDownloadUtil downloadUtil;
    /**
     * Target file for the current photo capture. It is set just before takePicture launches and
     * read back in that launcher's callback.
     */
    private Uri uri = null;
    /**
     * Output URI for the current video capture, used when the recorder's result intent carries no
     * URI.
     */
    private Uri videoUri = null;
    private WebView mWebView;
    public WebView getWebView() {
        return mWebView;
    }

    private Realm realm;
    private AppBedInfoModel appBedInfoModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_online, container, false);
        mWebView = inflate.findViewById(R.id.webView);

        // 初始化 Realm
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }

        // 初始化 AppBedInfoModel
        appBedInfoModel = new AppBedInfoModel(realm);

        client = new TinetWebChromeClient();
        client.setListener(this);
        mWebView.setWebChromeClient(client);
        mWebView.setWebViewClient(new WebViewClient());
        // Links starting with tel: go to the phone dialer, and http or https links to a host other
        // than the chat host open in an outside browser. Everything else, including pages on the
        // chat host, loads inside the WebView.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                    CommonUtils.callPhone(requireContext(), url.replace("tel:", ""));
                    return true;
                }
                if (isExternalWebUrl(request.getUrl())) {
                    openBrowser(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        initWebViewSetting();
        initUserAgent();
        initDownload();
        // The login name serves as visitor id, phone and display name. It is URL-encoded as UTF-8
        // before being appended, and the extra-info JSON is encoded the same way.
        try {
            String loginName = (String) SPUtils.get(requireContext(), "loginname", "");
            ChatVisitorExtraInfo chatVisitorExtraInfo = getChatVisitorExtraInfo(loginName);
            Gson gson = new Gson();
            String s = gson.toJson(chatVisitorExtraInfo);
            Log.i("123456789", "OnlineFragment: "+ s);
            String encodedName = URLEncoder.encode(loginName, "UTF-8");
            mUrl = mUrl + "&visitorId=" + encodedName + "&tel=" + encodedName + "&visitorName=" + encodedName + "&headerDisplay=0" + "&visitorExtraInfo=" + URLEncoder.encode(s, "UTF-8");

        } catch (Exception e) {
        }
        // If anything in the block above throws, mUrl is never reassigned and the base URL loads
        // without the visitor fields.
        mWebView.loadUrl(mUrl);
        return inflate;
    }

    /**
     * Returns true only for http or https links whose host differs from the chat page's host,
     * compared case-insensitively. A null target or any other scheme returns false, and if the
     * chat host cannot be parsed, every web link counts as external.
     */
    private boolean isExternalWebUrl(Uri target) {
        if (target == null) {
            return false;
        }
        String scheme = target.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        String chatHost = Uri.parse(mUrl).getHost();
        return chatHost == null || !chatHost.equalsIgnoreCase(target.getHost());
    }

    /**
     * The bed device id and type name default to empty strings when Realm holds no bed record; the
     * phone field is the login name passed in.
     */
    private ChatVisitorExtraInfo getChatVisitorExtraInfo(String phone) {
        // 获取床信息
        AppBedInfo appBedInfo = appBedInfoModel.getAppBedInfo();

        String deviceId = "";
        String bedName = "";

        if (appBedInfo != null) {
            deviceId = appBedInfo.getDeviceId();
            bedName = appBedInfo.getBedTypeName();
        }
        ChatVisitorExtraInfo chatVisitorExtraInfo = new ChatVisitorExtraInfo();
        chatVisitorExtraInfo.setChannel("APP");
        chatVisitorExtraInfo.setSubChannel("智眠");
        chatVisitorExtraInfo.setPlatform("Android");
        chatVisitorExtraInfo.setVersion(AppUtils.getVersionName(requireContext()));
        chatVisitorExtraInfo.setModel(Build.MODEL);
        chatVisitorExtraInfo.setSystemVersion(Build.VERSION.RELEASE);
        chatVisitorExtraInfo.setPhone(phone);
        chatVisitorExtraInfo.setDeviceId(deviceId);
        chatVisitorExtraInfo.setBedName(bedName);
        return chatVisitorExtraInfo;
    }

    /**
     * TakePicture reports only success or failure. On success the file behind uri is uploaded;
     * otherwise null tells the chat client the capture was cancelled.
     */
    private ActivityResultLauncher takePicture = registerForActivityResult(new ActivityResultContracts.TakePicture(), result -> {
        if (result) {
            client.uploadFile(uri);
        } else {
            client.uploadFile(null);
        }
    });

    /**
     * Uploads the URI returned in the result intent, or the EXTRA_OUTPUT file when the intent
     * carries none. A result that is not OK is treated as a cancel.
     */
    ActivityResultLauncher<Intent> recordVideoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Uri output = result.getData() != null && result.getData().getData() != null ? result.getData().getData() : videoUri;
            client.uploadFile(output);
        } else {
            client.uploadFile(null);
        }
    });

    /**
     * Handles gallery results. A single pick arrives as getData, while several arrive as ClipData
     * whose non-null URIs are collected and sent together. An empty clip, a read error or a non-OK
     * result each send null. For example, picking three photos gives getData null and a clip of
     * three, so uploadFiles receives an array of three URIs.
     */
    private ActivityResultLauncher startActivityForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                Uri mUri = result.getData().getData();
                if (mUri != null) {
                    client.uploadFile(mUri);
                } else {
                    try {
                        ClipData clipData = result.getData().getClipData();
                        //拿到每个文件的Uri
                        if (clipData != null && clipData.getItemCount() > 0) {
                            List<Uri> uris = new ArrayList<>();
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                if (item != null && item.getUri() != null) {
                                    uris.add(item.getUri());
                                }
                            }
                            Uri[] uri = uris.toArray(new Uri[uris.size()]);
                            client.uploadFiles(uri);
                        } else {
                            client.uploadFile(null);
                        }
                    } catch (Exception e) {
                        client.uploadFile(null);
                    }

                }
            } else { //取消选择文件
                client.uploadFile(null);
            }
        }
    });

    /**
     * GetContent returns the chosen URI, or null on cancel, and either value goes straight to the
     * client.
     */
    private ActivityResultLauncher requestOpenDocument = registerForActivityResult(new ActivityResultContracts.GetContent(), result -> {
        client.uploadFile(result);
    });

    //初始化WebView设置
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebViewSetting() {
        WebSettings settings = mWebView.getSettings();
        //支持js脚本
        settings.setJavaScriptEnabled(true);
        //允许弹出窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许访问文件
        settings.setAllowFileAccess(true);
        //开启DOM storage API功能
        settings.setDomStorageEnabled(true);
        //默认缓存模式，混合内容使用兼容模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Compatibility mode lets an https page load some http subresources. The bridge is exposed
        // to page scripts under the name tinetWebviewApi and is added before loadUrl, so the first
        // page load can see it.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebView.addJavascriptInterface(new ChatJsInterface(requireActivity()), "tinetWebviewApi");
    }

    /**
     * 添加自定义UA
     */
    private void initUserAgent() {
        String oldUserAgent = mWebView.getSettings().getUserAgentString();
        // The marker is appended with no separating space, so it sits directly after the existing
        // user-agent text.
        String newUserAgent = oldUserAgent + "native_android";
        mWebView.getSettings().setUserAgentString(newUserAgent);
    }

    //下载链接交给浏览器打开
    private void initDownload() {
        // Every download the page starts is sent to an outside browser rather than saved by the
        // app.
        mWebView.setDownloadListener((url, userAgent, contentDisposition,
                                      mimetype, contentLength) -> openBrowser(url));
    }

    private void openBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // resolveActivity checks whether any app can handle the view intent. If one exists a
        // chooser is shown; otherwise a toast asks the user to install a browser.
        if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
            requireContext().startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(requireContext().getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is cleared, detached from its parent and destroyed, then Realm is closed;
        // both were set up in onCreateView.
        mWebView.clearCache(true);
        ViewParent parent = mWebView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mWebView);
        }
        mWebView.removeAllViews();
        mWebView.destroy();
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    @Override
    public void loadImage() {
        // Dialog type 1 offers gallery or camera. Type 2 in loadFile maps the same two callbacks
        // to local files and video recording.
        new PictureSelectDialog(1, new PictureSelectDialog.PictureSelectListener() {
            @Override
            public void loadPicture() {
                loadImageFromPhoto();
            }

            @Override
            public void loadCamera() {
                loadImageFromCamera();
            }

            @Override
            public void cancel() {
                client.uploadFile(null);
            }
        }).show(getChildFragmentManager());
    }

    @Override
    public void loadFile() {
        new PictureSelectDialog(2, new PictureSelectDialog.PictureSelectListener() {
            @Override
            public void loadPicture() {
                loadLocalFile();
            }

            @Override
            public void loadCamera() {
                loadVideo();
            }

            @Override
            public void cancel() {
                client.uploadFile(null);
            }
        }).show(getChildFragmentManager());
    }

    private void loadLocalFile() {
        // 意愿和权限获取
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            List<PermissionInfo> infos = new ArrayList<>();
            PermissionInfo permissionInfo = new PermissionInfo();
            permissionInfo.setPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
            permissionInfo.setName("媒体和文件访问权限");
            permissionInfo.setDescription("访问存储文件系统，需要您授权媒体和文件访问权限！");
            infos.add(permissionInfo);
            PermissionManagerDialog dialog=new PermissionManagerDialog("权限管理", "为保证你能正常使用发送文件功能，需要向你申请以下权限：", infos, new PermissionManagerDialog.RequestPermissionListener() {
                @Override
                public void result(boolean isAllAgree) {
                    if (isAllAgree) {
                        loadLocalFile();
                    } else {
                        client.uploadFile(null);
                    }
                }
            });
            dialog.show(getChildFragmentManager());
        } else {
            requestOpenDocument.launch("*/*");
        }
    }

    public void loadVideo() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            List<PermissionInfo> infos = new ArrayList<>();
            PermissionInfo permissionInfo = new PermissionInfo();
            permissionInfo.setPermission(new String[]{Manifest.permission.CAMERA});
            permissionInfo.setName("相机权限");
            permissionInfo.setDescription("拍摄视频需要调用摄相头，需要你授权相机权限！");
            infos.add(permissionInfo);
            PermissionManagerDialog dialog=new PermissionManagerDialog("权限管理", "为保证你能正常使用发送视频功能，需要向你申请以下权限：", infos, new PermissionManagerDialog.RequestPermissionListener() {
                @Override
                public void result(boolean isAllAgree) {
                    if (isAllAgree) {
                        loadVideo();
                    } else {
                        client.uploadFile(null);
                    }
                }
            });
            dialog.show(getChildFragmentManager());
        } else {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // Each recording goes to a new UUID-named .mp4 in the app cache. From Android N the
            // camera app must receive a FileProvider content URI for the file; older versions get
            // a plain file URI.
            File output = new File(requireContext().getCacheDir(), UUID.randomUUID().toString() + ".mp4");
            Uri mUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                mUri = FileProvider.getUriForFile(requireContext(), getString(R.string.file_provider_authorities), output);
            }else {
                mUri = Uri.fromFile(output);
            }
            // Stored so the result callback can fall back to it when the recorder returns no URI.
            videoUri = mUri;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
            recordVideoLauncher.launch(intent);
        }


    }

    @Override
    public void requestVideoPermission(String[] permission) {
        // The dialog is skipped only if both the microphone and the audio-settings permissions are
        // already granted. Either way the client is told whether permission was given.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
            List<PermissionInfo> infos = new ArrayList<>();
            PermissionInfo permissionInfo = new PermissionInfo();
            permissionInfo.setPermission(new String[]{Manifest.permission.RECORD_AUDIO});
            permissionInfo.setName("麦克风权限");
            permissionInfo.setDescription("发送语音消息时，使用到录音功能，需要您授权麦克风权限！");
            infos.add(permissionInfo);
            PermissionInfo permissionInfo2 = new PermissionInfo();
            permissionInfo2.setPermission(new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS});
            permissionInfo2.setName("声音服务权限");
            permissionInfo2.setDescription("发送语音消息时，使用到录制声音功能，需要您授权声音服务权限！");
            infos.add(permissionInfo2);
            PermissionManagerDialog dialog = new PermissionManagerDialog("权限管理", "为保证你能正常使用发送音频功能，需要向你申请以下权限：", infos, new PermissionManagerDialog.RequestPermissionListener() {
                @Override
                public void result(boolean isAllAgree) {
                    client.grantVideoPermission(isAllAgree);
                }
            });
            dialog.show(getChildFragmentManager());
        } else {
            client.grantVideoPermission(true);
        }
    }

    private void loadImageFromPhoto() {
        Intent intent = new Intent();
        // vivo 和 oppo 使用 GET_CONTENT，其余机型使用 PICK
        if (Build.BRAND.equalsIgnoreCase("vivo") || Build.BRAND.equalsIgnoreCase("oppo")) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_PICK);
        }
        intent.setType("image/*,video/*");
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        startActivityForResult.launch(intent);
    }

    private void loadImageFromCamera() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            List<PermissionInfo> infos = new ArrayList<>();
            PermissionInfo permissionInfo = new PermissionInfo();
            permissionInfo.setPermission(new String[]{Manifest.permission.CAMERA});
            permissionInfo.setName("相机权限");
            permissionInfo.setDescription("拍摄照片需要调用摄相头，需要你授权相机权限！");
            infos.add(permissionInfo);
            PermissionManagerDialog dialog=new PermissionManagerDialog("权限管理", "为保证你能正常使用发送图片功能，需要向你申请以下权限：", infos, new PermissionManagerDialog.RequestPermissionListener() {
                @Override
                public void result(boolean isAllAgree) {
                    if (isAllAgree) {
                        loadImageFromCamera();
                    } else {
                        client.uploadFile(null);
                    }
                }
            });
            dialog.show(getChildFragmentManager());
        } else {
            // The photo goes to a new UUID-named .jpg in the cache, exposed through FileProvider
            // from Android N. uri is kept so the takePicture callback uploads this same file.
            File file = new File(requireContext().getCacheDir(), UUID.randomUUID().toString() + ".jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(requireContext(), getString(R.string.file_provider_authorities), file);
            } else {
                uri = Uri.fromFile(file);
            }
            takePicture.launch(uri);
        }
    }

}
