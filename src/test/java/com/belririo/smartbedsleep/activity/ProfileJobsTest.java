/*
 * Drives profile-related screens in Robolectric and checks both what the app shows and what the
 * `cloud` object records for the user. Each test logs in with `PHONE`, walks from the main screen
 * into a screen, and works its widgets through the inherited helpers `click`, `await`, `text` and
 * `next`. It then asserts on toasts, on the user's cloud fields and on the screens below. When a
 * screen is done, the controllers are paused and destroyed from the top down before the screen
 * beneath is resumed, so the resumed screen shows fresh data. Tests that need files write them to
 * the `TemporaryFolder` rule's directory.
 */
package com.belririo.smartbedsleep.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliClient;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.yalantis.ucrop.UCropActivity;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import org.joda.time.DateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.Period;
import java.util.Map;

/**
 * The my tab's personal data, nickname, data upload and about screens, the home tab's
 * evaluation and the feedback form, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends CloudJobsTest {
    /**
     * A new account shows this number as its nickname and username, which is what the tests wait
     * for before going on.
     */
    private static final String PHONE = "13800000019";

    /**
     * A fresh directory for each test, removed afterwards; it holds the picked picture and the
     * reports file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Logs in and opens the screen that the my tab's entry starts. */
    private <T extends Activity> ActivityController<T> fromMyTab(int entry, Class<T> screen) throws Exception {
        // Tab index 4 is the tab holding `tv_username` and the personal entries.
        ActivityController<MainActivity> main = logInToMain(PHONE);
        click(tab(main.get(), 4));
        // Waiting until the username shows the phone number ensures the tab has loaded the user
        // before an entry is tapped.
        await(() -> PHONE.equals(text(main.get(), R.id.tv_username)));
        click(main.get(), entry);
        return next(main, screen);
    }

    /** The content of the popup window shown last. */
    private View popup() {
        // Valid only after a click has shown a popup; with none shown, the latest popup is null
        // and this throws.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    @Test
    public void aNewNicknameReachesTheCloudAndShowsOnTheMyTab() throws Exception {
        ActivityController<MainActivity> controller = logInToMain(PHONE);
        MainActivity main = controller.get();
        click(tab(main, 4));
        await(() -> PHONE.equals(text(main, R.id.tv_username)));
        click(main, R.id.rl_sessions);
        ActivityController<PersonActivity> person = next(controller, PersonActivity.class);
        await(() -> PHONE.equals(text(person.get(), R.id.tv_nick)));

        click(person.get(), R.id.rl_nick);
        ActivityController<NickSetActivity> nick = next(person, NickSetActivity.class);
        EditText field = nick.get().findViewById(R.id.et_nick);
        // The nickname field starts filled with the current name, here the phone number.
        assertEquals(PHONE, field.getText().toString());
        // Clearing the field and saving must be refused with the empty-name toast.
        click(nick.get(), R.id.iv_clear);
        click(nick.get(), R.id.tv_save);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // A punctuation mark is refused, and the screen must stay open.
        field.setText("小明!");
        click(nick.get(), R.id.tv_save);
        assertEquals("昵称只能包含字母、数字和汉字", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.get().isFinishing());

        field.setText("小明");
        click(nick.get(), R.id.tv_save);
        // Waiting for the screen to finish proves the save reply arrived before the cloud field is
        // read.
        await(() -> nick.get().isFinishing());
        assertEquals("小明", cloud.user(PHONE).get("user_name").getAsString());
        // The person screen is resumed only after the nickname screen is destroyed, so it reloads
        // and shows the new name.
        nick.pause().destroy();
        person.resume();
        await(() -> "小明".equals(text(person.get(), R.id.tv_nick)));
        person.pause().destroy();
        controller.resume();
        // The main screen's username is read without waiting, so it must update as it resumes.
        assertEquals("小明", text(main, R.id.tv_username));
    }

    @Test
    public void theBirthdayAndHeightChosenReachTheCloudAndTheAgeShows() throws Exception {
        ActivityController<MainActivity> main = logInToMain(PHONE);
        click(tab(main.get(), 4));
        await(() -> PHONE.equals(text(main.get(), R.id.tv_username)));
        click(main.get(), R.id.rl_sessions);
        ActivityController<PersonActivity> controller = next(main, PersonActivity.class);
        PersonActivity person = controller.get();
        // The height reading "未设置" shows that the person screen has loaded a user whose height is
        // unset.
        await(() -> "未设置".equals(text(person, R.id.tv_height)));

        click(person, R.id.rl_age);
        Dialog birth = ShadowDialog.getLatestDialog();
        assertTrue(birth.isShowing());
        // The date picker's three wheels are its first three children, in year, month, day order.
        ViewGroup wheels = birth.findViewById(R.id.timepicker);
        NumberPicker year = (NumberPicker) wheels.getChildAt(0);
        NumberPicker month = (NumberPicker) wheels.getChildAt(1);
        NumberPicker day = (NumberPicker) wheels.getChildAt(2);
        // The year wheel opens on 1990 when no birthday is set.
        assertEquals(1990, year.getValue());
        year.setValue(1985);
        month.setValue(3);
        day.setValue(14);
        click(birth.findViewById(R.id.tv_finish));
        assertFalse(birth.isShowing());
        // The birthday is stored as `yyyy-MM-dd`, with zero-padded month and day.
        await(() -> "1985-03-14".equals(cloud.user(PHONE).get("birthday").getAsString()));
        // The expected age counts whole years up to today, so it goes up only on the birthday
        // itself.
        String age = String.valueOf(Period.between(LocalDate.of(1985, 3, 14), LocalDate.now()).getYears());
        await(() -> (age + "岁").equals(text(person, R.id.tv_age)));

        click(person, R.id.rl_height);
        View popup = popup();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        NumberPickerView height = popup.findViewById(R.id.np_height);
        // The height wheel's value is a position, not centimetres: it opens on the "160cm" entry.
        assertEquals("160cm", height.getContentByCurrValue());
        // Position 145 comes out as 175 cm in the cloud below, 30 above the position.
        height.setValue(145);
        click(popup.findViewById(R.id.tv_finish));
        await(() -> cloud.user(PHONE).get("height").getAsInt() == 175);
        await(() -> "175cm".equals(text(person, R.id.tv_height)));
        controller.pause().destroy();
        main.resume();
        // The main tab shows the bare number, without the "岁" suffix the person screen adds.
        assertEquals(age, text(main.get(), R.id.tv_age));
    }

    /**
     * Whether the picture is red at its left edge and blue at its right, as the square cut from
     * the middle of the picked picture, whose green sides fall outside it.
     */
    private static boolean redLeftBlueRight(Bitmap bitmap) {
        // Sampling at 2% and 98% of the width on the middle row avoids the very edges. The 200/60
        // thresholds leave room for the colour drift that scaling and compression bring.
        int left = bitmap.getPixel(bitmap.getWidth() / 50, bitmap.getHeight() / 2);
        int right = bitmap.getPixel(bitmap.getWidth() * 49 / 50, bitmap.getHeight() / 2);
        return Color.red(left) > 200 && Color.blue(left) < 60 && Color.blue(right) > 200 && Color.red(right) < 60;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPicturePickedAndCroppedIsUploadedAndShown() throws Exception {
        // Granting storage access up front lets the gallery choice go straight to the picker
        // without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bitmap source = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 800; x++) {
            for (int y = 0; y < 600; y++) {
                // On the 800×600 source, columns 0–99 and 700–799 are green, 100–399 red and
                // 400–699 blue. A centred 600-wide square spans columns 100–699: red on its left
                // half, blue on its right, no green.
                source.setPixel(x, y, x < 100 || x >= 700 ? Color.GREEN : x < 400 ? Color.RED : Color.BLUE);
            }
        }
        File picture = folder.newFile("picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<PersonActivity> controller = fromMyTab(R.id.rl_sessions, PersonActivity.class);
        PersonActivity person = controller.get();

        // The stored `head_sign` before the upload; a change in it marks that the upload finished.
        String oldSign = (String) SPUtils.get(app, "head_sign", "");
        click(person, R.id.iv_head);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_gallery));
        ShadowActivity shadow = shadowOf(person);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answering the pick request with the file's URI makes the app go on to the crop screen.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult cropping = shadow.getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), cropping.intent.getComponent().getClassName());
        // The crop screen is opened with the very intent the app started, so its result can be fed
        // back to the person screen.
        ActivityController<UCropActivity> crop = open(UCropActivity.class, cropping.intent);
        Button done = null;
        // The buttons are found by walking the crop screen's layout: the content root's first
        // child, then its second child. The one labelled "完成" is kept; if none matches, `done`
        // stays null and the click fails.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) crop.get().findViewById(android.R.id.content)).getChildAt(0);
        buttons = (ViewGroup) buttons.getChildAt(1);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if ("完成".equals(((Button) buttons.getChildAt(i)).getText().toString())) {
                done = (Button) buttons.getChildAt(i);
            }
        }
        click(done);
        assertEquals( Activity.RESULT_OK, shadowOf(crop.get()).getResultCode());
        // The crop result is handed back under the crop request's intent, which makes the person
        // screen upload the cropped picture.
        shadow.receiveResult(cropping.intent, Activity.RESULT_OK, shadowOf(crop.get()).getResultIntent());

        int id = cloud.user(PHONE).get("id").getAsInt();
        await(() -> !oldSign.equals(SPUtils.get(app, "head_sign", "")));
        byte[] served;
        // The picture is fetched from the URI built from the user's id and the new sign, so the
        // test sees what was really stored.
        try (InputStream in = new URL(AliClient.getLoadUri(id, (String) SPUtils.get(app, "head_sign", ""))).openStream()) {
            served = in.readAllBytes();
        }
        Bitmap uploaded = BitmapFactory.decodeByteArray(served, 0, served.length);
        // The upload is a 500×500 square, whatever the size of the source.
        assertEquals(500, uploaded.getWidth());
        assertEquals(500, uploaded.getHeight());
        assertTrue(redLeftBlueRight(uploaded));
        ImageView head = person.findViewById(R.id.iv_head);
        // The head view is polled because it is filled asynchronously after the upload.
        await(() -> head.getDrawable() instanceof BitmapDrawable
                && redLeftBlueRight(((BitmapDrawable) head.getDrawable()).getBitmap()));
    }

    @Test
    public void theEvaluationsAnswersReachTheCloud() throws Exception {
        // Yesterday's date, formatted the way the report is keyed and shown.
        String lastNight = DateTime.now().minusDays(1).toString("yyyy-MM-dd");
        File reports = folder.newFile("reports.json");
        // The reports JSON nests phone, then `requestSleepDayAccount`, then the date, which gives
        // the evaluation screen a night to rate.
        Files.write(reports.toPath(), ("{\"" + PHONE + "\": {\"requestSleepDayAccount\": {\"" + lastNight
                + "\": {\"date\": \"" + lastNight + "\", \"sleep_grade\": 80, \"fatigue_degree\": 2,"
                + " \"recover_degree\": 4}}}}").getBytes(StandardCharsets.UTF_8));
        cloud.loadReports(reports.toPath());
        ActivityController<MainActivity> main = logInToMain(PHONE);
        // The evaluation card is on the home tab, which the main screen opens on.
        click(main.get(), R.id.cl_eva);
        EvaluationActivity eva = next(main, EvaluationActivity.class).get();
        assertEquals(lastNight, text(eva, R.id.tv_date));

        click(eva, R.id.bt_commit);
        // With nothing chosen or typed, submitting is refused.
        assertEquals("请至少选择或填写一项评价", ShadowToast.getTextOfLatestToast());
        click(eva, R.id.tv_status_1);
        click(eva, R.id.tv_reply_1);
        click(eva, R.id.tv_reply_3);
        click(eva, R.id.tv_body_1);
        // Choosing `tv_reply_3` after `tv_reply_1` deselects the first, so that group allows one
        // choice.
        assertTrue(eva.findViewById(R.id.tv_reply_3).isSelected());
        assertFalse(eva.findViewById(R.id.tv_reply_1).isSelected());
        ((RadioButton) eva.findViewById(R.id.fatigue_radio_0)).setChecked(true);
        ((EditText) eva.findViewById(R.id.et_reply)).setText("做梦 多");
        // The submit carries the fatigue radio's first choice and the typed text "做梦 多".
        click(eva, R.id.bt_commit);

        await(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The newest feedback entry is the one this submit made.
        Map<String, String> form = cloud.feedback().get(cloud.feedback().size() - 1);
        // Type "2" marks an evaluation, as against "0" for the plain feedback form.
        assertEquals("2", form.get("type"));
        assertEquals(lastNight, form.get("date"));
        // Sections are separated by "/"; each choice group lists one slot per option, with "*" for
        // those not chosen. The untouched recovery section stays empty, and the space typed in "做梦
        // 多" is gone.
        assertEquals("疲劳指数:相符/恢复指数:/睡前活动:运动,*,*,*,*,*/睡眠状态:*,*,*,较差,*"
                + "/身体状态:*,失眠,*,*,*,*,*,*/其他情况:做梦多", form.get("feedback_text"));
    }

    @Test
    public void anUploadTimeSetReachesTheCloudAndShowsAgain() throws Exception {
        ActivityController<DataUploadActivity> upload = fromMyTab(R.id.rl_data_up, DataUploadActivity.class);
        // The siesta start "12:00" showing means the screen has loaded. The night background stays
        // invisible while the night switch is off.
        await(() -> "12:00".equals(text(upload.get(), R.id.tv_siesta_start)));
        assertEquals(View.INVISIBLE, upload.get().findViewById(R.id.iv_night_bg).getVisibility());

        click(upload.get(), R.id.sc_night);
        await(() -> cloud.user(PHONE).get("sleep_switch").getAsInt() == 1);
        await(() -> upload.get().findViewById(R.id.iv_night_bg).getVisibility() == View.VISIBLE);
        // With the night switch on, the default span shows as nine hours.
        assertEquals("9小时0分钟", text(upload.get(), R.id.tv_night_length));
        click(upload.get(), R.id.sc_siesta);
        await(() -> cloud.user(PHONE).get("siesta_switch").getAsInt() == 1);
        // Turning the siesta switch off asks for confirmation in a dialog; only after "确定关闭" does
        // `siesta_switch` go back to 0.
        click(upload.get(), R.id.sc_siesta);
        await(() -> dialogWith(R.id.tv_words) != null);
        click(withText((ViewGroup) dialogWith(R.id.tv_words).getWindow().getDecorView(), "确定关闭"));
        await(() -> cloud.user(PHONE).get("siesta_switch").getAsInt() == 0);

        click(upload.get(), R.id.iv_night_bg);
        ActivityController<DataUpSetActivity> set = next(upload, DataUpSetActivity.class);
        assertEquals("夜间睡眠数据上传", text(set.get(), R.id.tb_title));
        // The start-hour wheel opens on "22", the default bedtime.
        assertEquals("22", ((NumberPickerView) set.get().findViewById(R.id.np_start_hour)).getContentByCurrValue());
        // The arguments are wheel positions, not clock values, and this span is refused as shorter
        // than five hours.
        setTime(set.get(), 5, 30, 2, 15);
        click(set.get(), R.id.bt_set);
        assertEquals("夜间记录时长不能少于5小时", ShadowToast.getTextOfLatestToast());
        // Minutes below 10 keep their zero, as the minute lists show them.
        setTime(set.get(), 4, 5, 8, 5);
        click(set.get(), R.id.bt_set);
        // Positions 4 and 8 come out as hours 22 and 07, and minute position 5 as minute 05.
        await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("22:05", cloud.user(PHONE).get("sleep_bed_time").getAsString());
        assertEquals("07:05", cloud.user(PHONE).get("sleep_wake_time").getAsString());

        set.pause().destroy();
        upload.resume();
        await(() -> "07:05".equals(text(upload.get(), R.id.tv_night_end)));
        assertEquals("22:05", text(upload.get(), R.id.tv_night_start));
        // 22:05 to 07:05 the next morning is 9 hours 0 minutes.
        assertEquals("9小时0分钟", text(upload.get(), R.id.tv_night_length));
        click(upload.get(), R.id.iv_night_bg);
        // Opening the set screen again must put the wheels back on the saved times.
        DataUpSetActivity again = next(upload, DataUpSetActivity.class).get();
        assertEquals("22", ((NumberPickerView) again.findViewById(R.id.np_start_hour)).getContentByCurrValue());
        assertEquals("05", ((NumberPickerView) again.findViewById(R.id.np_start_minute)).getContentByCurrValue());
        assertEquals("07", ((NumberPickerView) again.findViewById(R.id.np_end_hour)).getContentByCurrValue());
        assertEquals("05", ((NumberPickerView) again.findViewById(R.id.np_end_minute)).getContentByCurrValue());
        assertEquals("时长：9小时0分钟", text(again, R.id.tv_duration));
    }

    /** Turns the pickers to the start and end hours' entries and their minutes. */
    private static void setTime(Activity set, int startHour, int startMinute, int endHour, int endMinute) {
        ((NumberPickerView) set.findViewById(R.id.np_start_hour)).setValue(startHour);
        ((NumberPickerView) set.findViewById(R.id.np_start_minute)).setValue(startMinute);
        ((NumberPickerView) set.findViewById(R.id.np_end_hour)).setValue(endHour);
        ((NumberPickerView) set.findViewById(R.id.np_end_minute)).setValue(endMinute);
    }

    @Test
    public void aboutShowsTheVersionsAndOffersTheNewerOne() throws Exception {
        // The cloud now offers version 1.3.0, newer than the app's own 1.2.2, with a download URL.
        cloud.setAppVersion("1.3.0", "http://localhost/app-1.3.0.apk");
        // A bound bed with a chosen side gives the about screen a firmware version to show.
        cloud.loadBeds(Path.of("stubs/standin/cloud/beds.json"));
        register(PHONE, "abc12345");
        Intent loggedIn = logIn(PHONE, "abc12345");
        AliFunction.bindBed(app, PHONE, "KSWFD02000000102");
        await(() -> !cloud.boundBeds(PHONE).isEmpty());
        AliFunction.selectBedSide(app, PHONE, "KSWFD02000000102", 0);
        await(() -> cloud.bedInUse(PHONE) != null);
        ActivityController<MainActivity> main = open(MainActivity.class, loggedIn);
        await(() -> (boolean) SPUtils.get(app, "is_bind_beds", false));
        // Opening the main screen pops an update dialog for the newer version, which is closed
        // before going on.
        await(() -> dialogWith(R.id.tv_version) != null);
        click(dialogWith(R.id.tv_version).findViewById(R.id.iv_cancel));
        click(tab(main.get(), 4));
        click(main.get(), R.id.rl_set);
        ActivityController<SetActivity> set = next(main, SetActivity.class);
        click(set.get(), R.id.rl_about);
        AboutActivity about = next(set, AboutActivity.class).get();

        assertEquals("当前版本 V1.2.2", text(about, R.id.tv_final_version));
        // The hardware version comes from the bed's firmware in the loaded bed list, so it is
        // polled.
        await(() -> "W1.1.0_201105".equals(text(about, R.id.hard_version)));
        // With a newer version on offer, the "new" mark shows and the "newest" label is hidden.
        assertEquals(View.VISIBLE, about.findViewById(R.id.iv_new).getVisibility());
        assertEquals(View.INVISIBLE, about.findViewById(R.id.tv_newest).getVisibility());
        click(about, R.id.rl_app);
        await(() -> dialogWith(R.id.tv_version) != null);
        assertEquals("最新版本：1.3.0", text(dialogWith(R.id.tv_version), R.id.tv_version));
        click(dialogWith(R.id.tv_version).findViewById(R.id.iv_cancel));

        Spanned policy = (Spanned) ((TextView) about.findViewById(R.id.tv_policy)).getText();
        ClickableSpan[] links = policy.getSpans(0, policy.length(), ClickableSpan.class);
        // Clearing the started activities makes the next peek see only what the link starts.
        shadowOf(app).clearNextStartedActivities();
        // The policy text holds clickable spans; the second opens the privacy policy page.
        links[1].onClick(about.findViewById(R.id.tv_policy));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私政策", page.getStringExtra("title"));
    }

    @Test
    public void feedbackReachesTheCloudAndTooShortIsRefused() throws Exception {
        // Pausing the main screen lets the feedback screen be opened on top of it.
        logInToMain(PHONE).pause();
        FeedbackActivity feedback = open(FeedbackActivity.class, null).get();

        ((EditText) feedback.findViewById(R.id.et_input)).setText(" 好 ");
        click(feedback, R.id.bt_submit);
        // A single character padded with spaces is refused as too short.
        assertEquals("反馈内容过短！", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_input)).setText("床很舒服，遥控器反应慢");
        click(feedback, R.id.bt_submit);

        // The screen finishes once the submit reply arrives, and only then is the cloud's list
        // read.
        await(feedback::isFinishing);
        Map<String, String> form = cloud.feedback().get(cloud.feedback().size() - 1);
        // Type "0" marks a feedback-form entry.
        assertEquals("0", form.get("type"));
        assertEquals("床很舒服，遥控器反应慢", form.get("feedback_text"));
    }
}
