/*
 * Starts a store purchase for a calling activity. On the UI thread it shows a processing dialog
 * and passes preparation to NaverPrepareCommand on the shared thread pool. If that hand-off
 * throws, it reports a prepare-stage failure through the purchase callback. One static instance is
 * created lazily by getInstance and cleared by releaseInstance.
 */
package com.ixrorio.hsp.payment.naver;

import android.app.Activity;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.StoreAction;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.naver.command.NaverPrepareCommand;
import com.ixrorio.hsp.ui.ResourceUtil;

public class NaverPurchase extends StoreAction {

    private static final String TAG = "NaverPurchase";

    /**
     * Shared by all callers; it is null until getInstance first runs and becomes null again after
     * releaseInstance.
     */
    private static NaverPurchase instance = null;

    public static void releaseInstance() {
        instance = null;
    }

    @Override
    public synchronized StoreAction getInstance() {
        if (instance == null) {
            instance = new NaverPurchase();
        }
        return instance;
    }

    public NaverPurchase() {
    }

    @Override
    public boolean closePaymentService() {
        // Nothing is held open here, so closing always reports success.
        return true;
    } // close payment service

    /**
     * Launch the Naver IAP Activity.
     * 
     * @param activity
     * @return Whether to call IAP Activity.
     */
    @Override
    public boolean purchase(final Activity activity) {
        if (activity == null)
            return false;

        // The progress dialog has to be shown on the UI thread, while the command's own work runs
        // on the pool.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                PaymentHeader reqData = PaymentStateManager.getCurrentPaymentHeader();

                PaymentUtil.showProgressDialog(activity,
                        ResourceUtil.getString("hsp.payment.msg.processing"));
                try {
                    HSPThreadPoolManager.execute(new NaverPrepareCommand(activity));
                } catch (Exception e) {
                    ClientStatusData status = new ClientStatusData(reqData);
                    status.setDetailMessage("Fail to start Naver View.");
                    PaymentUtil.runPurchaseCallback(status, reqData.getProductId(),
                            ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION, 528387,
                            status.getDetailMessage(),
                            ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
                }
            }
        });
        // True only means the work was scheduled, not that the purchase succeeded; false is
        // returned only for a null activity.
        return true;
    }
}
