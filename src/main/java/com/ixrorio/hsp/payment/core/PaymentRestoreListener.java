/*
 * After login, restores pending store transactions for the context given at construction, then
 * marks the payment service initialized.
 */
package com.ixrorio.hsp.payment.core;

import android.content.Context;

import com.ixrorio.hsp.HSPCore.HSPAfterLoginListener;
import com.ixrorio.hsp.payment.core.manager.RestoreTransactionManager;
import com.ixrorio.hsp.util.Log;

final class PaymentRestoreListener implements HSPAfterLoginListener {

	private static final String TAG = "PaymentService";

	final Context context;

	PaymentRestoreListener(Context context) {
		this.context = context;
	}

	@Override
	public void onAfterLogin() {
		Log.d(TAG, "Payment restoreTransaction started.");
		RestoreTransactionManager.restoreTransaction(context);
		Log.d(TAG, "Payment restoreTransaction ended.");
		// Set only after restoreTransaction returns, so isInitialized() stays false until a
		// restore attempt has run for this login.
		PaymentService.isInitialized = true;
	}

}
