/*
 * Reports a finished store purchase to the payment server so the item is granted, then asks the
 * store plugin to run a follow-up command for the product. run reads the current payment header,
 * builds a JSON receipt from the store receipt and an MD5 value, and sends it with the store
 * add-info string through ServerRequestManager.requestAddItem. The result code picks one of three
 * branches. On code 0 the final callback waits for the plugin's asynchronous reply. Each outcome,
 * including an exception, ends with PaymentUtil.runPurchaseCallback and
 * TStoreIAPView.closeTStoreIAPView.
 */
package com.ixrorio.hsp.payment.tstore.command;

import com.ixrorio.hsp.payment.core.PaymentService;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.tstore.TStoreIAPView;
import com.ixrorio.hsp.payment.tstore.TStorePurchase;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.SecurityUtil;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * @brief 티스토어 ‘subtract_points’와 ‘change_product_properties’ 패킷을 결제 서버에 전달하기 위한 Task <br>
 *        전달받은 결과를 바탕으로 적절한 Callback 메소드를 호출함. log( 결제 성공시, 결제 취소시, 결제 실패시 ) <br>
 *
 */
public class TStoreAddItemCommand implements Runnable
{
    private final String TAG = "TStoreAddItemTask";

    /**
     * Store app id and store-side transaction id, used to build the add-info string in every
     * branch. mTxid is the store's id, separate from the numeric txId in the payment header.
     */
    String mAppId;
    private String mReceipt;
    String mTxid;

    public TStoreAddItemCommand(String appId, String receipt, String txId)
    {
        mAppId = appId;
        mReceipt = receipt;
        mTxid = txId;
    }

    public void run()
    {
        // Requires a current payment header. These reads sit outside the try, so a failure here
        // leaves run without any purchase callback.
        final PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
        final ClientStatusData data = new ClientStatusData(header);
        final long txId = header.getTxId();
        final long memberNo = header.getMemberNo();
        try {
            Map param = new HashMap();

            // verification hash over member number, salt and transaction id
            String verify = SecurityUtil.makeMD5(memberNo + "RECEIPT_SALT" + txId);
            // The store receipt goes under the "signature" key and the MD5 value under "receipt";
            // the map is then serialized by PaymentUtil.makeJSONString.
            param.put("signature", mReceipt);
            param.put("receipt", verify);

            String receiptJson = PaymentUtil.makeJSONString(param);
            Log.d(TAG, "Encrypted Data : " + receiptJson);

            // The first add-info string uses "0" as its last argument; the failure branches
            // rebuild it with header.getReserved(), which the prepare step fills with the product
            // validity from the store.
            String storeAddInfo = ((TStorePurchase) PaymentService.getInstance().getStoreAction()).getStoreAddInfo(mTxid, mAppId, "0");
            Log.d(TAG, "storeAddInfo : " + storeAddInfo);
            // The receipt and add info are stored on data so that whichever callback fires reports
            // them.
            data.setReceipt(receiptJson);
            data.setData(storeAddInfo);

            HSPPaymentResult result = ServerRequestManager.requestAddItem(header, storeAddInfo, receiptJson);
            final String status = result.getPaymentStatus();
            final int code = result.getCode();
            final String message = result.getMessage();

            Log.d(TAG, "status : " + status);
            Log.d(TAG, "code : " + code);
            Log.d(TAG, "message : " + message);

            // Code 528389 is treated as no usable server response and is reported as NO_RESPONSE
            // with code 528384 and the network timeout message, the same pairing the prepare step
            // uses.
            if (code == 528389) {
                Log.d(TAG, "requestAddItem responseMap : null");
                data.setData(((TStorePurchase) PaymentService.getInstance().getStoreAction()).getStoreAddInfo(mTxid, mAppId, header.getReserved()));
                data.setDetailMessage("Server has responded incorrectly");
                PaymentUtil.runPurchaseCallback(data, header.getProductId(), ClientStatus.CL500_ADD_ITEM, ClientStatusCode.NO_RESPONSE, 528384,
                        data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.network.timeout"), null);
                TStoreIAPView.closeTStoreIAPView();
            }
            else if (code == 0) {
                // Code 0 means the server accepted the item. The store is then sent a command for
                // this product naming subtract_points and change_product_properties, and the
                // callback is deferred until the plugin replies.
                Log.d(TAG, "storegateway AddItem success");
                String request = ((TStorePurchase) PaymentService.getInstance().getStoreAction()).getCommand(header.getProductId(), mAppId, "subtract_points",
                        "change_product_properties");
                Log.d(TAG, "request : " + request);

                ((TStorePurchase) PaymentService.getInstance().getStoreAction()).getPlugin().sendCommandRequest(request,new IapPlugin.RequestCallback() {
                    @Override
                    public void onResponse(IapResponse response) {
                        Log.d(TAG, "onResponse() : " + response.getContentToString());
                        // Success reports the server's code and message; the store response
                        // content is only logged.
                        data.setDetailMessage(message);
                        PaymentUtil.runPurchaseCallback(data, header.getProductId(), ClientStatus.CL500_ADD_ITEM, ClientStatusCode.SUCCESS, code, message, null,
                                null);
                        TStoreIAPView.closeTStoreIAPView();
                    }

                    @Override
                    public void onError(String tId, String errorCode, String msg) {
                        // This local storeAddInfo shadows the outer one and is rebuilt with the
                        // reserved value. The failure keeps the server's code, which is 0 here,
                        // but uses the store's msg as the detail text.
                        String storeAddInfo = ((TStorePurchase) PaymentService.getInstance().getStoreAction()).getStoreAddInfo(mTxid, mAppId,
                                header.getReserved());
                        data.setData(storeAddInfo);
                        Log.d(TAG, "onError() identifier:" + tId + " code:" + errorCode + " msg:" + msg);
                        data.setDetailMessage("TStore change_product_properties fail. identifier:" + tId + " code:" + errorCode + " msg:" + msg);
                        PaymentUtil.runPurchaseCallback(data, header.getProductId(), ClientStatus.CL500_ADD_ITEM, ClientStatusCode.RESPONSE_FAIL, code, msg,
                                ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), null);
                        TStoreIAPView.closeTStoreIAPView();
                    }
                });
            }
            else {
                // Any other code is reported as RESPONSE_FAIL, passing the server code through
                // along with the item-grant failure message.
                Log.d(TAG, "storegateway AddItem fail");
                data.setData(((TStorePurchase) PaymentService.getInstance().getStoreAction()).getStoreAddInfo(mTxid, mAppId, header.getReserved()));
                data.setDetailMessage("AddItem fail. status : " + status + "code : " + code + "message : " + message);
                PaymentUtil.runPurchaseCallback(data, header.getProductId(), ClientStatus.CL500_ADD_ITEM, ClientStatusCode.RESPONSE_FAIL, code, data.getDetailMessage(),
                        ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), null);
                TStoreIAPView.closeTStoreIAPView();
            }
        }
        catch (Exception e) {
            // Exceptions raised in the try, including a failed cast of the store action to
            // TStorePurchase, are reported as LIBRARY_EXCEPTION with code 528387, and the
            // exception is passed along.
            data.setDetailMessage("TStoreAddItemTask exception");
            data.setData(((TStorePurchase) PaymentService.getInstance().getStoreAction()).getStoreAddInfo(mTxid, mAppId, header.getReserved()));
            PaymentUtil.runPurchaseCallback(data, header.getProductId(), ClientStatus.CL500_ADD_ITEM, ClientStatusCode.LIBRARY_EXCEPTION, 528387,
                    data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), e);
            TStoreIAPView.closeTStoreIAPView();
        }
    }
}
