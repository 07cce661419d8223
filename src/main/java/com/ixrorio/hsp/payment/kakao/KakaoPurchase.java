/*
 * Starts a Kakao in-app purchase. The constructor registers the UI route for the Kakao purchase
 * view, and a single shared instance lives in a static field until releaseInstance clears it.
 * purchase() shows a progress dialog on the UI thread and hands the prepare step to the thread
 * pool as a KakaoPrepareCommand. If that hand-off throws, it reports a CL200 prepare failure
 * through the purchase callback. getStoreAddInfo adds the logged-in user id to a JSON string only
 * in the Kakao game service domain.
 */
package com.ixrorio.hsp.payment.kakao;

import android.app.Activity;

import com.ixrorio.hsp.auth.login.LoginService;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.StoreAction;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.kakao.command.KakaoPrepareCommand;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

import java.util.HashMap;
import java.util.Map;

public class KakaoPurchase extends StoreAction {

    private static final String TAG = "KakaoPurchase";
    /**
     * Shared by getInstance and releaseInstance; after a release, the next getInstance builds a
     * new object, and that construction registers the UI route again.
     */
    private static KakaoPurchase sInstance = null;
    public KakaoPurchase(){
        // Maps the "payment.kakao.purchase" URI to the KakaoIAPView class, with options that hide
        // the top bar and the GNB; this runs on every construction.
        HSPUiFactory.registerUiUri("payment.kakao.purchase", "com.ixrorio.hsp.payment.kakao.KakaoIAPView", "_topbarShow=false&_gnbShow=false");
    }

    public static void releaseInstance() {
        sInstance = null;
    }

    @Override
    public synchronized StoreAction getInstance() {
        // Creates the shared instance lazily; the lock held here is the receiver object, not the
        // class.
        if (sInstance == null) {
            sInstance = new KakaoPurchase();
        }
        return sInstance;
    }

    public String getStoreAddInfo() {
        Map<String, String> mapStoreAddInfo = new HashMap<String, String>();
        // Same as isKakaoGame() being true; otherwise the map stays empty and no user id is sent.
        if(HSPServiceDomain.isKakaoGame()!=false) {
            mapStoreAddInfo.put("service_user_id", LoginService.getLoginService().getUserId());
        }
        return PaymentUtil.makeJSONString(mapStoreAddInfo);
    }

    @Override
    public boolean purchase(final Activity activity) {

        if (activity == null)
            return false;
        else {
            // The dialog and the header read run on the UI thread, so the header used is the one
            // that is current when the runnable executes, not when purchase() was called.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    PaymentHeader cPaymentHeader = PaymentStateManager.getCurrentPaymentHeader();

                    PaymentUtil.showProgressDialog(activity, ResourceUtil.getString("hsp.payment.msg.processing"));

                    try {
                        Log.d(TAG, "KakaoPrepareCommand start.");
                        // The prepare command runs on a pool thread, so purchase() returns before
                        // prepare has finished.
                        HSPThreadPoolManager.execute(new KakaoPrepareCommand(activity));
                    } catch (Exception e) {
                        ClientStatusData cData = new ClientStatusData(cPaymentHeader);
                        cData.setDetailMessage("Fail to start Kakao Gameshop View.");
                        PaymentUtil.runPurchaseCallback(cData, cPaymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION, 528387, cData.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
                    }
                }
            });
        }
        // True means the work was scheduled on the UI thread, not that the purchase succeeded.
        return true;
    }
    @Override
    public boolean  closePaymentService(){
        return false;
    }
}
