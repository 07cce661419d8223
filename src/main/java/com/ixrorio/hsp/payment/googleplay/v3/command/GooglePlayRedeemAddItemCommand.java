/*
 * Grants the item for a redeemed purchase and, when granting succeeds, consumes the purchase
 * through the IabHelper and logs the consumption result to the server. run holds
 * HSPInternalState's lock across building the redeem header, adding the item and firing the
 * purchase callback, and releases it in finally. Consumption is posted to the game activity's UI
 * thread and completes asynchronously in mConsumeFinishedListener, which builds its status from
 * PaymentStateManager's current header rather than the redeem header and writes the log on
 * HSPThreadPoolManager. The success callback is fired without waiting for consumption to finish.
 */
package com.ixrorio.hsp.payment.googleplay.v3.command;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.PaymentService;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.googleplay.v3.GooglePlayPurchase;
import com.ixrorio.hsp.payment.googleplay.v3.model.IabResult;
import com.ixrorio.hsp.payment.googleplay.v3.model.Purchase;
import com.ixrorio.hsp.payment.googleplay.v3.service.IabHelper;
import com.ixrorio.hsp.util.Log;

import java.util.Map;

/**
 * This command goes through the redeem AddItem flow.
 *
 */
public class GooglePlayRedeemAddItemCommand implements Runnable {
    private final String TAG = GooglePlayRedeemAddItemCommand.class.getSimpleName();

    // Redeem parameters
    private final Map mRedeemInfoMap;
    /**
     * The store action is fetched at construction and shared by run and the consume listener.
     */
    GooglePlayPurchase mGooglePlayPurchase = null;
    final Purchase mPurchase;

    public GooglePlayRedeemAddItemCommand(Purchase purchase, Map redeemInfoMap) {
        mRedeemInfoMap = redeemInfoMap;
        mPurchase = purchase;
        // The cast requires the active store action to be a GooglePlayPurchase, otherwise the
        // constructor throws ClassCastException.
        mGooglePlayPurchase = (GooglePlayPurchase) PaymentService.getInstance().getStoreAction();
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // The lock is taken before the try, so the finally block unlocks only after lock has
        // returned.
        HSPInternalState.lock();
        try {

        // Get RedeemHeader
        PaymentHeader redeemHeader = mGooglePlayPurchase.getRedeemHeader(mPurchase, mRedeemInfoMap);
        ClientStatusData statusData = new ClientStatusData(redeemHeader);
        statusData.setData(mGooglePlayPurchase.getRedeemData());

        // The redeem receipt is both attached to the status and passed to googlePlayAddItem,
        // unlike the listener, which uses getReceipt.
        String receipt = mGooglePlayPurchase.getRedeemReceipt(mPurchase);
        statusData.setReceipt(receipt);

        // AddItem
        HSPPaymentResult addItemResult = mGooglePlayPurchase.googlePlayAddItem(mPurchase, redeemHeader, receipt);
        String status =  addItemResult.getPaymentStatus();
        int code = addItemResult.getCode();
        String message = addItemResult.getMessage();

        Log.d(TAG, "status : " + status);
        Log.d(TAG, "code : " + code);
        Log.d(TAG, "message : " + message);

        // Only a successful grant consumes the purchase; on failure it is left unconsumed.
        if (code == 0) {
            Log.d(TAG, "1) consumeAsync");
            try {
                // Unless run is already on the UI thread, runOnUiThread only posts the task, so
                // the success callback below can fire before consumption starts.
                HSPCore.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "2) consumeAsync start");
                        mGooglePlayPurchase.getIabHelper().consumeAsync(mPurchase, mConsumeFinishedListener);
                    }
                });
            } catch (Exception ex) {
                // This catch covers only posting the task; an exception thrown later inside
                // consumeAsync on the UI thread is not caught here.
                Log.e(TAG, "2) consumeAsync exceiption has occurred : " ,ex);
            }
            statusData.setDetailMessage(message);
            PaymentUtil.runPurchaseCallback(
                    statusData,
                    redeemHeader.getProductId(),
                    ClientStatus.CL500_ADD_ITEM,
                    ClientStatusCode.SUCCESS,
                    code,
                    message,
                    null,
                    null);
        } else {
            statusData.setDetailMessage("AddItem fail. status : " + status + ", code : " + code + ", message : " + message);
            PaymentUtil.runPurchaseCallback(
                    statusData,
                    redeemHeader.getProductId(),
                    ClientStatus.CL500_ADD_ITEM,
                    ClientStatusCode.RESPONSE_FAIL,
                    code,
                    statusData.getDetailMessage(),
                    null,
                    null);
        }

        } finally {
            HSPInternalState.unlock();
        }
    }

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Runs when consumeAsync completes; it only writes a server log and fires no purchase
        // callback.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // Status is built from the current state header, which need not match the redeem
            // header used in run.
            final PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
            final ClientStatusData statusData = new ClientStatusData(paymentHeader);
            statusData.setData(mGooglePlayPurchase.getRedeemData());
            statusData.setReceipt(mGooglePlayPurchase.getReceipt(purchase));

            // Both branches write a log on the thread pool; they differ only in the detail
            // message.
            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");

                // write log
                HSPThreadPoolManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        statusData.setDetailMessage("Google consume success.");
                        ServerRequestManager.writeLog(statusData);
                    }
                });
            }
            else {
                Log.e(TAG, "Error while consuming: " + result);

                // The message set here is prefixed inside the task, giving for example "Google
                // consume failed. Error while consuming => M(R)" for result message M and response
                // R.
                statusData.setDetailMessage("Error while consuming => " + result.getMessage() + "(" + result.getResponse() + ")");
                HSPThreadPoolManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        statusData.setDetailMessage("Google consume failed. " + statusData.getDetailMessage());
                        ServerRequestManager.writeLog(statusData);
                    }
                });
            }
        }
    };
}
