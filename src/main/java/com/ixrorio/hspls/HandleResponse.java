package com.ixrorio.hspls;

/**
 * Outcome of one connector call: the server status (0 is success), its message, and the value
 * the call hands back (member number, login state or recommended login type).
 */
public class HandleResponse {

    private int mResultCode;
    private String mResultString;
    private Object mResultData;

    public HandleResponse() {
    }

    public int getResultCode() {
        return mResultCode;
    }

    public void setResultCode(int resultCode) {
        mResultCode = resultCode;
    }

    public String getResultString() {
        return mResultString;
    }

    public void setResultString(String resultString) {
        mResultString = resultString;
    }

    public Object getResultData() {
        return mResultData;
    }

    public void setResultData(Object resultData) {
        mResultData = resultData;
    }

    public String toString() {
        return "HandleResponse[code=" + mResultCode + ", message=" + mResultString + ", data=" + mResultData + "]";
    }
}
