/*
 * Drives the alarm screens under Robolectric. A user logs in, binds a bed and picks a side so the
 * bed is in use, then opens the alarm list from the used-bed page of the bed tab and adds, edits
 * or deletes alarms. Each test checks the rows the list shows and the cron strings, types, job ids
 * and versions the cloud keeps. The helpers turn the detail screen's number pickers and pick
 * repeat days on a second screen. They hand that screen's result back with receiveResult and
 * resume the screen beneath once the one above finishes.
 */
package com.belririo.smartbedsleep.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.alarm.AlarmDetailActivity;
import com.belririo.smartbedsleep.activity.alarm.AlarmWeekActivity;
import com.belririo.smartbedsleep.activity.fragment.bed.Bed2Fragment;
import com.belririo.smartbedsleep.activity.fragment.bed.UseBedFragment;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The alarms, opened from the used-bed page of the bed tab by a user with a bound bed in use;
 * the cloud stand-in keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest extends CloudJobsTest {
    private static final String PHONE = "13800000016";
    private static final String BED = "KSWFD02000000101";
    /**
     * The text the used-bed page shows for BED; openAlarms waits for it before tapping the alarm
     * row.
     */
    private static final String BED_SHOWN = "000000101 (D02)";

    @Before
    public void loadBeds() throws IOException {
        // Loads the bed records from a JSON file before each test, so that BED exists to be bound.
        cloud.loadBeds(Path.of("stubs/standin/cloud/beds.json"));
    }

    @Test
    public void withoutAlarmsTheListShowsTheNoAlarmState() throws Exception {
        AlarmActivity alarms = openAlarms().get();

        // The empty state appears only after the cloud answers, so it is awaited; the list then
        // has no rows.
        await(() -> alarms.findViewById(R.id.cl_no_alarm).getVisibility() == View.VISIBLE);
        assertEquals(List.of(), rows(alarms));
    }

    @Test
    public void aOneOffAndAWeeklyAlarmAreAddedListedAndStored() throws Exception {
        ActivityController<AlarmActivity> alarms = openAlarms();
        await(() -> alarms.get().findViewById(R.id.cl_no_alarm).getVisibility() == View.VISIBLE);

        // Half-day 0 with hour 7 and minute 30 gives 07:30; below, half-day 1 with hour 9 and
        // minute 5 gives 21:05, so the hour picker counts within a half day.
        ActivityController<AlarmDetailActivity> detail = newAlarm(alarms, 0, 7, 30);
        save(alarms, detail);
        await(() -> rows(alarms.get()).equals(List.of("07:30 单次闹钟")));
        detail = newAlarm(alarms, 1, 9, 5);
        // Wednesday is tapped before Monday, yet the summary lists them in week order.
        chooseDays(detail, R.id.rl_wed, R.id.rl_mon);
        assertEquals(" 周一 周三", text(detail.get(), R.id.tv_days));
        save(alarms, detail);

        await(() -> rows(alarms.get()).equals(List.of("07:30 单次闹钟", "21:05 重复 | 周一周三")));
        assertEquals(View.INVISIBLE, alarms.get().findViewById(R.id.cl_no_alarm).getVisibility());
        JsonArray stored = cloud.alarms(PHONE);
        // The one-off alarm rings at its next 07:30, today or tomorrow.
        String[] once = stored.get(0).getAsJsonObject().get("cron").getAsString().split(" ");
        // Cron fields run second, minute, hour, day of month, month, day of week; fields 0, 1, 2
        // and 5 are fixed, while 3 and 4 carry the ringing date.
        assertEquals("0 30 7 ?", String.join(" ", once[0], once[1], once[2], once[5]));
        // The date is built in the current year, so on 31 December tomorrow's 1 January reads as a
        // year back, hence the third case.
        LocalDate day = LocalDate.of(LocalDate.now().getYear(), Integer.parseInt(once[4]), Integer.parseInt(once[3]));
        assertTrue(day.isEqual(LocalDate.now()) || day.isEqual(LocalDate.now().plusDays(1))
                || day.isEqual(LocalDate.now().plusDays(1).minusYears(1)));
        assertEquals(0, stored.get(0).getAsJsonObject().get("type").getAsInt());
        // Monday and Wednesday are stored as 2,4, with Sunday as 1 (see the 06:00 Sunday alarm
        // below).
        assertEquals("0 5 21 ? * 2,4", stored.get(1).getAsJsonObject().get("cron").getAsString());
        assertEquals(1, stored.get(1).getAsJsonObject().get("type").getAsInt());
    }

    @Test
    public void anEditedAlarmKeepsItsJobAndTakesTheNewTimeAndDays() throws Exception {
        // The alarm is preloaded with '+' between the cron fields, and the list shows it as 21:05
        // on Monday and Wednesday.
        ActivityController<AlarmActivity> alarms = openAlarms(1, "0+5+21+?+*+2,4");
        await(() -> rows(alarms.get()).equals(List.of("21:05 重复 | 周一周三")));

        // A tap on the row at a user's pace: xUtils drops a tap within 300 ms of another.
        Thread.sleep(400);
        ListView list = alarms.get().findViewById(R.id.smlv_alarm_alarms);
        // A tap on the first row opens the detail screen with the alarm's stored values in the
        // pickers.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Thread.sleep(400);
        ActivityController<AlarmDetailActivity> detail = next(alarms, AlarmDetailActivity.class);
        assertEquals(List.of(1, 9, 5), List.of(picker(detail, R.id.picker_half_day).getValue(),
                picker(detail, R.id.picker_hour).getValue(), picker(detail, R.id.picker_minute).getValue()));
        assertEquals(" 周一 周三", text(detail.get(), R.id.tv_days));
        // Minute 45 is set; tapping Monday drops it and tapping Friday adds it, which leaves
        // Wednesday and Friday.
        picker(detail, R.id.picker_minute).setValue(45);
        chooseDays(detail, R.id.rl_mon, R.id.rl_fri);
        save(alarms, detail);

        await(() -> rows(alarms.get()).equals(List.of("21:45 重复 | 周三周五")));
        JsonObject alarm = cloud.alarms(PHONE).get(0).getAsJsonObject();
        // Wednesday and Friday become 4,6; the edit keeps job_id 1 while the cloud's version rises
        // to 2.
        assertEquals("0 45 21 ? * 4,6", alarm.get("cron").getAsString());
        assertEquals(1, alarm.get("job_id").getAsInt());
        assertEquals(2, alarm.get("version").getAsInt());
    }

    @Test
    public void anAlarmIsDeletedThroughItsSwipeMenu() throws Exception {
        // Two repeating alarms are preloaded, and the list is awaited until both rows show.
        ActivityController<AlarmActivity> alarms = openAlarms(1, "0+5+21+?+*+2,4", "0+0+6+?+*+1");
        await(() -> rows(alarms.get()).size() == 2);

        ListView list = alarms.get().findViewById(R.id.smlv_alarm_alarms);
        // The swipe opens the first row's menu, whose delete button is found by its text.
        swipeLeft(list, list.getChildAt(0));
        click(withText((ViewGroup) list.getChildAt(0), "删除"));

        // Only the Sunday 06:00 alarm remains, both in the list and on the cloud.
        await(() -> rows(alarms.get()).equals(List.of("06:00 重复 | 周日")));
        assertEquals(1, cloud.alarms(PHONE).size());
        assertEquals("0 0 6 ? * 1", cloud.alarms(PHONE).get(0).getAsJsonObject().get("cron").getAsString());
    }

    /**
     * Logs in with a bound bed in use, which has the cron alarms of the type, then taps the
     * alarms on the used-bed page of the bed tab.
     */
    private ActivityController<AlarmActivity> openAlarms(int type, String... crons) throws Exception {
        register(PHONE, "abc12345");
        Intent intent = logIn(PHONE, "abc12345");
        // Binding and side choice go straight through AliFunction, each awaited on the cloud,
        // without their screens.
        AliFunction.bindBed(app, PHONE, BED);
        await(() -> cloud.boundBeds(PHONE).size() == 1);
        AliFunction.selectBedSide(app, PHONE, BED, 0);
        await(() -> cloud.bedInUse(PHONE) != null);
        // Each add is awaited before the next starts, so the cloud's count grows by one each time.
        for (int i = 0; i < crons.length; i++) {
            AliFunction.addAlarmClockNew(app, PHONE, "YOUR_ALARM_APP_KEY", crons[i], type);
            // added is an effectively final copy of i + 1, because the lambda cannot capture i,
            // which changes.
            int added = i + 1;
            await(() -> cloud.alarms(PHONE).size() == added);
        }
        ActivityController<MainActivity> main = open(MainActivity.class, intent);
        // Tab 3 is the bed tab; its used-bed page loads after the cloud answers, so the tap waits
        // for BED_SHOWN.
        click(tab(main.get(), 3));
        await(() -> usedPage(main.get()) != null
                && BED_SHOWN.equals(text(usedPage(main.get()), R.id.tv_bed_id)));
        click(usedPage(main.get()).findViewById(R.id.rl_alarm));
        return next(main, AlarmActivity.class);
    }

    private ActivityController<AlarmActivity> openAlarms() throws Exception {
        // With no crons given, the type 0 passed is never used.
        return openAlarms(0);
    }

    /** Taps add on the list and turns the pickers of the screen it opens to the time. */
    private ActivityController<AlarmDetailActivity> newAlarm(ActivityController<AlarmActivity> alarms,
            int halfDay, int hour, int minute) throws Exception {
        click(alarms.get(), R.id.iv_add);
        // The add tap opens the detail screen, whose three pickers are then turned to the time.
        ActivityController<AlarmDetailActivity> detail = next(alarms, AlarmDetailActivity.class);
        picker(detail, R.id.picker_half_day).setValue(halfDay);
        picker(detail, R.id.picker_hour).setValue(hour);
        picker(detail, R.id.picker_minute).setValue(minute);
        return detail;
    }

    /** Opens the repeat days, taps the days' rows and goes back with them. */
    private void chooseDays(ActivityController<AlarmDetailActivity> detail, int... days) throws Exception {
        click(detail.get(), R.id.rl_week);
        ActivityController<AlarmWeekActivity> week = next(detail, AlarmWeekActivity.class);
        for (int day : days) {
            click(week.get(), day);
        }
        // Back finishes the week screen, and its result code and intent are handed to the detail
        // screen with receiveResult.
        week.get().onBackPressed();
        assertTrue(week.get().isFinishing());
        shadowOf(detail.get()).receiveResult(week.getIntent(), shadowOf(week.get()).getResultCode(),
                shadowOf(week.get()).getResultIntent());
        // The week screen is paused and the detail screen resumed, as a real return would do.
        week.pause();
        detail.resume();
    }

    /** Saves the alarm; the list comes back once the cloud has it. */
    private void save(ActivityController<AlarmActivity> alarms, ActivityController<AlarmDetailActivity> detail)
            throws Exception {
        click(detail.get(), R.id.bt_save);
        // Detail finishes only once the save is answered; then it is paused and the list resumed,
        // as on a return.
        await(detail.get()::isFinishing);
        detail.pause();
        alarms.resume();
    }

    private static NumberPickerView picker(ActivityController<AlarmDetailActivity> detail, int id) {
        return detail.get().findViewById(id);
    }

    /** Each row shown: its time and its days. */
    private static List<String> rows(AlarmActivity alarms) {
        // Idles the main looper 20 ms so posted list updates run before the rows are read; await
        // polls this until the rows match.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        ListView list = alarms.findViewById(R.id.smlv_alarm_alarms);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row joins its time and weekday texts with one space, as in "07:30 单次闹钟".
            rows.add(text(list.getChildAt(i), R.id.tv_time) + " " + text(list.getChildAt(i), R.id.tv_weekday));
        }
        return rows;
    }

    /** A finger's swipe from the row's right end to the left. */
    private static void swipeLeft(View list, View row) {
        long t = SystemClock.uptimeMillis();
        // Starts 10 px inside the list's right edge at the row's vertical centre, then moves 300
        // px left over 100 ms in two steps.
        float x = list.getWidth() - 10;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 150, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 300, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static View usedPage(MainActivity main) {
        // Searches the bed tab's child fragments for the used-bed page, giving null until it is
        // attached, which openAlarms awaits.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof Bed2Fragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page instanceof UseBedFragment) {
                        return page.getView();
                    }
                }
            }
        }
        return null;
    }
}
