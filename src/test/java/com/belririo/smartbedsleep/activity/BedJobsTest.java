/*
 * Drives the main screen's bed tab end to end under Robolectric. Each test registers and logs in
 * one account, binds beds through AliFunction, and opens MainActivity. It then clicks through
 * dialogs and follow-up screens, checking both the widgets and the records the cloud object keeps.
 * The @Before step loads the bed data before any test binds, so the beds that bindBed names are
 * present. Helpers find the used page inside Bed2Fragment's child fragments, read the unused
 * page's RecyclerView rows, and drive the picker popups the bed page opens; cloud replies come
 * after clicks, so checks go through await.
 */
package com.belririo.smartbedsleep.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.activity.config.ConnectActivity2;
import com.belririo.smartbedsleep.activity.fragment.bed.Bed2Fragment;
import com.belririo.smartbedsleep.activity.fragment.bed.UseBedFragment;
import com.belririo.smartbedsleep.sql.model.AppBedInfoModel;
import com.belririo.smartbedsleep.sql.model.AppUserModel;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.flyco.tablayout.CommonTabLayout;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The bed tab's jobs and the screens they open, for a logged-in user whose beds the cloud
 * stand-in keeps: the beds come from the example data file and are bound through bindBed.
 */
@RunWith(RobolectricTestRunner.class)
public class BedJobsTest extends CloudJobsTest {
    /**
     * One account for every test here; logInWithBeds and each cloud lookup key on it.
     */
    private static final String PHONE = "13800000012";
    /** Double beds of the example file, shown by the last 9 characters and characters 4 to 6. */
    private static final String BED = "KSWFD02000000101";
    /**
     * Bound second in two-bed tests, so it is the bed left on the unused page while the first is
     * in use.
     */
    private static final String OTHER_BED = "KSWFD02000000102";
    private static final String BED_SHOWN = "000000101 (D02)";
    private static final String OTHER_BED_SHOWN = "000000102 (D02)";

    /**
     * Runs before each test so each starts from the file's beds; the relative path resolves
     * against the working directory of the test run.
     */
    @Before
    public void loadBeds() throws IOException {
        cloud.loadBeds(Path.of("stubs/standin/cloud/beds.json"));
    }

    @Test
    public void theBedInUseIsOnTheUsedPageAndTheOtherOnTheUnusedPage() throws Exception {
        // BED is in use on its left side, so the used page shows the double bed, left side and
        // basic model from the cloud's record of it.
        MainActivity main = open(MainActivity.class, logInWithBeds(true, BED, OTHER_BED)).get();
        View used = bedTab(main);

        assertEquals("双人床", text(used, R.id.tv_bed_mode));
        assertEquals("左侧", text(used, R.id.tv_side));
        assertEquals("基础款", text(used, R.id.tv_type));
        // The unused list fills after its page is shown, so it is polled rather than read once.
        showUnused(main);
        await(() -> unusedBeds(main).equals(List.of(OTHER_BED_SHOWN)));
    }

    @Test
    public void withBedsButNoneInUseThePromptLeadsToTheUnusedPageWhereASideIsChosen() throws Exception {
        // No bed is in use here, so bedTab cannot be used: it waits for BED_SHOWN on the used
        // page, which this screen does not reach.
        ActivityController<MainActivity> controller = open(MainActivity.class, logInWithBeds(false, BED));
        MainActivity main = controller.get();

        await(() -> dialogWith(R.id.tv_words) != null
                && "您还没有选择使用的智能床".equals(text(dialogWith(R.id.tv_words), R.id.tv_words)));
        click(dialogWith(R.id.tv_words).findViewById(R.id.bt_confirm));
        await(() -> unusedBeds(main).equals(List.of(BED_SHOWN)));
        // Confirming the prompt moved the bed pager to page 1, the unused page.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_bed)).getCurrentItem());

        // Binding from the unused row opens BedSideActivity; ll_right is recorded as bed_side 1,
        // against the 0 that logInWithBeds sends for the left side.
        click(unusedRow(main, 0).findViewById(R.id.rl_bind));
        ActivityController<BedSideActivity> side = next(controller, BedSideActivity.class);
        click(side.get(), R.id.ll_right);
        click(side.get(), R.id.bt_confirm);
        await(() -> cloud.bedInUse(PHONE) != null);
        assertEquals(BED, cloud.bedInUse(PHONE).get("device_id").getAsString());
        assertEquals(1, cloud.bedInUse(PHONE).get("bed_side").getAsInt());

        // Confirming the side returns to a new MainActivity, whose bed tab shows BED in use on the
        // right.
        View used = bedTab(next(side, MainActivity.class).get());
        assertEquals("右侧", text(used, R.id.tv_side));
    }

    @Test
    public void stoppingUseKeepsTheBedBoundAndMovesItToTheUnusedPage() throws Exception {
        MainActivity main = open(MainActivity.class, logInWithBeds(true, BED)).get();
        View used = bedTab(main);

        // rl_unbind stops use only after its confirm dialog; tv_bed_id then falls back to its bare
        // heading text.
        click(used.findViewById(R.id.rl_unbind));
        click(dialogWith(R.id.tv_words).findViewById(R.id.bt_confirm));
        await(() -> "智能床ID".equals(text(used, R.id.tv_bed_id)));
        // The bed is no longer in use, yet it stays in the bound list.
        assertNull(cloud.bedInUse(PHONE));
        assertEquals(List.of(BED), cloud.boundBeds(PHONE));
        showUnused(main);
        await(() -> unusedBeds(main).equals(List.of(BED_SHOWN)));
    }

    @Test
    public void deletingAnUnusedBedAndTheBedInUseUnbindsThem() throws Exception {
        MainActivity main = open(MainActivity.class, logInWithBeds(true, BED, OTHER_BED)).get();
        View used = bedTab(main);
        showUnused(main);
        await(() -> unusedBeds(main).equals(List.of(OTHER_BED_SHOWN)));

        // rl_delete on an unused row asks for confirmation and then unbinds that bed only, leaving
        // BED bound and in use.
        click(unusedRow(main, 0).findViewById(R.id.rl_delete));
        await(() -> dialogWith(R.id.tv_words) != null);
        assertEquals("确定删除这张智能床吗？", text(dialogWith(R.id.tv_words), R.id.tv_words));
        click(dialogWith(R.id.tv_words).findViewById(R.id.bt_confirm));
        await(() -> unusedBeds(main).isEmpty());
        assertEquals(List.of(BED), cloud.boundBeds(PHONE));

        // Tab 0 of the title strip's container brings back the used page before the bed in use is
        // deleted.
        click(((ViewGroup) ((CommonTabLayout) main.findViewById(R.id.tl_title)).getChildAt(0)).getChildAt(0));
        click(used.findViewById(R.id.rl_delete_bed));
        click(dialogWith(R.id.tv_words).findViewById(R.id.bt_confirm));
        // Deleting the bed in use empties both the bound list and the bed in use.
        await(() -> "智能床ID".equals(text(used, R.id.tv_bed_id)));
        assertEquals(List.of(), cloud.boundBeds(PHONE));
        assertNull(cloud.bedInUse(PHONE));
    }

    @Test
    public void theReportTabsPromptSendsTheWeightAndPadThicknessChosen() throws Exception {
        ActivityController<MainActivity> controller = open(MainActivity.class, logInWithBeds(true, BED));
        MainActivity main = controller.get();
        View used = bedTab(main);

        // Tab 2 opens the report; for this new user it shows the gobind prompt, whose confirm
        // opens SelectWeightThickness.
        click(tab(main, 2));
        await(() -> dialogWith(R.id.gobind_confirm) != null);
        click(dialogWith(R.id.gobind_confirm).findViewById(R.id.gobind_confirm));
        ActivityController<SelectWeightThickness> screen = next(controller, SelectWeightThickness.class);
        click(screen.get(), R.id.ll_weight);
        // Index 50 of the weight picker reads 70kg and index 3 of the thickness picker 26-30cm, as
        // the next asserts show; the cloud gets the values without units.
        pick(R.id.weightNum, 50);
        click(screen.get(), R.id.ll_thickness);
        pick(R.id.thicknessNum, 3);
        assertEquals("70kg", text(screen.get(), R.id.tv_weight));
        assertEquals("26-30cm", text(screen.get(), R.id.tv_thickness));
        click(screen.get(), R.id.btn_confirm);

        // Waiting until the screen finishes puts the cloud checks after its upload.
        await(screen.get()::isFinishing);
        assertEquals(70, cloud.user(PHONE).get("weight").getAsInt());
        // The thickness is written to the user record and to the bed in use alike.
        assertEquals("26-30", cloud.user(PHONE).get("bed_pad_thick").getAsString());
        assertEquals("26-30", cloud.bed(BED).get("bed_pad_thick").getAsString());
        // Back on the main screen the user comes from the cloud with both, so the prompt is done.
        controller.resume();
        // A fresh AppUserModel on the default Realm is built on each poll, so every read sees what
        // was stored after resume.
        await(() -> new AppUserModel(Realm.getDefaultInstance()).getAppUser().getWeight() == 70);
        assertEquals("26-30",
                new AppUserModel(Realm.getDefaultInstance()).getAppUser().getBed_pad_thick());

        // A thickness picked later on the bed page sends the new weight along.
        click(used.findViewById(R.id.rl_bed_houdu));
        // Index 1 is the 16-20 range; the weight of 70 set above must stay in the user record
        // after this upload.
        pick(R.id.thicknessNum, 1);
        await(() -> "16-20".equals(cloud.user(PHONE).get("bed_pad_thick").getAsString()));
        assertEquals(70, cloud.user(PHONE).get("weight").getAsInt());
    }

    @Test
    public void theUsedPagesPadThicknessAndAntiSnoreLevelReachTheCloud() throws Exception {
        MainActivity main = open(MainActivity.class, logInWithBeds(true, BED)).get();
        View used = bedTab(main);

        click(used.findViewById(R.id.rl_bed_houdu));
        pick(R.id.thicknessNum, 1);
        // The label shows the range with cm while the bed record keeps the bare range.
        await(() -> "16-20cm".equals(text(used, R.id.tv_thick)));
        assertEquals("16-20", cloud.bed(BED).get("bed_pad_thick").getAsString());

        SeekBar antiSnore = used.findViewById(R.id.sb_anti_snore);
        // Progress 60 lies between the level marks; setProgress reports no touch, so the release
        // is played through the listener the shadow holds.
        antiSnore.setProgress(60);
        // The user lets go of the bar.
        shadowOf(antiSnore).getOnSeekBarChangeListener().onStopTrackingTouch(antiSnore);
        // Level 2, the middle one, and the bar settles on its place once the cloud has it.
        await(() -> antiSnore.getProgress() == 66);
        assertEquals(2, cloud.bed(BED).get("anti_snore_level").getAsInt());
        // 中 is the label the used page gives level 2.
        assertEquals("中", text(used, R.id.tv_snore_sb));
        // The phone's copy of the bed keeps the level too.
        assertEquals(2, new AppBedInfoModel(Realm.getDefaultInstance()).getAppBedInfo().getAntiSnore());
    }

    @Test
    public void theBedTypeListComesFromTheCloudAndThePickIsStored() throws Exception {
        ActivityController<MainActivity> controller = open(MainActivity.class, logInWithBeds(true, BED));
        View used = bedTab(controller.get());

        // The type screen loads its picker names from the cloud, so the test waits for both names
        // before picking.
        click(used.findViewById(R.id.rl_bed_type));
        ActivityController<BedTypeActivity> screen = next(controller, BedTypeActivity.class);
        NumberPickerView types = screen.get().findViewById(R.id.np_type);
        await(() -> List.of("416", "SFD").equals(List.of(types.getDisplayedValues())));
        // Value 1 picks the second name, SFD; the bed record then holds bed_type_id 3 and the used
        // page shows im系列, as asserted.
        types.setValue(1);
        click(screen.get(), R.id.bt_confirm);

        await(() -> cloud.bed(BED).get("bed_type_id").getAsInt() == 3);
        View usedAgain = bedTab(next(screen, MainActivity.class).get());
        assertEquals("im系列", text(usedAgain, R.id.tv_type));
    }

    @Test
    public void aUserWithoutBedsIsAskedToAddOneAndTheScannerOpens() throws Exception {
        // GPS is switched on in the shadow LocationManager before the main screen opens, so the
        // add path runs with location available.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Registering without binding leaves no beds, so the main screen asks for one, with 去添加 on
        // the confirm button.
        register(PHONE, "abc12345");
        ActivityController<MainActivity> main = open(MainActivity.class, logIn(PHONE, "abc12345"));

        await(() -> dialogWith(R.id.tv_words) != null
                && "您还没有绑定智能床".equals(text(dialogWith(R.id.tv_words), R.id.tv_words)));
        assertEquals("去添加", text(dialogWith(R.id.tv_words), R.id.bt_confirm));
        click(dialogWith(R.id.tv_words).findViewById(R.id.bt_confirm));
        // Confirming opens ConnectActivity2 on its scan page, checked through that page's title.
        ConnectActivity2 scanner = next(main, ConnectActivity2.class).get();
        ViewPager pages = scanner.findViewById(R.id.viewpager);
        assertEquals("扫一扫", pages.getAdapter().getPageTitle(pages.getCurrentItem()));
    }

    /** Registers and logs in; binds the beds and uses the first on its left side when inUse. */
    private Intent logInWithBeds(boolean inUse, String... beds) throws Exception {
        register(PHONE, "abc12345");
        Intent main = logIn(PHONE, "abc12345");
        for (String bed : beds) {
            // Each bind goes to the cloud through AliFunction directly, outside any screen and
            // before the returned intent is opened.
            AliFunction.bindBed(app, PHONE, bed);
        }
        // Bind replies come later, so the loop waits until the cloud counts every bed passed in.
        await(() -> cloud.boundBeds(PHONE).size() == beds.length);
        if (inUse) {
            // Side 0 is the left side, which the used page shows as 左侧.
            AliFunction.selectBedSide(app, PHONE, beds[0], 0);
            await(() -> cloud.bedInUse(PHONE) != null);
        }
        // The logIn intent is returned unopened, so the caller chooses how to open it.
        return main;
    }

    /** Opens the bed tab and gives its used page once it shows the bed in use. */
    private static View bedTab(MainActivity main) throws InterruptedException {
        click(tab(main, 3));
        // Waiting on BED_SHOWN suits bedTab only to tests with BED in use; the page is looked up
        // on each poll since the fragment appears after the click.
        await(() -> usedPage(main) != null && BED_SHOWN.equals(text(usedPage(main), R.id.tv_bed_id)));
        return usedPage(main);
    }

    /**
     * Walks the activity's fragments to the Bed2Fragment tab, then its child fragments to the
     * UseBedFragment; it returns null until both exist, which the callers' await relies on.
     */
    private static View usedPage(MainActivity main) {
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

    private static void showUnused(MainActivity main) {
        // Child 1 of the title strip's tab container is the unused page, child 0 the used page.
        click(((ViewGroup) ((CommonTabLayout) main.findViewById(R.id.tl_title)).getChildAt(0)).getChildAt(1));
    }

    /** The ids the unused page lists, once laid out. */
    private static List<String> unusedBeds(MainActivity main) {
        // Runs the main looper for 20 ms so pending layout and adapter work lands before rows are
        // read; only laid-out children are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView list = main.findViewById(R.id.rv_unuse_bed);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ids.add(text(list.getChildAt(i), R.id.tv_bed_id));
        }
        return ids;
    }

    /** Sets the open popup's picker to index i as the user scrolls it, and confirms. */
    private void pick(int picker, int i) {
        // The popup is the latest the application shadow saw, so pick must follow the click that
        // opens it with no other popup shown between.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((NumberPickerView) popup.getContentView().findViewById(picker)).setValue(i);
        click(popup.getContentView().findViewById(R.id.tv_time_confirm));
    }

    private static View unusedRow(MainActivity main, int i) {
        // Row i of the laid-out unused list; ViewGroup.getChildAt gives null for an index past the
        // laid-out children.
        return ((RecyclerView) main.findViewById(R.id.rv_unuse_bed)).getChildAt(i);
    }
}
