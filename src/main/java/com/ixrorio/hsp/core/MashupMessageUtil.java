package com.ixrorio.hsp.core;

import XDR.IMessage;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqHeader;

/**
 * Sends XDR requests over the mashup (LIGHTHOUSE) connection and decodes their answers.
 */
public final class MashupMessageUtil {
	private static final String TAG = "MashupMessageUtil";

	private MashupMessageUtil() {
	}

	public static void makeHeader(ReqHeader header) {
		HSPMashupService.makeHeader(header);
	}

	/**
	 * Decodes data into ans. Callers load before they look at the result, so missing or undecodable
	 * data is only logged and ans keeps its defaults.
	 */
	public static void load(IMessage ans, byte[] data) {
		if (data == null) {
			Log.w(TAG, "load " + ans.GetName() + ": no data");
			return;
		}
		try {
			ans.Load(data, 0);
		} catch (Exception e) {
			Log.e(TAG, "load " + ans.GetName() + ": " + e, e);
		}
	}

	public static void request(IMessage req, HSPResHandler handler) {
		request(null, req, handler);
	}

	/** The context comes back as the handler's first argument. */
	public static void request(Object context, IMessage req, HSPResHandler handler) {
		byte[] data = save(context, req, handler);
		if (data != null) {
			HSPMashupService.request(context, data, handler);
		}
	}

	public static void request(IMessage req, long timeout, HSPResHandler handler) {
		byte[] data = save(null, req, handler);
		if (data != null) {
			HSPMashupService.request(null, data, timeout, handler);
		}
	}

	private static byte[] save(Object context, IMessage req, HSPResHandler handler) {
		try {
			return req.Save();
		} catch (Exception e) {
			Log.e(TAG, "save " + req.GetName() + ": " + e, e);
			HandlerDelegator.delegateEventHolder(handler, context, HSPResult.getResult("MASHUP", HSPResultCode.HSP_RESULT_CODE_SETOFFLINE_CONNECTION_FAIL), null);
			return null;
		}
	}
}
