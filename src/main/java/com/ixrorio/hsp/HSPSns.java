package com.ixrorio.hsp;

import XDR.XDRException;

import android.content.Context;

import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetGameIdpAuthTicket;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetIdpAuthTicket;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetGameIdpAuthTicket;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetIdpAuthTicket;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetGameIdpAuthTicket;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetIdpAuthTicket;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetGameIdpAuthTicket;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetIdpAuthTicket;
import com.ixrorio.hsp.xdr.hsp13.response.IdpAuthTicketItem;

import java.io.IOException;

/**
 * Static entry points that read and register IDP auth tickets on the Mashup servers. The Game
 * Center or Member Center variant is chosen per call.
 */
public class HSPSns
{
    private static final String TAG = "HSPSns";

    public static interface HSPSnsLoadIdpAuthTicketCB
    {
        public void onIdpAuthTicketLoad(String idpAuthTicket, HSPResult isResult);
    }

    public static interface HSPSnsReportIdpAuthTicketCB
    {
        public void onReport(HSPResult result);
    }

    /**
     * Loads the IDP information registered by the user from the Member Center (Mashup) server.
     * @param idpCode a String object that represents the IDP code<br>
     * @param isResult Result information
     */
    public static void loadIdpAuthTicket(String idpCode, HSPResHandler isResult)
    {
        // This overload always targets the Member Center.
        loadIdpAuthTicket(idpCode, false, isResult);
    }

    /**
     * Loads the IDP information registered by the user from the Game Center (Mashup) server or the Member Center (Mashup) server.
     * @param idpCode a String object that represents the IDP code<br>
     * @param isUseFacebookGameApp if true, gets information from the Game Center server(Mashup). otherwise, gets information from the Member Center server(Mashup).
     * @param isResult Result information
     */
    public static void loadIdpAuthTicket(String idpCode, final Boolean isUseFacebookGameApp, final HSPResHandler isResult)
    {
        Log.i(TAG, "loadIdpAuthTicket");
        
        // Delivers "idpId ticket" as bytes to isResult. When the load fails or no item is present,
        // aidata is still empty and a zero-length array is delivered instead.
        HSPUiResHandler listener = new HSPUiResHandler() {
            @Override
            public void onReceive(Object userData, HSPResult result, byte[] data) {
                if (isResult != null) {
                    String aidata = "";
                    String idpId = "";
                    if (result.isSuccess()) {
                        if(isUseFacebookGameApp){
                            AnsGetGameIdpAuthTicket idp = new AnsGetGameIdpAuthTicket();
                            try {
                                // Parse exceptions are only logged and never rethrown. The status
                                // check below runs in either case.
                                idp.Load(data, 0);
                            } catch (IOException e) {
            
                                Log.e(TAG, e.toString(), e);
                            } catch (XDRException e) {
            
                                Log.e(TAG, e.toString(), e);
                            }
                            if (idp.header.status == 0) {
                                Log.d(TAG, "loadGameIdpAuthTicket Success!!");
                                // Only the first item in the list is used. An empty list turns a
                                // transport success into an SNS-domain failure.
                                if (idp.idpAuthTicketItemList.size() > 0) {
                                    IdpAuthTicketItem item = idp.idpAuthTicketItemList.get(0);
                                    idpId = item.idpId;
                                    // With idpId "abc" and ticket "xyz" this gives "abc xyz". If
                                    // the ticket is empty, trim drops the trailing space and the
                                    // result is "abc".
                                    aidata = (idpId + " " + item.idpAuthTicket).trim();
                                } else {
                                    Log.d(TAG, "gameIdpAuthTicketItemList is empty!");
            	                    result = HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_NOT_EXIST_AUTH_DATA);
                                }
                            } else {
                                Log.d(TAG, "loadGameIdpAuthTicket status code = " + idp.header.status);
        						// A nonzero status replaces the transport result with a
        						// MASHUP-domain result that carries that status.
        						result = HSPResult.getResult("MASHUP", idp.header.status);
                            }
                        }else{
                            AnsGetIdpAuthTicket idp = new AnsGetIdpAuthTicket();
                            try {
                                idp.Load(data, 0);
                            } catch (IOException e) {
            
                                Log.e(TAG, e.toString(), e);
                            } catch (XDRException e) {
            
                                Log.e(TAG, e.toString(), e);
                            }
                            
                            if(idp.header.status == 0){
                                Log.d(TAG, "loadIdpAuthTicket Success!!");
                                if (idp.idpAuthTicketItemList.size() > 0) {
                                    IdpAuthTicketItem item = idp.idpAuthTicketItemList.get(0);
                                    idpId = item.idpId;
                                    aidata = (idpId + " " + item.idpAuthTicket).trim();
                                } else {
                                    Log.d(TAG, "idpAuthTicketItemList is empty!");
            	                    result = HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_NOT_EXIST_AUTH_DATA);
                                }
                            }else{
                                Log.d(TAG, "loadIdpAuthTicket status code = " + idp.header.status);
        						result = HSPResult.getResult("MASHUP", idp.header.status);
                            }
                        }
                    }else{
                        Log.d(TAG, "loadIdpAuthTicket fail");
                    }

                    HandlerDelegator.delegateEventHolder(isResult, userData, result, aidata.getBytes());
                }
            }
        };
        
        // Only the Game Center request carries gameNo. Both requests carry memberNo from HSPCore,
        // so HSPCore must already hold a logged-in member.
        if(isUseFacebookGameApp){
            ReqGetGameIdpAuthTicket request = new ReqGetGameIdpAuthTicket();
            MashupMessageUtil.makeHeader(request.header);
        
            request.gameNo = HSPCore.getInstance().getGameNo();
            request.memberNo = HSPCore.getInstance().getMemberNo();
            
            request.idpCode = idpCode;
            MashupMessageUtil.request(request, listener);
        }else{
            ReqGetIdpAuthTicket request = new ReqGetIdpAuthTicket();
            MashupMessageUtil.makeHeader(request.header);
            
            request.memberNo = HSPCore.getInstance().getMemberNo();
            
            request.idpCode = idpCode;
            MashupMessageUtil.request(request, listener);
        }
    }

    /**
     * User registers an IDP for the game being used in the Member Center (Mashup) server.
     * @param idpCode a String object that represents the IDP code<br>
     * @param idpId a String object that represents the IDP ID<br>
     * @param idpAuthTicket a String object that represents the IDP auth ticket<br>
     * @param isResult Result information
     */
    public static void reportIdpAuthTicket(String idpCode, String idpId, String idpAuthTicket,
            HSPResHandler isResult)
    {
        reportIdpAuthTicket(idpCode, idpId, idpAuthTicket, false, isResult);
    }

    /**
     * User registers an IDP for the game being used in the Game Center (Mashup) server or the Member Center (Mashup) server.
     * @param idpCode a String object that represents the IDP code<br>
     * @param idpId a String object that represents the IDP ID<br>
     * @param idpAuthTicket a String object that represents the IDP auth ticket<br>
     * @param isUseFacebookGameApp if true, reports information from the Game Center server(Mashup). otherwise, reports information from the Member Center server(Mashup).
     * @param isResult Result information
     */
    public static void reportIdpAuthTicket(final String idpCode, final String idpId, String idpAuthTicket,
            final Boolean isUseFacebookGameApp, final HSPResHandler isResult)
    {
        Log.i(TAG, "reportIdpAuthTicket");

        // The cached profile and the local IDP cache are updated only when the server accepts the
        // ticket: a failed transport or a nonzero Mashup status leaves them as they were.
        HSPUiResHandler listener = new HSPUiResHandler() {
            @Override
            public void onReceive(Object userData, HSPResult result, byte[] data) {
                if (isResult != null) {
                    if (result.isSuccess())
                    {
                        if(isUseFacebookGameApp){
                            AnsSetGameIdpAuthTicket ans = new AnsSetGameIdpAuthTicket();
                            try {
                                ans.Load(data, 0);
                            } catch (IOException e) {
            
                                Log.e(TAG, e.toString(), e);
                            } catch (XDRException e) {
            
                                Log.e(TAG, e.toString(), e);
                            }
                            if (ans.header.status == 0) {
                                Log.i(TAG, "reportGameIdpAuthTicket Success!!");
                            } else {
                                Log.d(TAG, "reportGameIdpAuthTicket status code = " + ans.header.status);
        						result = HSPResult.getResult("MASHUP", ans.header.status);
                            }
                                
                        }else{
                            AnsSetIdpAuthTicket ans = new AnsSetIdpAuthTicket();
                            try {
                                ans.Load(data, 0);
                            } catch (IOException e) {
            
                                Log.e(TAG, e.toString(), e);
                            } catch (XDRException e) {
            
                                Log.e(TAG, e.toString(), e);
                            }
                            if (ans.header.status == 0) {
                                Log.i(TAG, "reportIdpAuthTicket Success!!");
                            } else {
                                Log.d(TAG, "reportIdpAuthTicket status code = " + ans.header.status);
        						result = HSPResult.getResult("MASHUP", ans.header.status);
                            }
                                
                        }
                    }else{
                        Log.d(TAG, "reportIdpAuthTicket fail");
                    }

                        /*
                         * idp 정보 최신화
                         */
                        if(result.isSuccess() && HSPMyProfile.getInstance().mDetailedProfile!=null){
	                        // Looked up under the same key as the put below.
	                        HSPDetailedProfile.HSPIDPInfo idpInfo=(HSPDetailedProfile.HSPIDPInfo) HSPMyProfile.getInstance().mDetailedProfile.mIDPInfoMap.get(HSPCacheManager.getIdpCode(idpCode));
	                        if(idpInfo != null){
	                        	idpInfo.mIDPID=idpId;
	                        }else{
	                        	idpInfo = new HSPDetailedProfile.HSPIDPInfo();
	                        	idpInfo.mIDPID=idpId;
	                        	idpInfo.mCode=HSPCacheManager.getIdpCode(idpCode);
                        		// A newly created entry exposes its ID by default. An existing
                        		// entry keeps its own mExposeID, and only its mIDPID is replaced.
                        		idpInfo.mExposeID=true;
	                        }
	            			Context context = ResourceUtil.getContext();
	        				HSPIdpInfoCache idpCache = HSPIdpInfoCache.getInstance(context);
	        				// The local cache row is written under the current member number, with
	        				// the same exposure flag as the profile entry.
	        				idpCache.insert(HSPCore.getInstance().getMemberNo(), 
	        				        idpCode, 
	        						idpId,
	        						idpInfo.mExposeID);
	        				
	        				HSPMyProfile.getInstance().mDetailedProfile.mIDPInfoMap.put(HSPCacheManager.getIdpCode(idpCode), idpInfo);
                        }

                    // No payload is forwarded here, only the result, whichever server variant was
                    // used.
                    HandlerDelegator.delegateEventHolder(isResult, userData, result);
                }
                
            }

        };

        // As with loading, only the Game Center request includes gameNo.
        if(isUseFacebookGameApp){
            ReqSetGameIdpAuthTicket req = new ReqSetGameIdpAuthTicket();
            MashupMessageUtil.makeHeader(req.header);
            
            req.gameNo = HSPCore.getInstance().getGameNo(); 
            req.memberNo = HSPCore.getInstance().getMemberNo();
            
            req.idpCode = idpCode;
            req.idpId = idpId;
            req.idpAuthTicket = idpAuthTicket;
            MashupMessageUtil.request(req, listener);
        }else{
            ReqSetIdpAuthTicket req = new ReqSetIdpAuthTicket();
            MashupMessageUtil.makeHeader(req.header);
            
            req.memberNo = HSPCore.getInstance().getMemberNo();
            
            req.idpCode = idpCode;
            req.idpId = idpId;
            req.idpAuthTicket = idpAuthTicket;
            MashupMessageUtil.request(req, listener);
        }
    }

}
