/*
 * Static entry point that forwards game reports to HSPBIPService and routes log and stability
 * messages to either TLog or Nelo, depending on the configured log type. Each report*Info call
 * wraps the caller's callback in an HTTP response handler, and a null callback simply drops the
 * result. Payment sequence values stored through the setters sit in static fields and are attached
 * to later "payment" game logs. The level helpers turn level strings and HSPNeloLogLevel into each
 * other and rank them against the configured threshold.
 */
package com.ixrorio.hsp;

import android.os.Build;

import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPUiHttpResHandler;
import com.ixrorio.hsp.nelo.NeloService;
import com.ixrorio.hsp.server.HSPBIPService;
import com.ixrorio.hsp.tlog.TLogService;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

import java.util.Map;

public final class HSPBip {
	private static final String TAG = "HSPBip";
	
	/**
	 * Only an exact match with this value selects the TLog branch; any other configured log type
	 * takes the Nelo branch.
	 */
	private static final String LOGTYPE_TLOG = "logncrash";
	private static final String LOGTYPE_NELO = "nelo";
	
	private HSPBip() { }

	public static interface HSPReportInflowStepCB {
		public void onInflowStepReport(HSPResult result);
	}

	/**
	 * Returns right after issuing the request, and the server result reaches the callback later
	 * through the handler's onReceive.
	 */
	public static void reportInflowStep(int inflowStep, final HSPReportInflowStepCB callback) {
		Log.i(TAG, "reportInflowStep(step=" + inflowStep + ")");
		HSPBIPService.requestStabilityInfo(inflowStep, new HSPUiHttpResHandler() {
			@Override
			public void onReceive(Object conn, HSPResult rs, int handlerId, Object handlerParam) {
				if(callback != null) {
					callback.onInflowStepReport(rs);
				}
			}
		});
	}

	public static interface HSPReportConnectedInfoCB {
		public void onConnectedInfoReport(HSPResult result);
	}

	public static void reportConnectedInfo(final HSPReportConnectedInfoCB callback) {
		Log.i(TAG, "reportConnectedInfo()");
		HSPBIPService.requestRTAInfo(new HSPUiHttpResHandler() {
			@Override
			public void onReceive(Object conn, HSPResult rs, int handlerId, Object handlerParam) {
				if(callback != null) {
					callback.onConnectedInfoReport(rs);
				}
			}
		});
	}
	
	public static interface HSPReportGameMetaInfoCB {
		public void onGameMetaInfoReport(HSPResult result);
	}
	
	/**
	 * The metadata map is handed over unchanged; it is also written into the info log through its
	 * toString.
	 */
	public static void reportGameMetaInfo(String subCmd, Map metadata, final HSPReportGameMetaInfoCB callback) {
		Log.i(TAG, "reportGameMetaInfo(type=" + subCmd + ",data=" + metadata + ")");
		HSPBIPService.requestGameMetaInfo(subCmd, metadata , new HSPUiHttpResHandler() {
			@Override
			public void onReceive(Object conn, HSPResult rs, int handlerId, Object handlerParam) {
				if(callback != null) {
					callback.onGameMetaInfoReport(rs);
				}
			}
		});
	}
	
	/**
	 * Shared by every caller; the empty string means no payment sequence is set, and it turns off
	 * the attachment in reportGameLogData.
	 */
	private static String mPaymentSeq = "";
	private static String mPaytrPaySeq = "";
	
	public static void setPaySeq(String paymentSeq) {
		mPaymentSeq = paymentSeq;
	}
	
	public static void setPaytrPaySeq(String paytrPaySeq) {
		mPaytrPaySeq = paytrPaySeq;
	}
	
	/**
	 * logName must be non-null because equals is called on it, and logData must accept put calls,
	 * since this method adds entries to the caller's map before sending it.
	 */
	public static void reportGameLogData(String logName, Map logData) {
		Log.i(TAG, "reportGameLogData(logType=" + logName + ", logData=" + logData + ")");
		if(logName.equals("payment")){
			// paytrPaySeq is only attached alongside a non-empty paySeq, even if it is empty
			// itself.
			if(!mPaymentSeq.equals("")){
				logData.put("paySeq", mPaymentSeq);
				logData.put("paytrPaySeq", mPaytrPaySeq);
			}
		}
		// The value is built from the platform release string, for example a release of "13" gives
		// "Android_13".
		logData.put("osVer", "Android_"+Build.VERSION.RELEASE);
		HSPBIPService.requestGameLogData(logName, logData);
	}
	
	public static enum HSPNeloLogLevel {
		HSP_NELOLOGLEVEL_DEBUG,
		HSP_NELOLOGLEVEL_INFO,
		HSP_NELOLOGLEVEL_WARN,
		HSP_NELOLOGLEVEL_ERROR,
		HSP_NELOLOGLEVEL_FATAL
	}
	
	/**
	 * Matching ignores case, so "warn" gives WARN; any unrecognised string such as "TRACE" falls
	 * back to DEBUG, and a null argument throws.
	 */
	public static HSPNeloLogLevel convertLoglevel(String LogLevel) {
		if(LogLevel.equalsIgnoreCase("DEBUG")) {
			return HSPNeloLogLevel.HSP_NELOLOGLEVEL_DEBUG;
    	} else if(LogLevel.equalsIgnoreCase("INFO")) {
    		return HSPNeloLogLevel.HSP_NELOLOGLEVEL_INFO;
    	} else if(LogLevel.equalsIgnoreCase("WARN")) {
    		return HSPNeloLogLevel.HSP_NELOLOGLEVEL_WARN;
    	} else if(LogLevel.equalsIgnoreCase("ERROR")) {
    		return HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR;
    	} else if(LogLevel.equalsIgnoreCase("FATAL")) {
    		return HSPNeloLogLevel.HSP_NELOLOGLEVEL_FATAL;
    	}
		return HSPNeloLogLevel.HSP_NELOLOGLEVEL_DEBUG;
	}
	
	/**
	 * Inverse of the string overload, producing the upper-case name for each of the five
	 * constants.
	 */
	public static String convertLoglevel(HSPNeloLogLevel neloLogLevel) {
		String tlogLogLevel = "";
		switch (neloLogLevel) {
		case HSP_NELOLOGLEVEL_DEBUG:
			tlogLogLevel = "DEBUG";
			break;
		case HSP_NELOLOGLEVEL_INFO:
			tlogLogLevel = "INFO";
			break;
		case HSP_NELOLOGLEVEL_WARN:
			tlogLogLevel = "WARN";
			break;
		case HSP_NELOLOGLEVEL_ERROR:
			tlogLogLevel = "ERROR";
			break;
		case HSP_NELOLOGLEVEL_FATAL:
			tlogLogLevel = "FATAL";
			break;
		default:
			tlogLogLevel = "DEBUG";
			break;
		}
		return tlogLogLevel;
	}
	
	/**
	 * Ranks both levels from DEBUG=1 to FATAL=5 and sends when the message rank is at least the
	 * configured rank. For example, "WARN" (3) against "ERROR" (4) returns false, and "error" (4)
	 * against "info" (2) returns true. An unrecognised or null setLogLevel ranks 0, so everything
	 * passes, while "NONE" ranks 9 and blocks all five levels. logLevel must be non-null, and an
	 * unrecognised one ranks 0, so it is sent only when the threshold is also unrecognised.
	 */
	public static boolean isSendLogFromLogLevel(String logLevel, String setLogLevel) {
		int logLvl = 0;
		if(logLevel.equalsIgnoreCase("DEBUG")) { logLvl = 1; }
		else if(logLevel.equalsIgnoreCase("INFO")) { logLvl = 2; }
		else if(logLevel.equalsIgnoreCase("WARN")) { logLvl = 3; }
		else if(logLevel.equalsIgnoreCase("ERROR")) { logLvl = 4; }
		else if(logLevel.equalsIgnoreCase("FATAL")) { logLvl = 5; }
		
		int setLogLvl = 0;
		if("DEBUG".equalsIgnoreCase(setLogLevel)) { setLogLvl = 1; }
		else if("INFO".equalsIgnoreCase(setLogLevel)) { setLogLvl = 2; }
		else if("WARN".equalsIgnoreCase(setLogLevel)) { setLogLvl = 3; }
		else if("ERROR".equalsIgnoreCase(setLogLevel)) { setLogLvl = 4; }
		else if("FATAL".equalsIgnoreCase(setLogLevel)) { setLogLvl = 5; }
		else if("NONE".equalsIgnoreCase(setLogLevel)) { setLogLvl = 9; }
		
		
		if(logLvl < setLogLvl) return false;
		return true;
	}
	
	/**
	 * TLog receives the level string as given, while Nelo receives it converted to the enum. On
	 * the Nelo side the sendNeloBi permission sends the message even when it is below the
	 * configured level.
	 */
	public static void reportLog(String logLevel, String message) {
		if(HSPCore.getInstance().getConfiguration().getLogType().equals(LOGTYPE_TLOG)) {
			if(isSendLogFromLogLevel(logLevel, HSPCore.getInstance().getConfiguration().getTLogLevel())) {
				Log.d(TAG, "reportLogLevel : " + logLevel.toString()+":"+message);
				TLogService.getInstance(ResourceUtil.getContext()).reportTLog(logLevel, "", message, "0", "");
			}
		} else {
			if(isSendLogFromLogLevel(logLevel, HSPCore.getInstance().getConfiguration().getNeloLogLvl())
				|| HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
				Log.d(TAG, "reportLogLevel : " + logLevel.toString()+":"+message);
				NeloService.getInstance(ResourceUtil.getContext()).reportNeloLog(convertLoglevel(logLevel), "", message, "0", "");
			}
		}
	}
	
	/**
	 * Gated by the TLog or Nelo HSP-log flags rather than by a level threshold; the label fills
	 * both the second and third arguments, and the message goes fourth.
	 */
	@Deprecated
	public static void reportNeloStabilityIndex(HSPNeloLogLevel logLevel, String label, String message) {
		if(HSPCore.getInstance().getConfiguration().getLogType().equals(LOGTYPE_TLOG)) {
			if(HSPCore.getInstance().getConfiguration().isTLogHspLog()) {
				String tlogLogLevel = "";
				tlogLogLevel = convertLoglevel(logLevel);
				Log.d(TAG, "reportStabilityIndex : " + tlogLogLevel.toString()+":"+label+":"+message);
				TLogService.getInstance(ResourceUtil.getContext()).reportTLog(tlogLogLevel, label, label, message, "");				
			} 	
		} else {
			if(HSPCore.getInstance().getConfiguration().isNeloHspLogUse()
				|| HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
				Log.d(TAG, "reportNeloStabilityIndex : " + logLevel.toString()+":"+label+":"+message);
				NeloService.getInstance(ResourceUtil.getContext()).reportNeloLog(logLevel, label, label, message, "");
			}
		}
	}
	
	/**
	 * Same gating as the three-argument variant, but the message goes in the third argument and
	 * extra in the fourth.
	 */
	@Deprecated
	public static void reportNeloStabilityIndex(HSPNeloLogLevel logLevel, String label, String extra, String message) {
		if(HSPCore.getInstance().getConfiguration().getLogType().equals(LOGTYPE_TLOG)) {
			if(HSPCore.getInstance().getConfiguration().isTLogHspLog()) {
				String tlogLogLevel = "";
				tlogLogLevel = convertLoglevel(logLevel);
				Log.d(TAG, "reportStabilityIndex : " + tlogLogLevel.toString()+":"+label+":"+extra);
				TLogService.getInstance(ResourceUtil.getContext()).reportTLog(tlogLogLevel, label, message, extra, "");
			}
		} else {
			if(HSPCore.getInstance().getConfiguration().isNeloHspLogUse()
					|| HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
				Log.d(TAG, "reportNeloStabilityIndex : " + logLevel.toString()+":"+label+":"+extra+":"+message);
				NeloService.getInstance(ResourceUtil.getContext()).reportNeloLog(logLevel, label, message, extra, "");
			}
		}	
	}
	
	/**
	 * The two branches gate differently. TLog checks only the HSP-log flag, while Nelo converts
	 * the enum to a string so that isSendLogFromLogLevel can compare it against the configured
	 * Nelo level.
	 */
	@Deprecated
	public static void reportNeloLog(HSPNeloLogLevel logLevel, String message) {
		if(HSPCore.getInstance().getConfiguration().getLogType().equals(LOGTYPE_TLOG)) {
			String tlogLogLevel = "";
			tlogLogLevel = convertLoglevel(logLevel);
			if(HSPCore.getInstance().getConfiguration().isTLogHspLog()) {
				Log.d(TAG, "reportNeloLog : " + tlogLogLevel.toString()+":"+message);
				TLogService.getInstance(ResourceUtil.getContext()).reportTLog(tlogLogLevel, "", message, "0", "");
			}
		} else {
			if(isSendLogFromLogLevel(convertLoglevel(logLevel), 
				HSPCore.getInstance().getConfiguration().getNeloLogLvl())
				|| HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
				Log.d(TAG, "reportNeloLog : " + logLevel.toString()+":"+message);
				NeloService.getInstance(ResourceUtil.getContext()).reportNeloLog(logLevel, "", message, "0", "");
			}
		}
	}
	
	/**
	 * Always goes to Nelo whatever the configured log type, with all five fields passed through
	 * unchanged.
	 */
	@Deprecated
	public static void reportNeloLog(HSPNeloLogLevel logLevel, String title, String message, String bodylevel, String body) {
		if(HSPCore.getInstance().getConfiguration().isNeloHspLogUse()
			|| HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
			Log.d(TAG, "reportNeloLog : " + logLevel.toString()+":"+title+":"+message+":"+bodylevel+":"+body);
			NeloService.getInstance(ResourceUtil.getContext()).reportNeloLog(logLevel, title, message, bodylevel, body);
		}
	}
	
	/**
	 * String-level form of the stability report; on the Nelo side the level is converted only
	 * after the gate passes, and unknown strings become DEBUG.
	 */
	public static void reportStabilityIndex(String logLevel, String label, String message) {
		if(HSPCore.getInstance().getConfiguration().getLogType().equals(LOGTYPE_TLOG)) {
			if(HSPCore.getInstance().getConfiguration().isTLogHspLog()) {
				Log.d(TAG, "reportStabilityIndex : " + logLevel.toString()+":"+label+":"+message);
				TLogService.getInstance(ResourceUtil.getContext()).reportTLog(logLevel, label, label, message, "");				
			} 	
		} else {
			if(HSPCore.getInstance().getConfiguration().isNeloHspLogUse()
				|| HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
				HSPNeloLogLevel HspLoglevel = convertLoglevel(logLevel);

				Log.d(TAG, "reportStabilityIndex : " + HspLoglevel.toString()+":"+label+":"+message);
				NeloService.getInstance(ResourceUtil.getContext()).reportNeloLog(HspLoglevel, label, label, message, "");
			}
		}
	}
	
	/**
	 * Unlike the three-argument form, extra fills the third argument and the message the fourth,
	 * on both backends.
	 */
	public static void reportStabilityIndex(String logLevel, String label, String message, String extra) {
		if(HSPCore.getInstance().getConfiguration().getLogType().equals(LOGTYPE_TLOG)) {
			if(HSPCore.getInstance().getConfiguration().isTLogHspLog()) {
				Log.d(TAG, "reportStabilityIndex : " + logLevel.toString()+":"+label+":"+message);
				TLogService.getInstance(ResourceUtil.getContext()).reportTLog(logLevel, label, extra, message, "");				
			} 
		} else {
			if(HSPCore.getInstance().getConfiguration().isNeloHspLogUse()
					|| HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
				HSPNeloLogLevel HspLoglevel = convertLoglevel(logLevel);

				Log.d(TAG, "reportStabilityIndex : " + HspLoglevel.toString()+":"+label+":"+message+":"+extra);
				NeloService.getInstance(ResourceUtil.getContext()).reportNeloLog(HspLoglevel, label, extra, message, "");			
			}
		}
	}
}
