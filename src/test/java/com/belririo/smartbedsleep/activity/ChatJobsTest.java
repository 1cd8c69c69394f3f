/*
 * Covers the customer chat from two ends. A question sent as main-screen extras opens a notice,
 * whose answer is posted to the cloud feedback form and whose chat button opens ChatWebActivity.
 * The chat WebView is then checked for its page URL, file choosing, permission dialogs and
 * downloads. questionOnMain sets up the notice, webView takes the WebView from the OnlineFragment,
 * and choose and Microphone play the page's file input and permission request. The main looper is
 * idled after most such calls so that dialogs and callbacks settle before the checks.
 */
package com.belririo.smartbedsleep.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.fragment.OnlineFragment;
import com.belririo.smartbedsleep.chat.ChatJsInterface;
import com.belririo.smartbedsleep.sql.entity.AppBedInfo;
import com.belririo.smartbedsleep.sql.model.AppBedInfoModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The customer chat: the question notice on the main screen, its answer and its way to the chat
 * screen, and what the chat page asks of the app. No chat service is reached: the tests call the
 * WebView's clients as the page would.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends CloudJobsTest {
    /**
     * Every login here uses this account; the chat URL and the feedback form must carry it.
     */
    private static final String PHONE = "13800000020";
    /**
     * Passed as the words extra and expected back as the notice's text.
     */
    private static final String QUESTION = "您对昨晚的睡眠满意吗？";

    @Test
    public void aQuestionNoticesAnswerReachesTheCloudAndAnEmptyOneIsRefused() throws Exception {
        questionOnMain();
        Dialog notice = dialogWith(R.id.tv_go_im);
        assertEquals(QUESTION, text(notice, R.id.tv_result_tips));

        // With the field empty, confirming shows a toast and keeps the notice open without
        // posting.
        click(notice.findViewById(R.id.tv_result_comfirm));
        assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
        assertTrue(notice.isShowing());

        ((EditText) notice.findViewById(R.id.et_result_input)).setText(" 睡得很好 ");
        // The spaces around the answer are trimmed before posting, as feedback_text shows.
        click(notice.findViewById(R.id.tv_result_comfirm));
        await(() -> !cloud.feedback().isEmpty());
        Map<String, String> form = cloud.feedback().get(0);
        assertEquals(PHONE, form.get("user_account"));
        assertEquals("睡得很好", form.get("feedback_text"));
        // date keeps only the day part of the date extra given in questionOnMain.
        assertEquals("2026-12-16", form.get("date"));
        assertEquals("1", form.get("type"));
        // Exactly one post is made, and the notice closes after it.
        assertEquals(1, cloud.feedback().size());
        assertFalse(notice.isShowing());
    }

    @Test
    public void theNoticesChatButtonOpensTheChatPageWithTheVisitor() throws Exception {
        ActivityController<MainActivity> main = questionOnMain();
        AppBedInfo bed = new AppBedInfo();
        bed.setDeviceId("SB0001");
        bed.setBedTypeName("智能床 A1");
        // The bed saved in Realm before the click is where the visitor info takes its device id
        // and bed name.
        new AppBedInfoModel(Realm.getDefaultInstance()).saveAppBedInfo(bed);

        click(dialogWith(R.id.tv_go_im).findViewById(R.id.tv_go_im));
        // tv_go_im is the notice's chat button; it opens ChatWebActivity.
        WebView web = webView(next(main, ChatWebActivity.class).get());

        // Splitting the loaded URL with Uri checks the base and each query parameter apart,
        // whatever their order.
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("https://webchat-sh.clink.cn/chat.html", page.getScheme() + "://" + page.getHost() + page.getPath());
        assertEquals("YOUR_ACCESS_ID", page.getQueryParameter("accessId"));
        assertEquals(PHONE, page.getQueryParameter("visitorId"));
        assertEquals(PHONE, page.getQueryParameter("visitorName"));
        assertEquals("0", page.getQueryParameter("headerDisplay"));
        // visitorExtraInfo carries a JSON object as one query value; Gson parses it back.
        JsonObject visitor = JsonParser.parseString(page.getQueryParameter("visitorExtraInfo")).getAsJsonObject();
        assertEquals(PHONE, visitor.get("phone").getAsString());
        assertEquals("SB0001", visitor.get("deviceId").getAsString());
        assertEquals("智能床 A1", visitor.get("bedName").getAsString());
        assertEquals("APP", visitor.get("channel").getAsString());
        // The WebView's user agent must end with native_android.
        assertTrue(web.getSettings().getUserAgentString().endsWith("native_android"));
    }

    @Test
    public void thePagesFileChooserOpensThePictureDialogAndThePickOrCancelAnswersIt() throws Exception {
        // Opened with no intent, as only the WebView's clients matter here.
        ChatWebActivity chat = open(ChatWebActivity.class, null).get();
        WebView web = webView(chat);
        List<Uri[]> answers = new ArrayList<>();

        choose(web, answers, "image/*");
        Dialog images = dialogWith(R.id.tvPicture);
        assertEquals("从相册选择", text(images, R.id.tvPicture));
        assertEquals("拍照", text(images, R.id.tvCamera));
        click(images.findViewById(R.id.tvPicture));
        // The album choice starts a pick for result that accepts images and videos; feeding the
        // result back through the shadow answers the chooser with a one-element array.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*,video/*", pick.intent.getType());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, answers.get(0));

        // A non-image type relabels the dialog for choosing files and recording video.
        choose(web, answers, "application/pdf");
        Dialog files = dialogWith(R.id.tvPicture);
        assertEquals("选择文件", text(files, R.id.tvPicture));
        assertEquals("录制视频", text(files, R.id.tvCamera));
        // Cancelling still answers the chooser callback, with null, so answers grows to 2 and its
        // second entry is null.
        click(files.findViewById(R.id.tvCancel));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
        assertFalse(files.isShowing());
    }

    @Test
    public void thePermissionDialogListsWhatThePageAsksAndReportsTheChoice() throws Exception {
        ChatWebActivity chat = open(ChatWebActivity.class, null).get();
        WebView web = webView(chat);
        // Records whether grant or deny was called; null means neither.
        Microphone microphone = new Microphone();

        // Calls the chrome client as the page would when asking for audio capture; the activity
        // answers with its own dialog listing Android permissions.
        shadowOf(web).getWebChromeClient().onPermissionRequest(microphone);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog audio = dialogWith(R.id.tvSure);
        assertEquals("为保证你能正常使用发送音频功能，需要向你申请以下权限：", text(audio, R.id.tvTip));
        assertEquals("麦克风权限", row(audio, 0));
        assertEquals("声音服务权限", row(audio, 1));
        // tvSure asks Android for both audio permissions; the grants are set on the shadow and the
        // result passed back by hand, since it is not delivered on its own here.
        click(audio.findViewById(R.id.tvSure));
        ShadowActivity.PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS},
                asked.requestedPermissions);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(audio.isShowing());
        // Granting both closes the dialog and grants the page's request.
        assertEquals(Boolean.TRUE, microphone.granted);

        List<Uri[]> answers = new ArrayList<>();
        choose(web, answers, "*/*");
        click(dialogWith(R.id.tvPicture).findViewById(R.id.tvPicture));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog storage = dialogWith(R.id.tvSure);
        assertEquals("媒体和文件访问权限", row(storage, 0));
        click(storage.findViewById(R.id.tvCancel));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void aDownloadFromThePageGoesToABrowserOrTheDownloadManager() throws Exception {
        ChatWebActivity chat = open(ChatWebActivity.class, null).get();
        WebView web = webView(chat);
        // The file URL is never fetched; only the intents and download requests made for it are
        // checked.
        String file = "http://localhost/files/guide.pdf";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        // A browser activity is registered for ACTION_VIEW on the file URL so the listener finds
        // an app to open it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(file)), browser);

        // The WebView's download listener wraps the view intent in a chooser rather than
        // downloading.
        shadowOf(web).getDownloadListener().onDownloadStart(file, "", "", "application/pdf", 1024);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(file, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        ((ChatJsInterface) shadowOf(web).getJavascriptInterface("tinetWebviewApi"))
                .downloadFile(file, "attachment; filename=\"guide.pdf\"", "application/pdf");
        // The page's JS interface, by contrast, hands the file to DownloadManager as one request
        // for the same URL.
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Uri.parse(file), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
    }

    /** Logs in and opens the main screen with the extras a question push gives it. */
    private ActivityController<MainActivity> questionOnMain() throws Exception {
        register(PHONE, "abc12345");
        // aim set to question makes the main screen show the notice, with words as its text.
        Intent intent = logIn(PHONE, "abc12345")
                .putExtra("aim", "question")
                .putExtra("words", QUESTION)
                .putExtra("date", "2026-12-16 07:30");
        ActivityController<MainActivity> main = open(MainActivity.class, intent);
        // Waits for the notice so callers can use dialogWith(R.id.tv_go_im) at once.
        await(() -> dialogWith(R.id.tv_go_im) != null);
        return main;
    }

    private static WebView webView(ChatWebActivity chat) {
        // Idling first lets the fragment create its view and WebView before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return ((OnlineFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fragment_online)).getWebView();
    }

    /** The page's file input, accepting the type, asks the app for files. */
    private static void choose(WebView web, List<Uri[]> answers, String type) {
        // answers::add takes the page callback's place, so each answer, null included, becomes one
        // entry; only the accept type varies, the rest asks for one file with no capture.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{type};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        });
        // Idling shows the chooser dialog before the caller looks it up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The name on the permission dialog's row. */
    private static String row(Dialog dialog, int position) {
        // Rows are read through view holders, so the list must already be laid out; callers idle
        // the looper first.
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvName))
                .getText().toString();
    }

    /** The page's request for the microphone. */
    private static class Microphone extends PermissionRequest {
        /**
         * Stays null until the activity answers the request.
         */
        Boolean granted;

        @Override
        public Uri getOrigin() {
            // The same host as the chat page loaded above.
            return Uri.parse("https://webchat-sh.clink.cn");
        }

        @Override
        public String[] getResources() {
            // Only audio capture is asked, which yields the microphone and sound-service rows.
            return new String[]{RESOURCE_AUDIO_CAPTURE};
        }

        @Override
        public void grant(String[] resources) {
            granted = true;
        }

        @Override
        public void deny() {
            granted = false;
        }
    }
}
