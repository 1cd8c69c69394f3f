/*
 * Sends free-text user feedback stamped with today's date and handles the reply. Text shorter than
 * three characters is rejected before sending; a status 0 reply shows a toast and calls
 * forwardLast, and any other status shows the server's message.
 */
package com.belririo.smartbedsleep.presenter;

import android.content.Context;

import com.belririo.smartbedsleep.util.CommonUtils;
import com.belririo.smartbedsleep.util.MessageEvent;
import com.belririo.smartbedsleep.util.SPUtils;
import com.belririo.smartbedsleep.util.http.AliFunction;
import com.belririo.smartbedsleep.view.FeedbackView;

import org.joda.time.DateTime;

public class FeedbackPresenter {
	
	private Context context;
	private FeedbackView iView;

	public FeedbackPresenter(Context context, FeedbackView iView) {
		this.context = context;
		this.iView = iView;
	}
	
	// 提交反馈信息
	public void submit() {
		String answer = iView.getFeedBack();
		// For example, "ab" is rejected and "abc" is sent.
		if (answer.length() < 3) {
			iView.showToast("反馈内容过短！");
			return;
		}
		
		String date = new DateTime().toString("yyyy-MM-dd");
		// Feedback type 0 is passed, while EvaluationPresenter passes 2.
		AliFunction.feedBack(context, (String) SPUtils.get(context, "loginname", ""), answer, date, 0);
	}

	// 反馈后 处理
	public void disposeFeedback(MessageEvent messageEvent) {
		try {
			// Status 20002 is handled before the event type and ends processing.
			if (20002 == messageEvent.getStatus()) {
				iView.showTokenError();
				return;
			}
			switch (messageEvent.getEventType()) {
			case 123:
				if (messageEvent.getStatus() == 0) {
					iView.showToast("提交成功！");
					iView.forwardLast();
				} else {
					iView.showToast((String) messageEvent.getMessage());
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearSP() {
		CommonUtils.clearSP(context);
	}
}
