/*
 * Grants the item for a completed store purchase and reports the outcome under the CL500_ADD_ITEM
 * status through PaymentUtil.runPurchaseCallback. It first derives a payment header from the
 * purchase, then asks the shared GooglePlayPurchase store action to add the item, and finally
 * attaches that store action's data and the purchase receipt to the reported status. Subscriptions
 * keep the current state header from PaymentStateManager, while other item types switch to the
 * header derived from the purchase. The finally block closes the Google Play view on every exit
 * path, including the early return and any thrown exception.
 */
package com.ixrorio.hsp.payment.googleplay.v3.command;

import com.ixrorio.hsp.payment.core.PaymentService;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.googleplay.v3.GooglePlayPurchase;
import com.ixrorio.hsp.payment.googleplay.v3.GooglePlayView;
import com.ixrorio.hsp.payment.googleplay.v3.model.Purchase;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

/**
 * This command goes through the AddItem flow.
 *
 */
public class GooglePlayAddItemCommand implements Runnable {
    private final String TAG = GooglePlayAddItemCommand.class.getSimpleName();

    private final Purchase mPurchase;
    /**
     * Store action fetched once at construction and used for header parsing, adding the item, data
     * and receipt.
     */
    private GooglePlayPurchase mGooglePlayPurchase = null;

    public GooglePlayAddItemCommand(Purchase purchase) {
        mPurchase = purchase;
        // The cast requires the active store action to be a GooglePlayPurchase, otherwise the
        // constructor throws ClassCastException.
        mGooglePlayPurchase = (GooglePlayPurchase) PaymentService.getInstance().getStoreAction();
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // Everything runs inside this try so the finally block closes the view whether run returns
        // normally, returns early or throws.
        try {
        // Get current state
        PaymentHeader togoHeader = PaymentStateManager.getCurrentPaymentHeader();
        ClientStatusData statusData;

        PaymentHeader purchaseHeader = mGooglePlayPurchase.getPaymentHeader(mPurchase);
        // If no header can be derived from the purchase, failure is reported against the current
        // state header, the Google Play view is closed, and the method returns before adding the
        // item.
        if (purchaseHeader == null) {
            statusData = new ClientStatusData(togoHeader);
            statusData.setDetailMessage("AddItem fail. PaymentHeader parsing is failed.");
            PaymentUtil.runPurchaseCallback(
                    statusData,
                    togoHeader.getProductId(),
                    ClientStatus.CL500_ADD_ITEM,
                    ClientStatusCode.RESPONSE_FAIL,
                    528386,
                    statusData.getDetailMessage(),
                    ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"),
                    null);
            return;
        }

        // Add Item
        if (mPurchase.getItemType().equals("subs")) {
            // For "subs" the status and togoHeader stay on the current state header, so the
            // add-item call and the callback's product id come from that header even though a
            // purchase header was parsed.
            statusData = new ClientStatusData(togoHeader);

        } else {
            statusData = new ClientStatusData(purchaseHeader);
            // Reassigning togoHeader makes the add-item request and the callback's product id use
            // the purchase's own header.
            togoHeader = purchaseHeader;
        }
        // Set Data and receipt
        HSPPaymentResult addItemResult = mGooglePlayPurchase.googlePlayAddItem(mPurchase, togoHeader);
        // Data and receipt are attached after googlePlayAddItem, on both the success and failure
        // paths.
        statusData.setData(mGooglePlayPurchase.getData());
        statusData.setReceipt(mGooglePlayPurchase.getReceipt(mPurchase));

        String status =  addItemResult.getPaymentStatus();
        int code = addItemResult.getCode();
        String message = addItemResult.getMessage();

        Log.d(TAG, "status : " + status);
        Log.d(TAG, "code : " + code);
        Log.d(TAG, "message : " + message);

        // Only code 0 counts as success; any other value, negative included, takes the failure
        // branch.
        if (code == 0) {
            statusData.setDetailMessage(message);
            PaymentUtil.runPurchaseCallback(
                    statusData,
                    togoHeader.getProductId(),
                    ClientStatus.CL500_ADD_ITEM,
                    ClientStatusCode.SUCCESS,
                    code,
                    message,
                    null,
                    null);

        } else {
            // The detail message packs all three result fields, for example "AddItem fail. status
            // : S, code : 3, message : M", and is also passed as the callback message.
            statusData.setDetailMessage("AddItem fail. status : " + status + ", code : " + code + ", message : " + message);
            PaymentUtil.runPurchaseCallback(
                    statusData,
                    togoHeader.getProductId(),
                    ClientStatus.CL500_ADD_ITEM,
                    ClientStatusCode.RESPONSE_FAIL,
                    code,
                    statusData.getDetailMessage(),
                    ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"),
                    null);
        }

        } finally {
            // Close the Google Play view
            GooglePlayView.closeGooglePlayView();
        }
    }
}
