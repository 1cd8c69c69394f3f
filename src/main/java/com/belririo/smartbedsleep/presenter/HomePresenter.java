/*
 * Supplies the home screen with yesterday's night-sleep summary and the current siesta. onResume
 * reads yesterday's SleepDay2 from Realm and, if it exists, shows score, animation and fatigue and
 * recovery; it then picks a siesta date and either shows the cached Siesta or requests one.
 * Replies come through requestData, which routes event 116 to the night summary and event 139 to
 * the siesta handler. Siesta results, including empty ones, are cached according to a time-of-day
 * rule.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.entity.Siesta;
import com.belririo.smartbedsleep.sql.entity.SleepDay2;
import com.belririo.smartbedsleep.sql.model.SiestaModel;
import com.belririo.smartbedsleep.sql.model.SleepDay2Model;
import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.IHomeView;

import io.realm.Realm;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter {

	private Context context;
	private IHomeView iView;

	private Realm realm;
	private SleepDay2Model sleepDay2Model;
	private SiestaModel siestaModel;
	private String siestaDate = "";
	private DateTime siestaDateTime;
	/**
	 * Both models share the one default Realm instance opened here.
	 */
	public HomePresenter(Context context, IHomeView iView) {
		this.context = context;
		this.iView = iView;

		realm = Realm.getDefaultInstance();
		sleepDay2Model = new SleepDay2Model(realm);
		siestaModel = new SiestaModel(realm);
	}

	public void onResume() {
		String date = new DateTime().minusDays(1).toString("yyyy-MM-dd");
		SleepDay2 sleepDay2 = sleepDay2Model.getSleepDay2ByDate(date);
		if (sleepDay2 != null) {
			// A grade below 80 with status 0 shows animation 3 instead. For example, grade 75 and
			// status 0 gives showAnimal(3), grade 85 and status 0 gives showAnimal(0), and grade
			// 60 and status 2 gives showAnimal(2).
			if (sleepDay2.getSleepGrade()<80&&sleepDay2.getSleepStatus()==0){
				iView.showAnimal(3);
				iView.setScore(String.valueOf(sleepDay2.getSleepGrade()));
			}else {
				iView.showAnimal(sleepDay2.getSleepStatus());
				iView.setScore(String.valueOf(sleepDay2.getSleepGrade()));
			}
			iView.showSleepEva(true, sleepDay2.getFatigueDegree(), sleepDay2.getRecoverDegree());
		}
		initSiesta();
	}

	/**
	 * Uses today's date if CommonUtils.isTodaySiesta accepts the current time, otherwise
	 * yesterday's. siestaDateTime is kept for the caching rule in disposeSiesta2.
	 */
	private void initSiesta() {
		siestaDateTime = DateTime.now();
		if (!CommonUtils.isTodaySiesta(siestaDateTime)) {
			siestaDateTime = siestaDateTime.minusDays(1);
		}
		siestaDate = siestaDateTime.toString("yyyy-MM-dd");
		Siesta siesta = siestaModel.getSiestaByDate(siestaDate);
		if (siesta != null) {
			showSiesta(siesta);
		} else {
			AliFunction.requestSiesta(context, (String) SPUtils.get(context, "loginname", ""), siestaDate);
		}
	}

	/**
	 * Any exception from either handler is printed and swallowed.
	 */
	public void requestData(MessageEvent messageEvent) {
		try {
			switch (messageEvent.getEventType()) {
			case 116:
				disposeSleepDay2(messageEvent);
				break;
			case 139:
				disposeSiesta2(messageEvent);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void disposeSiesta2(MessageEvent messageEvent) {
		try {
			if (messageEvent.getStatus() == 0) {
				String info = (String) messageEvent.getMessage();
				Siesta siesta = new Gson().fromJson(info, Siesta.class);
				showSiesta(siesta);
				siestaModel.saveSiesta(siesta);
			} else {
				// For status 10025 the message is parsed as JSON for its date. If parsing fails,
				// the JSONObject stays empty, getString throws, and the Siesta keeps no date.
				if (10025 == messageEvent.getStatus()) {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject = new JSONObject((String) messageEvent.getMessage());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Siesta siesta = new Siesta();
					try {
						siesta.setDate(jsonObject.getString("date"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					showSiesta(siesta);
					// 仅在12:30至18:00之外缓存无数据结果
					DateTime dateTime = DateTime.now();
					// At 13:15 nothing is stored, so the next onResume requests again. At 12:10 or
					// 18:00 the empty result is cached.
					if (dateTime.getHourOfDay() >= 18 || dateTime.getHourOfDay() < 12
							|| (12 == dateTime.getHourOfDay() && 30 > dateTime.getMinuteOfHour()))
						siestaModel.saveSiesta(siesta);
				} else {
					Siesta siesta = new Siesta();
					siesta.setDate(siestaDate);
					// 仅在12:30至18:00之外缓存无数据结果
					if (siestaDateTime.getHourOfDay() >= 18 || siestaDateTime.getHourOfDay() < 12
							|| (12 == siestaDateTime.getHourOfDay() && 30 > siestaDateTime.getMinuteOfHour()))
						siestaModel.saveSiesta(siesta);
					showSiesta(siesta);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * A missing sleep or wake time, or any formatting error, shows the no-data text. The duration
	 * is split with /60 and %60, so 95 becomes 1 and 35.
	 */
	private void showSiesta(Siesta siesta) {
		try {
			if (siesta.getSleepTime() == null || siesta.getWakeTime() == null) {
				iView.showSiestaInfo(false, "", context.getResources().getString(R.string.home_ex_2));// 无数据
				return;
			}
			String sleepTime = String.format(context.getResources().getString(R.string.sleep_start_to_end),
					CommonUtils.turnToHHmm(siesta.getSleepTime()), CommonUtils.turnToHHmm(siesta.getWakeTime()));
			String duringTime = String.format(context.getResources().getString(R.string.during_time),
					siesta.getSleepDuration() / 60, siesta.getSleepDuration() % 60);
			iView.showSiestaInfo(true, duringTime, sleepTime);
		} catch (Exception e) {
			e.printStackTrace();
			iView.showSiestaInfo(false, "", context.getResources().getString(R.string.home_ex_2));// 无数据
		}
	}

	/**
	 * Uses the same below-80 rule as onResume, but nothing is cached here. A failed status or
	 * malformed JSON resets the view to animation -1, an empty score and a hidden evaluation.
	 */
	private void disposeSleepDay2(MessageEvent messageEvent) {
		try {
			if (messageEvent.getStatus() == 0) {
				String info = (String) messageEvent.getMessage();
				SleepDay2 sleepDay2 = new Gson().fromJson(info, SleepDay2.class);
				if (sleepDay2.getSleepGrade()<80&&sleepDay2.getSleepStatus()==0){
					iView.showAnimal(3);
					iView.setScore(String.valueOf(sleepDay2.getSleepGrade()));
				}else {
					iView.showAnimal(sleepDay2.getSleepStatus());
					iView.setScore(String.valueOf(sleepDay2.getSleepGrade()));
				}
				iView.showSleepEva(true, sleepDay2.getFatigueDegree(), sleepDay2.getRecoverDegree());
			} else {
				iView.showAnimal(-1);
				iView.setScore("");
				iView.showSleepEva(false, 0, 0);
			}
		} catch (JsonSyntaxException e) {
			iView.showAnimal(-1);
			iView.setScore("");
			iView.showSleepEva(false, 0, 0);
		}

	}
}
