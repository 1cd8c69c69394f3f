package com.belririo.smartbedsleep.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.config.ConnectActivity2;
import com.belririo.smartbedsleep.activity.config.scan_ble.BleConnectStepFourActivity;
import com.belririo.smartbedsleep.activity.config.scan_ble.BleConnectStepThreeActivity;
import com.belririo.smartbedsleep.activity.config.scan_ble.BleConnectStepTwoActivity;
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
    private static final String PHONE = "13800000015";
    /** A double bed of the example file and the product key the Bluetooth path accepts. */
    private static final String BED = "KSWFD02000000101";
    private static final String BLE_KEY = "a1ctlCvYIJ2";

    /** The intent that started the scanner for its result. */
    private Intent scannerIntent;

    /** The phone's Bluetooth, location and Wi-Fi ("home") are on, with the permissions given. */
    @Before
    public void phoneReady() throws IOException {
        cloud.loadBeds(Path.of("stubs/standin/cloud/beds.json"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    @After
    public void noBed() {
        SetupBed.clear();
    }

    @Test
    public void aScannedSerialLeadsThroughTheBluetoothStepsToTheBoundBedsSideScreen() throws Exception {
        SetupBed bed = SetupBed.describe(BED, BLE_KEY, 3);
        ActivityController<MainActivity> main = logInToMain(PHONE);
        ActivityController<ConnectActivity2> scanner = addBed(main);

        scanned(main, scanner, "KSWFD020000001010000A");
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        scanned(main, scanner, BED);
        ActivityController<BleConnectStepTwoActivity> two = next(main, BleConnectStepTwoActivity.class);
        scanner.pause().stop().destroy();

        ActivityController<BleConnectStepThreeActivity> three = nextInTime(two, BleConnectStepThreeActivity.class);
        await(() -> "home".equals(text(three.get(), R.id.ble_wifi)));
        type(three.get(), R.id.ble_pw, "secret");
        click(three.get(), R.id.nextTo2);
        ActivityController<BleConnectStepFourActivity> four = next(three, BleConnectStepFourActivity.class);

        ActivityController<BedSideActivity> side = nextInTime(four, BedSideActivity.class);
        assertEquals(List.of(BED), cloud.boundBeds(PHONE));
        assertEquals("home", bed.ssid());
        assertEquals("secret", bed.password());
        assertEquals(View.VISIBLE, side.get().findViewById(R.id.ll_double).getVisibility());
    }

    /** Opens the bed tab and its add button's scanner, as the main screen starts it. */
    private ActivityController<ConnectActivity2> addBed(ActivityController<MainActivity> main) throws Exception {
        click(tab(main.get(), 3));
        shadowOf(Looper.getMainLooper()).idle();
        click(main.get(), R.id.iv_add_bed_yes);
        await(() -> shadowOf(main.get()).peekNextStartedActivityForResult() != null);
        scannerIntent = shadowOf(main.get()).peekNextStartedActivityForResult().intent;
        return next(main, ConnectActivity2.class);
    }

    /** The scanner screen returns the text it read to the main screen. */
    private void scanned(ActivityController<MainActivity> main, ActivityController<ConnectActivity2> scanner,
            String text) {
        Intent result = new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, text);
        shadowOf(main.get()).receiveResult(scannerIntent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** next() once the screen, waiting on the phone's clock (scans, links), starts the other. */
    private <T extends Activity> ActivityController<T> nextInTime(ActivityController<?> current, Class<T> screen)
            throws Exception {
        awaitInTime(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next(current, screen);
    }

    private static void awaitInTime(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }
}
