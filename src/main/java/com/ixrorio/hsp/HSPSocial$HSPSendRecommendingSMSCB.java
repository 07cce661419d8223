package com.ixrorio.hsp;

/**
 * Completion of a recommending-SMS request. Only a result is reported.
 */
public interface HSPSocial$HSPSendRecommendingSMSCB {

	/**
      * 프로그램적으로 호출된 감동 SMS 요청API가 완료되었을 때 호출된다.
      *
      * @param result api 호출 결과
      */
    public void onSMSSend(HSPResult result);
}
