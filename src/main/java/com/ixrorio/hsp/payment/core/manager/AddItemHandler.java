/*
 * Fills the HSPPaymentResult of an add-item request and wakes the thread that
 * ServerRequestManager.send left waiting on its lock. On success the fields come from the decoded
 * AnsPaymentAddItem. On a transport failure they come from the request's PaymentHeader, together
 * with a localized message. All of this happens while the lock is held, so the woken thread sees
 * the completed result.
 */
package com.ixrorio.hsp.payment.core.manager;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.response.AnsPaymentAddItem;

/**
 * 서버 통신 - PaymentAddItem 응답 처리.
 * @private
 */
final class AddItemHandler implements HSPUiResHandler {
	/** Payment Result. */
	final HSPPaymentResult paymentResult;

	/** PaymentHeader */
	final PaymentHeader paymentHeader;

	AddItemHandler(HSPPaymentResult paymentResult, PaymentHeader paymentHeader) {
		this.paymentResult = paymentResult;
		this.paymentHeader = paymentHeader;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReceive(Object handler, HSPResult result, byte[] data) {
		// Holding lock makes the field writes and the notify a single step with respect to send's
		// wait loop, which rechecks the result code under the same lock. notify wakes one waiter;
		// send also holds ServerRequestManager.class around its wait, so at most one request waits
		// on lock at a time.
		synchronized (ServerRequestManager.lock) {
			if (result.isSuccess()) {
				AnsPaymentAddItem ansAddItem = new AnsPaymentAddItem();
				MashupMessageUtil.load(ansAddItem, data);

				// The items are given only when the server answers status 0.
				paymentResult.setCode(ansAddItem.header.status);
				paymentResult.setPaymentStatus(ansAddItem.paymentResult.paymentStatus);
				paymentResult.setTxId(ansAddItem.paymentResult.txId);
				paymentResult.setProductId(ansAddItem.paymentResult.productId);
				paymentResult.setMessage(ansAddItem.paymentResult.message);
				paymentResult.setJsonInfos(ansAddItem.paymentResult.jsonInfos);
				paymentResult.setReturnUrl(ansAddItem.paymentResult.returnUrl);
			} else {
				// send's wait loop watches the result code, so setting it here, away from the
				// initial 528389, is what lets the waiting thread go on before its timeout.
				paymentResult.setCode(result.getCode());
				paymentResult.setPaymentStatus(paymentHeader.getStatus());
				paymentResult.setTxId(paymentHeader.getTxId());
				paymentResult.setProductId(paymentHeader.getProductId());

				// 4098: 네트워크 타임아웃
				if(result.getCode() == 4098){
					// For example, a timed-out request with code 4098 gets the network timeout
					// message, and every other failure code gets the generic exception message.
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
