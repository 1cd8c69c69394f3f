/*
 * Runs the app's Realm model classes against the default store that initSDK configures. Each test
 * saves through a model and reads back, sometimes through a second default instance. Together the
 * tests check that bed info keeps a single row, that a user is stored with its values as of the
 * save, and that sleep periods are keyed by month string. setUp opens the instance each test uses
 * and tearDown closes it.
 */
package com.belririo.smartbedsleep.sql.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belririo.smartbedsleep.App;
import com.belririo.smartbedsleep.sql.entity.AppBedInfo;
import com.belririo.smartbedsleep.sql.entity.AppUser;
import com.belririo.smartbedsleep.sql.entity.SleepPeriod5;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's models on the store that App.initSDK sets up, as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class RealmModelsTest {
    private Realm realm;

    @Before
    public void setUp() {
        App.getAppContext().initSDK();
        // This must follow initSDK, because the default instance comes from the configuration that
        // call sets up.
        realm = Realm.getDefaultInstance();
    }

    @After
    public void tearDown() {
        // Balances the getDefaultInstance call in setUp.
        realm.close();
    }

    @Test
    public void appBedInfoKeepsOnlyTheLastBedSaved() {
        AppBedInfoModel model = new AppBedInfoModel(realm);
        model.saveAppBedInfo(bed("BED-1", "1.0"));
        // The second save carries a different device ID; the count of 1 below shows it replaced
        // the first row instead of adding one.
        model.saveAppBedInfo(bed("BED-2", "2.0"));

        // A second default instance reads the values back from the store, not from the objects the
        // first model holds.
        Realm next = Realm.getDefaultInstance();
        AppBedInfo read = new AppBedInfoModel(next).getAppBedInfo();
        assertEquals("BED-2", read.getDeviceId());
        assertEquals("2.0", read.getSoftwareVersion());
        assertEquals(1, next.where(AppBedInfo.class).findAll().size());

        new AppBedInfoModel(next).deleteAll();
        // The delete made through next is seen through model, which then returns null rather than
        // a stale row.
        assertNull(model.getAppBedInfo());
        next.close();
    }

    @Test
    public void appUserIsReadBackInANewInstance() {
        AppUser user = new AppUser();
        user.setId(42);
        user.setPhone("13800000000");
        user.setUserName("sleeper");
        user.setBed_pad_thick("5");
        new AppUserModel(realm).saveAppUser(user);
        // The read below still gives "sleeper", so the store keeps the values as they were at the
        // save; later changes to this object don't reach it.
        user.setUserName("changed after saving");

        AppUser read = new AppUserModel(Realm.getDefaultInstance()).getAppUser();
        assertEquals(42, read.getId());
        assertEquals("13800000000", read.getPhone());
        assertEquals("sleeper", read.getUserName());
        assertEquals("5", read.getBed_pad_thick());
    }

    @Test
    public void sleepPeriodOfTheSameMonthReplacesTheStoredOne() {
        SleepPeriod5Model model = new SleepPeriod5Model(realm);
        model.saveSleepPeriod5(period("2026-11", 400));
        model.saveSleepPeriod5(period("2026-12", 410));
        // Three saves cover two months, with 2026-11 saved twice: 420 replaces 400, so the list
        // holds 2 periods (November and December).
        model.saveSleepPeriod5(period("2026-11", 420));

        assertEquals(420, model.getSleepPeriod5ByDate("2026-11").getSleepDuration());
        assertEquals(2, model.getSleepPeriod5().size());
        // A month never saved yields null, not an exception.
        assertNull(model.getSleepPeriod5ByDate("2026-10"));
    }

    private static AppBedInfo bed(String deviceId, String softwareVersion) {
        AppBedInfo bed = new AppBedInfo();
        bed.setDeviceId(deviceId);
        bed.setSoftwareVersion(softwareVersion);
        return bed;
    }

    private static SleepPeriod5 period(String date, int sleepDuration) {
        SleepPeriod5 period = new SleepPeriod5();
        period.setDate(date);
        period.setSleepDuration(sleepDuration);
        return period;
    }
}
