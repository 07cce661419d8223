/*
 * Handles cancelling the ad-push agreement dialog by reporting the stored agreement flags with a
 * PUSH cancel result.
 */
package com.ixrorio.hsp;

import android.content.DialogInterface;

import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;

class HSPMessage$11$1 implements DialogInterface.OnCancelListener {
	final HSPMessage$11 adPushAlert;
	
	HSPMessage$11$1(HSPMessage$11 outer) {
		super();
		adPushAlert = outer;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Log.d(HSPMessage.TAG, "setAdPushAgreement() dismiss : " + String.valueOf(adPushAlert.callback));
		// IS_CALL_PUSH_AGREE_ALERT is not saved here, so a later alertAdPushAgreement call can
		// show the dialog again.
		adPushAlert.callback.onCheckResult(PreferenceUtil.getBooleanValPreferenceWithPackg(HSPMessage.AD_PUSH_KEY), PreferenceUtil.getBooleanValPreferenceWithPackg(HSPMessage.AD_NIGHT_PUSH_KEY), HSPResult.getResult("PUSH", 16389, "user cancel"));
	}
}
