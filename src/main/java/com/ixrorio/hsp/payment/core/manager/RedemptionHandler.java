/*
 * Copies the server's reply to a Redemption request into the shared HSPPaymentResult and wakes a
 * thread waiting on ServerRequestManager.lock. Success decodes AnsRedemption and copies its status
 * and payment fields. This handler holds only a productId, not a PaymentHeader, so failure fills
 * the identifiers with fixed fallbacks plus that productId.
 */
package com.ixrorio.hsp.payment.core.manager;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.response.AnsRedemption;

/**
 * 서버 통신 - Redemption 응답 처리.
 * @private
 */
final class RedemptionHandler implements HSPUiResHandler {
	/** Payment Result. */
	final HSPPaymentResult paymentResult;

	/** ProductId. */
	final String productId;

	/**
	 * 서버 요청을 위한 HSPUiResHandler.
	 * @param paymentResult paymentResult
	 * @param productId productId
	 */
	RedemptionHandler(HSPPaymentResult paymentResult, String productId) {
		this.paymentResult = paymentResult;
		this.productId = productId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReceive(Object handler, HSPResult result, byte[] data) {
		// Filling the result and notifying under one monitor lets the woken thread read a
		// consistent result.
		synchronized (ServerRequestManager.lock) {
			if (result.isSuccess()) {
				AnsRedemption ansRedemption = new AnsRedemption();
				MashupMessageUtil.load(ansRedemption, data);

				paymentResult.setCode(ansRedemption.header.status);
				paymentResult.setPaymentStatus(ansRedemption.paymentResult.paymentStatus);
				paymentResult.setTxId(ansRedemption.paymentResult.txId);
				paymentResult.setProductId(ansRedemption.paymentResult.productId);
				paymentResult.setMessage(ansRedemption.paymentResult.message);
				paymentResult.setJsonInfos(ansRedemption.paymentResult.jsonInfos);
				paymentResult.setReturnUrl(ansRedemption.paymentResult.returnUrl);
			} else {
				paymentResult.setCode(result.getCode());
				// With no header to echo, status becomes an empty string and txId -1, while
				// productId is the one passed at construction.
				paymentResult.setPaymentStatus("");
				paymentResult.setTxId(-1L);
				paymentResult.setProductId(productId);

				// 4098: 네트워크 타임아웃
				if(result.getCode() == 4098){
					// Code 4098 selects the timeout text; any other failure code selects the
					// generic exception text.
					paymentResult.setMessage(ResourceUtil.getString("hsp.payment.err.msg.network.timeout"));
				}else{
					paymentResult.setMessage(ResourceUtil.getString("hsp.payment.err.msg.exception"));
				}
			}

			Log.d("ServerRequestManager","HSPPaymentResult: " + paymentResult);

			// 응답 대기 해제
			ServerRequestManager.lock.notify();
		}
	}
}
