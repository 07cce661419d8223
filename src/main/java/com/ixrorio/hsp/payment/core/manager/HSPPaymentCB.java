package com.ixrorio.hsp.payment.core.manager;

/**
 * Told after a purchase or redeem callback has been run (CallbackManager.mHSPPaymentCB).
 */
public interface HSPPaymentCB {
	void onAfterPurchaseListener();

	void onAfterRedeemListener();
}
