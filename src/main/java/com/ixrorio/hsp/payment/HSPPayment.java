package com.ixrorio.hsp.payment;

import android.app.Activity;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.payment.core.PaymentService;
import com.ixrorio.hsp.payment.core.constant.StoreId;
import com.ixrorio.hsp.payment.core.manager.CacheManager;
import com.ixrorio.hsp.payment.googleplay.v3.GooglePlayPurchase;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.LocaleUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqPaymentProductInfo;
import com.ixrorio.hsp.xdr.hsp13.response.AnsPaymentProductInfo;
import com.ixrorio.hsp.xdr.hsp13.response.ItemInfo;
import com.ixrorio.hsp.xdr.hsp13.response.ProductInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * HSP Payment 모듈 기능을 제공하는 클래스.<BR>
 *
 * @see com.ixrorio.hsp.HSPCore
 */
public class HSPPayment {

    /**
     * Tag for every log line written by this class.
     */
    private static final String TAG = "HSPPayment";

    /**
     * Private constructor: all members are static and the class is never instantiated.
     */
    private HSPPayment() {
    }

    /**
     * Payment 모듈을 사용 종료 한다.<BR>
     * 
     * @return 종료 성공 여부. PaymentService가 초기화되지 않은 경우 false를 반환한다.<BR>
     */
    public static boolean closePaymentService() {
        // When the service is not initialized, this stays false and closePaymentService on the
        // service is never called.
        boolean result = false;
        if (PaymentService.isInitialized()) {
            PaymentService paymentService = PaymentService.getInstance();
            result = paymentService.closePaymentService();
        }
        
        return result;
    }

    /**
     * 결제 복원 브로드캐스트를 받았는지 확인한다. (Google Play Store 전용)<br>
     * 
     */
    public static boolean isReceivedRedeemBroadcast() {
        boolean isReceived = false;
        // The constant's value is compared against the configuration item, so an unset (null) item
        // falls to the else branch and no exception is thrown.
        String storeId = HSPCore.getInstance().getConfiguration().getConfigurationItem("HSP_PAYMENT_STORE_ID");
        if (StoreId.GOOGLE_CHECKOUT.getValue().equals(storeId)) {
            // The cast assumes the service's store action is a GooglePlayPurchase whenever the
            // Google store is configured; any other type throws ClassCastException.
            GooglePlayPurchase storeAction = (GooglePlayPurchase)PaymentService.getInstance().getStoreAction();
            isReceived = storeAction.isReceivedRedeemBroadcast();
        } else {
            // The logged ID is read from CacheManager, not from the configuration item tested
            // above.
            String message = "Unsupported service store ID : " + CacheManager.getStoreId();
            Log.w(TAG, message);
        }

        return isReceived;
    }

    /**
     * 설정된 스토어가 CHU_KONG이 아니면 오류 로그를 남긴다.<br>
     * 
     */
    public static void initialize(Activity activity) {

        String storeId = HSPCore.getInstance().getConfiguration().getConfigurationItem("HSP_PAYMENT_STORE_ID");

        if (StoreId.CHU_KONG.getValue().equals(storeId)) {
        } else {
            // Any other store, including an unset item, only logs; nothing else happens.
            String message = "Unsupported service store ID : " + CacheManager.getStoreId();
            Log.e(TAG, message);
        }
    }

    /**
     * 구글 IAB 상품 정보를 요청한다. (Google Play Store 전용)<BR>
     * 
     * @param productIds 요청할 상품 ID 목록
     * @param cb 상품 정보 콜백
     */
    public static void requestGoogleIabProductInfos(List productIds, final GooglePlayPurchase.GoogleProductInfoCB cb) {
        String storeId = HSPCore.getInstance().getConfiguration().getConfigurationItem("HSP_PAYMENT_STORE_ID");
        if (StoreId.GOOGLE_CHECKOUT.getValue().equals(storeId)) {
            // The same cast assumption as in isReceivedRedeemBroadcast applies. For any other
            // store, cb is never called.
            GooglePlayPurchase storeAction = (GooglePlayPurchase)PaymentService.getInstance().getStoreAction();
            storeAction.getSkuDetailsAsync(productIds, cb);
        } else {
            String message = "Unsupported service store ID : " + CacheManager.getStoreId();
            Log.e(TAG, message);
        }

    }

    /**
     * 정기결제 구매 정보를 요청한다. (Google Play Store 전용)<BR>
     * 
     * @param cb {@link com.ixrorio.hsp.payment.googleplay.v3.GooglePlayPurchase.GooglePurchaseCB}<BR>
     */
    public static void requestGoogleSubscriptInfos(GooglePlayPurchase.GooglePurchaseCB cb) {
        String storeId = HSPCore.getInstance().getConfiguration().getConfigurationItem("HSP_PAYMENT_STORE_ID");
        if (StoreId.GOOGLE_CHECKOUT.getValue().equals(storeId)) {
            // For any other store, cb is never called; only an error is logged.
            GooglePlayPurchase storeAction = (GooglePlayPurchase)PaymentService.getInstance().getStoreAction();
            storeAction.getSubscriptPurchases(cb);
        } else {
            String message = "Unsupported service store ID : " + CacheManager.getStoreId();
            Log.e(TAG, message);
        }

    }

    /**
     * 구글 플레이 결제용 구매영수증을 반환한다.<BR>
     * 지원하지 않는 스토어인 경우 빈 문자열을 반환한다.<BR>
     */
    public static String getPurchaseInfo() {
        // Stays "" for every store but Google Play, so callers must handle an empty receipt.
        String receipt = "";

        String storeId = HSPCore.getInstance().getConfiguration().getConfigurationItem("HSP_PAYMENT_STORE_ID");
        if (StoreId.GOOGLE_CHECKOUT.getValue().equals(storeId)) {
            GooglePlayPurchase storeAction = (GooglePlayPurchase)PaymentService.getInstance().getStoreAction();
            receipt = storeAction.getReceipt();
        } else {
            String message = "Unsupported service store ID : " + CacheManager.getStoreId();
            Log.e(TAG, message);
        }
 
        return receipt;
    }

    /**
     * 구매를 요청한다.<br>
     * 
     * @see com.ixrorio.hsp.payment.HSPPayment#purchase(Activity, String,
     *      String, PurchaseCB)
     * @param sellerProductId
     *            구매를 요청하는 상품 ID
     * @param cb
     *            PurchaseCB 구매 요청
     * @return 구매 요청 결과. PaymentService가 초기화되지 않은 경우 false를 반환한다.
     */
    public static boolean purchase(final Activity activity, String sellerProductId, PurchaseCB cb) {
        // When the service is not initialized, cb is never called; the caller learns of the
        // failure only from the false return.
        boolean result = false;
        if (PaymentService.isInitialized()) {
            PaymentService paymentService = PaymentService.getInstance();
            result = paymentService.purchase(activity, sellerProductId, cb);
        }
        return result;
    }

    /**
     * 상품 구매를 요청한다.<br>
     * 
     * @param productID
     *            구매를 요청하는 상품 ID
     * @param quantity
     *            구매를 요청하는 아이템의 개수
     * @param cb
     *            구매 요청 콜백함수 {@link PurchaseCB}
     * @return 구매 요청 결과. PaymentService가 초기화되지 않은 경우 false를 반환한다.<BR>
     * 
     */
    public static boolean purchase(final Activity activity, String productID, long quantity, PurchaseCB cb) {
        boolean result = false;
        if (PaymentService.isInitialized()) {
            PaymentService paymentService = PaymentService.getInstance();
            // quantity is passed on unchanged; no range check is made here.
            result = paymentService.purchase(activity, productID, quantity, cb);
        }
        return result;
    }

    /**
     * 구매를 요청한다.<br>
     * 
     * @see com.ixrorio.hsp.payment.HSPPayment#purchase(Activity, String,
     *      PurchaseCB)
     * @param sellerProductId
     *            구매를 요청하는 상품 ID
     * @param developerPayload
     *            개별 개발자가 필요에 따라 매핑해서 사용
     * @param cb
     *            PurchaseCB 구매 요청
     * @return 구매 요청 결과. PaymentService가 초기화되지 않은 경우 false를 반환한다.
     */
    public static boolean purchase(final Activity activity, String sellerProductId,
        String developerPayload, PurchaseCB cb) {
        boolean result = false;
        if (PaymentService.isInitialized()) {
            PaymentService paymentService = PaymentService.getInstance();
            // developerPayload is passed through as given.
            result = paymentService.purchase(activity, sellerProductId, developerPayload, cb);
        }
        return result;
    }

    /**
     * 설정된 스토어가 CHU_KONG이 아니면 UI 스레드에서 콜백으로 미지원 오류를 전달한다.<br>
     * 
     * @param cb
     *            {@link com.ixrorio.hsp.payment.HSPPayment.HSPRedeemCB}
     */
    public static void redeem(final String productId, final HSPRedeemCB cb) {

        String storeId = HSPCore.getInstance().getConfiguration().getConfigurationItem("HSP_PAYMENT_STORE_ID");
        if (StoreId.CHU_KONG.getValue().equals(storeId)) {
        } else {
            // With no callback, an unsupported store returns silently and nothing is logged.
            if (cb == null) {
                return;
            }

            // The failure is known at once, but the callback is posted to the UI thread, so the
            // caller always gets the result asynchronously.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String message = "Unsupported service store ID : " + CacheManager.getStoreId();
                    Log.e(TAG, message);

                    // Callers see error code 4106 in the PAYMENTSERVICE domain for an unsupported
                    // store.
                    cb.onRedeem(HSPResult.getResult("PAYMENTSERVICE", 4106, message));
                }
            });

        }
    }

    /**
     * 결제 복원(redeem)한다. (Google Play Store 전용)<br>
     * 
     * @param activity 결제 요청 하는 엑티비티
     * @param consumableDeveloperPayloads 소비 가능한 상품들의 페이로드
     * @param cb 결제 응답 콜백 {@link HSPRedeemCB}
     * @return 복원 요청 결과. 지원하지 않는 스토어이거나 초기화되지 않은 경우 false를 반환한다.
     */
    public static boolean redeem(Activity activity, List consumableDeveloperPayloads, final HSPRedeemCB cb) {
        // Stays false for a non-Google store or an uninitialized service; cb is not called in
        // either case.
        boolean result = false;

        String storeId = HSPCore.getInstance().getConfiguration().getConfigurationItem("HSP_PAYMENT_STORE_ID");
        if (StoreId.GOOGLE_CHECKOUT.getValue().equals(storeId)) {
            if (PaymentService.isInitialized()) {
                Log.d(TAG, "redeem(activity)");
                PaymentService paymentService = PaymentService.getInstance();
                
                result = paymentService.redeem(activity, consumableDeveloperPayloads, cb);
            } else {               
                Log.d(TAG, "redeem return false");
            }
        } else {               
            Log.d(TAG, "redeem return false.");
        }
     
        return result;
    }

    /**
     * 게임에 등록된 상품 정보 목록을 가져온다.
     * 
     * @param cb
     *            콜백함수 {@link com.ixrorio.hsp.payment.HSPPayment.ProductInfosCB}
     */
    public static void requestProductInfos(final ProductInfosCB cb) {
        // The request carries the cached store ID, the game number and the current language, so
        // the server returns a store- and locale-specific list.
        ReqPaymentProductInfo req = new ReqPaymentProductInfo();
        MashupMessageUtil.makeHeader(req.header);
        req.storeId = CacheManager.getStoreId();
        req.gameNo = HSPCore.getInstance().getGameNo();
        req.language = LocaleUtil.getLanguage();

        // 비동기로 서버에 요청함.
        HSPUiResHandler resp = new HSPUiResHandler() {
            // There are three outcomes. A transport failure passes the original result with a null
            // list. A server status other than 0 passes a MASHUP result with a null list.
            // Otherwise the converted list is passed.
            public void onReceive(Object context, HSPResult result, byte[] body) {
                if (result.isSuccess()) {
                    AnsPaymentProductInfo ans = new AnsPaymentProductInfo();
                    MashupMessageUtil.load(ans, body);
                    if (ans.header.status == 0) {

                        List productInfoList = new ArrayList();

                        // Unchecked cast: productInfoList is expected to hold only ProductInfo
                        // entries.
                        for (ProductInfo product : (Vector<ProductInfo>) ans.productInfoResult.productInfoList) {

                            HSPPaymentProductInfo productInfo = new HSPPaymentProductInfo();
                            productInfo.mProductID = product.productId;
                            productInfo.mProductName = product.productName;
                            productInfo.mProductDescription = product.productDescription;
                            productInfo.mPoductInformation = product.productInformation;
                            productInfo.mCurrency = product.currency;
                            productInfo.mPrice = product.price;
                            // Date(long) treats the value as milliseconds since the epoch; for
                            // example, 0 becomes 1970-01-01 00:00:00 GMT.
                            productInfo.mValidStartDate = new Date(product.validStartDate);
                            productInfo.mValidEndDate = new Date(product.validEndDate);

                            productInfo.mItemInfos = new ArrayList();

                            for (ItemInfo item : (Vector<ItemInfo>) product.itemInfoList) {
                                HSPPaymentItemInfo itemInfo = new HSPPaymentItemInfo();
                                itemInfo.mItemID = item.itemId;
                                itemInfo.mItemName = item.itemName;
                                // A case-insensitive match on "COIN" gives COIN. Any other value,
                                // including null, gives ITEM.
                                if ("COIN".equalsIgnoreCase(item.itemType)) {
                                    itemInfo.mItemProvideType = HSPPaymentItemInfo.HSPItemProvideType.HSP_ITEMPROVIDETYPE_COIN;
                                } else {
                                    itemInfo.mItemProvideType = HSPPaymentItemInfo.HSPItemProvideType.HSP_ITEMPROVIDETYPE_ITEM;
                                }

                                // A case-insensitive match on "Single" gives ONCE. Any other
                                // value, including null, gives FOREVER.
                                if ("Single".equalsIgnoreCase(item.itemEverlastingType)) {
                                    itemInfo.mItemUseType = HSPPaymentItemInfo.HSPItemUseType.HSP_ITEMUSETYPE_ONCE;
                                } else {
                                    itemInfo.mItemUseType = HSPPaymentItemInfo.HSPItemUseType.HSP_ITEMUSETYPE_FOREVER;
                                }
                                itemInfo.mItemDescription = item.itemDescription;
                                itemInfo.mItemInfomation = item.itemInformation;
                                itemInfo.mItemQuantity = item.itemQuantity;

                                productInfo.mItemInfos.add(itemInfo);
                            }

                            productInfoList.add(productInfo);
                        }

                        // The request is still sent when cb is null; the converted list is then
                        // discarded.
                        if (cb != null) {
                            // The list can be empty if the server returns no products, yet the
                            // result still reports success.
                            cb.onProductInfos(productInfoList, result);
                        }
                    } else {
                        if (cb != null) {
                            cb.onProductInfos(null, HSPResult.getResult("MASHUP", ans.header.status));
                        }
                    }
                } else {
                    if (cb != null) {
                        cb.onProductInfos(null, result);
                    }
                }
            }

        };

        // Sends asynchronously; this method returns before cb runs.
        MashupMessageUtil.request(req, resp);
    }

    /**
     * 설정된 스토어가 CHU_KONG이 아니면 오류 로그를 남긴다.<BR>
     */
    public static void uninitialize() {
        String storeId = HSPCore.getInstance().getConfiguration().getConfigurationItem("HSP_PAYMENT_STORE_ID");
        if (StoreId.CHU_KONG.getValue().equals(storeId)) {
        } else {
            String message = "Unsupported service store ID : " + CacheManager.getStoreId();
            Log.e(TAG, message);
        }
    }

    /**
     * 복원(redeem) 기능에 대한 결과를 반환하기 위한 콜백 함수를 처리하는 인터페이스.<BR>
     *
     * @see com.ixrorio.hsp.payment.HSPPayment#redeem(String, HSPRedeemCB)
     * @see com.ixrorio.hsp.payment.HSPPayment#redeem(Activity, List, HSPRedeemCB)
     */
    public interface HSPRedeemCB {

        public void onRedeem(HSPResult result);

    }

    /**
     * 상품 정보 목록 요청에 대한 콜백 함수를 처리하는 인터페이스<BR>
     * 
     * @see com.ixrorio.hsp.payment.HSPPayment#requestProductInfos(ProductInfosCB)
     */
    public interface ProductInfosCB {

        public void onProductInfos(List productInfos, HSPResult result);

    }

    /**
     * 구매 완료 시 결과를 반환하기 위한 콜백 함수를 처리하는 인터페이스.<BR>
     * 
     * @see com.ixrorio.hsp.payment.HSPPayment#purchase(Activity, String, String, PurchaseCB)
     */
    public interface PurchaseCB {

        public void onPurchase(HSPResult result, Object purchaseInfo);

    }

}
