/*
 * Static helpers that fill request and log headers with game, member and device identity taken
 * from HSPCore, and that turn a log header into string parameters. The two create methods leave
 * every field at its default when HSPCore.getInstance() returns null. makeHeaderParams falls back
 * to HSPCore's member and game numbers when the header holds zero or a negative value. It
 * URL-encodes the status and the requester.
 */
package com.ixrorio.hsp.itemdelivery.util;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.itemdelivery.constant.ClientStatus;
import com.ixrorio.hsp.itemdelivery.constant.ClientStatusCode;
import com.ixrorio.hsp.itemdelivery.model.DeliveryLogHeader;
import com.ixrorio.hsp.xdr.hsp13.request.DeliveryHeader;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ItemDeliveryUtil {

	public static DeliveryHeader createDeliveryHeader(){
		DeliveryHeader header = new DeliveryHeader();
		
		if (HSPCore.getInstance() != null){
			header.gameNo = HSPCore.getInstance().getGameNo();
			header.memberNo = HSPCore.getInstance().getMemberNo();
			header.requester = HSPUtil.getUniqueDeviceID();
		}
		
		return header;
	}
	
	public static DeliveryLogHeader createDeliveryLogHeader(long txId){
		DeliveryLogHeader header = new DeliveryLogHeader();
		
		if (HSPCore.getInstance() != null){
			header.setCode(ClientStatusCode.SUCCESS.getValue());
			header.setCurrentTime(System.currentTimeMillis());
			header.setEventNo(2);		
			header.gameNo = HSPCore.getInstance().getGameNo();
			header.memberNo = HSPCore.getInstance().getMemberNo();
			// Read separately from currentTime, so the two values can differ by a few
			// milliseconds.
			header.setRequestTime(System.currentTimeMillis());
			header.requester = HSPUtil.getUniqueDeviceID();
			// Starts at the DL100 status with a SUCCESS code; the response handler later
			// overwrites both with DL200 and the code it derives.
			header.setStatus(ClientStatus.DL100_STARTED_ITEM_DELIVERY_TRANSACTION.getValue());
			header.setTxId(txId);
		}

		return header;
	}
	
	/**
	 * Prints the full trace into an in-memory buffer and returns it as one string.
	 */
	public static String getStackTrace(final Throwable throwable) {
	     final StringWriter sw = new StringWriter();
	     final PrintWriter pw = new PrintWriter(sw, true);
	     throwable.printStackTrace(pw);
	     return sw.getBuffer().toString();
	}
	
	public static Map makeHeaderParams(DeliveryLogHeader logHeader){
		Map params = new HashMap();
		
		params.put("eventNo", String.valueOf(logHeader.getEventNo()));
		params.put("txId", String.valueOf(logHeader.getTxId()));
		params.put("requestTime", String.valueOf(logHeader.getRequestTime()));
		params.put("currentTime", String.valueOf(logHeader.getCurrentTime()));
		
		long tempMemberNo = logHeader.getMemberNo();
		int gameNo = logHeader.getGameNo();
		
		// For example, a header memberNo of 0 with HSPCore reporting 1234 sends "memberNo" as
		// "1234".
		if (tempMemberNo <= 0){
			tempMemberNo = HSPCore.getInstance().getMemberNo();
		}		
		
		if (gameNo <= 0){
			gameNo = HSPCore.getInstance().getGameNo();
		}
		
		
		params.put("memberNo", String.valueOf(tempMemberNo));
		params.put("gameNo", String.valueOf(gameNo));
		// The single-argument encode uses the platform default charset, and spaces become '+'.
		params.put("status", URLEncoder.encode(logHeader.getStatus()));
		params.put("code", String.valueOf(logHeader.getCode()));
		// Read again from HSPUtil rather than from the header's requester field.
		params.put("requester", URLEncoder.encode(HSPUtil.getUniqueDeviceID()));
		
		return params;
	}
}
