package com.belririo.smartbedsleep.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.util.JumpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The my tab's personal data, nickname, data upload, about and feedback screens and the home
 * tab's evaluation, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends CloudJobsTest {
    private static final String PHONE = "13800000019";

    @Test
    public void aNewNicknameReachesTheCloudAndShowsOnTheMyTab() throws Exception {
        ActivityController<MainActivity> controller = logInToMain(PHONE);
        MainActivity main = controller.get();
        click(tab(main, 4));
        await(() -> PHONE.equals(text(main, R.id.tv_username)));

        JumpUtil.goNickSet(main, PHONE);
        ActivityController<NickSetActivity> nick = next(controller, NickSetActivity.class);
        EditText field = nick.get().findViewById(R.id.et_nick);
        assertEquals(PHONE, field.getText().toString());
        click(nick.get(), R.id.iv_clear);
        click(nick.get(), R.id.tv_save);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.get().isFinishing());

        field.setText("小明");
        click(nick.get(), R.id.tv_save);
        await(() -> nick.get().isFinishing());
        assertEquals("小明", cloud.user(PHONE).get("user_name").getAsString());
        nick.pause().destroy();
        controller.resume();
        assertEquals("小明", text(main, R.id.tv_username));
    }
}
