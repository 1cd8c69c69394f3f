/*
 * Walks the add-bed flows under Robolectric: log in, open the bed tab's add button, and follow a
 * set-up path screen by screen until the cloud server shows the bed bound, or refuses it.
 * SetupBed.describe sets the bed the flows should find, and the @After method clears it. Screens
 * are taken in turn with next or nextInTime, which pick up the activity the current screen
 * started. nextInTime and awaitInTime also run the main looper's clock forward, so timed scans and
 * links can finish. Hops that return a result (scanner, serial input) are replayed by hand with
 * receiveResult, and scannerIntent carries the add button's request from addBed to scanned.
 */
package com.belririo.smartbedsleep.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.config.ConnectActivity;
import com.belririo.smartbedsleep.activity.config.ConnectActivity2;
import com.belririo.smartbedsleep.activity.config.NewBedActivity;
import com.belririo.smartbedsleep.activity.config.SelectWiFiActivity;
import com.belririo.smartbedsleep.activity.config.scan_ble.BleConnectStepFourActivity;
import com.belririo.smartbedsleep.activity.config.scan_ble.BleConnectStepOneActivity;
import com.belririo.smartbedsleep.activity.config.scan_ble.BleConnectStepThreeActivity;
import com.belririo.smartbedsleep.activity.config.scan_ble.BleConnectStepTwoActivity;
import com.belririo.smartbedsleep.activity.config.scan_ble.Capture2Activity;
import com.belririo.smartbedsleep.util.JumpUtil;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.clj.fastble.BleManager;
import com.google.zxing.client.android.Intents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.setup.SetupBed;

/**
 * Adding a bed from the bed tab, with the set-up stand-ins playing a bed in set-up mode: the
 * QR code or a typed serial, the Bluetooth steps, nearby search and the Wi-Fi (EasyLink) path,
 * each ending with the bed bound on the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupJobsTest extends CloudJobsTest {
    /**
     * The account the bed is bound to; boundBeds is queried with the same number.
     */
    private static final String PHONE = "13800000015";
    /** A double bed of the example file and the product key the Bluetooth path accepts. */
    private static final String BED = "KSWFD02000000101";
    private static final String BLE_KEY = "a1ctlCvYIJ2";
    /** A one-person bed of the example file and the product key the Wi-Fi path accepts. */
    private static final String SINGLE_BED = "KSWFS01000000201";
    private static final String EASYLINK_KEY = "YOUR_PRODUCT_KEY";

    /** The intent that started the scanner for its result. */
    private Intent scannerIntent;

    /**
     * The phone's Bluetooth, location and Wi-Fi ("home") are on, with the permissions given. The
     * Bluetooth manager is one for the process: the screens of earlier tests stay, so their scans
     * and links end here.
     */
    @Before
    public void phoneReady() throws IOException {
        // Called before anything else in set-up, so leftover scans and links from earlier tests
        // end before this test's bed is described.
        BleManager.getInstance().destroy();
        // Loads the example beds, which include both BED and SINGLE_BED.
        cloud.loadBeds(Path.of("stubs/standin/cloud/beds.json"));
        // Grants location, camera and the newer Bluetooth permissions up front, so the flows never
        // stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A connected Wi-Fi network plus connection info whose SSID is "home"; the Wi-Fi name
        // fields of the Bluetooth and Wi-Fi paths are expected to show that name.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    @After
    public void noBed() {
        // Removes the described bed, so the next test's flows only find the one it describes.
        SetupBed.clear();
    }

    @Test
    public void aScannedSerialLeadsThroughTheBluetoothStepsToTheBoundBedsSideScreen() throws Exception {
        SetupBed bed = SetupBed.describe(BED, BLE_KEY, 3);
        ActivityController<MainActivity> main = logInToMain(PHONE);
        ActivityController<ConnectActivity2> scanner = addBed(main);

        // A serial with extra characters after it is rejected with a toast, and the assertion
        // below checks that no screen was started.
        scanned(main, "KSWFD020000001010000A");
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());
        scanned(main, BED);
        // The valid serial makes the main screen start Bluetooth step two directly.
        ActivityController<BleConnectStepTwoActivity> two = next(main, BleConnectStepTwoActivity.class);
        // The scanner has returned its result and closes.
        scanner.pause().stop().destroy();

        // Step two waits on the looper clock, through scanning and linking, before it starts step
        // three, hence the timed wait.
        ActivityController<BleConnectStepThreeActivity> three = nextInTime(two, BleConnectStepThreeActivity.class);
        await(() -> "home".equals(text(three.get(), R.id.ble_wifi)));
        type(three.get(), R.id.ble_pw, "secret");
        click(three.get(), R.id.nextTo2);
        ActivityController<BleConnectStepFourActivity> four = next(three, BleConnectStepFourActivity.class);

        ActivityController<BedSideActivity> side = nextInTime(four, BedSideActivity.class);
        // Exactly one bed, this serial, ends up bound to the phone.
        assertEquals(List.of(BED), cloud.boundBeds(PHONE));
        // The bed receives the Wi-Fi name and password typed on step three.
        assertEquals("home", bed.ssid());
        assertEquals("secret", bed.password());
        // The double-bed layout of the bed-side screen is the one shown for this bed.
        assertEquals(View.VISIBLE, side.get().findViewById(R.id.ll_double).getVisibility());
    }

    @Test
    public void aTypedSerialIsCheckedAndLeadsToTheBluetoothSearch() throws Exception {
        SetupBed.describe(BED, BLE_KEY, 3);
        ActivityController<MainActivity> main = logInToMain(PHONE);
        JumpUtil.goConnect(main.get());
        ActivityController<ConnectActivity> connect = next(main, ConnectActivity.class);
        click(connect.get(), R.id.go_scan);
        // The request is kept so capture's result can later be handed back to this screen with the
        // same request.
        Intent scan = shadowOf(connect.get()).getNextStartedActivityForResult().intent;
        // Robolectric does not move the lifecycle when an activity starts another, so the test
        // pauses and later resumes each screen by hand.
        connect.pause();
        ActivityController<Capture2Activity> capture = open(Capture2Activity.class, new Intent(scan));
        click(capture.get(), R.id.input_num);
        Intent input = shadowOf(capture.get()).getNextStartedActivityForResult().intent;
        // The capture and input starts were also recorded app-wide; clearing them leaves the
        // record empty until step two is started.
        shadowOf(app).clearNextStartedActivities();
        capture.pause();
        BleConnectStepOneActivity one = open(BleConnectStepOneActivity.class, input).get();

        ((EditText) one.findViewById(R.id.et_input)).setText("KSWFD0200101");
        click(one, R.id.btn_go);
        assertEquals("请核对序列号", ShadowToast.getTextOfLatestToast());
        assertFalse(one.isFinishing());
        ((EditText) one.findViewById(R.id.et_input)).setText(BED.toLowerCase());
        click(one, R.id.btn_go);
        assertTrue(one.isFinishing());
        // The input screen's result goes back to capture, which then finishes and passes a result
        // on to the connect screen.
        shadowOf(capture.resume().get()).receiveResult(input, shadowOf(one).getResultCode(), shadowOf(one).getResultIntent());
        assertTrue(capture.get().isFinishing());
        shadowOf(connect.resume().get()).receiveResult(scan, shadowOf(capture.get()).getResultCode(),
                shadowOf(capture.get()).getResultIntent());

        ActivityController<BleConnectStepTwoActivity> two = next(connect, BleConnectStepTwoActivity.class);
        assertEquals(BED, two.getIntent().getStringExtra("SCAN_RESULT"));
        ActivityController<BleConnectStepThreeActivity> three = nextInTime(two, BleConnectStepThreeActivity.class);
        assertEquals("home", text(three.get(), R.id.ble_wifi));
    }

    @Test
    public void nearbySearchListsTheBedAsUnboundAndItsButtonGoesOnToStepThree() throws Exception {
        SetupBed.describe(BED, BLE_KEY, 3);
        ActivityController<ConnectActivity2> scanner = addBed(logInToMain(PHONE));
        click(scanner.get(), R.id.rl_blue);

        RecyclerView list = scanner.get().findViewById(R.id.list);
        // Waits for the nearby search to list exactly one bed row.
        awaitInTime(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("ID：" + BED, ((TextView) row.findViewById(R.id.tv_id)).getText().toString());
        assertEquals("双人床", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("添加", ((TextView) row.findViewById(R.id.tv_to_bind)).getText().toString());
        click(row.findViewById(R.id.tv_to_bind));
        next(scanner, BleConnectStepThreeActivity.class);
        // SPUtils.get falls back to "" when no scan_id is stored, so this also fails if the button
        // stored nothing.
        assertEquals(BED, SPUtils.get(app, "scan_id", ""));
    }

    @Test
    public void theWifiPathFindsTheBedThroughMdnsAndBindsIt() throws Exception {
        SetupBed bed = SetupBed.describe(SINGLE_BED, EASYLINK_KEY, 1);
        ActivityController<ConnectActivity2> scanner = addBed(logInToMain(PHONE));
        click(scanner.get(), R.id.rl_remote);
        // Idles the looper so the view the rl_remote click brings up is in place before its
        // checkbox is set.
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) scanner.get().findViewById(R.id.cb_heared)).setChecked(true);
        click(scanner.get(), R.id.bt_next);
        ActivityController<SelectWiFiActivity> wifi = next(scanner, SelectWiFiActivity.class);
        await(() -> "home".equals(text(wifi.get(), R.id.tv_wifi_name)));
        type(wifi.get(), R.id.et_wifi_pw2, "secret");
        click(wifi.get(), R.id.tv_next);
        ActivityController<NewBedActivity> found = next(wifi, NewBedActivity.class);

        RecyclerView beds = found.get().findViewById(R.id.rv_beds);
        awaitInTime(() -> beds.getChildCount() == 1);
        assertEquals("home", bed.ssid());
        assertEquals("secret", bed.password());
        // Once the bed is found, the waiting view is hidden.
        assertEquals(View.INVISIBLE, found.get().findViewById(R.id.ll_wait).getVisibility());
        // The asserted id is the serial's last nine characters: KSWFS01000000201 gives 000000201.
        assertEquals("000000201", ((TextView) beds.getChildAt(0).findViewById(R.id.tv_device_id)).getText().toString());
        click(beds.getChildAt(0).findViewById(R.id.tv_bind));
        ActivityController<BedSideActivity> side = next(found, BedSideActivity.class);
        assertEquals(List.of(SINGLE_BED), cloud.boundBeds(PHONE));
        assertEquals(View.VISIBLE, side.get().findViewById(R.id.ll_single).getVisibility());
    }

    @Test
    public void aBedBoundAlreadyIsRefusedWithTheCloudsAnswer() throws Exception {
        SetupBed.describe(SINGLE_BED, EASYLINK_KEY, 1);
        ActivityController<MainActivity> main = logInToMain(PHONE);
        // The bed is bound ahead through the same call the app uses, and the test waits until the
        // server shows it bound.
        AliFunction.bindBed(app, PHONE, SINGLE_BED);
        await(() -> cloud.boundBeds(PHONE).size() == 1);
        // Opens the Wi-Fi search screen directly with a password, skipping the scanner screens.
        JumpUtil.goToNewBed(main.get(), "secret");
        ActivityController<NewBedActivity> found = next(main, NewBedActivity.class);

        RecyclerView beds = found.get().findViewById(R.id.rv_beds);
        awaitInTime(() -> beds.getChildCount() == 1);
        click(beds.getChildAt(0).findViewById(R.id.tv_bind));
        // The refusal arrives as a toast with the cloud's answer, and no screen is started
        // afterwards.
        await(() -> "该智能床已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    /** Opens the bed tab and its add button's scanner, as the main screen starts it. */
    private ActivityController<ConnectActivity2> addBed(ActivityController<MainActivity> main) throws Exception {
        // Tab index 3 is the bed tab; idling lets its views appear before the add button is
        // clicked.
        click(tab(main.get(), 3));
        shadowOf(Looper.getMainLooper()).idle();
        click(main.get(), R.id.iv_add_bed_yes);
        // Peeks without taking the start, so next() can still open the scanner screen from it.
        await(() -> shadowOf(main.get()).peekNextStartedActivityForResult() != null);
        // Saved for scanned(), which must answer this same request; calling scanned before addBed
        // has run would reply to a null request.
        scannerIntent = shadowOf(main.get()).peekNextStartedActivityForResult().intent;
        return next(main, ConnectActivity2.class);
    }

    /** The scanner screen returns the text it read to the main screen, as the capture screen does. */
    private void scanned(ActivityController<MainActivity> main, String text) {
        // Builds the result the way the barcode scanner reports a read, as a scan-action intent
        // with the text in its result extra.
        Intent result = new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, text);
        shadowOf(main.get()).receiveResult(scannerIntent, Activity.RESULT_OK, result);
        // Runs the main screen's handling of the result, so its toast or next start is in place
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** next() once the screen, waiting on the phone's clock (scans, links), starts the other. */
    private <T extends Activity> ActivityController<T> nextInTime(ActivityController<?> current, Class<T> screen)
            throws Exception {
        // Waits until any activity start is recorded app-wide, then lets next() pick it up.
        awaitInTime(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next(current, screen);
    }

    private static void awaitInTime(BooleanSupplier condition) throws InterruptedException {
        // Up to 600 rounds, each sleeping 10 ms of real time and moving the main looper 100 ms
        // forward: about 6 s of real time and 60 s of looper time at most.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The last toast goes into the failure message, because the flows report most refusals and
        // errors that way.
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }
}
