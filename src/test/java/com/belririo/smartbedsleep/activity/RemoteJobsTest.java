/*
 * Tests the app's TCP link to a bed: real-time screens and the remote against a `BedServer`, whose
 * port is stored under the SP key `bed_port`. The `cloud` gets a bed list before each test, and
 * the server is stopped after each one. Tests log in with beds bound through `logInWithBeds`,
 * which also sets `mainIntent` for opening `MainActivity`. They then make the server send frames,
 * or read back the key masks it received. Because the server runs on other threads and the app
 * posts delayed work, waiting goes through `live`, which moves the main looper's clock along with
 * real time; `pass` and `connected` build on it.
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
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.fragment.bed.UseBedFragment;
import com.belririo.smartbedsleep.activity.fragment.remote.Demo2Fragment;
import com.belririo.smartbedsleep.activity.fragment.remote.RemoteIFragment;
import com.belririo.smartbedsleep.activity.fragment.remote.RemoteIMFragment;
import com.belririo.smartbedsleep.util.Constants;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.bed.BedServer;

/**
 * The bed on TCP: real-time data and the remote, with the cloud stand-in's beds and the bed
 * stand-in listening on a free port of this machine, which the SP setting bed_port points at.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteJobsTest extends CloudJobsTest {
    private static final String PHONE = "13800000014";
    private static final String DOUBLE_BED = "KSWFD02000000101";
    private static final String SINGLE_BED = "KSWFS01000000202";
    private static final String IM_BED = "KSWFS01000000201";
    private static final String NEW_FIRMWARE = "W1.2.0_220315";
    /**
     * Each firmware string is handed to the `BedServer`. The older one is also written into the
     * cloud's bed list so that the app and the server agree.
     */
    private static final String OLD_FIRMWARE = "W1.1.0_201105";

    /**
     * Stays null in tests that point `bed_port` at a port nobody listens on.
     */
    private BedServer bed;

    @Before
    public void loadBeds() throws IOException {
        cloud.loadBeds(Path.of("stubs/standin/cloud/beds.json"));
    }

    @After
    public void stopBed() {
        if (bed != null) {
            bed.stop();
        }
    }

    @Test
    public void theSingleScreenShowsTheRatesOfNewFirmwareFramesAndCountsATurnover() throws Exception {
        startBed(NEW_FIRMWARE);
        ActivityController<RealDataSingleActivity> screen = openRealTime(SINGLE_BED, RealDataSingleActivity.class);

        // Side 0, heart rate 72 and breath 14 must appear as sent.
        bed.setRealTime(0, 72, 14, 0);
        live(() -> "72".equals(text(screen.get(), R.id.tv_heart_status)));
        assertEquals("14", text(screen.get(), R.id.tv_breath_status));
        bed.setRealTime(0, 70, 15, 4);
        // A frame whose last argument is 4 brings the turnover count to 1.
        live(() -> "1".equals(text(screen.get(), R.id.tv_turn_over_status)));
        assertEquals("70", text(screen.get(), R.id.tv_heart_status));
        // A frame without breath, its value below 10 bits, still shows.
        bed.setRealTime(0, 66, 0, 0);
        live(() -> "66".equals(text(screen.get(), R.id.tv_heart_status)));
        assertEquals("0", text(screen.get(), R.id.tv_breath_status));
        // When the sleeper leaves, heart rate and turnover count drop back to 0.
        bed.leaveBed(0);
        live(() -> "0".equals(text(screen.get(), R.id.tv_heart_status)));
        assertEquals("0", text(screen.get(), R.id.tv_turn_over_status));
    }

    @Test
    public void theSingleScreenShowsTheRatesOfOlderFirmwaresJsonText() throws Exception {
        // Every bed in the list gets the older `soft_version`, so the cloud reports that firmware
        // to the app.
        JsonObject beds = JsonParser.parseString(Files.readString(Path.of("stubs/standin/cloud/beds.json")))
                .getAsJsonObject();
        for (JsonElement b : beds.getAsJsonArray("beds")) {
            b.getAsJsonObject().addProperty("soft_version", OLD_FIRMWARE);
        }
        Path file = Files.createTempFile("beds", ".json");
        Files.writeString(file, beds.toString(), StandardCharsets.UTF_8);
        cloud.loadBeds(file);
        startBed(OLD_FIRMWARE);
        ActivityController<RealDataSingleActivity> screen = openRealTime(SINGLE_BED, RealDataSingleActivity.class);

        bed.setRealTime(0, 65, 16, 1);
        live(() -> "65".equals(text(screen.get(), R.id.tv_heart_status)));
        assertEquals("16", text(screen.get(), R.id.tv_breath_status));
        // On this firmware the last argument of 1 shows up as a twitch count of 1.
        assertEquals("1", text(screen.get(), R.id.tv_twitch_status));
    }

    @Test
    public void theDoubleScreenShowsEachSidesValuesAndZerosForASideLeft() throws Exception {
        startBed(NEW_FIRMWARE);
        ActivityController<RealDataDoubleActivity> screen = openRealTime(DOUBLE_BED, RealDataDoubleActivity.class);

        bed.setRealTime(0, 60, 12, 0);
        bed.setRealTime(1, 75, 18, 0);
        // Side 0 shows in the queen views and side 1 in the king views.
        live(() -> "60".equals(text(screen.get(), R.id.tv_heart_status_queen))
                && "75".equals(text(screen.get(), R.id.tv_heart_status_king)));
        assertEquals("12", text(screen.get(), R.id.tv_breath_status_queen));
        assertEquals("18", text(screen.get(), R.id.tv_breath_status_king));
        // Another screen's bed info reply, as the bed tab's may come after this screen's, comes
        // here too: the screen still takes each frame once, a twitch counting 1.
        AliFunction.requestSelectBedSideInfo(app, PHONE);
        // Gives the extra bed info reply time to arrive before the next frame.
        pass(500);
        bed.setRealTime(1, 75, 18, 1);
        // Waiting for any twitch text, rather than for "1", makes a double count fail the
        // assertion below instead of timing out.
        live(() -> !"".equals(text(screen.get(), R.id.tv_twitch_status_king)));
        assertEquals("1", text(screen.get(), R.id.tv_twitch_status_king));

        bed.leaveBed(1);
        live(() -> "0".equals(text(screen.get(), R.id.tv_heart_status_king)));
        assertEquals("0", text(screen.get(), R.id.tv_breath_status_king));
        // Only the side that left goes to zeros; the other side keeps its value.
        assertEquals("0", text(screen.get(), R.id.tv_twitch_status_king));
        assertEquals("60", text(screen.get(), R.id.tv_heart_status_queen));
        bed.setRealTime(1, 80, 20, 0);
        // When a sleeper returns to a side that was left, that side's values show again.
        live(() -> "80".equals(text(screen.get(), R.id.tv_heart_status_king)));
        assertEquals("20", text(screen.get(), R.id.tv_breath_status_king));
    }

    @Test
    public void withNoBedListeningTheRealTimeScreenStaysEmpty() throws Exception {
        // A port that was free a moment ago, with nothing listening on it.
        SPUtils.put(app, "bed_port", freePort());
        ActivityController<RealDataSingleActivity> screen = openRealTime(SINGLE_BED, RealDataSingleActivity.class);

        // Two streaming periods pass without data, so the data block stays hidden and the rates
        // empty.
        pass(BedServer.STREAM_MILLIS * 2);
        assertEquals(View.INVISIBLE, screen.get().findViewById(R.id.cl_real_data).getVisibility());
        assertEquals("", text(screen.get(), R.id.tv_heart_status));
    }

    @Test
    public void aHeldKeyRepeatsItsMaskUntilReleasedAndTheReportedTimerShows() throws Exception {
        startBed(NEW_FIRMWARE);
        MainActivity main = remoteTab(DOUBLE_BED);
        View remote = remote(main, RemoteIFragment.class);
        connected();

        View headUp = remote.findViewById(R.id.head_up);
        touch(headUp, MotionEvent.ACTION_DOWN);
        // Holding the key must make the app send mask 0x1 again and again; three sends show it
        // repeats.
        live(() -> bed.keys().stream().filter(k -> k == 0x1).count() >= 3);
        touch(headUp, MotionEvent.ACTION_UP);
        // After release, a 0 must follow the last 0x1.
        live(() -> bed.keys().lastIndexOf(0) > bed.keys().lastIndexOf(0x1));
        int presses = bed.keys().size();
        pass(1200);
        assertEquals(0, (int) bed.keys().get(bed.keys().size() - 1));
        // For 1.2 s after the release only zeros arrive, so the repeat has stopped.
        assertTrue(bed.keys().subList(presses, bed.keys().size()).stream().allMatch(k -> k == 0));
        assertTrue(bed.head() > 0);

        View timer = remote.findViewById(R.id.tv_massage_timer);
        touch(timer, MotionEvent.ACTION_DOWN);
        touch(timer, MotionEvent.ACTION_UP);
        // One tap on the timer must reach the bed as timer setting 1. The bed's report then lights
        // `iv_ten` and leaves `iv_twenty` off.
        live(() -> bed.timer() == 1);
        live(() -> shadowOf(((ImageView) remote.findViewById(R.id.iv_ten)).getDrawable())
                .getCreatedFromResId() == R.mipmap.icon_on);
        assertEquals(R.mipmap.icon_down, shadowOf(((ImageView) remote.findViewById(R.id.iv_twenty))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theBedListSwitchesTheRemoteToTheImBedWhoseMusicKeyReachesTheBed() throws Exception {
        startBed(NEW_FIRMWARE);
        logInWithBeds(DOUBLE_BED, IM_BED);
        MainActivity main = open(MainActivity.class, mainIntent).get();
        click(tab(main, 1));
        connected();

        // The bed list popup shows both bound beds; the IM bed's row is found by its `tv_id` and
        // tapped.
        click(main, R.id.iv_list_status);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_bed_remote);
        live(() -> list.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            if (IM_BED.equals(text(list.getChildAt(i), R.id.tv_id))) {
                click(list.getChildAt(i));
            }
        }
        View remote = remote(main, RemoteIMFragment.class);
        // The tab shows the id from position 7 on: for `KSWFS01000000201` that is "000000201".
        live(() -> "000000201".equals(text(tabView(main), R.id.tv_bed_id)));

        View music = remote.findViewById(2131297735);
        touch(music, MotionEvent.ACTION_DOWN);
        // Pressing the music key must send mask 0x10000 to the bed.
        live(() -> bed.keys().contains(0x10000));
    }

    @Test
    public void withNoBedListeningAKeyPressAsksForTheBedsWifi() throws Exception {
        SPUtils.put(app, "bed_port", freePort());
        MainActivity main = remoteTab(DOUBLE_BED);
        View remote = remote(main, RemoteIFragment.class);

        touch(remote.findViewById(R.id.flat), MotionEvent.ACTION_DOWN);
        // With no bed answering, a key press asks the user to join the bed's Wi-Fi.
        live(() -> "请保持与智能床相同Wi-Fi".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void afterSetUpTheThicknessScreenLeadsToATestDriveOfTheNewBed() throws Exception {
        startBed(NEW_FIRMWARE);
        logInWithBeds(DOUBLE_BED, IM_BED);
        ActivityController<MainActivity> main = open(MainActivity.class, mainIntent);
        // What the set-up screens leave: the new bed's address and id, and the set-up flag.
        SPUtils.put(app, "ip_for_first_test_control", BedServer.ADDRESS);
        SPUtils.put(app, "id_for_first_test_control", IM_BED);
        SPUtils.put(app, "deviceid", IM_BED);
        Constants.SELECT_BED_TYPE = 2;
        // Pausing the main screen lets the thickness screen open on top of it.
        main.pause();
        ActivityController<SelectThicknessActivity> thickness = open(SelectThicknessActivity.class, null);
        ((cn.carbswang.android.numberpickerview.library.NumberPickerView) thickness.get()
                .findViewById(R.id.thickNessNum)).setValue(2);
        click(thickness.get(), R.id.selectConfirm);

        // Confirming the thickness starts the main screen again with `FLAG_ACTIVITY_CLEAR_TOP`.
        live(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        thickness.pause();
        // singleTop: the kept main screen gets the intent.
        main.newIntent(back).resume();
        connected();
        View remote = remote(main.get(), RemoteIMFragment.class);
        live(() -> "000000201".equals(text(tabView(main.get()), R.id.tv_bed_id)));
        touch(remote.findViewById(R.id.flat), MotionEvent.ACTION_DOWN);
        // A key press on the new bed's remote reaches the server as mask 0x08000000.
        live(() -> bed.keys().contains(0x08000000));
    }

    /**
     * Set by `logInWithBeds`: the intent `logIn` returns, used to open the main screen as a
     * logged-in user.
     */
    private Intent mainIntent;

    /**
     * Runs the main looper, its clock going on with the real one (for the app's delayed posts),
     * until the bed's frames and the cloud's replies make the condition true.
     */
    private static void live(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s. The sleep gives the server and network threads
        // real time, and `idleFor` runs the main looper's posts that fall due in that span.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The last toast goes into the failure message, since the app reports most errors that
        // way.
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }

    /** Lets the time go by with the main looper running. */
    private static void pass(long millis) throws InterruptedException {
        // The end is fixed before looping. Because `live` gives up after about 10 s, longer waits
        // fail.
        long end = System.currentTimeMillis() + millis;
        live(() -> System.currentTimeMillis() >= end);
    }

    /** Waits until the app holds a connection to the bed stand-in. */
    private void connected() throws InterruptedException {
        live(() -> bed.connections() > 0);
        // The extra 200 ms lets the app finish setting up after the socket connects.
        pass(200);
    }

    private void startBed(String firmware) throws IOException {
        bed = new BedServer(0, firmware);
        bed.start();
        // The port is read from the server after it starts and stored where the app looks for the
        // bed's port.
        SPUtils.put(app, "bed_port", bed.port());
    }

    private static int freePort() throws IOException {
        // The socket is closed on return, so nothing listens on the port and connections to it are
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Logs in with the beds bound, the first in use. */
    private void logInWithBeds(String... beds) throws Exception {
        register(PHONE, "abc12345");
        mainIntent = logIn(PHONE, "abc12345");
        for (String b : beds) {
            AliFunction.bindBed(app, PHONE, b);
        }
        // Binding is asynchronous; this waits until the cloud lists as many bound beds as were
        // given.
        live(() -> cloud.boundBeds(PHONE).size() == beds.length);
        // Side 0 of the first bed is chosen, which makes it the bed in use.
        AliFunction.selectBedSide(app, PHONE, beds[0], 0);
        live(() -> cloud.bedInUse(PHONE) != null);
    }

    /** From the bed tab's used page, the real-time entry of the bed in use. */
    private <T extends android.app.Activity> ActivityController<T> openRealTime(String bedId, Class<T> screen)
            throws Exception {
        logInWithBeds(bedId);
        ActivityController<MainActivity> main = open(MainActivity.class, mainIntent);
        // Tab index 3 is the bed tab, whose used page has the real-time entry.
        click(tab(main.get(), 3));
        // The used page must show this bed's id from position 7 on, for `SINGLE_BED` "000000202",
        // before its entry is tapped.
        live(() -> used(main.get()) != null
                && text(used(main.get()), R.id.tv_bed_id).startsWith(bedId.substring(7)));
        // Clearing started activities makes `next` find the real-time screen the tap starts.
        shadowOf(app).clearNextStartedActivities();
        click(used(main.get()).findViewById(R.id.rl_real_data));
        return next(main, screen);
    }

    private static View used(MainActivity main) {
        // The used page sits one level down, inside a top-level tab fragment's child manager; null
        // until it is attached.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof UseBedFragment) {
                    return page.getView();
                }
            }
        }
        return null;
    }

    /** The main screen on the remote tab, connected to the bed in use when one listens. */
    private MainActivity remoteTab(String bedId) throws Exception {
        logInWithBeds(bedId);
        MainActivity main = open(MainActivity.class, mainIntent).get();
        // Tab index 1 is the remote tab.
        click(tab(main, 1));
        return main;
    }

    /** The remote the remote tab shows, of the given kind. */
    private static View remote(MainActivity main, Class<? extends Fragment> kind) throws InterruptedException {
        // A one-element array carries the view out of the lambda, which cannot assign a local.
        View[] found = new View[1];
        live(() -> {
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    // Only a resumed page with a view counts, so a remote of another kind left in
                    // the manager is not taken.
                    if (kind.isInstance(page) && page.getView() != null && page.isResumed()) {
                        found[0] = page.getView();
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** The remote tab's page. */
    private static View tabView(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // The remote tab's top-level fragment, whose view holds `tv_bed_id`.
            if (tab instanceof Demo2Fragment) {
                return tab.getView();
            }
        }
        return null;
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down and event times are the same and the point is (1,1) inside the view; the event is
        // recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
