package com.ixrorio.hsp.payment.mycard.command;

import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;

/**
 * Gets the payment server's answer to a MyCard request.
 */
public interface MycardRequestResultCB {
	void onResult(HSPPaymentResult result);
}
