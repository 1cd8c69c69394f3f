/*
 * Drives the sleep evaluation screen: it loads one day's sleep record for the date kept in shared
 * preferences, either from the Realm cache or by a network request, and shows its fatigue and
 * recovery data. It also tracks which feedback reasons the user ticked. Three parallel lists of
 * maps hold the selection state for three reason groups: checkIsSelected toggles one entry, and
 * checkOneSelected makes one entry the only selected one in its group. Network replies reach
 * disposeData, which routes event 116 to the day record and event 123 to the feedback result.
 * submit flattens the selections, radio values and free text into one string and sends it, and
 * isSubmitting blocks a second send until the feedback reply clears it.
 */
package com.belririo.smartbedsleep.presenter;

import android.Manifest;
import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belririo.smartbedsleep.R;
import com.belririo.smartbedsleep.sql.entity.SleepDay2;
import com.belririo.smartbedsleep.sql.model.SleepDay2Model;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.EvaluationView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class EvaluationPresenter {

	private Context context;
	private EvaluationView iView;
	private SleepDay2Model sleepDay2Model;
	private Realm realm;

	private String[] reasons1 = { "运动", "喝酒", "饮用咖啡因", "吃药", "吃宵夜", "游玩" };
	/**
	 * Each map holds a Boolean under isSelected and a label under reason; list order matches
	 * reasons1, and callers address entries by that index.
	 */
	private List<Map<String, Object>> reason_status1;
	private String[] reasons2 = { "非常好", "良好", "一般", "较差", "非常差" };
	private List<Map<String, Object>> reason_status2;
	private String[] reasons3 = { "正常", "失眠", "感冒", "发烧", "胸闷", "心慌", "疲惫", "压力大" };
	private List<Map<String, Object>> reason_status3;

	private boolean hasquestion = false;

	public static final int REQUEST_CODE = 1001;
	private String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	private String endTime;
	private String startTime;
	private boolean isSubmitting = false; // 避免重复提交
	/**
	 * Starts true and is only set false, by a failed day response; while false, submit refuses to
	 * send.
	 */
	private boolean hasData = true;

	/**
	 * Builds all three selection lists with every entry unselected, so later casts of isSelected
	 * to boolean find a value.
	 */
	public EvaluationPresenter(Context context, EvaluationView iView) {
		this.context = context;
		this.iView = iView;
		realm = Realm.getDefaultInstance();
		sleepDay2Model = new SleepDay2Model(realm);

		reason_status1 = new ArrayList<>();
		reason_status2 = new ArrayList<>();
		reason_status3 = new ArrayList<>();

		// 初始化 反馈状态
		for (int i = 0; i < reasons1.length; i++) {
			Map<String, Object> temp = new HashMap<>();
			temp.put("isSelected", false);
			temp.put("reason", reasons1[i]);
			reason_status1.add(temp);
		}
		for (int i = 0; i < reasons2.length; i++) {
			Map<String, Object> temp = new HashMap<>();
			temp.put("isSelected", false);
			temp.put("reason", reasons2[i]);
			reason_status2.add(temp);
		}
		for (int i = 0; i < reasons3.length; i++) {
			Map<String, Object> temp = new HashMap<>();
			temp.put("isSelected", false);
			temp.put("reason", reasons3[i]);
			reason_status3.add(temp);
		}
	}

	public boolean isHasData() {
		return hasData;
	}

	/**
	 * The date comes from the preference key date, or an empty string if it is absent. A cache hit
	 * fills the view at once; a miss shows loading and requests the record, and disposeDay2 later
	 * fills the view and dismisses loading.
	 */
	public void init() {
		try {
			String date = (String) SPUtils.get(context, "date", "");
			iView.setDate(date);
			SleepDay2 sleepDay2 = sleepDay2Model.getSleepDay2ByDate(date);
			if (sleepDay2 == null) {
				iView.showLoading();
				AliFunction.requestSleepDayAccount(context, (String) SPUtils.get(context, "loginname", ""), date);
			} else {
				startTime = sleepDay2.getSleepTime();
				endTime = sleepDay2.getWakeTime();
				if (startTime != null && endTime != null && startTime.length() > 4
						&& endTime.length() > 4)
					iView.setDate(date);
				iView.setButtonEnabled(true);
				iView.setFatigueLevel(sleepDay2.getFatigueDegree());
				iView.setFatigueTip(sleepDay2.getFatigueTip());
				iView.setRecoverLevel(sleepDay2.getRecoverDegree());
				iView.setRecoverTip(sleepDay2.getRecoverTip());
				hasquestion = ((sleepDay2.getAnomalyResult() == 0) ? false : true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 设置 某状态
	public void setReasonStatus(int position, boolean isSelected, int eventType) {
		switch (eventType) {
		case 1:
			reason_status1.get(position).put("isSelected", isSelected);
			break;
		case 3:
			if ((boolean) reason_status3.get(0).get("isSelected")) {
				reason_status3.get(0).put("isSelected", false);
				iView.setUnSelected(0, eventType);
			}
			reason_status3.get(position).put("isSelected", isSelected);
			break;
		default:
			break;
		}

	}

	// 检查状态
	public void checkOneSelected(int position, View v, int eventType) {
		switch (eventType) {
		case 1:
			break;
		case 2:
			for (int i = 0; i < reason_status2.size(); i++) {
				if (position == i) {
					if ((boolean) reason_status2.get(i).get("isSelected") == false) {
						reason_status2.get(position).put("isSelected", true);
						iView.setSelected(v);
					}
				} else {
					if ((boolean) reason_status2.get(i).get("isSelected") == true) {
						iView.setUnSelected(i, eventType);
						reason_status2.get(i).put("isSelected", false);
					}
				}
			}
			break;
		case 3:
			for (int i = 0; i < reason_status3.size(); i++) {
				if (position == i) {
					if ((boolean) reason_status3.get(i).get("isSelected") == false) {
						reason_status3.get(position).put("isSelected", true);
						iView.setSelected(v);
					}
				} else {
					if ((boolean) reason_status3.get(i).get("isSelected") == true) {
						iView.setUnSelected(i, eventType);
						reason_status3.get(i).put("isSelected", false);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Flips the stored state of one entry and mirrors the new state on the view.
	 */
	public void checkIsSelected(int position, View v, int eventType) {
		if (getReasonStatus(position, eventType)) {
			setReasonStatus(position, false, eventType);
			iView.setUnSelected(v);
		} else {
			iView.setSelected(v);
			setReasonStatus(position, true, eventType);
		}
	}

	// 获取 某状态
	public boolean getReasonStatus(int position, int eventType) {
		boolean isChoiced = true;
		switch (eventType) {
		case 1:
			try {
				isChoiced = (boolean) reason_status1.get(position).get("isSelected");
			} catch (Exception e) {
				isChoiced = false;
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				isChoiced = (boolean) reason_status2.get(position).get("isSelected");
			} catch (Exception e) {
				isChoiced = false;
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				isChoiced = (boolean) reason_status3.get(position).get("isSelected");
			} catch (Exception e) {
				isChoiced = false;
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return isChoiced;
	}

	// 处理接口返回数据
	public void disposeData(MessageEvent messageEvent) {
		try {
			if (20002 == messageEvent.getStatus()) {
				iView.showTokenError();
				return;
			}
			switch (messageEvent.getEventType()) {
			case 116:
				disposeDay2(messageEvent);
				break;
			case 123:
				disposeFeedBack(messageEvent);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loading is dismissed first, whatever the status, so the indicator started by init never
	 * stays up.
	 */
	private void disposeDay2(MessageEvent messageEvent) {
		iView.dismissLoading();
		try {
			if (messageEvent.getStatus() == 0) {
				String info = (String) messageEvent.getMessage();
				SleepDay2 sleepDay2 = new Gson().fromJson(info, SleepDay2.class);
				sleepDay2Model.saveSleepDay2(sleepDay2);
				startTime = sleepDay2.getSleepTime();
				endTime = sleepDay2.getWakeTime();
				if (startTime != null && endTime != null && startTime.length() > 4
						&& endTime.length() > 4)
					iView.setDate((String) SPUtils.get(context, "date", ""));
				iView.setButtonEnabled(true);
				iView.setFatigueLevel(sleepDay2.getFatigueDegree());
				iView.setFatigueTip(sleepDay2.getFatigueTip());
				iView.setRecoverLevel(sleepDay2.getRecoverDegree());
				iView.setRecoverTip(sleepDay2.getRecoverTip());
				hasquestion = ((sleepDay2.getAnomalyResult() == 0) ? false : true);// 有异常

				if (sleepDay2.getAnomalyResult() != 0)
				{
				}

				// Stores whether HrvAnalyzeResult is non-zero as the showhrv preference.
				if (sleepDay2.getHrvAnalyzeResult() != 0) {// hrv异常
					SPUtils.put(context, "showhrv", true);
				} else {
					SPUtils.put(context, "showhrv", false);
				}

				sleepDay2Model.saveSleepDay2(sleepDay2);
			} else {
				// Clearing hasData and disabling the button makes any later submit stop at the
				// no-report toast.
				hasData = false;
				iView.setButtonEnabled(false);
				iView.initFatAndRec();

			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

	}

	private void disposeFeedBack(MessageEvent messageEvent) {
		iView.dismissLoading();
		try {
			// Cleared before the status is checked, so both a failed and a successful submission
			// allow another send.
			isSubmitting = false;
			if (messageEvent.getStatus() == 0) {
				iView.showToast("提交成功!");
			} else {
				iView.showToast((String) messageEvent.getMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 提交睡眠评价 和 有异常的反馈
	public void submit() {
		// Checks run in order: no data shows a toast, a send in flight returns silently, then the
		// content rule is applied.
		if (!isHasData()) {
			iView.showToast(context.getResources().getString(R.string.eva_no_report_2));
			return;
		}

		if (isSubmitting)
			return;

		// When isRadioNull() returns 0, the user must have entered other text or ticked at least
		// one reason.
		if (iView.isRadioNull() == 0) {
			if (iView.getOther().equals("") && !hadSelected()) {
				iView.showToast(context.getResources().getString(R.string.eva_no_report));
				return;
			}
		}

		try {
			isSubmitting = true;
			String answer = "";
			// 疲劳指数+恢复指数
			answer += "疲劳指数:" + iView.getFRadio() + "/恢复指数:" + iView.getRRadio();

			// Each group becomes a comma-joined list with one slot per label and * for each
			// unselected entry. For example, if only the second label of reasons1 is ticked, temp1
			// becomes *,喝酒,*,*,*,*. isFirst suppresses the comma before the first slot.
			String temp1 = "";
			boolean isFirst = false;
			for (Map<String, Object> item : reason_status1) {
				if (isFirst == false) {
					isFirst = true;
				} else {
					temp1 += ",";
				}
				if ((boolean) item.get("isSelected")) {
					temp1 += item.get("reason").toString();
				} else {
					temp1 += "*";
				}
			}
			if (StringUtils.isEmpty(temp1)) {
				temp1 = "/睡前活动:*";
			} else {
				temp1 = "/睡前活动:" + temp1;
			}

			String temp2 = "";
			isFirst = false;
			for (Map<String, Object> item : reason_status2) {
				if (isFirst == false) {
					isFirst = true;
				} else {
					temp2 += ",";
				}
				if ((boolean) item.get("isSelected")) {
					temp2 += item.get("reason").toString();
				} else {
					temp2 += "*";
				}
			}
			if (StringUtils.isEmpty(temp2)) {
				temp2 = "/睡眠状态:*";
			} else {
				temp2 = "/睡眠状态:" + temp2;
			}

			String temp3 = "";
			isFirst = false;
			for (Map<String, Object> item : reason_status3) {
				if (isFirst == false) {
					isFirst = true;
				} else {
					temp3 += ",";
				}
				if ((boolean) item.get("isSelected")) {
					temp3 += item.get("reason").toString();
				} else {
					temp3 += "*";
				}
			}
			if (StringUtils.isEmpty(temp3)) {
				temp3 = "/身体状态:*";
			} else {
				temp3 = "/身体状态:" + temp3;
			}

			// The free text is appended unescaped, so commas or slashes in it mix with the
			// separators.
			String temp4 = "/其他情况:" + iView.getOther();

			answer += temp1 + temp2 + temp3 + temp4;
			iView.showLoading();
			// Feedback type 2 is sent. disposeFeedBack clears isSubmitting when the reply arrives.
			AliFunction.feedBack(context, (String) SPUtils.get(context, "loginname", ""), answer,
					(String) SPUtils.get(context, "date", ""), 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each group is scanned in its own try, so a bad entry only skips the rest of that group.
	 */
	private boolean hadSelected() {
		try {
			for (Map<String, Object> item : reason_status1) {
				if ((boolean) item.get("isSelected")) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			for (Map<String, Object> item : reason_status2) {
				if ((boolean) item.get("isSelected")) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			for (Map<String, Object> item : reason_status3) {
				if ((boolean) item.get("isSelected")) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
