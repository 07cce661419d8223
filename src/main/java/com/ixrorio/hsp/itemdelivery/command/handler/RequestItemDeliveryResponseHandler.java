/*
 * Decodes the server's answer to an item delivery request, records the outcome in the delivery log
 * header and hands the undelivered items to the caller's callback. onReceive loads the raw bytes
 * into an AnsRequestItemDelivery2, then processRequestItemDeliveryResponse turns a transport
 * failure, a nonzero header status or a nonzero delivery code into the result and log code. On
 * success it builds HSPItemInfo entries and keeps the receipt. The item list and receipt are
 * fields so that the normal path and the exception path both pass them to the callback.
 */
package com.ixrorio.hsp.itemdelivery.command.handler;

import android.text.TextUtils;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.itemdelivery.HSPItemDelivery.RequestItemDeliveryCallback;
import com.ixrorio.hsp.itemdelivery.HSPItemInfo;
import com.ixrorio.hsp.itemdelivery.constant.ClientStatus;
import com.ixrorio.hsp.itemdelivery.constant.ClientStatusCode;
import com.ixrorio.hsp.itemdelivery.model.DeliveryLogHeader;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.SimpleJsonParser;
import com.ixrorio.hsp.xdr.hsp13.response.AnsRequestItemDelivery2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestItemDeliveryResponseHandler implements HSPResHandler {

	private final String TAG = "RequestItemDeliveryResponseHandler";

	private final RequestItemDeliveryCallback mCallback;

	private final DeliveryLogHeader mLogHeader;

	/**
	 * Filled only when the delivery response reports success and carries item ids; otherwise it
	 * reaches the callback empty.
	 */
	private final List mItemInfoList = new ArrayList();

	/**
	 * Stays empty unless undelivered items were returned, so callers get "" rather than null in
	 * every other case.
	 */
	private String mReceipt = "";

	public RequestItemDeliveryResponseHandler(RequestItemDeliveryCallback callback, DeliveryLogHeader logHeader) {
		mCallback = callback;
		mLogHeader = logHeader;
	}

	private HSPResult processRequestItemDeliveryResponse(HSPResult result, AnsRequestItemDelivery2 responseObject) {

		// Set before any branch, so every outcome, even a failed transport, is logged as having
		// reached the responded stage.
		mLogHeader.setStatus(ClientStatus.DL200_RESPONDED_REQUEST_ITEM_DELIVERY.getValue());

		if (!result.isSuccess()) {

			mLogHeader.setCode(ClientStatusCode.NO_RESPONSE.getValue());

		} else {

			// A nonzero header status means the server-level exchange failed, and that status
			// value becomes the result code.
			if (responseObject.header.status != 0) {

				mLogHeader.setCode(ClientStatusCode.NO_RESPONSE.getValue());

				result = HSPResult.getResult("HSPItemDelivery", responseObject.header.status,
						"MRS exception occured.");

			} else {

				// Both the items case and the no-items case return code 0 with different messages,
				// so the callback tells them apart by whether the item list is empty.
				if (responseObject.deliveryResponse.code == 0) {

					mLogHeader.setCode(ClientStatusCode.SUCCESS.getValue());

					List itemIds = new ArrayList(responseObject.deliveryResponse.itemIds);
					List seqs = new ArrayList(responseObject.deliveryResponse.itemDeliverySequences);
					List quantities = new ArrayList(responseObject.deliveryResponse.itemQuantities);
					List giveInfos = new ArrayList(responseObject.deliveryResponse.itemGiveInfos);

					if (itemIds.size() > 0) {
						// The four lists are read by the same index, so position i describes one
						// item: itemIds[i], seqs[i], quantities[i] and giveInfos[i].
						for (int i = 0; i < seqs.size(); i++) {
							String giveInfo = (String) giveInfos.get(i);
							String storeId = null;
							// Stays -1 when giveInfo is empty, is not parsed into a map, or lacks
							// a usable sentMemberNo.
							long sentMemberNo = -1;
							if (!TextUtils.isEmpty(giveInfo)) {
								Map params = SimpleJsonParser.json2Map(giveInfo);
								if (params != null) {
									storeId = (String) params.get("storeId");
									try {
										// A missing key unboxes null and throws, and a value that
										// is not a Long throws on the cast; both are caught here
										// and leave -1.
										sentMemberNo = (Long) params.get("sentMemberNo");
									} catch (Exception e) {
										Log.w(TAG, "get SentMemberNo error!! " + e.getLocalizedMessage());
									}
								}
							}

							mItemInfoList.add(new HSPItemInfo((String) itemIds.get(i),
									((Long) seqs.get(i)).longValue(), ((Integer) quantities.get(i)).intValue(),
									storeId, sentMemberNo));
						}

						mReceipt = responseObject.deliveryResponse.deliveryReceipt;

						result = HSPResult.getResult("HSPItemDelivery", 0,
								"Need to apply items.");
					} else {

						result = HSPResult.getResult("HSPItemDelivery", 0,
								"Not exists any undelivered items.");
					}

				} else {
					// The delivery response's own failure code is passed to the caller as the
					// result code.
					mLogHeader.setCode(ClientStatusCode.RESPONSE_FAIL.getValue());

					result = HSPResult.getResult("HSPItemDelivery",
							responseObject.deliveryResponse.code, "Fail to deliver items.");

				}
			}
		}

		return result;
	}

	@Override
	public void onReceive(Object caller, HSPResult result, byte[] data) {

		Log.d(TAG, "***********     RequestItemDeliveryResponseHandler onReceive    ************");

		try {

			AnsRequestItemDelivery2 responseObject = new AnsRequestItemDelivery2();

			// If decoding throws, control jumps to the catch block and the caller gets a
			// connection-failure result.
			MashupMessageUtil.load(responseObject, data);

			result = processRequestItemDeliveryResponse(result, responseObject);

			Log.d(TAG, "HSP Result : " + result.toString());
			Log.d(TAG, "Item Info List : " + mItemInfoList);
			Log.d(TAG, "Receipt : " + mReceipt);

			mCallback.onRequestItemDelivery(result, responseObject.header.transactionId, mItemInfoList, mReceipt);

		} catch (Exception e) {

			Log.e(TAG, "RequestItemDeliveryResponseHandler onReceive exception occured.", e);

			result = HSPResult.getResult("HSPItemDelivery",
					HSPResultCode.HSP_RESULT_CODE_CONNECTION_FAIL,
					"RequestItemDeliveryResponseHandler onReceive exception occured.");

			// Transaction id 0 is sent because the response may not have been decoded far enough
			// to read its header.
			mCallback.onRequestItemDelivery(result, 0, mItemInfoList, mReceipt);
		}

	}

}
