/*
 * Decodes a product lookup reply into the shared HSPPaymentResult, then wakes a thread waiting on
 * ServerRequestManager.lock. Unlike the other payment handlers, success fixes the code at 0 rather
 * than using a header status. It stores the decoded product info list and passes each entry's
 * productInformation to setJsonInfos, leaving status, txId and productId untouched. Failure copies
 * identifiers from the PaymentHeader and sets a localized message chosen by the error code.
 */
package com.ixrorio.hsp.payment.core.manager;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.response.AnsPaymentProductByProductId;
import com.ixrorio.hsp.xdr.hsp13.response.ProductInfo;

import java.util.Vector;

/**
 * 서버 통신 - PaymentProductByProductId 응답 처리.
 * @private
 */
final class ProductByIdHandler implements HSPUiResHandler {

	/** Payment Result. */
	final HSPPaymentResult paymentResult;

	/** PaymentHeader */
	final PaymentHeader paymentHeader;

	/**
	 * 서버 요청을 위한 HSPUiResHandler.
	 * @param paymentResult paymentResult
	 * @param paymentHeader paymentHeader
	 */
	ProductByIdHandler(HSPPaymentResult paymentResult, PaymentHeader paymentHeader) {
		this.paymentResult = paymentResult;
		this.paymentHeader = paymentHeader;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReceive(Object handler, HSPResult result, byte[] data) {
		// The lock must be held for notify, and it also makes these writes visible to the woken
		// thread.
		synchronized (ServerRequestManager.lock) {
			if (result.isSuccess()) {
				Log.d("ServerRequestManager", "requestPaymentProductByProductId success.: " + result.toString());
				AnsPaymentProductByProductId ansPaymentProduct = new AnsPaymentProductByProductId();
				MashupMessageUtil.load(ansPaymentProduct, data);

				// Any transport success yields code 0 here; the reply header's status is never
				// read.
				paymentResult.setCode(0);
				paymentResult.setProductInfoList(ansPaymentProduct.productInfoResult.productInfoList);
				Log.d("ServerRequestManager", "productInfoList: "+String.valueOf(ansPaymentProduct.productInfoResult.productInfoList));

				Vector pIList = ansPaymentProduct.productInfoResult.productInfoList;

				// A null list skips the loop, and an empty one leaves jsonInfos unchanged.
				// Elements of the raw Vector are cast to ProductInfo, so any other element type
				// throws ClassCastException.
				if(pIList != null){
					for(int i=0; i<pIList.size(); i++){
						paymentResult.setJsonInfos( ((ProductInfo)pIList.get(i)).productInformation);
						Log.i("ServerRequestManager","productInformation : "+((ProductInfo)pIList.get(i)).productInformation);
					}
				}
			} else {
				Log.e("ServerRequestManager", "requestPaymentProductByProductId failed.: " + result.toString());
				// Failure mirrors the other handlers: the transport code, the request header's
				// identifiers and a timeout-or-generic message.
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

			Log.d("ServerRequestManager","requestPaymentProductByProductId HSPPaymentResult: " + paymentResult);

			// 응답 대기 해제
			ServerRequestManager.lock.notify();
		}
	}
}
