/*
 * Runnable that tells the server a delivery has been handed out: it builds a ReqFinishItemDelivery
 * with the common header, a delivery header carrying the caller's transaction id and a copy of the
 * item sequence list. It then sends the request with a 15-second timeout, and
 * FinishItemDeliveryResponseHandler receives a log header built for the same transaction id.
 */
package com.ixrorio.hsp.itemdelivery.command;

import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.itemdelivery.command.handler.FinishItemDeliveryResponseHandler;
import com.ixrorio.hsp.itemdelivery.model.DeliveryLogHeader;
import com.ixrorio.hsp.itemdelivery.util.ItemDeliveryUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqFinishItemDelivery;

import java.util.List;
import java.util.Vector;

public class FinishItemDeliveryCommand implements Runnable {

    private final String TAG = "FinishItemDeliveryCommand";

    private final long   mTxId;
    private final List   mItemSeqList;

    public FinishItemDeliveryCommand(long txId, List itemSeqList) {
        mTxId = txId;
        mItemSeqList = itemSeqList;
    }

    @Override
    public void run() {
        try {
            ReqFinishItemDelivery req = new ReqFinishItemDelivery();
            MashupMessageUtil.makeHeader(req.header);

            // ItemDelivery Header
            req.deliveryHeader = ItemDeliveryUtil.createDeliveryHeader();
            // This overrides whatever id createDeliveryHeader set, so the finish refers to the
            // deliveryTxId that the request callback passed out.
            req.deliveryHeader.deliveryTxId = mTxId;

            // ItemDelivery Sequence List.
            req.itemDeliverySequences = new Vector(mItemSeqList);

            // ItemDeliveryHeader 생성
            DeliveryLogHeader deliveryLogHeader = ItemDeliveryUtil.createDeliveryLogHeader(mTxId);

            // The timeout is in milliseconds, so 15000L means 15 seconds.
            MashupMessageUtil.request(req, 15000L, new FinishItemDeliveryResponseHandler(deliveryLogHeader));
        } catch (Exception e) {
            // Any failure here, including a null sequence list rejected by the Vector constructor,
            // is only logged; the caller gets no result.
            Log.e(TAG, "FinishItemDeliveryCommand exception.", e);
        }
    }

}
