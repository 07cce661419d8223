/*
 * Static helpers that check, record and report each step of an in-app payment flow. Checks such as
 * checkStatusAvailable and checkLoginSession report a failure through runPurchaseCallback. That
 * method fills in the status data, persists it through updateClientStatus and hands a
 * CallbackObject to CallbackManager, resetting PaymentStateManager when processCallback returns
 * false. Status records go first to CacheManager (retry targets excepted) and then to SQLite
 * through PaymentDBManager on a pool thread, while the calling thread waits on a private lock for
 * up to five seconds. After each status write, a set of per-store rules adds or deletes a
 * retry-target row, and a single static ProgressDialog is shared by the show, stop and finish
 * helpers, which run their work through UiThreadUtil.
 */
package com.ixrorio.hsp.payment.core.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.util.Base64;

import com.ixrorio.hsp.HSPBip;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPServiceProperties;
import com.ixrorio.hsp.HSPState;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.PaymentService;
import com.ixrorio.hsp.payment.core.constant.ClientApiType;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.constant.StoreId;
import com.ixrorio.hsp.payment.core.db.PaymentDBManager;
import com.ixrorio.hsp.payment.core.manager.CacheManager;
import com.ixrorio.hsp.payment.core.manager.CallbackManager;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.CallbackObject;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentConfiguration;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.LocaleUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.NetworkUtil;
import com.ixrorio.hsp.util.StringUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONObject;

public class PaymentUtil {

    private static final String TAG = "PaymentUtil";

    /**
     * Process-wide dialog reference. showProgressDialog creates a dialog only when this is null or
     * not showing, and stopProgressDialog dismisses whatever it holds, no matter which activity is
     * passed.
     */
    static ProgressDialog progressDialog = null;

    /**
     * Records with status RTRY_RETRY_TARGET are kept out of the in-memory cache and reach only the
     * database; every other status is added to CacheManager. A null header or status throws here,
     * because equals is called on the status.
     */
    private static void addCacheData(ClientStatusData paramClientStateData) {
        if (paramClientStateData.getHeader().getStatus().equals(ClientStatus.RTRY_RETRY_TARGET.getValue())) {
            Log.d(TAG, "Retry targets don't use cache. Only use SQLite");
        } else {
            CacheManager.addClientStatusData(paramClientStateData);
        }
    }

    /**
     * Returns true only while HSPCore reports HSP_STATE_ONLINE; otherwise it fires a
     * CL100_START_PURCHASE failure callback with code 528387 and returns false. Any exception,
     * including one from the clone, is logged and gives false with no callback.
     */
    public static boolean checkLoginSession(PaymentHeader paymentHeader, Object listener, boolean runCallback) {
        try {
            // Built from a clone, so the caller's own header object is not the one handed to the
            // failure callback.
            ClientStatusData clientStatusData = new ClientStatusData(paymentHeader.clone());

            if (HSPCore.getInstance().getState() != HSPState.HSP_STATE_ONLINE) {
                clientStatusData.setDetailMessage("Login Error");
                Log.d(TAG, "HSP State : " + HSPCore.getInstance().getState().name());

                PaymentUtil.runPurchaseCallback(clientStatusData, listener, ClientStatus.CL100_START_PURCHASE,
                        ClientStatusCode.RESPONSE_FAIL, 528387,
                        clientStatusData.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.not.login"), null);

                return false;
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Fail to check Login Session.", e);
        }

        return false;
    }

    /**
     * Runs up to three checks in order and stops at the first failure, each of which sends a
     * CL100_START_PURCHASE failure callback. The checks are network connectivity (code 528384),
     * PaymentService initialisation (code 528387) and, only when checkTStore is true and the
     * cached store id equals StoreId.T_STORE, a non-null PaymentConfiguration (code 528384)
     * followed by checkTStoreDeployVersion. Any other store id passes the third step untouched.
     */
    public static boolean checkStatusAvailable(PaymentHeader paymentHeader, Object listener, boolean checkTStore) {
        try {
            ClientStatusData clientStatusData = new ClientStatusData(paymentHeader.clone());

            // network connection
            if (!NetworkUtil.isNetworkConnected()) {
                clientStatusData.setDetailMessage("Network unavailable.");

                PaymentUtil.runPurchaseCallback(clientStatusData, listener, ClientStatus.CL100_START_PURCHASE,
                        ClientStatusCode.RESPONSE_FAIL, 528384,
                        clientStatusData.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.network.timeout"), null);

                return false;
            }

            if (!PaymentService.isInitialized()) {
                clientStatusData.setDetailMessage("PaymentService has not been initialized");

                PaymentUtil.runPurchaseCallback(clientStatusData, listener, ClientStatus.CL100_START_PURCHASE,
                        ClientStatusCode.RESPONSE_FAIL, 528387,
                        clientStatusData.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.not.login"), null);

                return false;
            }

            if (checkTStore) {
                // If the cached store id is null, equals throws, and the catch below returns false
                // without any callback.
                String storeId = CacheManager.getStoreId();
                if (storeId.equals(StoreId.T_STORE.getValue())) {
                    PaymentConfiguration paymentConfiguration = CacheManager.getPaymentConfiguration();
                    if (paymentConfiguration == null) {
                        clientStatusData.setDetailMessage("PaymentConfiguration is null");

                        PaymentUtil.runPurchaseCallback(clientStatusData, listener, ClientStatus.CL100_START_PURCHASE,
                                ClientStatusCode.RESPONSE_FAIL, 528384,
                                clientStatusData.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.not.login"), null);

                        return false;
                    }

                    // This call's result becomes the method's result, and its failures send their
                    // own callback.
                    return checkTStoreDeployVersion(paymentHeader, listener, paymentConfiguration);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Fail to check Status Available.", e);
        }

        return false;
    }

    /**
     * Fails when the launching zone and the HSP_PAYMENT_TSTORE_IS_REAL setting disagree. The
     * setting counts as false only for the text "false" in any case; a missing or any other value
     * counts as true. Worked cases: a real zone with the setting absent passes, and a non-real
     * zone with "FALSE" passes. A non-real zone with the setting absent fails with the first
     * message, and a real zone with "false" fails with the second. Both failures use
     * LIBRARY_EXCEPTION and code 528387 and pass the detail message as both error name and
     * description.
     */
    private static boolean checkTStoreDeployVersion(PaymentHeader paymentHeader, Object listener, PaymentConfiguration paymentCfg) {
        boolean useRealTStore = true;
        String configItemValue = HSPCore.getInstance().getConfiguration().getConfigurationItem("HSP_PAYMENT_TSTORE_IS_REAL");
        if ("false".equalsIgnoreCase(configItemValue)) {
            useRealTStore = false;
        }
        boolean isRealLaunchingZone = HSPCore.getInstance().getConfiguration().isRealLaunchingZone();

        // Unlike the two public checks, this wraps the caller's header directly instead of a
        // clone.
        ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);

        if (!isRealLaunchingZone && useRealTStore) {
            clientStatusData
                    .setDetailMessage("This T-Store library is for the released service!!\nChange the HSPConfiguration.xml <HSP_PAYMENT_TSTORE_IS_REAL> is false !!");
            PaymentUtil.runPurchaseCallback(clientStatusData, listener, ClientStatus.CL100_START_PURCHASE,
                    ClientStatusCode.LIBRARY_EXCEPTION, 528387, clientStatusData.getDetailMessage(),
                    clientStatusData.getDetailMessage(), null);
            return false;
        } else if (isRealLaunchingZone && !useRealTStore) {
            clientStatusData
                    .setDetailMessage("This T-Store library is for the TEST!!\nnChange the HSPConfiguration.xml <HSP_PAYMENT_TSTORE_IS_REAL> is true or delete !!");
            PaymentUtil.runPurchaseCallback(clientStatusData, listener, ClientStatus.CL100_START_PURCHASE,
                    ClientStatusCode.LIBRARY_EXCEPTION, 528387, clientStatusData.getDetailMessage(),
                    clientStatusData.getDetailMessage(), null);
            return false;
        }

        return true;
    }

    /**
     * Queues one UI-thread task that dismisses the shared dialog and then finishes the activity.
     * The activity must be non-null, because finish is called on it without a guard.
     */
    public static void finishActivity(final Activity activity) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopProgressDialog(activity);
                activity.finish();
            }
        });
    }

    /**
     * ClientStatusData Update/Insert/Delete 명령을 생성한다.
     *
     * @param context          - 실행 명령객체에서 사용할 Context. 현재 실행중인 Activity를 넣으면 된다.
     * @param clientStatusData - ClientStatusData
     * @param lock             - 동기화 객체
     * @return Runnable - DB 연산 실행 명령 객체
     */
    private static Runnable getClientStateDBCommand(final Context context,
                                                    final ClientStatusData clientStatusData, final Object lock) {
        // The task upserts the record keyed by txId and then applies the retry-target rules. The
        // lock handshake depends on order: the caller holds the monitor while submitting, so this
        // synchronized block can start only once the caller's wait releases it, and the notify in
        // the finally block below cannot fire before the caller is waiting.
        return new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (context == null) {
                        Log.e(TAG, "Context is null");
                    } else {
                        // Insert or Update
                        ClientStatusData existingClientStatusData = PaymentDBManager.selectClientStatus(context,
                                clientStatusData.getHeader().getTxId());
                        // Only one txId-0 record is fetched, so the clientTxNo comparison below is
                        // made against that single record.
                        if (existingClientStatusData == null) {
                            // 신규 등록 전에 txId 가 0인 상태의 ClientStatus Data가 클라이언트에 남아있는지 확인한다. (모든 StoreId)
                            existingClientStatusData = PaymentDBManager.selectClientStatus(context, 0);
                            if (existingClientStatusData != null) {
                                // A matching clientTxNo means the new data is written through
                                // updateClientStatusByClientTxNo rather than inserted as a second
                                // row for the same client transaction. A different clientTxNo, or
                                // no txId-0 record at all, leads to a plain insert.
                                if (existingClientStatusData.getHeader().getClientTxNo() == clientStatusData.getHeader()
                                        .getClientTxNo()) {
                                    // 일치한 clientTxNo 에 대한 이슈상황이므로 update 로직을 따른다.
                                    clientStatusData.setDetailMessage(clientStatusData.getDetailMessage());
                                    clientStatusData.setData(clientStatusData.getData());
                                    clientStatusData.setReceipt(clientStatusData.getReceipt());
                                    PaymentDBManager.updateClientStatusByClientTxNo(context, clientStatusData);
                                    Log.d(TAG, "ClientStatus updated. " + clientStatusData.toString());
                                } else {
                                    // 신규 등록
                                    PaymentDBManager.insertClientStatus(context, clientStatusData);
                                    Log.d(TAG, "ClientStatus inserted. " + clientStatusData.toString());
                                }
                            } else {
                                // 신규 등록
                                PaymentDBManager.insertClientStatus(context, clientStatusData);
                                Log.d(TAG, "ClientStatus inserted. " + clientStatusData.toString());
                            }
                        } else {

                            // A row already exists for this txId, so it is overwritten with the
                            // new data.
                            PaymentDBManager.updateClientStatus(context, clientStatusData);
                            Log.d(TAG, "ClientStatus updated. " + clientStatusData.toString());
                        }

                        try {
                            // retryTarget overwrites the status of the header it receives with
                            // RTRY_RETRY_TARGET, so it is given this clone and the record's own
                            // header keeps its real status. Status, store id and code are read
                            // once below, so every later rule tests the values as they stood
                            // before any retryTarget call changed the clone.
                            PaymentHeader header = clientStatusData.getHeader().clone();
                            Log.d(TAG, "clientStatusData " + clientStatusData.toString());

                            String status = header.getStatus();
                            String storeId = header.getStoreId();
                            int code = header.getCode();

                            // These rules hold for every store: CL400 success, CL500 with any
                            // non-success code, and CL410 success each add a retry-target row
                            // built from this record.
                            if ((status.equals(ClientStatus.CL400_PREPAY_PURCHASE.getValue()) && code == ClientStatusCode.SUCCESS
                                    .getValue())) {
                                // RTRY 대상으로 변경
                                retryTarget(context, header, clientStatusData);
                            } else if ((status.equals(ClientStatus.CL500_ADD_ITEM.getValue()) && code != ClientStatusCode
                                    .SUCCESS.getValue())) {
                                // RTRY 대상으로 변경
                                retryTarget(context, header, clientStatusData);
                            } else if ((status.equals(ClientStatus.CL410_FINISH_PURCHASE.getValue()) && code == ClientStatusCode.SUCCESS
                                    .getValue())) {
                                // RTRY 대상으로 변경
                                retryTarget(context, header, clientStatusData);
                            }

                            // For StoreId.JIUHAO and StoreId.QIHOO, a USER_CANCELED code at any
                            // status, or CL200 success, also adds a retry target. These checks run
                            // in addition to the general rules above; for example, CL500 with
                            // USER_CANCELED reaches insertRetryTarget from both blocks.
                            if (StoreId.JIUHAO.getValue().equals(storeId) || StoreId.QIHOO.getValue().equals(storeId)) {
                                if (code == ClientStatusCode.USER_CANCELED.getValue()) {
                                    // RTRY 대상으로 변경
                                    retryTarget(context, header, clientStatusData);
                                } else if (status.equals(ClientStatus.CL200_PREPARE_PURCHASE.getValue()) && code == ClientStatusCode.SUCCESS
                                        .getValue()) {
                                    // RTRY 대상으로 변경
                                    retryTarget(context, header, clientStatusData);

                                }

                            }

                            // For StoreId.T_STORE, CL200 success adds a retry target, while
                            // USER_CANCELED at CL200 or CL300 deletes any retry target for this
                            // txId.
                            if (StoreId.T_STORE.getValue().equals(storeId)) {
                                if (status.equals(ClientStatus.CL200_PREPARE_PURCHASE.getValue()) && code == ClientStatusCode.SUCCESS
                                        .getValue()) {
                                    // RTRY 대상으로 변경
                                    retryTarget(context, header, clientStatusData);
                                } else if (status.equals(ClientStatus.CL200_PREPARE_PURCHASE.getValue())
                                        && code == ClientStatusCode.USER_CANCELED.getValue()) {
                                    // 사용자가 T Store 구매처리중에 결제창 닫은경우
                                    PaymentDBManager.deleteRetryTarget(context, header.getTxId(), ClientStatus.RTRY_RETRY_TARGET
                                            .getValue());
                                } else if (status.equals(ClientStatus.CL300_REQUEST_PURCHASE.getValue())
                                        && code == ClientStatusCode.USER_CANCELED.getValue()) {
                                    // 사용자가 T Store 구매 처리중에 결제창 닫은 경우
                                    PaymentDBManager.deleteRetryTarget(context, header.getTxId(), ClientStatus.RTRY_RETRY_TARGET
                                            .getValue());
                                }

                            }

                            // StoreId.NAVER_APPS follows the same pattern, except that the retry
                            // target is added on CL300 success rather than CL200 success.
                            if (StoreId.NAVER_APPS.getValue().equals(storeId)) {
                                if (status.equals(ClientStatus.CL300_REQUEST_PURCHASE.getValue()) && code == ClientStatusCode.SUCCESS
                                        .getValue()) {
                                    // RTRY 대상으로 변경
                                    retryTarget(context, header, clientStatusData);
                                } else if (status.equals(ClientStatus.CL200_PREPARE_PURCHASE.getValue())
                                        && code == ClientStatusCode.USER_CANCELED.getValue()) {
                                    // 사용자가 Naver Market(Apps) 구매처리중에 결제창 닫은경우
                                    PaymentDBManager.deleteRetryTarget(context, header.getTxId(), ClientStatus.RTRY_RETRY_TARGET
                                            .getValue());
                                } else if (status.equals(ClientStatus.CL300_REQUEST_PURCHASE.getValue())
                                        && code == ClientStatusCode.USER_CANCELED.getValue()) {
                                    // 사용자가 Naver Market(Apps) 구매처리중에 결제창 닫은경우
                                    PaymentDBManager.deleteRetryTarget(context, header.getTxId(), ClientStatus.RTRY_RETRY_TARGET
                                            .getValue());
                                }
                            }

                            // MYCARD
                            if (StoreId.MYCARD.getValue().equals(storeId)) {
                                // 아이템 지급 단계에서는 retry 대상 여부를 확인한다.
                                if (status.equals(ClientStatus.CL500_ADD_ITEM.getValue())) {
                                    // For StoreId.MYCARD at CL500, the outcome depends only on
                                    // isTargetRtry, which runPurchaseCallback sets from the error
                                    // code on PURCHASE calls; the status code itself is not
                                    // checked here.
                                    if (clientStatusData.isTargetRtry()) {
                                        Log.d(TAG, "retryTarget");
                                        retryTarget(context, header, clientStatusData);
                                    } else {
                                        Log.d(TAG, "deleteRetryTarget");
                                        PaymentDBManager.deleteRetryTarget(context, header.getTxId(), ClientStatus.RTRY_RETRY_TARGET
                                                .getValue());
                                    }

                                } else if (status.equals(ClientStatus.CL200_PREPARE_PURCHASE.getValue())
                                        && code == ClientStatusCode.USER_CANCELED.getValue()) {
                                    // 사용자가 MYCARD 구매창 띄운 상태에서 결제창 닫은 경우
                                    Log.d(TAG, "deleteRetryTarget");
                                    PaymentDBManager.deleteRetryTarget(context, header.getTxId(), ClientStatus.RTRY_RETRY_TARGET
                                            .getValue());
                                }
                            }

                            // For StoreId.GOOGLE_CHECKOUT, a CL420 with any non-success code
                            // removes the retry target for this txId.
                            if (StoreId.GOOGLE_CHECKOUT.getValue().equals(storeId)) {
                                // CL420_FINISH_CONSUME 실패케이스 예외처리
                                if (status.equals(ClientStatus.CL420_FINISH_CONSUME.getValue()) && code != ClientStatusCode.SUCCESS
                                        .getValue()) {
                                    PaymentDBManager.deleteRetryTarget(context, header.getTxId(), ClientStatus.RTRY_RETRY_TARGET
                                            .getValue());
                                }

                            }

                            // These two deletions run last, so for CL500 they override any retry
                            // target added above. Success removes it, and so does any CL500 whose
                            // isTargetRtry is false. Trace: a purchase failing at CL500 with error
                            // code 1000 gets isTargetRtry false, the general rule inserts a retry
                            // target, and the check below deletes it. With error code 716800 the
                            // flag is true, and the row stays.
                            if (status.equals(ClientStatus.CL500_ADD_ITEM.getValue()) && code == ClientStatusCode.SUCCESS.getValue()) {

                                PaymentDBManager.deleteRetryTarget(context, header.getTxId(), ClientStatus.RTRY_RETRY_TARGET
                                        .getValue());
                            }

                            if (status.equals(ClientStatus.CL500_ADD_ITEM.getValue()) && !clientStatusData.isTargetRtry()) {
                                PaymentDBManager.deleteRetryTarget(context, header.getTxId(), ClientStatus.RTRY_RETRY_TARGET
                                        .getValue());

                            }

                        } catch (CloneNotSupportedException e) {
                            //ignore
                        } finally {
                            // Wakes the waiting caller even when the clone fails; a
                            // CloneNotSupportedException skips the retry rules but not this
                            // notify.
                            lock.notify();
                        }

                    }
                }
            }
        };
    }

    /**
     * 리틀에 보관해야 되는 상태 정보를 관리하기 위해 필요한 명령어를 생성한다.
     *
     * @param context          - 실행 명령객체에서 사용할 Context. 현재 실행중인 Activity를 넣으면 된다.
     * @param clientStatusData - ClientStatusData
     * @param lock             - 동기화 객체
     * @return Runnable - DB 연산 실행 명령 객체
     */
    private static Runnable getClientStateDBInsertionCommand(final Context context,
                                                             final ClientStatusData clientStatusData, final Object lock) {
        // Unlike getClientStateDBCommand, this task only inserts. It uses insertRetryTarget for
        // status RTRY_RETRY_TARGET and insertClientStatus for anything else, with no lookup for an
        // existing row and no retry rules. The same lock handshake applies: the caller's wait lets
        // this block enter, and the notify releases the caller.
        return new Runnable() {

            @Override
            public void run() {
                synchronized (lock) {
                    if (context == null) {
                        Log.e(TAG, "Context is null");
                    } else {
                        if (clientStatusData.getHeader().getStatus().equals(ClientStatus.RTRY_RETRY_TARGET.getValue())) {
                            Log.d(TAG, "getClientStateDBInsertionCommand : Insert RTRY State. storeId");
                            PaymentDBManager.insertRetryTarget(context, clientStatusData);
                        } else {
                            PaymentDBManager.insertClientStatus(context, clientStatusData);
                        }
                        Log.d(TAG, "ClientStatus inserted. " + clientStatusData.getHeader().toString());
                        // The notify sits only in the non-null-context branch, so with a null
                        // context the caller is released only by its five-second timeout.
                        lock.notify();
                    }
                }
            }
        };
    }

    /**
     * Reads a meta-data entry declared on this activity's manifest entry. It returns null when the
     * activity has no meta-data, when the key is absent, or when the component is not found. A
     * value that is not a String, such as an integer, throws ClassCastException, which is not
     * caught here.
     */
    public static String getMetaDataActivityId(Activity act, String key) {
        try {
            ActivityInfo ai = act.getPackageManager().getActivityInfo(act.getComponentName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (metaData != null) {
                return (String) metaData.get(key);
            } else {
                Log.d(TAG, "metaData is null. Unable to get meta data for " + key);
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same lookup on the application's meta-data. Bundle.getString returns null for a missing key
     * or a non-String value, so no cast error arises here.
     */
    public static String getMetadataApplicationId(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;

            if (aBundle != null) {
                return aBundle.getString(key);
            }
        } catch (NameNotFoundException e) {
            Log.d(TAG, "NameNotFoundException.", e);
        }
        return null;
    }

    public static ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * Renders the full stack trace, including any causes, into a String.
     */
    public static String getStackTrace(Throwable throwable) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        return writer.toString();
    }

    /**
     * Adds the record to the cache (unless it is a retry target) and then inserts it on a pool
     * thread, with no check for an existing row. A txId of zero or below is allowed and only
     * logged.
     */
    public static boolean insertClientStatus(final Context context, final ClientStatusData clientStatusData) {
        if(clientStatusData.getHeader().getTxId()<=0){
            Log.d(TAG,"before getting txId status: " + clientStatusData.getHeader().getStatus());
        }

        // 캐쉬에 먼저 쌓는다.
        PaymentUtil.addCacheData(clientStatusData);
        // Insert
        try {

            final Object lock = new Object();

            Runnable task = getClientStateDBInsertionCommand(context, clientStatusData, lock);
            synchronized (lock) {
                HSPThreadPoolManager.execute(task);
                // Waiting releases the monitor so the task can enter. The wait ends on the task's
                // notify or after 5000 ms, whichever comes first. A true result means only that
                // the task was queued and the wait ended, not that the insert completed; an
                // interrupt or a failed execute is logged and gives false.
                lock.wait(5000);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Fail to execute the command.", e);
        }
        return false;
    }

    public static Map makeDeveloperPayloadMapForGoogle(PaymentHeader paymentHeader) {
        // Numeric fields are boxed as Long or Integer, so makeJSONString writes them as JSON
        // numbers; rqr carries the header's requester string as it is.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderSeq", Long.valueOf(paymentHeader.getTxId()));
        params.put("rt", Long.valueOf(paymentHeader.getRequestTime()));
        params.put("memberNo", Long.valueOf(paymentHeader.getMemberNo()));
        params.put("rcv", Long.valueOf(paymentHeader.getReceiverMemberNo()));
        params.put("gno", Integer.valueOf(paymentHeader.getGameNo()));
        params.put("rqr", paymentHeader.getRequester());
        params.put("transactionId", Long.valueOf(paymentHeader.getClientTxNo()));
        return params;
    }

    /**
     * @param paymentHeader PaymentHeader
     * @return params
     */
    public static Map makeHeaderParams(PaymentHeader paymentHeader) {
        // All values are strings. memberNo and gameNo fall back to the HSPCore values when the
        // header holds zero or a negative number; for example, a header memberNo of 0 sends
        // HSPCore's member number. productId, status, requester and op pass through URLEncoder's
        // one-argument form, which uses the platform default charset and throws on null, while
        // storeId and countryCode are put unencoded. The requester sent is HSPUtil's device id,
        // not the header's requester field.
        Map<String, String> params = new HashMap<String, String>();
        params.put("eventNo", String.valueOf(paymentHeader.getEventNo()));
        params.put("txId", String.valueOf(paymentHeader.getTxId()));
        params.put("requestTime", String.valueOf(paymentHeader.getRequestTime()));
        params.put("currentTime", String.valueOf(paymentHeader.getCurrentTime()));

        // memberNo/gameNo가 설정안되어있을경우 HSPCore 값을 사용
        long memberNo = (paymentHeader.getMemberNo() <= 0L ? HSPCore.getInstance().getMemberNo() : paymentHeader.getMemberNo());
        int gameNo = (paymentHeader.getGameNo() <= 0 ? HSPCore.getInstance().getGameNo() : paymentHeader.getGameNo());
        params.put("memberNo", String.valueOf(memberNo));
        params.put("receiver", String.valueOf(paymentHeader.getReceiverMemberNo()));
        params.put("gameNo", String.valueOf(gameNo));

        params.put("productId", URLEncoder.encode(paymentHeader.getProductId()));
        params.put("storeId", paymentHeader.getStoreId());
        params.put("status", URLEncoder.encode(paymentHeader.getStatus()));
        params.put("code", String.valueOf(paymentHeader.getCode()));
        params.put("requester", URLEncoder.encode(HSPUtil.getUniqueDeviceID()));
        params.put("op", URLEncoder.encode(paymentHeader.getPhoneOperator()));

        // Locale
        params.put("countryCode", LocaleUtil.getCountry());

        return params;
    }

    /**
     * Copies every entry into a json-simple JSONObject and returns its text, so a map holding key
     * "gno" with Integer 3 gives {"gno":3}. A null map gives "". Keys are cast to String during
     * iteration, so any non-String key lands in the catch and also yields "".
     */
    public static String makeJSONString(Map params) {
        if (params == null) {
            return "";
        }
        Set keys = params.keySet();
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : (Set<String>) keys) {
                jsonObject.put(key, params.get(key));
            }

            return jsonObject.toString();
        } catch (Exception e) {
            Log.e(TAG, "Fail to make JSON String.", e);
        }
        return "";
    }

    /**
     * Overwrites the given header's status with RTRY_RETRY_TARGET in place, which is why the one
     * caller here passes a clone. It then inserts a new record carrying the source's detail
     * message, data, receipt and reserved field. It runs on the calling thread, inside the DB
     * task's lock.
     */
    static void retryTarget(final Context context, PaymentHeader header, ClientStatusData clientStatusData) {

        Log.d(TAG, "getClientStateDBCommand : Insert RTRY State. storeId : " + header.getStoreId());
        // RTRY 대상으로 변경
        header.setStatus(ClientStatus.RTRY_RETRY_TARGET.getValue());
        ClientStatusData retryTargetData = new ClientStatusData(header, clientStatusData.getDetailMessage(),
                clientStatusData.getData(), clientStatusData.getReceipt(), 0);
        retryTargetData.setReserved(clientStatusData.getReserved());
        PaymentDBManager.insertRetryTarget(context, retryTargetData);
    }

    /**
     * Shared path for failures and completion. The order is: report a stability index entry
     * (skipped for line games), reset state and return if the header is null, then fill defaults
     * and persist through updateClientStatus for PURCHASE and REDEEM only. After that it builds
     * the CallbackObject, decides whether an alert shows, and dispatches. Other api types reach
     * the callback without any status write.
     */
    public static void runPurchaseCallback(final ClientStatusData clientStatusData,
                                           final Object listener, final ClientStatus clientStatus, final ClientStatusCode clientStatusCode,
                                           final int errorCode, final String errorName, final String errorDescription, final Throwable error) {
        // BIP stability index report
        if (!HSPServiceDomain.isLineGame()) {
            Log.d(TAG, "data.getHeader().getStatus() = " + clientStatusData.getHeader().getStatus());
            Log.d(TAG, "ClientStatus.CL500_ADD_ITEM = " + ClientStatus.CL500_ADD_ITEM.getValue());
            // The header's status read here is its value before updateClientStatus below replaces
            // it with clientStatus. A completion is therefore reported only when the record was
            // already at CL500 and the passed code is SUCCESS.
            if (clientStatusData.getHeader().getStatus().equals(ClientStatus.CL500_ADD_ITEM.getValue()) && clientStatusCode.equals(ClientStatusCode.SUCCESS)) {
                HSPBip.reportStabilityIndex("INFO", "HSP_STAIND_PURCHASE_COMPLETE", String.valueOf(errorCode), "");
            } else {
                HSPBip.reportStabilityIndex("ERROR", "HSP_STAIND_PURCHASE_FAILED", String.valueOf(errorCode), "" + clientStatusData.getDetailMessage());
            }
        }

        if (clientStatusData.getHeader() == null) {
            Log.e(TAG, "PaymentHeader is null");
            PaymentStateManager.resetState();
            return;
        }

        // ClientStatus(ClientStatusCode)에 따른 callback 실행
        // 별도로 아이템 지급의뢰에 대한 기록을 DB에 남기도록 한다.
        if (clientStatusData.getHeader().getApiType() == ClientApiType.PURCHASE
                || clientStatusData.getHeader().getApiType() == ClientApiType.REDEEM) {
            // A null or empty detail message is filled with errorName before the record is stored.
            if (clientStatusData.getDetailMessage() == null || clientStatusData.getDetailMessage().length() == 0) {
                clientStatusData.setDetailMessage(errorName);
            }

            if (clientStatusData.getHeader().getApiType() == ClientApiType.PURCHASE) {
                // Only PURCHASE calls set the retry flag. Error code 4105, or any code of 716800
                // and above, marks the record for retry: 716799 gives false and 716800 gives true.
                // REDEEM calls keep whatever flag the data already carries.
                if (errorCode == 4105 || errorCode >= 716800) {
                    clientStatusData.setTargetRtry(true);
                } else {
                    clientStatusData.setTargetRtry(false);
                }
            }

            PaymentUtil.updateClientStatus(ResourceUtil.getContext(), clientStatusData, clientStatus, clientStatusCode);
        }

        CallbackObject callbackObject = new CallbackObject(clientStatusData.getHeader(), listener,
                errorCode, errorName, errorDescription, error);

        // 결제 에러 팝업창 사용 설정
        String isUseErrorPopup = HSPCore.getInstance().getConfiguration().getConfigurationItem("HSP_PAYMENT_USE_ERROR_POPUP");
        // The alert is suppressed when HSP_PAYMENT_USE_ERROR_POPUP is "false" in any case, or for
        // error codes 139267, 655620 and 655942; a missing setting leaves the alert on.
        if((isUseErrorPopup != null && isUseErrorPopup.equalsIgnoreCase("false"))
                || errorCode == 139267
                || errorCode == 655620
                || errorCode == 655942) {
            callbackObject.setShowAlert(false);
        }

        // A false result from processCallback ends with a state reset and a dismissal of the
        // shared dialog for the current activity; a true result leaves both as they are.
        if (!CallbackManager.processCallback(callbackObject)) {
            // 호출할 콜백이 없으면 상태를 리셋한다.
            PaymentStateManager.resetState();
            stopProgressDialog(ResourceUtil.getActivity());
        }
    }

    /**
     * The passed object's detail message is overwritten with log on a pool thread, so the caller's
     * object changes later, asynchronously; a failure to queue the task is swallowed.
     */
    public static void sendLogToPaymentServer(final ClientStatusData clientStatusData, final String log) {
        try {
            HSPThreadPoolManager.execute(new Runnable() {

                @Override
                public void run() {
                    clientStatusData.setDetailMessage(log);
                    ServerRequestManager.writeLog(clientStatusData);
                }
            });
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Replaces the shared reference without dismissing any dialog it held.
     */
    public static void setProgressDialog(ProgressDialog progressDialog) {
        PaymentUtil.progressDialog = progressDialog;
    }

    /**
     * Shows an indeterminate dialog with no title and resultStr as its message, but only if the
     * shared dialog is absent or not showing; a dialog already showing keeps its old message. A
     * null activity does nothing, and errors raised while showing are logged.
     */
    public static void showProgressDialog(final Activity activity, final String resultStr) {
        if (activity == null) {
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                    } else {
                        progressDialog = ProgressDialog.show(activity, null, resultStr, true);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "ProgressDialog Showing Error ", e);
                }
            }
        });
    }

    /**
     * Opens the webview UI on the billing page, or on the login page when CacheManager holds no
     * cookie for the current member id. The billing URL is cached before paramString may be
     * replaced, so CacheManager holds it even when the login page is opened instead.
     */
    public static void showWebView(String paramString) {
        CacheManager.setBillingPageUrl(paramString);
        HSPUiUri uiUri = HSPUiFactory.getUiUri("webview");
        String id = HSPCore.getInstance().getMemberID();
        Map params = new HashMap<String, String>();
        String cookie = CacheManager.getHspCookie(id);
        if (cookie == null || cookie.length() == 0) {
            Log.d(TAG, "hspCookie not exists. call the login page");
            paramString = HSPCore.getInstance().getServiceProperties()
                    .getServerAddress(HSPServiceProperties.HSPServerName.HSP_SERVERNAME_LOGIN)
                    + "/hsp/authIdentity.nhn";
            params.put("m", "loginform");
            // The login branch sends the member id as Base64 without line breaks, encoded from
            // getBytes in the platform default charset.
            String encryCode = new String(Base64.encode(id.getBytes(), Base64.NO_WRAP));
            params.put("id", encryCode);
        } else {
            Log.d(TAG, "hspCookie exists. call the billing page");
            params.put("hspCookie", cookie);
        }
        // StringUtil builds the final URL from whichever target and parameters the branch chose,
        // and the result is passed as the weburl parameter.
        uiUri.setParameter("weburl", StringUtil.makeRequestURLString(paramString, params));
        HSPUiLauncher.getInstance().launch(uiUri);
    }

    /**
     * The activity serves only as a null guard; the dialog dismissed is the shared static one,
     * whichever activity created it.
     */
    public static void stopProgressDialog(final Activity activity) {
        if (activity == null) {
            return;
        }

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        Log.d(TAG, "ProgressDialog Stopped");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "ProgressDialog Stopping Error ", e);
                }
            }
        });
    }

    /**
     * ClientStatusData Update/Insert/Delete 명령을 실행
     *
     * @param context          context
     * @param clientStatusData clientStatusData
     * @param clientStatus     clientStatus
     * @param clientStateCode  clientStateCode
     * @return boolean
     */
    public static boolean updateClientStatus(Context context, ClientStatusData clientStatusData,
                                             ClientStatus clientStatus, ClientStatusCode clientStateCode) {
        // Mutates the record's own header before anything is stored, so the cache, the current
        // payment header and the database all see the new time, status and code. A txId of zero or
        // below is allowed and only logged.
        if (clientStatusData.getHeader().getTxId() <= 0) {
            Log.d(TAG, "before getting txId status: " + clientStatusData.getHeader().getStatus());
        }
        clientStatusData.getHeader().setCurrentTime(System.currentTimeMillis());
        clientStatusData.getHeader().setStatus(clientStatus.getValue());
        clientStatusData.getHeader().setCode(clientStateCode.getValue());

        // 캐쉬에 먼저 쌓는다.
        PaymentStateManager.setCurrentPaymentHeader(clientStatusData.getHeader());
        PaymentUtil.addCacheData(clientStatusData);

        Log.d(TAG, "updateClientStatus " + clientStatusData.toString());
        // The purchase result becomes SUCCESS only for CL500 with SUCCESS, and FAIL for any code
        // other than SUCCESS and USER_CANCELED. USER_CANCELED, or a success at any other status,
        // leaves the previous result unchanged.
        if (clientStatus == ClientStatus.CL500_ADD_ITEM && clientStateCode == ClientStatusCode.SUCCESS) {
            PaymentStateManager.setPurchaseResult(PaymentStateManager.PurchaseResult.SUCCESS);
        }

        // 실패상태 저장
        if (clientStateCode != ClientStatusCode.SUCCESS && clientStateCode != ClientStatusCode.USER_CANCELED) {
            PaymentStateManager.setPurchaseResult(PaymentStateManager.PurchaseResult.FAIL);
        }

        try {
            final Object lock = new Object();
            Runnable submitCommand = getClientStateDBCommand(context, clientStatusData, lock);
            synchronized (lock) {
                HSPThreadPoolManager.execute(submitCommand);
                // The pool task upserts the record and applies the retry-target rules while this
                // thread waits up to 5000 ms. A true result means only that the wait ended, not
                // that those writes completed.
                lock.wait(5000);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Fail to execute the command.", e);
        }
        return false;
    }

}
