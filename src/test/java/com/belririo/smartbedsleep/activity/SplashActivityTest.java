/*
 * Resolves the launcher activity from the manifest, the way the system does, and runs it through
 * its full lifecycle. It then checks that the last alert dialog carries the expected message and
 * can't be cancelled. Advancing the main looper by 3 s shows that no activity gets started. Last,
 * it paints the activity and its dialog onto one bitmap. The second test clicks a TextClick built
 * with 1 and expects a WebViewActivity whose url extra points to the privacy policy.
 */
package com.belririo.smartbedsleep.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belririo.smartbedsleep.App;
import com.belririo.smartbedsleep.util.ui.TextClick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start as Android runs it: the manifest's launcher activity, through App. This build isn't
 * signed with the official certificate, so the splash stops at the signature dialog. The PNG of
 * that screen is written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashActivityTest {

    @Test
    public void startStopsAtTheSignatureDialogAndRoutesNowhere() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage reads the MAIN/LAUNCHER entry, so the test follows whichever
        // activity the manifest declares. asSubclass throws ClassCastException if that class isn't
        // an Activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so a dialog shown during any
        // of them exists when get() returns. Passing launch gives the activity the same intent the
        // system would.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // This finds only an android.app.AlertDialog; if none was created it returns null and the
        // next line fails.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("请下载官方APP！", message.getText().toString());
        // A non-cancelable dialog ignores back presses and outside touches, so the splash can't be
        // left without answering it.
        assertFalse(shadowOf(dialog).isCancelable());

        // Routing would run 1.5 s later; nothing is scheduled and nothing is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Null means no startActivity call was recorded during setup or the 3 s idled above.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        View screen = splash.getWindow().getDecorView();
        // The qualifiers give a 360x640 dp screen at xhdpi, 2 px per dp, so the bitmap is the
        // decor view's pixel size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Under GraphicsMode NATIVE, draw() renders real pixels into the bitmap.
        screen.draw(canvas);
        // The dialog has its own window, outside the activity's decor view, so it is drawn
        // separately on the same canvas.
        View dialogView = dialog.getWindow().getDecorView();
        // Shifting by half the size difference centres the dialog; for example, a 720 px screen
        // and a 640 px dialog give x = 40. Dividing by 2f keeps half pixels for odd differences.
        canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f,
                (screen.getHeight() - dialogView.getHeight()) / 2f);
        dialogView.draw(canvas);
        // The relative path resolves against the working directory, and FileOutputStream throws
        // FileNotFoundException if target/ is missing.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // compress returns false if encoding fails. PNG is lossless, so the quality argument
            // of 100 is ignored.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }

    @Test
    public void aPolicyLinkInTheProtocolTextOpensThatPage() {
        App app = (App) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();

        new TextClick(1).onClick(null);
        // Runs any tasks posted to the main looper, so a start made from a posted task is recorded
        // too.
        shadowOf(Looper.getMainLooper()).idle();

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("com.belririo.smartbedsleep.activity.WebViewActivity", page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("private_policy"));
    }
}
