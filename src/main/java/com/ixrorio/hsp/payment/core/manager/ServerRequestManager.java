package com.ixrorio.hsp.payment.core.manager;

import android.os.Looper;

import XDR.IMessage;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.PaymentReqCommonData;
import com.ixrorio.hsp.xdr.hsp13.request.ReqCheckPaymentTx;
import com.ixrorio.hsp.xdr.hsp13.request.ReqPaymentAddItem;
import com.ixrorio.hsp.xdr.hsp13.request.ReqPaymentProductByProductId;
import com.ixrorio.hsp.xdr.hsp13.request.ReqPaymentWriteLog;
import com.ixrorio.hsp.xdr.hsp13.request.ReqPreparePayment;

/**
 * Synchronous requests to the payment server. Each call sends its message and waits on lock
 * until the handler has filled the result or the wait runs out; then the result keeps its
 * "no response" code 528389. Calls are serialised, since one lock serves them all.
 */
public class ServerRequestManager {
	private static final String TAG = "ServerRequestManager";

	/** Shared with the response handlers, which notify it once the result is filled. */
	public static final Object lock = new Object();

	/** Wait for a transaction answer (prepare, add item, check, product). */
	static final long REQUEST_TIMEOUT = 15000L;
	/** Wait for a log answer. */
	static final long LOG_TIMEOUT = 5000L;

	private ServerRequestManager() {
	}

	private static PaymentReqCommonData makeCommonData(PaymentHeader header) {
		PaymentReqCommonData commonData = new PaymentReqCommonData();
		commonData.txId = header.getTxId();
		commonData.memberNo = header.getMemberNo() > 0 ? header.getMemberNo() : HSPCore.getInstance().getMemberNo();
		commonData.storeId = header.getStoreId();
		commonData.gameNo = header.getGameNo() > 0 ? header.getGameNo() : HSPCore.getInstance().getGameNo();
		commonData.productId = header.getProductId();
		return commonData;
	}

	/**
	 * Sends req and waits at most timeout ms until handler has filled result (its code is no
	 * longer 528389). On the UI thread the answer could only come after this returns, so it is
	 * sent without waiting.
	 */
	private static void send(IMessage req, HSPUiResHandler handler, HSPPaymentResult result, long timeout) {
		try {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				MashupMessageUtil.request(req, handler);
				return;
			}
			synchronized (ServerRequestManager.class) {
				synchronized (lock) {
					MashupMessageUtil.request(req, handler);
					long deadline = System.currentTimeMillis() + timeout;
					long left = timeout;
					while (result.getCode() == 528389 && left > 0) {
						lock.wait(left);
						left = deadline - System.currentTimeMillis();
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Fail to request " + req.GetName(), e);
		}
	}

	public static HSPPaymentResult requestPrepare(PaymentHeader header, String addInfo) {
		ReqPreparePayment req = new ReqPreparePayment();
		MashupMessageUtil.makeHeader(req.header);
		req.commonData = makeCommonData(header);
		req.addInfo = addInfo;

		HSPPaymentResult result = new HSPPaymentResult();
		send(req, new PreparePaymentHandler(result, header), result, REQUEST_TIMEOUT);
		return result;
	}

	public static HSPPaymentResult requestAddItem(PaymentHeader header, String storeAddInfo, String receipt) {
		ReqPaymentAddItem req = new ReqPaymentAddItem();
		MashupMessageUtil.makeHeader(req.header);
		req.commonData = makeCommonData(header);
		req.receiverMemberNo = header.getReceiverMemberNo();
		req.storeAddInfo = storeAddInfo;
		req.receipt = receipt;

		HSPPaymentResult result = new HSPPaymentResult();
		send(req, new AddItemHandler(result, header), result, REQUEST_TIMEOUT);
		return result;
	}

	public static HSPPaymentResult checkTx(PaymentHeader header) {
		ReqCheckPaymentTx req = new ReqCheckPaymentTx();
		MashupMessageUtil.makeHeader(req.header);
		req.commonData = makeCommonData(header);

		HSPPaymentResult result = new HSPPaymentResult();
		send(req, new CheckPaymentTxHandler(result, header), result, REQUEST_TIMEOUT);
		return result;
	}

	public static HSPPaymentResult requestProductById(PaymentHeader header) {
		ReqPaymentProductByProductId req = new ReqPaymentProductByProductId();
		MashupMessageUtil.makeHeader(req.header);
		req.commonData = makeCommonData(header);

		HSPPaymentResult result = new HSPPaymentResult();
		send(req, new ProductByIdHandler(result, header), result, REQUEST_TIMEOUT);
		return result;
	}

	/**
	 * Sends the client status of a step to the payment server's log.
	 */
	public static HSPPaymentResult writeLog(ClientStatusData clientStatusData) {
		PaymentHeader header = clientStatusData.getHeader();
		ReqPaymentWriteLog req = new ReqPaymentWriteLog();
		MashupMessageUtil.makeHeader(req.header);
		req.commonData = makeCommonData(header);
		req.status = header.getStatus();
		req.detailMessage = header.getCode() + ", " + clientStatusData.getDetailMessage();

		HSPPaymentResult result = new HSPPaymentResult();
		send(req, new WriteLogHandler(result, header), result, LOG_TIMEOUT);
		return result;
	}

	/**
	 * The final status of a transaction goes to the same log as each step.
	 */
	public static HSPPaymentResult sendClientStatus(ClientStatusData clientStatusData) {
		return writeLog(clientStatusData);
	}
}
