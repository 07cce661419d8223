/*
 * Starts a MyCard purchase in the same way as the other store actions. On the UI thread it shows a
 * progress dialog and submits MycardChoisePayCommand to the thread pool. If submission throws, it
 * reports a CL200 prepare failure, built from the current payment header, through the purchase
 * callback. A single instance lives in a static field that releaseInstance clears, and
 * closePaymentService always returns true.
 */
package com.ixrorio.hsp.payment.mycard;

import android.app.Activity;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.StoreAction;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.mycard.command.MycardChoisePayCommand;
import com.ixrorio.hsp.ui.ResourceUtil;

/**
 * MyCard Purchase handler
 */
public class MycardPurchase extends StoreAction {

    private static MycardPurchase instance = null;

    /**
     * Release static mycard payment instance.
     */
    public static void releaseInstance() {
        instance = null;
    }

    @Override
    public synchronized StoreAction getInstance() {
        // Lazy creation; the synchronized lock is the receiver object, so calls on different
        // receivers are not serialized against each other.
        if (instance == null)
            instance = new MycardPurchase();
        return instance;
    }

    @Override
    public boolean purchase(final Activity activity) {

        // A null activity returns false and schedules nothing.
        if (activity == null)
            return false;
        else {

            // The header is read inside the UI runnable, so it is the one current when the
            // runnable runs.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    PaymentHeader cPaymentHeader = PaymentStateManager.getCurrentPaymentHeader();

                    PaymentUtil.showProgressDialog(activity, ResourceUtil.getString("hsp.payment.msg.processing"));

                    try {
                        // The command runs on a pool thread; its own failures are not caught by
                        // the block below, which only covers submission.
                        HSPThreadPoolManager.execute(new MycardChoisePayCommand(activity));
                    } catch (Exception e) {
                        ClientStatusData cData = new ClientStatusData(cPaymentHeader);
                        cData.setDetailMessage("Fail to start MycardChoisePayCommand");
                        PaymentUtil.runPurchaseCallback(cData, cPaymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION, 528387, cData.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
                    }
                }
            });
        }

        // Reports that the flow was scheduled, not that payment completed.
        return true;
    }

    @Override
    public boolean  closePaymentService(){
        return true;
    }
}
