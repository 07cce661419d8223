package com.ixrorio.hsp;

import java.util.HashMap;

/**
 * @brief 	결과콜백 인터페이스 들
 */
public class HSPCallback {

    //////////////////////////////////////////////////////////////////////
    // 결과 콜백

	/** 결과 처리 핸들러*/
    public interface HSPResultCB {
        /**
         * @param result 게임서버 응답 처리 결과 객체
         */
    	void onResult(HSPResult result);
    }
    

    /**
     * 결과와 응답 맵을 함께 받는 처리 핸들러
     */
    public interface HSPResultWithMapCB {
        /**
         * @param result 게임서버 응답 처리 결과 객체
         * @param object 응답 결과 오브젝트 HashMap 에 포함
         */
    	void onResult(HSPResult result, HashMap object);
    }
}
