package com.ixrorio.hsp.payment.core;

import android.app.Activity;

/**
 * A store's purchase path. StoreActionFactory builds a subclass by name through its public
 * no-arg constructor and keeps what getInstance returns.
 */
public abstract class StoreAction {

	public abstract StoreAction getInstance();

	public abstract boolean closePaymentService();

	public abstract boolean purchase(Activity activity);
}
