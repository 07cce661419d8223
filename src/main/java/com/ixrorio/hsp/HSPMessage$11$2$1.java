/*
 * Handles the button that accepts night push by calling setAdPushAgreement with ad push and night
 * push both accepted.
 */
package com.ixrorio.hsp;

import android.content.DialogInterface;

import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;

class HSPMessage$11$2$1 implements DialogInterface.OnClickListener {
	final HSPMessage$11$2 nightPushAlert;
	
	HSPMessage$11$2$1(HSPMessage$11$2 outer) {
		super();
		nightPushAlert = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.d(HSPMessage.TAG, "alertAdPushAgreement() : user agree night push");
		
		// set put call push alert call.
		PreferenceUtil.savePreferenceWithPackg(HSPMessage.IS_CALL_PUSH_AGREE_ALERT, true);
		
		// set callback
		HSPMessage.mAdPushAgreementCB = nightPushAlert.adPushAlert.callback;
		
		// set the flag and call setAdPushAgreement()
		HSPMessage.setAdPushAgreement(nightPushAlert.adPushAlert.activity, true, true, true, nightPushAlert.adPushAlert.callback);
	}
}
