package com.ixrorio.hsp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;

/**
 * 광고성 PUSH 수신 동의 팝업을 띄운다. 동의하면 HSPMessage$11$2가 야간 수신 여부를 묻고, 거부하면
 * 이 클래스의 onClick이 광고성/야간 PUSH 모두 거부로 설정한다. 취소는 HSPMessage$11$1이 처리한다.
 */
class HSPMessage$11 implements Runnable, DialogInterface.OnClickListener {
	final Activity activity;
	final HSPMessage.HSPAlertAdPushAgreementCB callback;

	HSPMessage$11(Activity activity, HSPMessage.HSPAlertAdPushAgreementCB callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("이벤트, 혜택 등 광고성 PUSH 알림을 받으시겠습니까?");
		builder.setPositiveButton("동의", new HSPMessage$11$2(this));
		builder.setNegativeButton("거부", this);
		builder.setOnCancelListener(new HSPMessage$11$1(this));
		builder.show();
	}

	/**
	 * 거부 버튼: 응답 이력을 저장하고 광고성/야간 PUSH 모두 거부로 설정한다.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.d(HSPMessage.TAG, "alertAdPushAgreement() : user don't agree ad push");
		PreferenceUtil.savePreferenceWithPackg(HSPMessage.IS_CALL_PUSH_AGREE_ALERT, true);
		HSPMessage.mAdPushAgreementCB = callback;
		HSPMessage.setAdPushAgreement(activity, false, false, true, callback);
	}
}
