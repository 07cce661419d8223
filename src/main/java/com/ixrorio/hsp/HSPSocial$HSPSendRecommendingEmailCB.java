package com.ixrorio.hsp;

/**
 * Completion of a recommending-email request. Only a result is reported.
 */
public interface HSPSocial$HSPSendRecommendingEmailCB {

	/**
      * 프로그램적으로 호출된 이메일 전송 요청 API가 완료되었을 때 호출된다.
      *
      * @param result api 호출 결과
      */
    public void onEmailSend(HSPResult result);
}
