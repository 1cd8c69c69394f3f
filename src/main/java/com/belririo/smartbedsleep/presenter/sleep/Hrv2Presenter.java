/*
 * Feeds the day HRV screen. It picks one SleepDay5 record and turns its ten-day SDNN, RMSSD, pNN50
 * and LF/HF series into chart entries, date labels and colours. It also sends per-metric status
 * and limit bands to IHrv2View. When the "myself" flag is set and a record exists, the record
 * comes from Realm for the date in the "dayselect" preference; otherwise it is built from the JSON
 * cached under "day_sleep". onResume and event 149 re-read that date and redraw, while events 75
 * and 147 carry a new payload that is drawn and, when it qualifies, saved back to Realm. The date
 * field is shared state, and the Realm opened in the constructor stays open until closeRealm.
 */
package com.belririo.smartbedsleep.presenter.sleep;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonSyntaxException;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.entity.SleepDay5;
import com.belririo.smartbedsleep.sql.model.SleepDay5Model;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.model.SleepDayCreater;
import com.belririo.smartbedsleep.view.v6.IHrv2View;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Hrv2Presenter {
    private Context context;
    private IHrv2View iHrv2View;
    private SleepDay5Model sleepDay5Model;
    private Realm realm;
    /**
     * Selected day in "yyyy-MM-dd" form. Every setTenDays method parses it, so any other format,
     * or the empty default, makes each series throw and be dropped. It is refreshed on resume and
     * whenever a payload arrives.
     */
    String date = "";

    public Hrv2Presenter(Context context, IHrv2View iHrv2View) {
        this.context = context;
        this.iHrv2View = iHrv2View;
        // The presenter owns this Realm instance, and the model reads and writes through it until
        // closeRealm.
        realm = Realm.getDefaultInstance();
        sleepDay5Model = new SleepDay5Model(realm);
        date = (String) SPUtils.get(context, "dayselect", "");
    }

    public void onResume() {
        // Charts are cleared first so stale series never mix with the new ones. The date is then
        // re-read so a day picked elsewhere takes effect on resume.
        iHrv2View.cleanCharts();
        date = (String) SPUtils.get(context, "dayselect", "");
        SleepDay5 sleepDay5 = new SleepDay5();
        // Own data prefers the stored record for the day and falls back to the cached JSON. When
        // "myself" is false, only the cached JSON is used and Realm is not queried.
        if ((boolean) SPUtils.get(context, "myself", true)) {
            SleepDay5 sleepDay5XX = sleepDay5Model.getSleepDay5ByDate(date);
            if (sleepDay5XX != null) {
                showSleepData(sleepDay5XX);
            } else {
                showSleepData(SleepDayCreater.create((String) SPUtils.get(context, "day_sleep", "")));
            }
        } else {
            //显示设备数据
            showSleepData(SleepDayCreater.create((String) SPUtils.get(context, "day_sleep", "")));

        }
    }


    /**
     * The three try blocks are independent, so a failure in the series, status or limit stage does
     * not stop the others. A null record throws at the first access in each block, so nothing is
     * drawn.
     */
    private void showSleepData(SleepDay5 sleepDay5) {
        try {
            setTenDaysSdnn(sleepDay5.getSdnnTenDayStage(), sleepDay5.getSdnnAbmormalFlagTenDayStage());
            setTenDaysPnn50(sleepDay5.getPnn50TenDayStage(), sleepDay5.getPnn50AbmormalFlagTenDayStage());
            setTenDaysRmsdd(sleepDay5.getRmssdTenDayStage(), sleepDay5.getRmssdAbmormalFlagTenDayStage());
            setTenDaysLhf(sleepDay5.getLfhfTenDayStage(), sleepDay5.getLfhfAbmormalFlagTenDayStage());
            iHrv2View.setSample(sleepDay5);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //ERROR
        try {
            // The status toggle is always pushed. The per-metric status rows are filled only when
            // it is on, using codes 1 SDNN, 2 RMSSD, 3 pNN50 and 4 LF/HF.
            iHrv2View.setDurationable(sleepDay5.isHrvStatusShow());
            if (sleepDay5.isHrvStatusShow()) {
                setErrorDuration(sleepDay5.getSdnnLimit(), sleepDay5.getSDNNStatus(), 1);
                setErrorDuration(sleepDay5.getRmssdLimit(), sleepDay5.getRMSSDStatus(), 2);
                setErrorDuration(sleepDay5.getPnn50Limit(), sleepDay5.getpNN50Status(), 3);
                setErrorDuration(sleepDay5.getLfhfLimit(), sleepDay5.getLFHFStatus(), 4);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //LIMITS
        try {
            setLimit(sleepDay5.getSdnnLimit(), 1);
            setLimit(sleepDay5.getRmssdLimit(), 2);
            setLimit(sleepDay5.getPnn50Limit(), 3);
            setLimit(sleepDay5.getLfhfLimit(), 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setErrorDuration(String limitString, String statusString, int status) {
        // The colour is resolved outside the try. A null status therefore throws up to
        // showSleepData, and the remaining metrics of that block are skipped.
        int color = getTextColorForStatus(statusString);
        try {
            // A string of three characters or fewer, such as "[]", counts as having no limit and
            // gets the zero placeholder. Example: "[30.5,80.2]" splits into "30.5" and "80.2",
            // which are passed as 30.5 then 80.2. A single token or an unparsable number throws,
            // and the catch falls back to the same placeholder.
            if (limitString.length() > 3) {
                String[] limit = limitString.replace("[", "").replace("]", "").split(",");
                iHrv2View.setAvgStatus(Float.parseFloat(limit[0]), Float.parseFloat(limit[1]), statusString, color, status);
            } else {
                iHrv2View.setAvgStatus(0f, 0f, "无报告", R.color.ten_days_no, status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            iHrv2View.setAvgStatus(0f, 0f, "无报告", R.color.ten_days_no, status);
        }
    }

    /**
     * Only the exact strings "无报告" and "正常" get their own colours; any other status, even one with
     * stray spaces, maps to the error colour. The value returned is a colour resource id, not a
     * resolved colour.
     */
    private int getTextColorForStatus(String status) {
        int color;
        if (status.equals("无报告")) {
            color = R.color.ten_days_no;
        } else if (status.equals("正常")) {
            color = R.color.ten_days_normal;
        } else {
            color = R.color.ten_days_error;
        }
        return color;
    }

    /**
     * 设置每天的RMSSD
     */
    private void setTenDaysRmsdd(String resultRmsdd, String stageFlag) {
        try {
            List<Entry> rmssd = new ArrayList<>();
            ArrayList<String> rmssdX = new ArrayList<>();
            String[] rmssds = resultRmsdd.replace("[", "").replace("]", "").split(",");
            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dt = DateTime.parse(this.date, dtf);
            // Flags are split the same way as the values, and the flag list is paired with them by
            // position.
            String[] resultStageFlags = stageFlag.replace("[", "").replace("]", "").split(",");

            // This builds one colour per point from the flags, the series length and this metric's
            // colour resource.
            List<Integer> rmssdSjColors = CommonUtils.getColorsList(this.context, resultStageFlags, rmssds.length, R.color.tv_day_rmssd);
            int index = 0;
            for (int i = 0; i < rmssds.length; i++) {
                // Only "*", spaces aside, plots as 0. Any other non-numeric token throws and the catch
                // drops the whole series, not just that point. Each value is rounded through
                // strOnePointOfFloat and parsed back to a float.
                rmssd.add(new Entry(index++, rmssds[i].trim().equals("*") ? 0 : Float.parseFloat(CommonUtils.strOnePointOfFloat(Float.parseFloat(rmssds[i].trim()), 3))));
                // Labels count back from the selected date so that the last point is that day. For
                // example, with 10 values and date 2020-03-10, i=0 gives minusDays(9), which is
                // 03/01, and i=9 gives 03/10.
                rmssdX.add(dt.minusDays(rmssds.length - 1 - i).toString("MM/dd"));
            }
            // The last argument is CommonUtils.hadDataForDays over the raw tokens, so "*" entries
            // are seen as they are rather than as the 0 plotted.
            iHrv2View.setTenDaysRmssd(rmssd, rmssdX, rmssdSjColors, CommonUtils.hadDataForDays(rmssds));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置每天的LHF
     */
    private void setTenDaysLhf(String s, String stageFlag) {
        try {
            List<Entry> lhf = new ArrayList<>();
            ArrayList<String> lhfX = new ArrayList<>();
            String[] lhfs = s.replace("[", "").replace("]", "").split(",");
            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dt = DateTime.parse(this.date, dtf);
            String[] resultStageFlags = stageFlag.replace("[", "").replace("]", "").split(",");
            List<Integer> sjcolor = CommonUtils.getColorsList(this.context, resultStageFlags, lhfs.length, R.color.tv_day_lfhf);
            int index = 0;
            for (int i = 0; i < lhfs.length; i++) {
                // The same token rules apply as in the RMSSD series. A bad token drops only the
                // LF/HF series, because each metric has its own try.
                lhf.add(new Entry(index++, lhfs[i].trim().equals("*") ? 0 : Float.parseFloat(CommonUtils.strOnePointOfFloat(Float.parseFloat(lhfs[i].trim()), 3))));
                lhfX.add(dt.minusDays(lhfs.length - 1 - i).toString("MM/dd"));
            }
            iHrv2View.setTenDaysLhf(lhf, lhfX, sjcolor, CommonUtils.hadDataForDays(lhfs));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置每天的PNN50
     */
    private void setTenDaysPnn50(String pnn50s, String stageFlag) {
        try {
            List<Entry> pnn = new ArrayList<>();
            ArrayList<String> pnnX = new ArrayList<>();
            String[] pnns = pnn50s.replace("[", "").replace("]", "").split(",");
            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dt = DateTime.parse(this.date, dtf);
            String[] resultStageFlags = stageFlag.replace("[", "").replace("]", "").split(",");
            List<Integer> pnn50SjColors = CommonUtils.getColorsList(this.context, resultStageFlags, pnns.length, R.color.tv_day_pnn50);
            int index = 0;
            for (int i = 0; i < pnns.length; i++) {
                pnn.add(new Entry(index++, pnns[i].trim().equals("*") ? 0 : Float.parseFloat(CommonUtils.strOnePointOfFloat(Float.parseFloat(pnns[i].trim()), 3))));
                pnnX.add(dt.minusDays(pnns.length - 1 - i).toString("MM/dd"));
            }
            iHrv2View.setTenDaysPnn50(pnn, pnnX, pnn50SjColors, CommonUtils.hadDataForDays(pnns));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置每天的SDNN
     */
    private void setTenDaysSdnn(String sdnns, String stageFlag) {
        try {
            List<Entry> sdss = new ArrayList<>();
            ArrayList<String> sdnnX = new ArrayList<>();
            String[] sdnn = sdnns.replace("[", "").replace("]", "").split(",");
            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dt = DateTime.parse(this.date, dtf);
            String[] resultStageFlags = stageFlag.replace("[", "").replace("]", "").split(",");
            // SDNN takes its per-point colour base from duration2_shallow.
            List<Integer> sdmnColor = CommonUtils.getColorsList(this.context, resultStageFlags, sdnn.length, R.color.duration2_shallow);
            int index = 0;
            for (int i = 0; i < sdnn.length; i++) {
                sdss.add(new Entry(index++, sdnn[i].trim().equals("*") ? 0 : Float.parseFloat(CommonUtils.strOnePointOfFloat(Float.parseFloat(sdnn[i].trim()), 3))));
                sdnnX.add(dt.minusDays(sdnn.length - 1 - i).toString("MM/dd"));
            }
            iHrv2View.setTenDaysSdnn(sdss, sdnnX, sdmnColor, CommonUtils.hadDataForDays(sdnn));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setLimit(String dataLimit, int s) {
        try {
            // Index 0 is the lower bound and index 1 the upper bound, and the view receives them
            // upper first. Example: "[20,60]" gives up=60 and down=20. A single value throws on
            // index 1 and is caught.
            String[] sdnnLimit = dataLimit.replace("[", "").replace("]", "").split(",");
            float sdnnUp = Float.parseFloat(sdnnLimit[1]);
            float sdnnDown = Float.parseFloat(sdnnLimit[0]);
            switch (s) {
                case 1:
                    iHrv2View.showSdnnLimit(sdnnUp, sdnnDown);
                    break;
                case 2:
                    iHrv2View.showRmssdLimit(sdnnUp, sdnnDown);
                    break;
                case 3:
                    iHrv2View.showPnn50Limit(sdnnUp, sdnnDown);
                    break;
                case 4:
                    iHrv2View.showLhfLimit(sdnnUp, sdnnDown);
                    // A code outside 1 to 4 still parses the string but shows nothing.
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns currentMax unchanged when anything fails. For the user's own data the stored record
     * for date is read fresh on each call, with the "day_sleep" JSON as a fallback, and the result comes from
     * CommonUtils.firstBigger over that metric's series.
     */
    public float needChangeMax(float currentMax, int m) {
        float max = currentMax;
        try {
            String[] results = null;
            SleepDay5 sleepDay5XX = (boolean) SPUtils.get(context, "myself", true) ? sleepDay5Model.getSleepDay5ByDate(date) : null;
            if (sleepDay5XX == null) {
                sleepDay5XX = SleepDayCreater.create((String) SPUtils.get(context, "day_sleep", ""));
            }
            // For m outside 1 to 4, results stays null when it reaches firstBigger; anything that
            // throws is caught and currentMax is returned.
            switch (m) {
                case 1:
                    results = sleepDay5XX.getSdnnTenDayStage().replace("[", "").replace("]", "").split(",");
                    break;
                case 2:
                    results = sleepDay5XX.getRmssdTenDayStage().replace("[", "").replace("]", "").split(",");
                    break;
                case 3:
                    results = sleepDay5XX.getPnn50TenDayStage().replace("[", "").replace("]", "").split(",");
                    break;
                case 4:
                    results = sleepDay5XX.getLfhfTenDayStage().replace("[", "").replace("]", "").split(",");
                    break;
            }
            max = CommonUtils.firstBigger(false, currentMax, results);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return max;
    }


    public void closeRealm() {
        // Call this once, when the screen is finished; afterwards the model can no longer query
        // through this instance.
        if (realm != null) realm.close();
    }

    public void requestData(MessageEvent messageEvent) {
        try {
            // Event types 75 and 147 carry a day payload, and 149 only triggers a redraw from the
            // stored or cached data. Any other type is ignored.
            int status = messageEvent.getEventType();
            switch (status) {
                case 75:
                case 147:
                    disposeSleepDayV5(messageEvent);
                    break;
                case 149:
                    disposeShowDay(messageEvent);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void disposeShowDay(MessageEvent messageEvent) {
        onResume();
    }

    private void disposeSleepDayV5(MessageEvent messageEvent) {
        try {
            iHrv2View.cleanCharts();
            // With status 0 the message is parsed as JSON; any other status draws the blank page
            // from initPage.
            if (messageEvent.getStatus() == 0) {
                SleepDay5 sleepDayApi = SleepDayCreater.create((String) messageEvent.getMessage());
                // The date is re-read before drawing, so labels follow the current selection
                // rather than the one from the last resume.
                date = (String) SPUtils.get(context, "dayselect", "");
                if (sleepDayApi != null) {
                    showSleepData(sleepDayApi);
                    // The date is set after drawing and before saving, so the saved record carries
                    // the selected day.
                    sleepDayApi.setDate(date);
                    // The payload is stored only when it is a sleep date, is not a sample, and
                    // CommonUtils.forMySleep agrees; otherwise it is shown but not kept.
                    if (sleepDayApi.isSleepDate() && sleepDayApi.getIsShowSample() == 0) {
                        if (CommonUtils.forMySleep(context)) {
                            sleepDay5Model.saveSleepDay5(sleepDayApi);
                        }
                    }
                }
            } else {
                SleepDay5 sleepDayApi = new SleepDay5();
                SleepDay5 sleepDayApiXX = sleepDayApi.initPage();
                showSleepData(sleepDayApiXX);
            }
        } catch (JsonSyntaxException jsonSyntaxException) {
            jsonSyntaxException.printStackTrace();
        }
    }

    public void showTipsForHrv(int hrvStatus) {
        try {
            SleepDay5 sleepDay5 = new SleepDay5();
            if ((boolean) SPUtils.get(context, "myself", true)) {
                sleepDay5Model.getSleepDay5ByDate(date);
            } else {
                sleepDay5 = SleepDayCreater.create((String) SPUtils.get(context, "day_sleep", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
