/*
 * Stand-in for the analytics SDK's IRequest (com.pridalio.android.analytics.common.interfaces),
 * which no registry serves: the shape PromotionRequest implements.
 */
package com.pridalio.android.analytics.common.interfaces;

public interface IRequest {
	void close();

	String request() throws Exception;
}
