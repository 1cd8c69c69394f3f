/*
 * Loads one night's V6 report from the example file, found by phone number, call name and date.
 * Each test feeds that report's text, sometimes with a field removed or replaced, to
 * SleepDayCreater.create and checks the SleepDay5 it returns. The cases cover reading stopping at
 * a missing field, RMSSD being optional, the HRV statuses depending on hrv_status_show, and an
 * unparsable limit throwing.
 */
package com.belririo.smartbedsleep.util.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.belririo.smartbedsleep.sql.entity.SleepDay5;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The rules of reading a day's V6 report that the day pages rest on, on the example file's night.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepDayCreaterTest {
    private JSONObject night;

    @Before
    public void readTheExampleNight() throws Exception {
        // The path is relative to the working directory. @Before reloads the report for every
        // test, so the puts and removes in one test don't reach another.
        night = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/standin/cloud/reports.json")),
                StandardCharsets.UTF_8)).getJSONObject("13800000000").getJSONObject("getSleepDayV6")
                .getJSONObject("2026-12-16");
    }

    @Test
    public void aFullReportIsReadToItsLastFieldWithTheArraysQuotesDropped() {
        SleepDay5 day = SleepDayCreater.create(night.toString());

        assertEquals(86, day.getSleepGrade());
        // Arrays come back as bracketed, comma-joined text with no quote marks, so the * entry
        // sits bare among the numbers.
        assertEquals("[78,80,*,83,85,79,88,84,82,86]", day.getSleepGradeTenDayStage());
        assertEquals("[2026-12-16 01:12:00,2026-12-16 02:03:00,2026-12-16 04:31:00]", day.getAntiSnoreStage());
        assertEquals("[30,60]", day.getSdnnLimit());
        assertEquals("偏高", day.getLFHFStatus());
        // HRV indicator details is the last field read, so reaching it means nothing was skipped.
        assertEquals("0", day.getHrvIndicatorDetails());
    }

    @Test
    public void aMissingFieldLeavesItAndEveryLaterFieldUnread() {
        // Fields read before avg_heart_rate are still set, while later ones keep a new object's
        // defaults: 0 for the int breath rate and null for the anti-snore text.
        night.remove("avg_heart_rate");
        SleepDay5 day = SleepDayCreater.create(night.toString());

        assertEquals("[78,80,*,83,85,79,88,84,82,86]", day.getSleepGradeTenDayStage());
        assertEquals(0, day.getAvgBreathRate());
        assertNull(day.getAntiSnoreStage());
    }

    @Test
    public void aMissingRmssdIsSkippedAndTheRestIsRead() {
        // rmssd stays 0, yet pnn50 and the last field are read, so only this one field is
        // optional.
        night.remove("RMSSD");
        SleepDay5 day = SleepDayCreater.create(night.toString());

        assertEquals(0, day.getRmssd());
        assertEquals(12, day.getPnn50());
        assertEquals("0", day.getHrvIndicatorDetails());
    }

    @Test
    public void theHrvStatusesAreReadOnlyWhenTheyAreShownAndAMissingOneSkipsOnlyThem() throws Exception {
        night.put("hrv_status_show", false);
        assertNull(SleepDayCreater.create(night.toString()).getSDNNStatus());

        night.put("hrv_status_show", true);
        // SDNN status, before RMSSD_status, is read and LF/HF status, after it, is not. The last
        // go-to-bed time is still read, so the skip ends with the status group.
        night.remove("RMSSD_status");
        SleepDay5 day = SleepDayCreater.create(night.toString());
        assertEquals("正常", day.getSDNNStatus());
        assertNull(day.getLFHFStatus());
        assertEquals("2026-12-15 22:50:00", day.getLastGoBedTime());
    }

    @Test
    public void aLimitThatIsNoNumberEndsTheReadingWithAnError() throws Exception {
        // "--" isn't a number; the exception leaves create, so no day is returned.
        night.put("heart_biggest_limit", "--");

        assertThrows(NumberFormatException.class, () -> SleepDayCreater.create(night.toString()));
    }
}
