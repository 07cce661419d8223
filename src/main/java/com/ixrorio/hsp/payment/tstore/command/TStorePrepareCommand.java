/*
 * Sends the prepare request for a store purchase, then queries the store's purchase history for
 * the product and opens the store purchase screen, optionally after a confirmation dialog. run
 * takes the current payment header, calls ServerRequestManager.requestPrepare and branches on the
 * result code. On code 0 it writes the server txId into the header, checks that the purchase UI
 * route is registered, and sends a request_purchase_history command through the store IapPlugin.
 * The plugin's asynchronous reply stores the product validity in the header's reserved field,
 * which TStoreAddItemCommand later passes to getStoreAddInfo, and then records prepare success
 * before launching the UI. Failures end in PaymentUtil.runPurchaseCallback with a status, a code
 * and a localized message.
 */
package com.ixrorio.hsp.payment.tstore.command;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.hsp.payment.core.PaymentService;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.CacheManager;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.tstore.TStorePurchase;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 티스토어 결제를 위해 결제 서버에 prepare 패킷을 전달하기 위한 Task <br>
 *        전달받은 결과를 바탕으로 적절한 Callback 메소드를 호출함. log( Prepare 성공시, Prepare 실패시 ) <br>
 *
 */
public class TStorePrepareCommand implements Runnable
{
    /**
     * Supplies the application context for the status update, the UI thread for the dialog, and
     * the dialog's host window.
     */
    final Activity mActivity;
    private final String TAG = "TStorePrepareTask";

    /**
     * Constructor <br>
     * 
     */
    public TStorePrepareCommand(final Activity activity)
    {
        this.mActivity = activity;
    }

    /**
     * Adds the store app id and product name to the purchase UI route and launches it. It is
     * reached either directly or from the dialog's confirm button. setParameter changes the uri
     * object that was passed in.
     */
    final void launchPurchase(HSPUiUri uri, String appId, String productName)
    {
        uri.setParameter("appid", appId);
        uri.setParameter("product_name", productName);
        HSPUiLauncher.getInstance().launch(uri);
    }

    /**
     * Prepare request
     */
    public void run()
    {
        final PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
        final ClientStatusData data = new ClientStatusData(header);
        try {
            String countryCode = "";
            final HSPPaymentResult result = ServerRequestManager.requestPrepare(header, countryCode);

            // Code 528389 is handled as no usable response, reported as NO_RESPONSE with code
            // 528384 and the timeout message.
            if (result.getCode() == 528389) {
                data.setDetailMessage("Server has responded incorrectly");
                PaymentUtil.runPurchaseCallback(data, header.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.NO_RESPONSE, 528384,
                        data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.network.timeout"), null);
                return;
            }
            else if (result.getCode() == 0) {
                // success
                final long txId = result.getTxId();
                // A zero txId is rejected as RESPONSE_FAIL with code 524289 before the header is
                // updated, so the header keeps whatever txId it had.
                if (txId == 0) {
                    data.setDetailMessage("prepareResponse txId is zero.");
                    PaymentUtil.runPurchaseCallback(data, header.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.RESPONSE_FAIL,
                            524289, data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
                    return;
                }

                // set header
                header.setTxId(txId);

                Log.d(TAG, "Prepare success txId:" + txId);
                final HSPUiUri uiUri = HSPUiFactory.getUiUri("payment.tstore.purchase");
                // A missing purchase UI route is reported under CL300_REQUEST_PURCHASE rather than
                // the prepare status, with code 528387 and the not-login message.
                if (uiUri == null) {
                    data.setDetailMessage("HSP UiUri not registered");
                    PaymentUtil.runPurchaseCallback(data, header.getProductId(), ClientStatus.CL300_REQUEST_PURCHASE, ClientStatusCode.RESPONSE_FAIL,
                            528387, data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.not.login"), null);
                    return;
                }
                // These values come from the prepare response's JSON. A non-string value fails the
                // cast, and a null productName or price makes the replace calls below throw;
                // either case falls to the outer catch.
                final String appId = (String) result.getJsonInfos("storeAppId");
                final String productName = (String) result.getJsonInfos("productName");
                final String price = (String) result.getJsonInfos("price");

                Log.d(TAG, "appId : " + appId);
                // The localized template has ${productName} and ${price} placeholders. For
                // example, productName "Gem" and price "1000" yield the template text with those
                // two values put in.
                final String confirmMessage = ResourceUtil.getString("hsp.payment.tstore.purchase.confirm")
                        .replace("${productName}", productName).replace("${price}", price);
                // Built with a null action and request_purchase_history, whereas the add-item step
                // passes subtract_points and change_product_properties.
                String request = ((TStorePurchase) PaymentService.getInstance().getStoreAction()).getCommand(header.getProductId(), appId, null,
                        "request_purchase_history");
                Log.d(TAG, "request : " + request);

                ((TStorePurchase) PaymentService.getInstance().getStoreAction()).getPlugin().sendCommandRequest(request,new IapPlugin.RequestCallback() {
                    @Override
                    public void onResponse(IapResponse response) {
                        Log.d(TAG, "onResponse() : " + response.getContentToString());
                        try {
                            // The reply is read along the path result.product[0].validity. A
                            // missing key, an empty product array or a non-integer validity throws
                            // JSONException and is reported below as LIBRARY_EXCEPTION.
                            JSONObject jsonObj = new JSONObject(response.getContentToString());
                            JSONObject jsonResult = jsonObj.getJSONObject("result");
                            JSONArray jsonArray = jsonResult.getJSONArray("product");
                            JSONObject jsonst = jsonArray.getJSONObject(0);
                            int validity = jsonst.getInt("validity");
                            // The validity is kept as a string, for example 1 becomes "1". The
                            // add-item step reads it back from the reserved field when it rebuilds
                            // its add-info string.
                            header.setReserved(Integer.toString(validity));

                            data.setHeader(header);
                            data.setDetailMessage("Prepare success");
                            // Unlike the add-item step, the add info here is built from the server
                            // txId in the header and the reserved validity.
                            data.setData(((TStorePurchase) PaymentService.getInstance().getStoreAction()).getStoreAddInfo(String.valueOf(header.getTxId()), appId, header.getReserved()));
                            // Prepare success is recorded with updateClientStatus, not with a
                            // purchase callback, because the flow continues on to the purchase
                            // screen.
                            PaymentUtil.updateClientStatus(mActivity.getApplicationContext(), data, ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.SUCCESS);

                            // CacheManager.isUseConfirmPopup decides whether the user confirms
                            // first or the purchase UI opens at once.
                            if (CacheManager.isUseConfirmPopup()) {
                                // The dialog is posted through runOnUiThread, so it is built on
                                // the UI thread whatever thread delivers the plugin reply.
                                mActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        // setCancelable(false) means the dialog can only be closed
                                        // with its two buttons, so every close either launches the
                                        // purchase or fires the cancel callback.
                                        new AlertDialog.Builder(mActivity).setTitle(ResourceUtil.getString("hsp.payment.title.dialog.purchase"))
                                                .setMessage(confirmMessage)
                                                .setPositiveButton(ResourceUtil.getString("hsp.payment.btn.confirm"), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        launchPurchase(uiUri, appId, productName);
                                                    }
                                                })
                                                .setNegativeButton(ResourceUtil.getString("hsp.payment.btn.no"), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        // Cancel re-reads the current header and builds
                                                        // fresh status data instead of reusing the
                                                        // prepare-success data, then reports USER_CANCELED
                                                        // with code 524296.
                                                        final PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
                                                        final ClientStatusData data = new ClientStatusData(header);
                                                        data.setDetailMessage("TStorePrepare canceled.");
                                                        PaymentUtil.runPurchaseCallback(data, header.getProductId(),
                                                                ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.USER_CANCELED, 524296,
                                                                data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.purchase.canceled"), null);
                                                    }
                                                }).setCancelable(false).show();
                                    }
                                });
                            }
                            else {
                                launchPurchase(uiUri, appId, productName);
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            // The JSON error text goes into the detail message. The callback uses
                            // the same status and code, 528387, as a plugin error.
                            data.setDetailMessage("TStore request_purchase_history fail. JSONException:" + e.getLocalizedMessage());
                            Log.d(TAG, "ClientStatusData:" + data.getDetailMessage());

                            PaymentUtil.runPurchaseCallback(data, header.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION,
                                    528387, data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
                        }

                    }

                    @Override
                    public void onError(String tId, String code, String msg) {
                        // A plugin error keeps the store's identifier, code and message in the
                        // detail text only; the callback itself reports code 528387.
                        data.setDetailMessage("TStore request_purchase_history fail. identifier:" + tId + " code:" + code + " msg:" + msg);
                        Log.d(TAG, "ClientStatusData:" + data.getDetailMessage());

                        PaymentUtil.runPurchaseCallback(data, header.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION,
                                528387, data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
                    }

                });
            }
            else if (result.getCode() == 655618 || result.getCode() == 655619) {
                // Both codes mean the user has not yet agreed to payment terms. The callback fires
                // first with DISAGREEMENT and the server code, and then the agreement page from
                // the returned URL is opened.
                final String agreementUrl = result.getReturnUrl();
                data.setDetailMessage("Needs Payment Agreement");
                PaymentUtil.runPurchaseCallback(data, header.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.DISAGREEMENT, result.getCode(), data.getDetailMessage(),
                        null, null);
                PaymentUtil.showWebView(agreementUrl);
            }
            else {
                // FAIL
                final String errorMessage = result.getMessage();
                // Any other code passes the server's message through as both the detail text and
                // the message shown to the user, with the server code unchanged.
                Log.d(TAG, "result" + errorMessage);
                data.setDetailMessage(errorMessage);
                PaymentUtil.runPurchaseCallback(data, header.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.RESPONSE_FAIL, result.getCode(), errorMessage,
                        errorMessage, null);
            }

        }
        catch (Exception e) {
            // Exceptions thrown in the try are reported as LIBRARY_EXCEPTION with code 528387, and
            // the exception is passed to the callback.
            data.setDetailMessage("TStorePrepare exception");
            PaymentUtil.runPurchaseCallback(data, header.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION, 528387,
                    data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
        }
    }
}
