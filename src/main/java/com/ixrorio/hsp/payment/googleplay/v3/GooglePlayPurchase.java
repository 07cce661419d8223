/*
 * Adapts Google Play in-app billing (API version 3) to the payment core's StoreAction contract: it
 * starts purchase and redeem flows, queries owned purchases and product details, and builds the
 * headers, add-info JSON and receipts that ServerRequestManager sends to add an item. Creating an
 * instance registers a UI route, creates the shared IabHelper, registers a purchases-updated
 * broadcast receiver on the game activity and starts billing setup; a successful setup loads the
 * owned-purchase lists. Helper, receiver, purchase lists, last receipt and redeem flag are all
 * static, so they are shared across instances. closePaymentService unregisters the receiver and
 * releaseInstance disposes the helper; each does only its own part of shutdown.
 */
package com.ixrorio.hsp.payment.googleplay.v3;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Base64;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.auth.login.LoginService;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.StoreAction;
import com.ixrorio.hsp.payment.core.constant.ClientApiType;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.constant.StoreId;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.googleplay.v3.command.GooglePlayPrepareCommand;
import com.ixrorio.hsp.payment.googleplay.v3.command.GooglePlayRedeemPrepareCommand;
import com.ixrorio.hsp.payment.googleplay.v3.model.IabException;
import com.ixrorio.hsp.payment.googleplay.v3.model.IabResult;
import com.ixrorio.hsp.payment.googleplay.v3.model.Purchase;
import com.ixrorio.hsp.payment.googleplay.v3.model.SkuDetails;
import com.ixrorio.hsp.payment.googleplay.v3.service.IabHelper;
import com.ixrorio.hsp.payment.googleplay.v3.service.Inventory;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.SimpleJsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GooglePlayPurchase extends StoreAction {
    private static final String TAG = "GooglePlayPurchase";
    private static GooglePlayPurchase instance = null; // singleton instance
    /**
     * Shared billing helper; set to null when setup fails or on releaseInstance, and getIabHelper
     * rebuilds it on demand.
     */
    static IabHelper mIabHelper = null;
    // receiver
    private static GoogleIabBroadcastReceiver mBroadcastReceiver = null;
    /**
     * Raised by the broadcast listener and cleared by isReceivedRedeemBroadcast, so several
     * broadcasts between two checks produce one true result.
     */
    static boolean mRedeemBroadcast = false;
    /**
     * Owned subscriptions from the last inventory query; null after a failed query and before any
     * query runs.
     */
    private static List subscriptionList = null;
    /**
     * Owned one-time items from the last inventory query; both query methods rebuild this list and
     * the subscription list together.
     */
    private static List iappPurchaseList = null;
    private final Object lock = new Object();
    /**
     * Holds the receipt JSON last built by getReceipt(Purchase); it stays empty until that method
     * runs.
     */
    private static String mReceiptInfo = "";


    /**
     * Receives matched SkuDetails in the order of the requested ids, or null when the query fails
     * or throws.
     */
    public interface GoogleProductInfoCB {
        public void onProductInfos(List skuDetails);
    }

    public interface GooglePurchaseCB {
        public void onPurchaseInfos(List purchases);
    }

    /**
     * The constructor assigns the static instance itself, so any direct construction replaces the
     * current singleton and starts a new billing setup.
     */
    public GooglePlayPurchase() {
        instance = this;
        Log.d(TAG, "GooglePlayPurchase initialize!!!!!");
        HSPUiFactory.registerUiUri("payment.google.purchase",
                "com.ixrorio.hsp.payment.googleplay.v3.GooglePlayView",
                "_topbarShow=false&_gnbShow=false");
        googlePlayInitialize();

    }

    /**
     * Returns a new mutable map on each call, so getRedeemData can add its purchaseType key
     * without changing what getData sends.
     */
    private Map getAddInfoMap() {
        Map resultMap = new HashMap();
        resultMap.put("inAppBillingVersion", "3");
        if (HSPServiceDomain.isKakaoGame()) {
            // add service_user_id
            resultMap.put("service_user_id", LoginService.getLoginService().getUserId());

        } else if (HSPServiceDomain.isNeGame()) {
            // band login
            if (HSPServiceDomain.isIdpLogin("band")) {
                // In this domain the user id is added only when the identity-provider check for
                // "band" passes; otherwise only inAppBillingVersion is present.
                resultMap.put("user_key", LoginService.getLoginService().getUserId());
            }
        }
        // create addInfo
        return resultMap;

    }

    /**
     * Order matters: the helper must exist before setup starts, and the receiver is registered
     * first so that broadcasts arriving during setup still set the redeem flag.
     */
    private void googlePlayInitialize() {
        mIabHelper = new IabHelper(ResourceUtil.getContext());
        // regist redeem receiver
        registRedeemReceiver(HSPCore.getInstance().getGameActivity(), new GoogleIabBroadcastReceiver.GoogleIabBroadcastListener() {
            @Override
            public void receivedBroadcast() {
                Log.d(TAG, "Received Broadcast Google PURCHASES_UPDATE Intent.");
                mRedeemBroadcast = true;
            }
        });
        Log.d(TAG, "getGameActivity : " + HSPCore.getInstance().getGameActivity());
        Log.d(TAG, "Starting setup.");
        mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");
                if (result.isSuccess()) {
                    Log.d(TAG, "Setup successful");
                    // The synchronous inventory query runs inside the setup callback, so the
                    // shared purchase lists are filled as soon as billing is ready.
                    getPurchaseListFromGooglePlay();
                } else {
                    // Clearing the helper makes the next getIabHelper call run the whole
                    // initialization again, including registering another receiver.
                    mIabHelper = null;
                    Log.e(TAG, "Problem setting up Google Play in-app billing: " + result);
                    return;
                }
            }
        });

    }

    /**
     * Receiver unregistration is not part of this method; it happens only in closePaymentService.
     */
    public static void releaseInstance() {
        Log.d(TAG, "Destroying helper.");

        if (mIabHelper != null) {
            mIabHelper.dispose();
        }
        mIabHelper = null;
        instance = null;
    }

    /**
     * Only logs the payload and returns true for every purchase; the payload contents are not
     * checked here.
     */
    private boolean verifyDeveloperPayload(Purchase p) {
        Log.d(TAG, "verifyDeveloperPayload payload : " + p.getDeveloperPayload());
        return true;
    }

    /**
     * Unregisters through the current game activity, which is the same activity
     * googlePlayInitialize registered the receiver on.
     */
    @Override
    public boolean closePaymentService() {
        unregistRedeemReceiver(HSPCore.getInstance().getGameActivity());
        return true;
    }

    /**
     * Produces the add-info JSON for a normal purchase, such as {"inAppBillingVersion":"3"} plus
     * any user key that getAddInfoMap added.
     */
    public String getData() {
        String addInfo = PaymentUtil.makeJSONString(getAddInfoMap());
        Log.d(TAG, "requestStoreAddInfo : " + addInfo);
        return addInfo;
    }

    /**
     * Lazily rebuilds the helper when it is null, but the new setup finishes asynchronously, so
     * the returned helper may not be ready yet.
     */
    public IabHelper getIabHelper() {
        if (mIabHelper == null) {
            Log.d(TAG, "mIabHelper is null");
            googlePlayInitialize();
        }
        return mIabHelper;
    }

    /**
     * 인앱결제 관련 구글 클라이언드 정보를 Return한다.
     *
     * @return 싱클톤 인스턴스
     */
    @Override
    public synchronized StoreAction getInstance() {
        // Synchronized so that two callers cannot both build an instance; since the constructor
        // also sets instance, the assignment here is repeated harmlessly.
        if (instance == null) {
            instance = new GooglePlayPurchase();
        }
        return instance;
    }

    /**
     * Builds a purchase header from the developer payload, which is Base64 text holding a JSON
     * object with the keys gno, memberNo, rcv, rt, rqr, orderSeq and transactionId.
     */
    public PaymentHeader getPaymentHeader(Purchase p) {
        String payload = p.getDeveloperPayload();

        // Decoding runs before the try, so a null or malformed payload throws to the caller
        // instead of producing a null header.
        Map payloadMap = SimpleJsonParser.json2Map(new String(Base64.decode(payload.getBytes(), Base64.NO_WRAP)));
        PaymentHeader paymentHeader = new PaymentHeader();
        try {
            paymentHeader.setCode(ClientStatusCode.SUCCESS.getValue());//거래 최종상태 결과 정보
            paymentHeader.setCurrentTime(System.currentTimeMillis());
            paymentHeader.setEventNo(1);//이벤트 번호
            // The parser is expected to return numbers as Long; gno is narrowed with intValue, so
            // a gno of 4294967297 would become 1.
            paymentHeader.setGameNo(((Long) payloadMap.get("gno")).intValue());
            paymentHeader.setMemberNo((Long) payloadMap.get("memberNo"));
            paymentHeader.setReceiverMemberNo((Long) payloadMap.get("rcv"));
            paymentHeader.setProductId(p.getSku());
            paymentHeader.setRequestTime((Long) payloadMap.get("rt"));
            paymentHeader.setRequester((String) payloadMap.get("rqr"));
            paymentHeader.setStatus(ClientStatus.CL400_PREPAY_PURCHASE.getValue());//거래 상태
            paymentHeader.setStoreId(StoreId.GOOGLE_CHECKOUT.getValue());
            paymentHeader.setTxId((Long) payloadMap.get("orderSeq"));
            paymentHeader.setClientTxNo((Long) payloadMap.get("transactionId"));
            paymentHeader.setApiType(ClientApiType.PURCHASE);
            Log.d(TAG, "payloadHeader : " + paymentHeader.toString());
        } catch (Exception e) {
            Log.e(TAG, "getPayloadHeader parsing exception",
                    e);
            // A missing key or a value of an unexpected type ends in a null header, so callers
            // must check for null before sending.
            paymentHeader = null;
        }
        return paymentHeader;
    }

    /**
     * Uses a blocking query that does not fetch product details, so it must not run on the UI
     * thread; it refreshes both shared lists and returns only the one-time items.
     */
    public List getPurchaseListFromGooglePlay() {
        Inventory inventory;
        try {
            inventory = mIabHelper.queryInventory(false, null, null);
            List purchaseList = inventory.getAllPurchases();
            Log.d(TAG, "purchaseList size is " + purchaseList.size());
            if (purchaseList != null) {
                iappPurchaseList = new ArrayList();
                subscriptionList = new ArrayList();
                Iterator iterator = purchaseList.iterator();
                while (iterator.hasNext()) {
                    Purchase purchase = (Purchase) iterator.next();
                    // Items whose type is neither "subs" nor "inapp" are dropped from both lists.
                    if (purchase.getItemType().equals("subs")) {
                        Log.d(TAG, "The subscription is " + purchase.toString());
                        subscriptionList.add(purchase);
                    } else if (purchase.getItemType().equals("inapp")) {
                        Log.d(TAG, "The purchase is " + purchase.toString());
                        iappPurchaseList.add(purchase);
                    }
                }
            }
        } catch (IabException e) {
            // On a billing failure both lists become null, so callers see null rather than an
            // empty list.
            subscriptionList = null;
            iappPurchaseList = null;
        }
        return iappPurchaseList;
    }

    /**
     * Returns the cached receipt from the last getReceipt(Purchase) call, or an empty string if no
     * receipt has been built yet.
     */
    public String getReceipt() {
        Log.d(TAG, "call getReceipt() : " + mReceiptInfo);
        return mReceiptInfo;
    }

    /**
     * Packs the purchase's original JSON and its signature into the receipt object the server
     * checks, and caches it for getReceipt().
     */
    public String getReceipt(Purchase p) {
        Map store_data_ma = new HashMap(3);
        store_data_ma.put("signedData", p.getOriginalJson());
        store_data_ma.put("signature", p.getSignature());
        String receiptInfo = PaymentUtil.makeJSONString(store_data_ma);
        mReceiptInfo = receiptInfo;
        Log.d(TAG, "requestReceiptInfo : " + receiptInfo);
        return receiptInfo;
    }

    /**
     * Same add-info as getData, with purchaseType set to "redeem" so the server can tell redeemed
     * items from bought ones.
     */
    public String getRedeemData() {

        Map redeemAddinfo = getAddInfoMap();
        redeemAddinfo.put("purchaseType", "redeem");
        String addInfo = PaymentUtil.makeJSONString(redeemAddinfo);
        Log.d(TAG, "requestStoreAddInfo : " + addInfo);
        return addInfo;
    }

    /**
     * Unlike getPaymentHeader, transaction fields come from the caller's map, and the product id
     * is the purchased SKU, which may differ from the original request.
     */
    public PaymentHeader getRedeemHeader(Purchase p, Map masterMap) {
        PaymentHeader redeemHeader = new PaymentHeader();
        try {
            redeemHeader.setCode(ClientStatusCode.SUCCESS.getValue());//거래 최종상태 결과 정보
            redeemHeader.setCurrentTime(System.currentTimeMillis());
            redeemHeader.setEventNo(1);//이벤트 번호
            redeemHeader.setProductId(p.getSku());
            redeemHeader.setStatus(ClientStatus.CL400_PREPAY_PURCHASE.getValue());//거래 상태
            redeemHeader.setStoreId(StoreId.GOOGLE_CHECKOUT.getValue());
            redeemHeader.setApiType(ClientApiType.REDEEM);

            // Here gno must already be an Integer; a Long value throws ClassCastException, which
            // the catch turns into a null header.
            redeemHeader.setGameNo((Integer) masterMap.get("gno"));
            redeemHeader.setMemberNo((Long) masterMap.get("memberNo"));
            redeemHeader.setReceiverMemberNo((Long) masterMap.get("rcv"));
            redeemHeader.setRequestTime((Long) masterMap.get("rt"));
            redeemHeader.setRequester((String) masterMap.get("rqr"));
            redeemHeader.setTxId((Long) masterMap.get("orderSeq"));
            redeemHeader.setClientTxNo((Long) masterMap.get("transactionId"));

            Log.d(TAG, "getRedeemHeader : " + redeemHeader.toString());
        } catch (Exception e) {
            Log.e(TAG, "getRedeemHeader parsing exception",
                    e);
            redeemHeader = null;
        }
        return redeemHeader;
    }

    /**
     * Builds the same receipt shape as getReceipt(Purchase) but does not update the cached
     * mReceiptInfo.
     */
    public String getRedeemReceipt(Purchase p) {
        Map store_data_ma = new HashMap(4);
        store_data_ma.put("signedData", p.getOriginalJson());
        store_data_ma.put("signature", p.getSignature());
        String receiptInfo = PaymentUtil.makeJSONString(store_data_ma);
        Log.d(TAG, "RedeemReceiptInfo : " + receiptInfo);
        return receiptInfo;
    }

    /**
     * A null or empty id list only logs, and the callback is never called in that case.
     */
    public void getSkuDetailsAsync(final List productIds, final GoogleProductInfoCB cb) {
        Log.d(TAG, "getSkuDetailsAsync : " + String.valueOf(productIds));
        if (productIds != null && !productIds.isEmpty()) {
            // The async query is started from the UI thread, and the listener's callback runs
            // wherever the helper delivers it.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Passing true asks the helper to query product details for the given ids
                        // as well as ownership.
                        getIabHelper().queryInventoryAsync(true, productIds, new IabHelper.QueryInventoryFinishedListener() {
                            @Override
                            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                                Log.d(TAG, "Query inventory finished.");
                                if (result.isFailure()) {
                                    Log.d(TAG, "onQueryInventoryFinished failed.");
                                    cb.onProductInfos(null);
                                } else {
                                    List resultList = new ArrayList();
                                    Log.d(TAG, "onQueryInventoryFinished success.");
                                    // Ids that Play does not return are skipped, so requesting [a,
                                    // b, c] when b is unknown gives [details(a), details(c)].
                                    for (String productId : (List<String>) productIds) {
                                        SkuDetails details = inv.getSkuDetails(productId);
                                        if (details != null)
                                            resultList.add(details);
                                    }

                                    cb.onProductInfos(resultList);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Covers exceptions thrown while starting the query, such as a null helper
                        // after a failed setup.
                        Log.d(TAG, "getSkuDetailsAsync Exception" + e);
                        cb.onProductInfos(null);
                    }
                }
            });
        } else {
            Log.d(TAG, "parameter is null.");
        }
    }

    /**
     * Runs synchronously despite taking a callback, so the callback fires on the caller's thread
     * before this method returns.
     */
    public void getSubscriptPurchases(final GooglePurchaseCB cb) {
        cb.onPurchaseInfos(getSubscriptionListFromGooglePlay());
    }

    /**
     * Performs the same refresh as getPurchaseListFromGooglePlay, but returns the subscription
     * list.
     */
    public List getSubscriptionListFromGooglePlay() {
        Inventory inventory;
        try {
            inventory = mIabHelper.queryInventory(false, null, null);
            List purchaseList = inventory.getAllPurchases();
            Log.d(TAG, "purchaseList size is " + purchaseList.size());
            if (purchaseList != null) {
                iappPurchaseList = new ArrayList();
                subscriptionList = new ArrayList();
                Iterator iterator = purchaseList.iterator();
                while (iterator.hasNext()) {
                    Purchase purchase = (Purchase) iterator.next();
                    if (purchase.getItemType().equals("subs")) {
                        Log.d(TAG, "The subscription is " + purchase.toString());
                        subscriptionList.add(purchase);
                    } else if (purchase.getItemType().equals("inapp")) {
                        Log.d(TAG, "The purchase is " + purchase.toString());
                        iappPurchaseList.add(purchase);
                    }
                }
            }
        } catch (IabException e) {
            subscriptionList = null;
            iappPurchaseList = null;
        }
        return subscriptionList;
    }

    /**
     * Sends normal add-info together with a receipt rebuilt from p; building it also updates the
     * cached receipt.
     */
    public HSPPaymentResult googlePlayAddItem(Purchase p, PaymentHeader masterHeader) {
        return ServerRequestManager.requestAddItem(masterHeader, getData(), getReceipt(p));
    }

    /**
     * The redeem overload does not read p; it sends redeem add-info with the receipt the caller
     * supplies.
     */
    public HSPPaymentResult googlePlayAddItem(Purchase p, PaymentHeader masterHeader, String receiptData) {
        return ServerRequestManager.requestAddItem(masterHeader, getRedeemData(), receiptData);
    }

    /**
     * Reads and clears the flag, so it returns true only once for each burst of broadcasts.
     */
    public boolean isReceivedRedeemBroadcast() {
        if (mRedeemBroadcast) {
            mRedeemBroadcast = false;
            return true;
        } else {
            return false;
        }
    }


    /**
     * A true result only means the flow was scheduled on the UI thread; the outcome arrives later
     * through purchase callbacks.
     */
    @Override
    public boolean purchase(Activity activity) {
        if (activity == null) {
            Log.e(TAG, "param : activity is null!!");
            return false;
        } else {
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    // The header is read before the command is submitted so the failure callback
                    // can report the product id of the current payment.
                    PaymentHeader masterHeader = PaymentStateManager.getCurrentPaymentHeader();
                    // The progress dialog is shown before the background command runs; the command
                    // or its callbacks are left to close it.
                    PaymentUtil.showProgressDialog(activity, ResourceUtil.getString("hsp.payment.msg.processing"));
                    try {
                        HSPThreadPoolManager.execute(new GooglePlayPrepareCommand(activity));
                    } catch (Exception e) {
                        // Reached only when the thread pool refuses or fails to accept the
                        // command, reported as a library exception in the prepare stage.
                        ClientStatusData clientStatusData = new ClientStatusData(masterHeader);//상태 정보 생성
                        clientStatusData.setDetailMessage("" + "Fail to start GooglePlayPrepareCommand");
                        PaymentUtil
                                .runPurchaseCallback(clientStatusData,
                                        masterHeader.getProductId(),
                                        ClientStatus.CL200_PREPARE_PURCHASE,
                                        ClientStatusCode.LIBRARY_EXCEPTION,
                                        528387,
                                        clientStatusData.getDetailMessage(),
                                        ResourceUtil.getString("hsp.payment.err.msg.exception"),
                                        e);
                    }
                }
            });
            return true;
        }
    }

    /**
     * Starts the redeem flow for the promotional product ids through the redeem prepare command; a
     * null activity returns false and nothing is scheduled.
     */
    public boolean redeem(final Activity activity, final List promoProductIds) {
        Log.d(TAG, "redeem, promoProductIds=" + promoProductIds.toString());
        boolean result = true;
        if (activity == null) {
            Log.e(TAG, "param : activity is null!!");
            result = false;
        } else {
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    PaymentHeader currentHeader = PaymentStateManager.getCurrentPaymentHeader();
                    PaymentUtil.showProgressDialog(activity, ResourceUtil.getString("hsp.payment.msg.processing"));
                    try {
                        Log.d(TAG, "GooglePlayPrepareCommand");
                        // The background command takes the activity and the promo ids; this method
                        // itself does not check whether the id list is empty.
                        HSPThreadPoolManager.execute(new GooglePlayRedeemPrepareCommand(activity, promoProductIds));
                    } catch (Exception e) {
                        Log.e(TAG, "GooglePlayPrepareCommand exception : " + e);
                        ClientStatusData clientStatusData = new ClientStatusData(currentHeader);//상태 정보 생성
                        clientStatusData.setDetailMessage("" + "Fail to start GooglePlayPrepareCommand");
                        PaymentUtil
                                .runPurchaseCallback(clientStatusData,
                                        currentHeader.getProductId(),
                                        ClientStatus.CL200_PREPARE_PURCHASE,
                                        ClientStatusCode.LIBRARY_EXCEPTION,
                                        528387,
                                        clientStatusData.getDetailMessage(),
                                        ResourceUtil.getString("hsp.payment.err.msg.exception"),
                                        e);
                    }
                }
            });

        }
        // As in purchase, true means only that the flow was scheduled on the UI thread.
        return result;
    }

    /**
     * Each call creates a new receiver and overwrites the field, so a receiver from an earlier
     * call stays registered.
     */
    public void registRedeemReceiver(Activity activity, GoogleIabBroadcastReceiver.GoogleIabBroadcastListener listener) {
        Log.d(TAG, "registRedeemReceiver.");
        // The listener is called by the receiver when it gets a purchases-updated broadcast; here
        // that sets the redeem flag.
        mBroadcastReceiver = new GoogleIabBroadcastReceiver(listener);
        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");

        // The broadcast comes from the Play Store app, so the receiver is exported; from API 33
        // on, a receiver for a non-system broadcast must say so.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(mBroadcastReceiver, broadcastFilter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(mBroadcastReceiver, broadcastFilter);
        }
    }

    /**
     * The null check makes repeated calls do nothing, and clearing the field lets a later
     * registration start fresh.
     */
    public void unregistRedeemReceiver(Activity activity) {
        if (mBroadcastReceiver != null) {
            Log.d(TAG, "unregistRedeemReceiver");
            // The activity passed here should be the one that registered the receiver; otherwise
            // unregisterReceiver throws IllegalArgumentException.
            activity.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;

        }

    }
}
