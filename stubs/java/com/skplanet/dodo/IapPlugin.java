package com.skplanet.dodo;

import android.content.Context;
import android.os.Bundle;

/**
 * Billing stand-in for the T store in-app purchase plugin, which is not here. Only the members
 * the payment code calls. No request reaches a store: each one is answered through onError
 * ("unpaid"), and a payment request returns no request id.
 */
public class IapPlugin {

	public interface RequestCallback {
		void onResponse(IapResponse response);

		void onError(String reqId, String errCode, String errMsg);
	}

	/** Error code of the answers: the T store cannot be reached, so nothing was paid. */
	static final String ERROR_UNAVAILABLE = "UNAVAILABLE";

	private final String mMode;

	private IapPlugin(String mode) {
		mMode = mode;
	}

	public static IapPlugin getPlugin(Context context, String mode) {
		return new IapPlugin(mode);
	}

	public void exit() {
	}

	public Bundle sendCommandRequest(String request, RequestCallback callback) {
		callback.onError(null, ERROR_UNAVAILABLE, "T store (" + mMode + ") is not available: " + request);
		return null;
	}

	public Bundle sendPaymentRequest(String request, RequestCallback callback) {
		callback.onError(null, ERROR_UNAVAILABLE, "T store (" + mMode + ") is not available: no payment was made");
		return null;
	}
}
