/*
 * Runs one Google Play in-app billing purchase inside a view, with its state held in the static
 * PaymentStateManager. onCreate reads the current payment header, gets the IabHelper from the
 * store action and queries the inventory. An in-app item already owned for the same product is
 * consumed rather than bought again; otherwise the purchase flow starts, optionally after a
 * confirmation dialog. Finished purchases go to the consume listener for in-app items, or straight
 * to GooglePlayAddItemCommand for subscriptions, and each step reports status through PaymentUtil
 * and writes a server log on the thread pool. Failures end in closeGooglePlayView, and onClose
 * clears the shared header and unlocks HSPInternalState.
 */
package com.ixrorio.hsp.payment.googleplay.v3;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.PaymentService;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.CacheManager;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.googleplay.v3.command.GooglePlayAddItemCommand;
import com.ixrorio.hsp.payment.googleplay.v3.model.IabResult;
import com.ixrorio.hsp.payment.googleplay.v3.model.Purchase;
import com.ixrorio.hsp.payment.googleplay.v3.service.IabHelper;
import com.ixrorio.hsp.payment.googleplay.v3.service.Inventory;
import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

import java.util.Map;

/**
 * A view with no purchase UI of its own: Google Play supplies that screen, and this class only
 * reacts to helper callbacks and view lifecycle events.
 */
public class GooglePlayView extends ContentViewContainer {
    private static final String TAG = "GooglePlayView";

    /**
     * Copied from the payment header in onCreate and compared with each finished purchase's SKU,
     * so a purchase for another SKU is neither consumed nor provisioned.
     */
    String mProductId = null;
    /**
     * Null until onCreate has run; the listeners, launchPurchaseFlow, onActivityResult and onClose
     * all dereference it.
     */
    IabHelper mIabHelper = null;
    /**
     * The store action cast in onCreate; it supplies the IabHelper and builds the data and receipt
     * sent with status updates.
     */
    GooglePlayPurchase mGooglePlayPurchase = null;
    public GooglePlayView(HSPUiUri key) {
        super(key);

        // The layout is looked up by resource name at construction time, before onCreate fetches
        // any payment data.
        setView(ResourceUtil.getLayout("hsp_payment_translucent"));
    }

    /**
     * Static, so listeners and dialog callbacks can end the flow from anywhere. It unlocks
     * internal state, drops the progress dialog and its flag, then closes every view. Exceptions
     * are only logged, so callers can call it last without guarding it.
     */
    public static void closeGooglePlayView() {
        try {
            HSPInternalState.unlock();
            DialogManager.closeProgressDialog();
            PaymentStateManager.setShowingProgressDialog(false);
            HSPUiLauncher.getInstance().closeAllView();
        } catch (Exception e) {
            Log.e(TAG, "onPurchaseStateChange error", e);
        }
    }

    /*************************************************************
     * Listeners
     * ************************************************************
     */
    // Callback for when a purchase is finished
    private IabHelper.OnIabPurchaseFinishedListener mIabPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            // The header is read again at callback time rather than captured, so it must still be
            // set when Google Play returns.
            PaymentHeader currentPaymentHeader = PaymentStateManager.getCurrentPaymentHeader();
            Log.d(TAG, "paymentHeader: " + currentPaymentHeader.toString());
            final ClientStatusData data = new ClientStatusData(currentPaymentHeader);
            if (result.isFailure()) {
                Log.e(TAG, "Error purchasing: " + result);
                DialogManager.closeProgressDialog();
                PaymentStateManager.setShowingProgressDialog(false);

                // The server log is written off the calling thread; the outcome-specific message
                // below is set on the same data object for the purchase callback.
                HSPThreadPoolManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        data.setDetailMessage("Google play purchase failed. IabResult response code is " + result.getResponse());

                        ServerRequestManager.writeLog(data);
                    }
                });
                // -1005: the user cancelled the purchase
                if (result.getResponse() == -1005) {
                    data.setDetailMessage("Google play user canceled.");
                    Log.d(TAG, "user canceled purchase : product ID " + currentPaymentHeader.getProductId());
                    PaymentUtil.runPurchaseCallback(data, currentPaymentHeader.getProductId(), ClientStatus.CL400_PREPAY_PURCHASE, ClientStatusCode.USER_CANCELED, 524296, data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.purchase.canceled"), null);
                    // Recording CANCEL keeps onClose from reporting a second user cancel, since
                    // onClose reports only while the result is still NONE.
                    PaymentStateManager.setPurchaseResult(PaymentStateManager.PurchaseResult.CANCEL);
                } else {
                    data.setDetailMessage("Google play response fail.::" + result.getMessage());
                    PaymentUtil.runPurchaseCallback(data, currentPaymentHeader.getProductId(), ClientStatus.CL400_PREPAY_PURCHASE, ClientStatusCode.RESPONSE_FAIL, 528389, data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
                    // Any other failure code is recorded as FAIL, which likewise stops onClose
                    // from reporting a cancel.
                    PaymentStateManager.setPurchaseResult(PaymentStateManager.PurchaseResult.FAIL);
                }
                closeGooglePlayView();
                return;
            }

            Log.d(TAG, "Purchase successful.");

            // Success path: the status update carries the store data and a receipt built from this
            // purchase.
            data.setData(mGooglePlayPurchase.getData());
            data.setReceipt(mGooglePlayPurchase.getReceipt(purchase));
            PaymentUtil.updateClientStatus(ResourceUtil.getContext(), data, ClientStatus.CL410_FINISH_PURCHASE, ClientStatusCode.SUCCESS);

            HSPThreadPoolManager.execute(new Runnable() {
                @Override
                public void run() {
                    data.setDetailMessage("Google play purchase success.");

                    ServerRequestManager.writeLog(data);
                }
            });

            // In-app items must be consumed before they are provisioned, so provisioning waits for
            // the consume listener. Subscriptions are not consumed and go straight to the add-item
            // command. A purchase whose SKU differs from mProductId, or of any other type, takes
            // neither branch, and the view is not closed here.
            if (purchase.getSku().equals(mProductId) && purchase.getItemType().equals("inapp")) { //in-app
                Log.d(TAG, "Purchase is item. Starting item consumption.");
                mIabHelper.consumeAsync(purchase, mConsumeFinishedListener);
            } else if (purchase.getSku().equals(mProductId) && purchase.getItemType().equals("subs")) { // subscription
                PaymentUtil.showProgressDialog(ResourceUtil.getActivity(), ResourceUtil.getString("hsp.payment.msg.processing"));
                try {
                    // The internal lock is taken before the add-item command is queued;
                    // closeGooglePlayView and onClose release it.
                    HSPInternalState.lock();

                    HSPThreadPoolManager.execute(new GooglePlayAddItemCommand(purchase));
                } catch (Exception e) {
                    data.setDetailMessage("Cannot start addItem");
                    PaymentUtil.runPurchaseCallback(data, currentPaymentHeader.getProductId(), ClientStatus.CL500_ADD_ITEM, ClientStatusCode.LIBRARY_EXCEPTION, 528387, data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), e);
                    closeGooglePlayView();
                }
            }
        }
    };

    // Called when consumption is complete
    /**
     * 아이템 소모가 완료되면 호출된다.
     * 아이템 소모가 성공했다면 아이템을 지급시작한다.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            PaymentHeader currentPaymentHeader = PaymentStateManager.getCurrentPaymentHeader();

            // Unlike the purchase listener, data and receipt are attached before the result check,
            // so both the success and error reports carry them.
            final ClientStatusData data = new ClientStatusData(currentPaymentHeader);
            data.setData(mGooglePlayPurchase.getData());
            data.setReceipt(mGooglePlayPurchase.getReceipt(purchase));

            if (result.isSuccess()) {
                // successfully consumed, so the item is now given to the user
                Log.d(TAG, "Consumption successful. Provisioning.");
                // Marks the consume stage as finished before provisioning starts, so the status
                // shows consumption succeeded even if the add-item step then fails.
                PaymentUtil.updateClientStatus(ResourceUtil.getContext(), data, ClientStatus.CL420_FINISH_CONSUME, ClientStatusCode.SUCCESS);

                HSPThreadPoolManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        data.setDetailMessage("Google consume success.");

                        ServerRequestManager.writeLog(data);
                    }
                });

                // The progress dialog stays up while GooglePlayAddItemCommand runs on the thread
                // pool; this listener does not close it on the success path.
                PaymentUtil.showProgressDialog(ResourceUtil.getActivity(), ResourceUtil.getString("hsp.payment.msg.processing"));

                try {
                    HSPInternalState.lock();

                    HSPThreadPoolManager.execute(new GooglePlayAddItemCommand(purchase));
                } catch (Exception e) {
                    data.setDetailMessage("Cannot start addItem");
                    PaymentUtil.runPurchaseCallback(data, currentPaymentHeader.getProductId(), ClientStatus.CL500_ADD_ITEM, ClientStatusCode.LIBRARY_EXCEPTION, 528387, data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), e);
                    closeGooglePlayView();
                }
            }
            else {
                // The report includes the helper's message and numeric response; the purchase
                // result is not changed here, so onClose still sees NONE and also reports a user
                // cancel.
                Log.e(TAG, "Error while consuming: " + result);
                data.setDetailMessage("Error while consuming => " + result.getMessage() + "(" + result.getResponse() + ")");
                PaymentUtil.runPurchaseCallback(data, currentPaymentHeader.getProductId(), ClientStatus.CL420_FINISH_CONSUME, ClientStatusCode.UNKNOWN, 528389, data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
                closeGooglePlayView();
            }
        }
    };


    /*************************************************************
     * Logic functions
     * ************************************************************
     */
    /**
     * Starts the Google Play purchase flow for the current product,
     * passing the payment header as a Base64 developer payload.
     */
    final void launchPurchaseFlow() {
        // Header and data are final because the anonymous runnable below captures them.
        final PaymentHeader currentPaymentHeader = PaymentStateManager.getCurrentPaymentHeader();
        final ClientStatusData data = new ClientStatusData(currentPaymentHeader);
        try {
            HSPThreadPoolManager.execute(new Runnable() {
                @Override
                public void run() {
                    data.setDetailMessage("Start google payments.");

                    ServerRequestManager.writeLog(data);
                }
            });
            // The header becomes a map, then JSON, then Base64 with NO_WRAP so the payload has no
            // line breaks. The encoded length is 4 characters per started 3 input bytes, so a
            // 2-byte JSON string such as {} becomes 4 characters.
            Map<String, Object> payload = PaymentUtil.makeDeveloperPayloadMapForGoogle(currentPaymentHeader);

            String payloadJSONString = PaymentUtil.makeJSONString(payload);
            String base64payload = new String(android.util.Base64.encode(payloadJSONString.getBytes(), android.util.Base64.NO_WRAP));
            Log.d(TAG, "developerPayload: " + payloadJSONString + "byte: " + base64payload + "len: " + base64payload.length());

            // Only the product type "subs" selects the subscription flow; "inapp" or any other
            // value uses the in-app flow. The request code is txId narrowed to int, keeping its
            // low 32 bits, so 4294967297 becomes 1.
            if (currentPaymentHeader.getProductType().equals("subs")) { // subscription
                Log.d(TAG, "launchSubscriptionPurchaseFlow() start");
                mIabHelper.launchSubscriptionPurchaseFlow(ResourceUtil.getActivity(), mProductId, (int) currentPaymentHeader.getTxId(), mIabPurchaseFinishedListener, new String(android.util.Base64.encode(payloadJSONString.getBytes(), android.util.Base64.NO_WRAP)));
            } else { // in-app or unknown
                Log.d(TAG, "launchPurchaseFlow() start");
                mIabHelper.launchPurchaseFlow(ResourceUtil.getActivity(), mProductId, (int) currentPaymentHeader.getTxId(), mIabPurchaseFinishedListener, new String(android.util.Base64.encode(payloadJSONString.getBytes(), android.util.Base64.NO_WRAP)));
            }
        } catch (Exception e) {
            // Any exception while building the payload or launching the flow is reported as a
            // prepare-stage library error before the view is closed.
            data.setDetailMessage("Fail to start google play view.");
            PaymentUtil.runPurchaseCallback(data, currentPaymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION, 528387, data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
            closeGooglePlayView();
            // The helper then gets a RESULT_OK with null data under the same request code the
            // launch would have used.
            onActivityResult((int) currentPaymentHeader.getTxId(), Activity.RESULT_OK, null);
        }
    }

    /** Logs the developer payload of a purchase; no verification is done. */
    final boolean verifyDeveloperPayload(Purchase p) {
        // The payload is only logged; the method returns true for every purchase, so the inventory
        // check in onCreate depends only on the purchase existing and its item type.
        Log.d(TAG, "verifyDeveloperPayload payload : " + p.getDeveloperPayload());

        // Every purchase is accepted.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onClose() {
        // Read before the try so the finally block can still use it if closing the dialog throws.
        PaymentHeader currentPaymentHeader = PaymentStateManager.getCurrentPaymentHeader();
        try {
            DialogManager.closeProgressDialog();
            PaymentStateManager.setShowingProgressDialog(false);
        } catch (Exception e) {
            Log.e(TAG, "onDestroy Fail.", e);
        } finally {
            // Maps the header's stored status code back to a ClientStatus, so the cancel is
            // reported at whatever stage the purchase had reached.
            if (PaymentStateManager.getPurchaseResult() == PaymentStateManager.PurchaseResult.NONE) { // 사용자가 창을 닫은 경우
                final ClientStatusData data = new ClientStatusData(currentPaymentHeader);
                data.setDetailMessage("Google play User Canceled.");
                PaymentUtil.runPurchaseCallback(data, currentPaymentHeader.getProductId(), ClientStatus.getClientStatus(currentPaymentHeader.getStatus()), ClientStatusCode.USER_CANCELED, 524296, data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.purchase.canceled"), null);
            }
            // These steps run even if closing the dialog failed: the shared header is cleared, the
            // helper's purchase is finished and the internal lock is released.
            PaymentStateManager.setCurrentPaymentHeader(null);
            mIabHelper.finishPurchase();
            
            HSPInternalState.unlock();
        }

        super.onClose();
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Retrieve runtime data from static variables stored in PaymentStateManager.
        PaymentHeader currentPaymentHeader = PaymentStateManager.getCurrentPaymentHeader();
        try {
            // Any exception here, including a ClassCastException when the store action is not a
            // GooglePlayPurchase, falls to the catch below and is reported as a prepare-stage
            // error.
            mProductId = currentPaymentHeader.getProductId();
            Log.d(TAG, "product ID : " + mProductId);
            mGooglePlayPurchase = (GooglePlayPurchase)PaymentService.getInstance().getStoreAction();
            mIabHelper = mGooglePlayPurchase.getIabHelper();

            // query a sku(quantity) which you purchased.
            mIabHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(final IabResult result, final Inventory inventory) {
                    Log.d(TAG, "Query inventory finished.");
                    // An inventory failure writes a server log and closes the view without running
                    // the purchase callback; onClose then reports a user cancel if no result was
                    // recorded.
                    if (result.isFailure()) {
                        Log.e(TAG, "Failed to query inventory: " + result);
                        HSPThreadPoolManager.execute(new Runnable() {
                            @Override
                            public void run() {
                                ClientStatusData data = new ClientStatusData(PaymentStateManager.getCurrentPaymentHeader());
                                data.setDetailMessage("Failed to query inventory: " + result + "(" + result.getResponse() + ")");

                                ServerRequestManager.writeLog(data);
                            }
                        });
                        closeGooglePlayView();
                        return;
                    }

                    // If the user purchased an item.
                    Purchase purchase = inventory.getPurchase(mProductId);

                    // An owned in-app item for this product is consumed, and the consume listener
                    // may provision it; the view is closed right away and the server log asks for
                    // a retry. An owned subscription fails the item-type check and goes to the
                    // purchase flow below.
                    if (purchase != null && verifyDeveloperPayload(purchase) && purchase.getItemType().equals("inapp")) {
                        Log.d(TAG, "We have [" + mProductId + "] Consuming it.");
                        mIabHelper.consumeAsync(inventory.getPurchase(mProductId), mConsumeFinishedListener);
                        HSPThreadPoolManager.execute(new Runnable() {
                            @Override
                            public void run() {
                                ClientStatusData data = new ClientStatusData(PaymentStateManager.getCurrentPaymentHeader());
                                data.setDetailMessage("please retry purchase.");

                                ServerRequestManager.writeLog(data);
                            }
                        });
                        closeGooglePlayView();
                        return;
                    } // no item
                    else {
                        // The cached setting decides whether the user must confirm first; without
                        // it the purchase flow starts at once.
                        if(CacheManager.isUseConfirmPopup()) {
                            Log.d(TAG, "launchPurchaseFlow - isUseConfirmPopup: true");
                            DialogManager.showAlertDialogWithOkCancelButton(ResourceUtil.getString("hsp.payment.msg.confirm.purchase"), ResourceUtil.getString("hsp.payment.btn.yes"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog is dismissed before the flow starts so it does
                                    // not stay on screen while Google Play runs.
                                    dialog.dismiss();

                                    launchPurchaseFlow();
                                }
                            }, ResourceUtil.getString("hsp.payment.btn.no"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Answering No and cancelling the dialog both log and close
                                    // the view without a purchase callback, leaving the cancel
                                    // report to onClose when the result is still NONE.
                                    HSPThreadPoolManager.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            ClientStatusData data = new ClientStatusData(PaymentStateManager.getCurrentPaymentHeader());
                                            data.setDetailMessage("Cancel payment before the start of google play.");

                                            ServerRequestManager.writeLog(data);
                                        }
                                    });
                                    closeGooglePlayView();
                                }
                            }, new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    HSPThreadPoolManager.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            ClientStatusData data = new ClientStatusData(PaymentStateManager.getCurrentPaymentHeader());
                                            data.setDetailMessage("Cancel payment before the start of google play.");

                                            ServerRequestManager.writeLog(data);
                                        }
                                    });

                                    closeGooglePlayView();
                                }
                            });
                        } else {
                            Log.d(TAG, "launchPurchaseFlow - isUseConfirmPopup: false");
                            launchPurchaseFlow();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // This catch covers only synchronous failures in onCreate; errors inside the
            // asynchronous callbacks are handled there.
            final ClientStatusData data = new ClientStatusData(currentPaymentHeader);
            data.setDetailMessage("GooglePlayView exception");
            PaymentUtil.runPurchaseCallback(data, currentPaymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION, 528387, data.getDetailMessage(), ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
            closeGooglePlayView();
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause Called.");
        // Leaving the view stops the payment timer kept in PaymentStateManager before the
        // container pauses.
        PaymentStateManager.cancelTimer();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Exceptions from the container's resume are logged and not rethrown, so a failed resume
        // does not abort the purchase flow.
        try {
            Log.d(TAG, "onResume called.");
            super.onResume();
        } catch (Exception e) {
            Log.e(TAG, "onResume exception : ", e);
        }
    }
}
