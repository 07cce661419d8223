/*
 * On the agree button of the ad-push prompt, opens a second dialog about night-time ad push; its
 * yes and no handlers, HSPMessage$11$2$1 and $11$2$2, receive this listener and reach the activity
 * and callback through adPushAlert.
 */
package com.ixrorio.hsp;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 광고성 PUSH에 동의하면 야간 PUSH 수신 여부를 묻는 팝업을 띄운다.
 */
class HSPMessage$11$2 implements DialogInterface.OnClickListener {
	final HSPMessage$11 adPushAlert;

	HSPMessage$11$2(HSPMessage$11 outer) {
		super();
		adPushAlert = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adPushAlert.activity);
		builder.setMessage("야간(21시~08시)에도 광고성 PUSH 알림을 받으시겠습니까?");
		builder.setPositiveButton("예", new HSPMessage$11$2$1(this));
		builder.setNegativeButton("아니오", new HSPMessage$11$2$2(this));
		// Not cancelable, so back or an outside tap cannot dismiss it; the user must press yes or
		// no.
		builder.setCancelable(false);
		builder.show();
	}
}
