package com.ixrorio.hspls.api;

import com.ixrorio.hsp.auth.login.LoginMemberInfo;
import com.ixrorio.hsp.xdr.hsp13.response.LoginAnsEncryptData;

import java.util.Vector;

public class SilosConnectorApi$LoginInfo {
    protected int loginType;
    protected LoginMemberInfo loginMemberInfo = null;
    protected LoginAnsEncryptData loginEncryptData = null;
    protected byte[] sessionIv;
    protected byte[] sessionKey;
    protected long sessionId = 0;
    protected int sequence = 0;
    /**
     * A new LoginInfo starts as NotExistSession, so isLoggedIn() is false until the status is
     * changed.
     */
    protected int loginStatus = SilosConnectorApi$LogInStatus.Status_NotExistSession.ordinal();
            
    protected String lastLoginIDPUserID = null;
     protected String defaultNickname = null;
     protected String extraData = null;
    
    protected String oAuthAccessToken = null;
    
    protected SilosConnectorApi$LoginInfo() {
    }

    /**
     * Every element must be a non-null Byte, or the cast or unboxing throws. An empty Vector gives
     * a zero-length IV.
     */
    public void setIv(Vector i) {
        sessionIv = new byte[i.size()];
        for (int k = 0 ; k < sessionIv.length ; k ++ ) {
            sessionIv[k] = (Byte) i.get(k);
        }
    }

    public void setKey(Vector k) {
        sessionKey = new byte[k.size()];
        for (int i = 0 ; i < sessionKey.length ; i ++) {
            sessionKey[i] = (Byte) k.get(i);
        }
    }
    
    /**
     * te must not be null. The session id, IV and key are replaced together from the same answer.
     */
    protected void setLoginEncryptData(LoginAnsEncryptData te){
        loginEncryptData = te;
        sessionId = te.sessionID;
        setIv(loginEncryptData.aesIv);
        setKey(loginEncryptData.aesKey);
    }
    /**
     * A DeviceLogIn value is ignored and the current status is kept. Any other int is stored as
     * given, with no range check.
     */
    protected void setLoginStatus(int logStatus){
        if(logStatus != SilosConnectorApi$LogInStatus.Status_DeviceLogIn.ordinal())
        {
            loginStatus = logStatus;
        }
    }
}
