/*
 * Shows the second protocol dialog over a plain AppCompatActivity and ticks its two check boxes
 * one at a time. The agree button must stay disabled until both are ticked. Clicking it must then
 * run the first callback and dismiss the dialog. The second callback is a no-op.
 */
package com.belririo.smartbedsleep.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belririo.smartbedsleep.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogUtilsTest {

    @Test
    public void theProtocolIsAcceptedOnlyWithBothBoxesTicked() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A one-element array lets the lambda set a flag, since locals captured by a lambda must
        // be effectively final.
        boolean[] accepted = {false};
        AlertDialogUtils.showProtocol2Dialog(activity, () -> accepted[0] = true, () -> { });
        // Runs anything the dialog code posted to the main looper, so the dialog is shown before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the newest Dialog of any subclass.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView agree = dialog.findViewById(R.id.bt_ok);

        assertFalse(agree.isEnabled());
        ((CheckBox) dialog.findViewById(R.id.cb_reg_protocol)).setChecked(true);
        assertFalse(agree.isEnabled());
        ((CheckBox) dialog.findViewById(R.id.check_one)).setChecked(true);
        assertTrue(agree.isEnabled());

        agree.performClick();
        assertTrue(accepted[0]);
        assertFalse(dialog.isShowing());
    }
}
