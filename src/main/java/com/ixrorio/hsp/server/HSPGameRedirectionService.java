package com.ixrorio.hsp.server;

import android.text.TextUtils;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.core.HSPHttpResHandler;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.util.HttpUtil.ResponseType;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 게임 간 이동에 대한 접근을 제공하는 서비스 클래스입니다.
 */
public final class HSPGameRedirectionService {
    private static final String TAG = HSPGameRedirectionService.class.getSimpleName();
    
    private HSPGameRedirectionService(){}
    
    public static Map getGameRedirectionInfoMap(int gameNo, String requesterUri){
        Map paramMap = new HashMap();        
        //gameno
        paramMap.put("gameNo", Integer.toString(gameNo));        
        //marketcode
        paramMap.put("market", HSPCore.getInstance().getConfiguration().getMarketCode());        
        //request game no
        paramMap.put("requesterGameNo", Integer.toString(HSPCore.getInstance().getGameNo()));        
        // request game's uri
        paramMap.put("requesterUri", requesterUri);
        //osno        
        paramMap.put("osType", Integer.toString(2));        
        //mobile
        paramMap.put("mobile", "Y");
        
        return paramMap;
    }
        
    /**
     * 게임간 이동을 위한 리다이렉션 정보를 요청한다.
     * @param gameNo 목적지 게임 번호
     * @param requesterUri 도착했을 때 어디로 보낼것인지에 대한 정보를 담고있는 URI
     * @param httpResHandler   리턴 핸들러
     * @see {@link HSPHttpResHandler}
     */
    public static void requestGameRedirectionInfo(int gameNo, String requesterUri, HSPHttpResHandler httpResHandler){
        String launchingServerUrl = HSPCore.getInstance().getConfiguration().getAddressLaunching();
        if (TextUtils.isEmpty(launchingServerUrl)){
            HandlerDelegator.delegateEventHolder(httpResHandler, null, HSPResult.getResult("BIPSERVICE", HSPResultCode.HSP_RESULT_CODE_INVALID_LAUNCHING_INFO));
            return;
        }
        else{
            String requestUrl = launchingServerUrl + "redirection.json";
            String callUrl = StringUtil.makeRequestURLString(requestUrl, getGameRedirectionInfoMap(gameNo, requesterUri));
            Log.d(TAG, "requestGameRedirectionInfo : " + callUrl);
            HttpManager.requestGet(callUrl, ResponseType.NONE, null, httpResHandler);            
        }
    }
    
}
