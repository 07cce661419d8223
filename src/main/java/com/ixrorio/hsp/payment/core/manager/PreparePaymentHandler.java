/*
 * Copies the server's reply to a PreparePayment request into the shared HSPPaymentResult and wakes
 * a thread waiting on ServerRequestManager.lock. On a successful transport the bytes are decoded
 * into AnsPreparePayment, and its header status plus every payment field replace what the result
 * held. On failure the code comes from HSPResult, and the identifiers come from the PaymentHeader
 * held since construction. The message is a localized string picked by whether the code means a
 * timeout.
 */
package com.ixrorio.hsp.payment.core.manager;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.response.AnsPreparePayment;

/**
 * 서버 통신 - PreparePayment 응답 처리.
 * @private
 */
final class PreparePaymentHandler implements HSPUiResHandler {
	/** Payment Result. */
	final HSPPaymentResult paymentResult;

	/** PaymentHeader */
	final PaymentHeader paymentHeader;

	/**
	 * 서버 요청을 위한 HSPUiResHandler.
	 * @param paymentResult paymentResult
	 * @param paymentHeader paymentHeader
	 */
	PreparePaymentHandler(HSPPaymentResult paymentResult, PaymentHeader paymentHeader) {
		this.paymentResult = paymentResult;
		this.paymentHeader = paymentHeader;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReceive(Object handler, HSPResult result, byte[] data) {
		// Writes and notify share one monitor, so a waiter that wakes and takes the lock sees the
		// complete result and never a half-filled one.
		synchronized (ServerRequestManager.lock) {
			if (result.isSuccess()) {
				AnsPreparePayment ansPreparePayment = new AnsPreparePayment();
				MashupMessageUtil.load(ansPreparePayment, data);

				paymentResult.setCode(ansPreparePayment.header.status);
				paymentResult.setPaymentStatus(ansPreparePayment.paymentResult.paymentStatus);
				paymentResult.setTxId(ansPreparePayment.paymentResult.txId);
				paymentResult.setProductId(ansPreparePayment.paymentResult.productId);
				paymentResult.setMessage(ansPreparePayment.paymentResult.message);
				paymentResult.setJsonInfos(ansPreparePayment.paymentResult.jsonInfos);
				paymentResult.setReturnUrl(ansPreparePayment.paymentResult.returnUrl);
			} else {
				// With no reply to decode, status, txId and productId are echoed from the request
				// header so the result still identifies the payment.
				paymentResult.setCode(result.getCode());
				paymentResult.setPaymentStatus(paymentHeader.getStatus());
				paymentResult.setTxId(paymentHeader.getTxId());
				paymentResult.setProductId(paymentHeader.getProductId());

				// 4098: 네트워크 타임아웃
				if(result.getCode() == 4098){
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
