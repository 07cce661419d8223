/*
 * Runnable that asks the server for items waiting to be delivered and reports back through
 * RequestItemDeliveryCallback. It builds a ReqRequestItemDelivery2 whose common header's
 * transaction id also serves as the delivery transaction id and the log header id, then sends it
 * with a 15-second timeout. RequestItemDeliveryResponseHandler holds the callback for the
 * response, and a failure while building or sending produces a connection-fail result in place of
 * a response.
 */
package com.ixrorio.hsp.itemdelivery.command;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.itemdelivery.HSPItemDelivery.RequestItemDeliveryCallback;
import com.ixrorio.hsp.itemdelivery.command.handler.RequestItemDeliveryResponseHandler;
import com.ixrorio.hsp.itemdelivery.model.DeliveryLogHeader;
import com.ixrorio.hsp.itemdelivery.util.ItemDeliveryUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqRequestItemDelivery2;

import java.util.ArrayList;

public class RequestItemDeliveryCommand implements Runnable {

    private final String TAG = "RequestItemDeliveryCommand";

    private final RequestItemDeliveryCallback mCallback;

    public RequestItemDeliveryCommand(RequestItemDeliveryCallback callback) {
        mCallback = callback;
    }

    @Override
    public void run() {
        // Callback이 없는경우
        if (mCallback == null) {
            // Without a callback there is nowhere to deliver a result, so no request is sent.
            Log.e(TAG, "RequestItemDelivery : callback is null.");
            return;
        }

        Log.d(TAG, "Request to the server");
        try {
            ReqRequestItemDelivery2 req = new ReqRequestItemDelivery2();
            MashupMessageUtil.makeHeader(req.header);

            // ItemDelivery Header
            req.deliveryHeader = ItemDeliveryUtil.createDeliveryHeader();
            // Reusing the header's transaction id ties the delivery, its log header and any later
            // finish call to one id.
            req.deliveryHeader.deliveryTxId = req.header.transactionId;

            // ItemDeliveryHeader 생성
            DeliveryLogHeader deliveryLogHeader = ItemDeliveryUtil.createDeliveryLogHeader(req.header.transactionId);

            MashupMessageUtil.request(req, 15000L, new RequestItemDeliveryResponseHandler(mCallback, deliveryLogHeader));
        } catch (Exception e) {
            Log.e(TAG, "RequestItemDeliveryCommand exception.", e);
            // Because of this fallback, the caller still gets a callback when sending fails:
            // HSP_RESULT_CODE_CONNECTION_FAIL with transaction id 0, an empty item list and empty
            // JSON text.
            HSPResult result = HSPResult.getResult("HSPItemDelivery", HSPResultCode.HSP_RESULT_CODE_CONNECTION_FAIL,  "RequestItemDeliveryCommand exception.");

            // Callbak을 호출한다.
            mCallback.onRequestItemDelivery(result, 0L, new ArrayList(), "");
        }
    }

}
