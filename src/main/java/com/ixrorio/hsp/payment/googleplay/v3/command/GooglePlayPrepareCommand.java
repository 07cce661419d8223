/*
 * Runs the prepare step of a purchase: it asks the server to prepare a transaction for the current
 * payment header and, on success, stores the returned txId and the product type on that header,
 * records a successful CL200_PREPARE_PURCHASE client status and launches the registered purchase
 * UI. Every other outcome, whether a specific server code, a zero txId, an unregistered UI URI, a
 * payment-agreement code, any other server code or an exception inside the try, ends in
 * PaymentUtil.runPurchaseCallback with a matching ClientStatusCode. The header from
 * PaymentStateManager is modified in place with setTxId and setProductType before the UI is
 * launched.
 */
package com.ixrorio.hsp.payment.googleplay.v3.command;

import android.app.Activity;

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
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * This command goes through the Prepare flow.
 *
 */
public class GooglePlayPrepareCommand implements Runnable {
    private final String TAG = GooglePlayPrepareCommand.class.getSimpleName();

    private final Activity mActivity;
    private GooglePlayPurchase mGooglePlayPurchase = null;

    public GooglePlayPrepareCommand(Activity activity) {
        // The cast requires the active store action to be a GooglePlayPurchase; it is used only to
        // reach the IabHelper for the inventory query.
        mGooglePlayPurchase = (GooglePlayPurchase) PaymentService.getInstance().getStoreAction();
        mActivity = activity;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // Get current state
        PaymentHeader togoHeader = PaymentStateManager.getCurrentPaymentHeader();
        // Built before the try so the catch block can report through the same status object.
        ClientStatusData statusData = new ClientStatusData(togoHeader);
        try {
            // Prepare request
            HSPPaymentResult prepareResponse = ServerRequestManager.requestPrepare(togoHeader, "");

            // This server code is reported as NO_RESPONSE with its own fixed code in place of the
            // returned one, and the network-timeout resource text as the user message.
            if (prepareResponse.getCode() == 528389) {
                statusData.setDetailMessage("Server has responded incorrectly");
                PaymentUtil.runPurchaseCallback(
                        statusData,
                        togoHeader.getProductId(),
                        ClientStatus.CL200_PREPARE_PURCHASE,
                        ClientStatusCode.NO_RESPONSE,
                        528384,
                        statusData.getDetailMessage(),
                        ResourceUtil.getString("hsp.payment.err.msg.network.timeout"),
                        null);

            } else if (prepareResponse.getCode() == 0) {
                // Prepare success
                long txId = prepareResponse.getTxId();

                // A zero txId is treated as failure even though the response code was 0, so the
                // header is not updated and no UI is launched.
                if (txId == 0) {
                    statusData.setDetailMessage("prepareResponse txId is zero.");
                    PaymentUtil.runPurchaseCallback(
                            statusData,
                            togoHeader.getProductId(),
                            ClientStatus.CL200_PREPARE_PURCHASE,
                            ClientStatusCode.RESPONSE_FAIL,
                            524289,
                            statusData.getDetailMessage(),
                            ResourceUtil.getString("hsp.payment.err.msg.exception"),
                            null);
                } else {
                    // The txId is stored before the product type lookup so the header passed to
                    // updateClientStatus and the later steps carries it.
                    togoHeader.setTxId(txId);

                    // queryInventory takes a list of ids; here it holds only the header's product
                    // id.
                    List<String> queryList = new ArrayList<String>();
                    queryList.add(togoHeader.getProductId());

                    // Passing true asks for SKU details of the listed ids; any exception thrown
                    // along this call chain, including from a missing SKU entry, ends in the catch
                    // block's LIBRARY_EXCEPTION callback.
                    String productType = mGooglePlayPurchase.getIabHelper().queryInventory(true, queryList, null)
                            .getSkuDetails(togoHeader.getProductId()).getType();
                    Log.d(TAG, "* productType : " + productType);

                    // The store-reported type wins; only when it is null do the two listed ids
                    // become "subs" and every other id "inapp", compared case-insensitively so
                    // "SUBSCRIPT.GGPROD001" also matches.
                    if (productType != null) {
                        togoHeader.setProductType(productType);
                    } else {
                        if (togoHeader.getProductId().equalsIgnoreCase("subscript.ggprod001") ||
                                togoHeader.getProductId().equalsIgnoreCase("subscript.ggprod002")) {
                            togoHeader.setProductType("subs");
                        } else {
                            togoHeader.setProductType("inapp");
                        }
                    }

                    Log.d(TAG, "Google ProductType:" + togoHeader.getProductType());

                    Log.d(TAG, "Prepare success txId:" + txId);

                    statusData.setHeader(togoHeader);
                    statusData.setDetailMessage("Prepare success");

                    // Success here only updates the client status; no purchase callback is fired,
                    // so the flow continues in the launched UI.
                    PaymentUtil.updateClientStatus(
                            mActivity.getApplicationContext(),
                            statusData,
                            ClientStatus.CL200_PREPARE_PURCHASE,
                            ClientStatusCode.SUCCESS);
                    HSPUiUri uri = HSPUiFactory.getUiUri("payment.google.purchase");

                    // A missing registration is reported under CL300_REQUEST_PURCHASE rather than
                    // the prepare stage, since prepare itself already succeeded.
                    if (uri == null) {
                        statusData.setDetailMessage("HSP UiUri not registered");
                        PaymentUtil.runPurchaseCallback(
                                statusData,
                                togoHeader.getProductId(),
                                ClientStatus.CL300_REQUEST_PURCHASE,
                                ClientStatusCode.RESPONSE_FAIL,
                                528387,
                                statusData.getDetailMessage(),
                                ResourceUtil.getString("hsp.payment.err.msg.not.login"),
                                null);
                    } else {
                        HSPUiLauncher.getInstance().launch(uri);
                    }
                }
            } else if (prepareResponse.getCode() == 655618
                    || prepareResponse.getCode() == 655619) {
                // Either agreement code fires the DISAGREEMENT callback first and then opens a web
                // view at the server-provided return URL.
                String returnUrl = prepareResponse.getReturnUrl();
                statusData.setDetailMessage("Needs Payment Agreement");
                PaymentUtil.runPurchaseCallback(
                        statusData,
                        togoHeader.getProductId(),
                        ClientStatus.CL200_PREPARE_PURCHASE,
                        ClientStatusCode.DISAGREEMENT,
                        prepareResponse.getCode(),
                        statusData.getDetailMessage(),
                        null,
                        null);
                PaymentUtil.showWebView(returnUrl);
            } else {
                // The server's message is used as both the detail message and the user-facing
                // message.
                statusData.setDetailMessage(prepareResponse.getMessage());
                PaymentUtil.runPurchaseCallback(
                        statusData,
                        togoHeader.getProductId(),
                        ClientStatus.CL200_PREPARE_PURCHASE,
                        ClientStatusCode.RESPONSE_FAIL,
                        prepareResponse.getCode(),
                        statusData.getDetailMessage(),
                        statusData.getDetailMessage(),
                        null);
            }
        } catch (Exception e) {
            // Any exception thrown inside the try is reported with the exception object passed to
            // the callback.
            statusData.setDetailMessage("GooglePlayPrepareCommand exception");
            PaymentUtil.runPurchaseCallback(
                    statusData,
                    togoHeader.getProductId(),
                    ClientStatus.CL200_PREPARE_PURCHASE,
                    ClientStatusCode.LIBRARY_EXCEPTION,
                    528387,
                    statusData.getDetailMessage(),
                    ResourceUtil.getString("hsp.payment.err.msg.exception"),
                    e);
        }
    }
}
