/*
 * Copies the server's reply to a CheckPaymentTx request into the shared HSPPaymentResult, then
 * wakes a thread waiting on ServerRequestManager.lock. On success the reply bytes are decoded into
 * AnsCheckPaymentTx and its header status and payment fields are copied across. On failure the
 * result is filled from the PaymentHeader given at construction, plus a localized error message.
 * The result object is written in place, so whoever holds it reads the outcome after being woken.
 */
package com.ixrorio.hsp.payment.core.manager;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.response.AnsCheckPaymentTx;

/**
 * 서버 통신 - CheckPaymentTx 응답 처리.
 * @private
 */
final class CheckPaymentTxHandler implements HSPUiResHandler {
	/** Payment Result. */
	final HSPPaymentResult paymentResult;

	/** PaymentHeader */
	final PaymentHeader paymentHeader;

	/**
	 * 서버 요청을 위한 HSPUiResHandler.
	 * @param paymentResult paymentResult
	 * @param paymentHeader paymentHeader
	 */
	CheckPaymentTxHandler(HSPPaymentResult paymentResult, PaymentHeader paymentHeader) {
		this.paymentResult = paymentResult;
		this.paymentHeader = paymentHeader;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReceive(Object handler, HSPResult result, byte[] data) {
		// Every write happens inside the lock, so a thread that gets the monitor back after notify
		// sees the filled result. Holding the monitor is also what makes the notify call legal.
		synchronized (ServerRequestManager.lock) {
			if (result.isSuccess()) {
				AnsCheckPaymentTx ansCheckPaymentTx = new AnsCheckPaymentTx();
				MashupMessageUtil.load(ansCheckPaymentTx, data);

				paymentResult.setCode(ansCheckPaymentTx.header.status);
				paymentResult.setPaymentStatus(ansCheckPaymentTx.paymentResult.paymentStatus);
				paymentResult.setTxId(ansCheckPaymentTx.paymentResult.txId);
				paymentResult.setProductId(ansCheckPaymentTx.paymentResult.productId);
				paymentResult.setMessage(ansCheckPaymentTx.paymentResult.message);
				paymentResult.setJsonInfos(ansCheckPaymentTx.paymentResult.jsonInfos);
				paymentResult.setReturnUrl(ansCheckPaymentTx.paymentResult.returnUrl);
			} else {
				// Failure keeps the transport error code and echoes status, txId and productId
				// from the request header, so the result still names the checked transaction.
				paymentResult.setCode(result.getCode());
				paymentResult.setPaymentStatus(paymentHeader.getStatus());
				paymentResult.setTxId(paymentHeader.getTxId());
				paymentResult.setProductId(paymentHeader.getProductId());

				// 4098: 네트워크 타임아웃
				if(result.getCode() == 4098){
					// The timeout code gets its own message key; every other code falls back to
					// the generic exception text.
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
