package com.ixrorio.hsp.mashup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.mashup.lighthouse.koush.WebSocketConnectionManager;
import com.ixrorio.hsp.util.AndroidVersionUtil;
import com.ixrorio.hsp.util.LocaleUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.NetworkUtil;
import com.ixrorio.hsp.util.TimeZoneUtil;
import com.ixrorio.hsp.xdr.hsp13.request.ReqHeader;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetOffline;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetOffline;

import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * HSP Server와 TCP 프로토콜로 통신하는 모듈.
 */
public final class HSPMashupService {
    private final static String TAG = "HSPMashupService";

    /** 요청 타임아웃 기본값 (밀리초단위) */
    private static long sDefaultTimeout;

	private static TimerTask sHeartBeatTask;
	private static Timer sHeartBeatTimer;

    /**
     * One hooker per response code: putting a code again replaces the earlier hooker. Keys are
     * boxed Integer codes. All access locks on the map itself.
     */
    private static final Map sResponseHookerMap = new LinkedHashMap();

    static ConnectionManager sConnectionManager;
    static boolean sIsLighthouse = false;

    private HSPMashupService() {
    	// instantiation not allowed
    }

    /**
     * 응답 코드별로 등록되어 응답 데이터를 처리하는 후커.
     */
    public interface ResponseHooker {
    	public void onReceiveResponse(int resCode, byte[] data);
    }

    /**
     * 단말 및 게임 정보를 구해서 JSON 문자열로 리턴한다.
     * heartbeat 요청의 Extra data로 사용된다.
     *
     * @return 단말 및 게임 정보의 JSON 문자열
     */
    public static String getBiData() {
        Map map = new LinkedHashMap();

        map.put( "os_no" , Integer.toString( 2 ) ); // android는 2를 사용한다.
        map.put( "telecom_cd" , NetworkUtil.getNetworkOperatorName() );
        map.put( "game_ver" , HSPCore.getInstance().getGameVersion() );
        map.put( "platform_sdk_ver" , HSPUtil.getHSPVersion() );
        map.put( "devicemodel" , Build.MODEL );
        map.put( "countrycode" , LocaleUtil.getCountry() );
        map.put( "marketcode" , HSPCore.getInstance().getConfiguration().getMarketCode() );

        String jsonstr = JSONValue.toJSONString( map );
        return jsonstr;
    }

    /**
     * 현재 진행중인 트랜젝션 아이디를 반환한다.
     *
     * @return 현재 진행중인 트랜젝션 아이디.
     */
    public static long getCurTransactionId() {
        // Returns 0 until initialize has created a connection manager.
        if ( sConnectionManager == null ) {
            return 0;
        }

        return sConnectionManager.getCurTransactionId();
    }

    /**
     * 등록된 heartbeat 시간 간격을 리턴한다.
     * LIGHTHOUSE를 통해 조회된 간격이 없으면 설정된값 * 1000 값이 반환된다.
     *
     * @return heartbeat 시간 간격 (밀리초단위). LIGHTHOUSE를 통해 조회된 간격이 존재하는 경우 LIGHTHOUSE 값을 리턴.
     */
    private static int getHeartBeatPeriod() {

        int heartBeatInterval = LncInfoManager.getHeartBeatInterval();

        // A positive LIGHTHOUSE interval is used as milliseconds. Otherwise the configured value
        // is treated as seconds, so 30 becomes 30000 ms.
        if(heartBeatInterval <= 0) {
        	return (int) HSPCore.getInstance().getConfiguration().getHeartBeatTimeInterval() * 1000;
        } else {
        	return heartBeatInterval;
        }
    }

    /**
     * Each call XORs bits taken from two separately generated random UUIDs into one 64-bit id. The
     * ids are random, not sequential.
     */
    private static synchronized long getTransactionId() {
    	long mostSigBits = UUID.randomUUID().getMostSignificantBits();
    	long leastSigBits = UUID.randomUUID().getLeastSignificantBits();
    	long transactionId = mostSigBits ^ leastSigBits;
        return transactionId;
    }

    /**
     * 유저가 등록한 resHooker를 불러와 처리.
     * @param resCode
     * @param data
     * @return 등록된 resHooker가 있어 처리한 경우 true
     */
    public static boolean handleResponseHooker(int resCode, byte[] data){
    	synchronized (sResponseHookerMap) {
    		// The int code is boxed here, so it matches the Integer keys stored by
    		// putResponseHooker.
    		if(sResponseHookerMap.containsKey(resCode)) {
    			ResponseHooker hooker = (ResponseHooker) sResponseHookerMap.get(resCode);
    			// The hooker runs while the map lock is held. Until it returns, put and remove
    			// calls from other threads wait.
    			hooker.onReceiveResponse(resCode, data);
    			return true;
    		} else {
    			return false;
    		}
    	}
    }

    /**
     * 초기화.
     *
     * HSP Core의 초기화 작업이 진행된 후에 호출되어야 한다.
     * HSP Server와 통신할 연결 관리자를 생성한다.
     *
     * @param context 어플리케이션 컨텍스트
     */
    public static synchronized HSPResult initialize( Context context ) {
        return initialize( context , true , null , HSPCore.getInstance().getConfiguration().getTimeoutTCP() );
    }

    public static synchronized HSPResult initialize( Context context , boolean useDefaultUrl , String url , long requestTimeout ) {
        Log.d( TAG , "initialize" );

        // requestTimeout is in seconds and is stored in milliseconds, so 10 becomes 10000. This
        // runs on every call, even when a manager already exists.
        sDefaultTimeout = 1000 * requestTimeout;

        HSPResult result;

        // Repeated initialize calls keep the existing manager and report success. A different url
        // passed later is ignored.
        if ( sConnectionManager != null ) {
            result = HSPResult.getSuccessResult( "MASHUP" );
        } else {
            try {
                // LIGHTHOUSE URL이 있는지 확인한다.
                if ( useDefaultUrl ) {
                    // With the default URL, only a LIGHTHOUSE URL known to LncInfoManager enables
                    // the connection. Without one, the manager stays null and 61446 is returned.
                    sIsLighthouse = LncInfoManager.getLightHouseUrl() != null;
                } else {
                    sIsLighthouse = true ;
                }

                Log.d( TAG , "initialize: sIsLighthouse : " + sIsLighthouse );

                if ( sIsLighthouse ) {
                	if( useDefaultUrl ) {
                		sConnectionManager = new WebSocketConnectionManager();
                	} else {
                		sConnectionManager = new WebSocketConnectionManager( url );
                	}
                    // HoneyComb 미만 버전에서는 네트워크 연결 해제를 감지하기 위해
                    // 리시버를 추가로 등록한다.
                    if ( !AndroidVersionUtil.isHoneyCombAndAbove() ) {
                        IntentFilter if1 = new IntentFilter();
                        if1.addAction( "android.net.conn.CONNECTIVITY_CHANGE" );
                        context.registerReceiver( new BroadcastReceiver() {
                            @Override
                            public void onReceive( Context context , Intent intent ) {
                                boolean noConnectivity = intent.getBooleanExtra( ConnectivityManager.EXTRA_NO_CONNECTIVITY , false );
                                if ( noConnectivity ) {
                                    Log.d( TAG, "disconnect for NO_CONNECTIVITY" );
                                    sConnectionManager.disconnect();
                                }
                            }
                        } , if1 );
                    }
                    result = HSPResult.getSuccessResult( "MASHUP" );
                } else {
                    result = HSPResult.getResult( "LAUNCHINGSERVICE" , HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO );
                }
            } catch ( Exception e ) {
                Log.e( TAG , e.toString() , e );
                // Any failure while creating the manager maps to 4101, the same code resume and
                // suspend return when no manager exists.
                result = HSPResult.getResult( "MASHUP" , HSPResultCode.HSP_RESULT_CODE_NOT_INITIALIZED );
            }
        }

        return result;
    }

    /**
     * 공통 헤더를 생성한다.
     *
     * @param header HSP Server로 전송할 request 패킷의 헤더
     */
    public static void makeHeader( ReqHeader header ) {
        makeHeader( header , (short) 1 , true );
    }

    /**
     * 공통 헤더를 생성한다.
     *
     * @param header HSP Server로 전송할 request 패킷의 헤더
     * @param verProtocol 프로토콜 버전
     * @param setUserTokens 게임 번호, 회원 번호 등 사용자 정보를 붙일지 여부
     */
    public static void makeHeader( ReqHeader header , short verProtocol , boolean setUserTokens ) {
  		// Protocol 1.3. osNo 2 is Android, matching os_no in getBiData.
  		header.verMajor = 1;
  		header.verMinor = 3;
  		header.verProtocol = verProtocol;
  		header.osNo = 2; // android는 2를 쓴다

        header.transactionId = getTransactionId();

        if ( setUserTokens ) {
            header.gameNo = HSPCore.getInstance().getGameNo();
            header.memberNo = HSPCore.getInstance().getMemberNo();
            Log.d( TAG , "makeHeader: sIsLighthouse : " + sIsLighthouse );
            // LIGHTHOUSE가 아닌경우만 인증ticket 정보를 붙인다.
            if ( !sIsLighthouse ) {
                header.authTicket = HSPCore.getInstance().getTicket();
            }
        }

        JSONObject object = new JSONObject();
        object.put( "timezone" , TimeZoneUtil.getUTCTimeZoneString() );
        // reserved is always set, even when setUserTokens is false.
        header.reserved = object.toJSONString();
    }

    /**
     * 공통 헤더를 생성한다.
     *
     * @param header HSP Server로 전송할 request 패킷의 헤더
     */
    public static void makeHeader( ReqHeader header , boolean setUserTokens ) {
        makeHeader( header , (short) 1, setUserTokens );
    }

    public static void putResponseHooker(int resCode, ResponseHooker resHooker){
    	synchronized ( sResponseHookerMap ) {
    		sResponseHookerMap.put(resCode, resHooker);
    	}
    }

    public static void removeResponseHooker(int resCode) {
    	synchronized ( sResponseHookerMap ) {
    		sResponseHookerMap.remove(resCode);
    	}
    }

    /**
     * HSP Server로 데이터를 전송한다.
     *
     * 결과가 온 후에는 resHandler로 결과가 전달된다.
     *
     * @param requestData 전송할 데이터
     * @param resHandler 서버로부터 응답결과가 오면 처리할 결과 핸들러.
     */
    public static void request( final Object src , final byte[] requestData , final HSPResHandler resHandler ) {
        request( src , requestData , sDefaultTimeout, resHandler , true );
    }

    public static void request( final Object src , final byte[] requestData , final HSPResHandler resHandler , final boolean delegateEvent ) {
        request( src , requestData , sDefaultTimeout, resHandler , delegateEvent );
    }

    public static void request( final Object context , final byte[] sendData , final long timeout, final HSPResHandler handler ) {
        request( context , sendData , timeout, handler , true );
    }

    /**
     * HSP Server로 데이터를 전송한다.
     *
     * 결과가 온 후에는 handler로 결과가 전달된다.
     *
     * @param sendData 전송할 데이터
     * @param handler 서버로부터 응답결과가 오면 처리할 결과 핸들러.
     * @param needCoreModule LIGHTHOUSE 연결이 끊긴 경우 전송 전에 다시 연결할지 여부
     */
    public static void request( final Object context , final byte[] sendData , final long timeout, final HSPResHandler handler , final boolean needCoreModule ) {
        Log.d( TAG , "request" );
        // request returns at once. The handler is always called exactly once from the pool thread,
        // either with the resume failure or with the call result.
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                boolean isSuccess;
                byte[] rawData = null;
                try {
                    if ( sIsLighthouse && needCoreModule ){
                        // Reconnects through resume before sending. If resume fails, its result is
                        // passed to the handler with null data and nothing is sent.
                        if(!sConnectionManager.isConnected()) {
                            HSPResult resumeResult = resume();
                            if(!resumeResult.isSuccess()) {
                                HandlerDelegator.delegateEventHolder( handler , context , resumeResult , null );
                                return;
                            }
                        }
                    }
                    rawData = sConnectionManager.syncCall( sendData , timeout );
                    // A null reply (timeout) and any exception both become 4098. So does a call
                    // made before initialize.
                    isSuccess = rawData != null;
                } catch ( Exception e ) {
                    isSuccess = false;
                    Log.e( TAG , e.toString() , e );
                }

                HSPResult result;
                if ( isSuccess ) {
                    result = HSPResult.getSuccessResult( "MASHUP" );

                } else {
                    result = HSPResult.getResult( "MASHUP" , HSPResultCode.HSP_RESULT_CODE_TIMEOUT );
                }

                HandlerDelegator.delegateEventHolder( handler , context , result , rawData );
            }
        };

        HSPThreadPoolManager.execute( runner );
    }


    /**
     * HSP Server로 로그아웃을 요청한다.
     *
     * @return HSP Server로 로그아웃이 성공한 경우 success 결과 리턴, 이외의 경우 fail 결과 리턴
     */
    private static HSPResult requestOffline() {
    	HSPResult result;
    	// A dropped connection counts as already offline: the heartbeat stops and success is
    	// returned without contacting the server.
    	if(!sConnectionManager.isConnected()) {
    		stopHeartBeatTask();
    		result = HSPResult.getSuccessResult( "MASHUP" );
		} else {
			ReqSetOffline reqSetOffline = new ReqSetOffline();
			AnsSetOffline ansSetOffline = new AnsSetOffline();
			makeHeader( reqSetOffline.header );
			try {
				byte[] rawData = reqSetOffline.Save();

				rawData = syncCall( rawData );
				// =========================================
				// - request send to server
				// - if timeout, return fail result

				if ( rawData == null ) {
					Log.e( TAG , "HSP Server timeout logout failed" );
					// On timeout the heartbeat keeps running.
					result = HSPResult.getResult( "MASHUP" , HSPResultCode.HSP_RESULT_CODE_TIMEOUT );
					return result;
				}
				// =========
				// - parse response data

				ansSetOffline.Load( rawData , 0 );
				Log.d( TAG , "ansSetOffline.header.status : " + ansSetOffline.header.status );
				
			} catch ( Exception e ) {
				Log.e( TAG , "suspend failed" , e );
				// Save, call or parse errors return 4112 and leave the heartbeat running.
				result = HSPResult.getResult( "MASHUP" , HSPResultCode.HSP_RESULT_CODE_SETOFFLINE_CONNECTION_FAIL );
				return result;
			}


			// ================================
			// - check SetOffline's response status
			result = HSPResult.getResult( "MASHUP" , ansSetOffline.header.status );
			if (result.isSuccess()) {
				stopHeartBeatTask();
			}
		}
        return result;
    }

    /**
     * HSP Server로 데이터를 전송하고 응답을 기다린다.
     *
     * 블로킹 함수로, 서버로부터 결과가 날아와야 리턴된다.
     *
     * @param requestData 전송할 데이터
     * @return serverData 서버로부터 온 응답데이터
     */
    public static byte[] requestSync( byte[] requestData ) throws SocketTimeoutException {
    	return requestSync( requestData , sDefaultTimeout );
    }

    /**
     * HSP Server로 데이터를 전송하고 응답을 기다린다.
     *
     * 블로킹 함수로, 서버로부터 결과가 날아와야 리턴된다.
     *
     * @param requestData 전송할 데이터
     * @return serverData 서버로부터 온 응답데이터
     */
    public static byte[] requestSync( byte[] requestData , long timeout ) throws SocketTimeoutException {
        Log.d( TAG , "requestSync" );

        byte[] result = null;
        // Failure is reported two ways: an exception during the call returns null, while a null
        // reply throws SocketTimeoutException.
        try {
            result = sConnectionManager.syncCall( requestData , timeout );
        } catch ( Exception e ) {
            Log.e( TAG , e.toString() , e );
            return null;
        }

        Log.d( TAG , "requestSync returns: " + result );
        if ( result == null )
            throw new SocketTimeoutException();
        return result;
    }

    /**
     * HSP Server에 다시 온라인 상태를 요청한다.
     */
    static HSPResult resume() {
        Log.d( TAG , "resume()" );

        HSPResult result;
        if ( sConnectionManager == null ) {
            Log.e( TAG , "connection manager is not initialized" );
            result = HSPResult.getResult( "MASHUP" , HSPResultCode.HSP_RESULT_CODE_NOT_INITIALIZED );
        } else {

        	// The server must accept the online request before heartbeats start. On failure any
        	// running timer is stopped.
        	result = HSPSilosService.setOnline();
        	if(result.isSuccess()) {
        		startHeartBeatTask();	// 연결을 위해 heart beat 쓰레드를 시작한다.
        	} else {
        		stopHeartBeatTask(); // 실패시 heart beat 쓰레드를 중단한다.
        	}
        }

        return result;
    }


    /**
     * heart beat 쓰레드를 시작한다.
     * resume에서 호출된다.
     */
    public static synchronized void startHeartBeatTask() {
    	// Stops the old timer first so only one heartbeat timer runs at a time.
    	if(sHeartBeatTask != null) {
    		stopHeartBeatTask();
    	}

		int hbPeriod = getHeartBeatPeriod();
    	Log.v(TAG, "startHeartBeatTask: "+hbPeriod);
		sHeartBeatTask = new HeartBeatTimerTask();
		// A cancelled java.util.Timer cannot schedule again, so each start creates a new one.
		// Delay equals period, so the first heartbeat is sent one period after start.
		sHeartBeatTimer = new Timer();
		sHeartBeatTimer.schedule(sHeartBeatTask, hbPeriod, hbPeriod);

    }

    /**
     * heart beat 쓰레드를 중단한다.
     */
    public static synchronized void stopHeartBeatTask() {
    	Log.v(TAG, "stopHeartBeatTask");
		// Safe to call repeatedly: it does nothing when no task is scheduled.
		if(sHeartBeatTask != null) {
			sHeartBeatTimer.cancel();
			sHeartBeatTimer = null;
			sHeartBeatTask = null;
		}
    }

    /**
     * HSP Server에 오프라인 상태를 요청한다.
     *
     * 서버에 로그아웃 요청이 성공하면 클라이언트 쪽의 heart beat 쓰레드를 정지한다.
     * @return HSP Server로 로그아웃이 성공한 경우 success 결과 리턴, 이외의 경우 fail 결과 리턴
     */
    public static HSPResult suspend() {
        Log.d( TAG , "suspend()" );

        HSPResult result;

        if ( sConnectionManager == null ) {
            Log.e( TAG , "connection manager is not initialized" );
            result = HSPResult.getResult( "MASHUP" , HSPResultCode.HSP_RESULT_CODE_NOT_INITIALIZED );
        } else {
            result = HSPMashupService.requestOffline();
        }

        return result;

    }



    /**
     * Uses the default timeout. Requires initialize to have created the manager.
     */
    public static byte [] syncCall( byte [] reqBody ) {
    	return sConnectionManager.syncCall( reqBody , sDefaultTimeout );
    }

}
