/*
 * Records the outcome of a PaymentWriteLog request in the shared HSPPaymentResult and wakes a
 * thread waiting on ServerRequestManager.lock. A decoded reply only touches the code, and sets the
 * message when the reply reports a non-zero status. A transport failure sets the code and the
 * header identifiers but no message, unlike the other payment handlers.
 */
package com.ixrorio.hsp.payment.core.manager;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.response.AnsPaymentWriteLog;

/**
 * 서버 통신 - PaymentWriteLog 응답 처리.
 * @private
 */
final class WriteLogHandler implements HSPUiResHandler {
	/** Payment Result. */
	final HSPPaymentResult paymentResult;

	/** PaymentHeader */
	final PaymentHeader paymentHeader;

	/**
	 * 서버 요청을 위한 HSPUiResHandler.
	 * @param paymentResult paymentResult
	 * @param paymentHeader paymentHeader
	 */
	WriteLogHandler(HSPPaymentResult paymentResult, PaymentHeader paymentHeader) {
		this.paymentResult = paymentResult;
		this.paymentHeader = paymentHeader;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReceive(Object handler, HSPResult result, byte[] data) {
		synchronized (ServerRequestManager.lock) {
			if (result.isSuccess()) {
				AnsPaymentWriteLog ansWriteLog = new AnsPaymentWriteLog();
				MashupMessageUtil.load(ansWriteLog, data);
				// Status 0 counts as success and sets code 0. Any other status becomes the code,
				// and header.reserved becomes the message.
				if(ansWriteLog.header.status == 0){
					Log.i("ServerRequestManager","writeLog is Succes");
					paymentResult.setCode(0);
				}else {
					Log.w("ServerRequestManager", "writeLog is Failed :: "+ansWriteLog.header.status+"::"+ansWriteLog.header.reserved);
					paymentResult.setCode(ansWriteLog.header.status);
					paymentResult.setMessage(ansWriteLog.header.reserved);
				}
			} else {
				Log.e("ServerRequestManager", "writeLog is Failed :: "+result);
				// No message is set on this path, so the result keeps whatever message it held
				// before.
				paymentResult.setCode(result.getCode());
				paymentResult.setPaymentStatus(paymentHeader.getStatus());
				paymentResult.setTxId(paymentHeader.getTxId());
				paymentResult.setProductId(paymentHeader.getProductId());
			}

			Log.d("ServerRequestManager","HSPPaymentResult: " + paymentResult);

			// 응답 대기 해제
			ServerRequestManager.lock.notify();
		}
	}
}
