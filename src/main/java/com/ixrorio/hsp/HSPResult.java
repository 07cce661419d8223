package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiHttpResHandler;
import com.ixrorio.hsp.server.HSPResultService;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.SimpleJsonParser;

import java.util.Map;

/**
 * Ixrorio 서버 응답에 대한 결과값 클래스
 */
public final class HSPResult {

	/**
	 * This tag is used in the log entry written by requestResultPageURL.
	 */
	private static final String TAG = "HSPResult";
	/** 에러 코드 */
	private final int mCode;
	/** 도메인명 */
	private final String mDomain;
	/** 상세 메시지 */
	private String mDetail;
	/** 상세 코드 */
	private int mDetailCode;
	
	/**
	 * Constructor
	 * @param domain 도메인명
	 * @param code	 결과 코드 
	 * @param detailCode	상세 코드
	 * @param detail		상세 메시지
	 */
	private HSPResult(String domain, int code, int detailCode, String detail) {
		// Domain and code are final and fixed at construction. Detail and detail code stay
		// changeable through their setters, so anyone holding the same instance sees those
		// changes.
		mDomain = domain;
		mCode = code;
		mDetail = detail;
		mDetailCode = detailCode;
	}

	/** 
	 * @param domain	도메인명
	 * @param code		결과 코드 
	 * @param detail	상세메시지
	 */
	private HSPResult(String domain, int code, String detail) {
		mDomain = domain;
		mCode = code;
		mDetail = detail;
		// This form takes no detail code, so it is set to HSP_RESULT_CODE_SUCCESS, which is 0. A
		// nonzero detail code only comes from the four-argument factory or from setDetailCode().
		mDetailCode = HSPResultCode.HSP_RESULT_CODE_SUCCESS;
	}

	/**
	 * 에러코드 정보를 이용하여 HSPResult를 반환하는 함수
	 * @param domain 	에러정보를 발생시킨 도메인
	 * @param code 		에러코드
	 * @return 에러정보 객체
	 * {@link HSPResultDomain}
	 * {@link HSPResultCode}
	 */
	public static HSPResult getResult(String domain, int code) {
		// The null binds to the String-detail overload, because an int parameter cannot take null.
		// The result therefore has detail code 0 and no detail.
		return getResult(domain, code, null);
	}

	
	/**
	 * 에러코드 정보를 이용하여 HSPResult를 반환하는 함수
	 * @param domain 	에러정보를 발생시킨 도메인
	 * @param code 		에러코드 
	 * @param detailCode 세부 에러 코드 
	 * @return 에러정보 객체
	 * {@link HSPResultDomain}
	 * {@link HSPResultCode}
	 */
	public static HSPResult getResult(String domain, int code, int detailCode) {
		// The detail stays null, so toString() leaves out the Detail field for this result.
		return getResult(domain, code, detailCode, null);
	}

	/**
	 * 에러코드 정보를 이용하여 HSPResult를 반환하는 함수
	 * @param domain 	에러정보를 발생시킨 도메인 
	 * @param code 		에러코드 
	 * @param detailCode 세부 에러 코드
	 * @param detail 	세부 에러 내용
	 * @return 에러정보 객체
	 * {@link HSPResultDomain}
	 * {@link HSPResultCode}
	 */
	public static HSPResult getResult(String domain, int code, int detailCode, String detail) {
		// Each call builds a new instance, so the setters on one returned result never affect
		// another.
		HSPResult res = new HSPResult(domain, code, detailCode, detail);
		return res;
	}

	/**
	 * 에러코드 정보를 이용하여 HSPResult를 반환하는 함수
	 * @param domain 	에러정보를 발생시킨 도메인
	 * @param code 		에러코드 
	 * @param detail 	세부 에러 내용
	 * @return 에러정보 객체
	 * {@link HSPResultDomain}
	 * {@link HSPResultCode}
	 */
	public static HSPResult getResult(String domain, int code, String detail) {
		HSPResult res = new HSPResult(domain, code, detail);
		return res;
	}

	/**
	 * 성공 결과를 반환하는 함수
	 * @param domain 	에러정보를 발생시킨 도메인
	 * @return 에러정보 객체
	 * {@link HSPResultDomain}
	 * {@link HSPResultCode}
	 */
	public static HSPResult getSuccessResult(String domain) {
		// This goes through the same String-detail overload as getResult(domain, code), so the
		// detail code is 0 and the detail is null.
		return getResult(domain, HSPResultCode.HSP_RESULT_CODE_SUCCESS, null);
	}

	
	/**
	 * 에러 코드 반환
	 * @return 에러 코드
	 */
	public int getCode() {
		return mCode;
	}

	/**
	 * 에러 상세 내용 반환
	 * @return 상세 메시지
	 */
	public String getDetail() {
		return mDetail;
	}

	/**
	 * 에러 세부 코드 반환
	 * @return 세부 에러 코드
	 */
	public int getDetailCode() {
		return mDetailCode;
	}

	/**
	 *  에러 발생 도메인 반환
	 * @return 에러 발생 도메인명
	 */
	public String getDomain() {
		return mDomain;
	}

	/**
	 * 실제 성공 여부 반환
	 * @return 성공여부 <code>true</code> 성공, <code>false</code> 실패
	 */
	public boolean isSuccess() {
		// Code 0 and HSP_RESULT_CODE_LINE_TALK_SERVER_ERROR both count as success here, so
		// isSuccess() can be true while getCode() is nonzero. Callers that need the exact outcome
		// should compare getCode() instead. Every constant equal to 0, such as
		// HSP_RESULT_CODE_TRANSFERKEY_SUCCESS and HSP_RESULT_CODE_STORAGE_SUCCESS, also passes
		// this check.
		return 	(mCode == HSPResultCode.HSP_RESULT_CODE_SUCCESS) || 
				(mCode == HSPResultCode.HSP_RESULT_CODE_LINE_TALK_SERVER_ERROR );
	}

	/**
	 * Asks the server for the page URL that belongs to this result's code and reports it through
	 * urlcb from inside the response handler. The outcome of that request is reported separately
	 * and does not change this object.
	 */
	public void requestResultPageURL(final HSPRequestResultPageURLCB urlcb) {
		// (1) request 
		Log.i(TAG,"requestResultPageURL()");
		// The page is looked up by this result's main code only. Domain, detail code and detail
		// are not passed to the request.
		HSPResultService.requestErrorPageURL(mCode, new HSPUiHttpResHandler() {
			
			@Override
			public void onReceive(Object sender, HSPResult result, int what, Object _objRes) {
				// Without a callback the request is still sent, and its response is dropped.
				if (urlcb != null){
					// Here, result is the outcome of the URL request, not this object. Because
					// isSuccess() also accepts the Line Talk server error code, a response
					// carrying that code reaches the parsing branch as well.
					if (result.isSuccess()){
						// The response object is cast to String before parsing, so this branch
						// relies on the HTTP layer handing over the body as a String whenever the
						// result is a success.
						Map map = SimpleJsonParser.json2Map((String)_objRes);
						if (map != null){
							// A parsed map without a "url" key gives a null URL, passed together
							// with the server's own success result.
							String url = (String)map.get("url");
							urlcb.onResultPageURLReceive(url, result);
						} else {
							// When the body does not parse to a map, the callback gets a null URL
							// with a JSON parsing error result in the HTTPMANAGER domain.
							urlcb.onResultPageURLReceive(null, getResult(HSPResultDomain.HSP_RESULT_DOMAIN_HTTPMANAGER, HSPResultCode.HSP_RESULT_CODE_JSON_PARSING));
						}
					} else {
						// (2) handle Error. 
						urlcb.onResultPageURLReceive(null, result);
					}
				}
			}
		});
	}

	/**
	 * 에러 상세 내용 설정
	 * @param detail 상세 메시지
	 */
	public void setDetail(String detail) {
		// This mutates this instance in place, so every holder of the reference sees the new
		// detail, including one already passed to a callback.
		mDetail = detail;
	}

	/**
	 * 에러 세부 코드 설정
	 * @param detailCode 세부 에러 코드
	 */
	public void setDetailCode(int detailCode) {
		// This mutates this instance in place, and the new value shows up in toString() and
		// getDetailCode(). isSuccess() reads only the main code, so it does not change.
		this.mDetailCode = detailCode;
	}

	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("HSPResult [Domain=").append(mDomain)
				.append(", Code=").append(Integer.toHexString(mCode))
				.append(", DetailCode=").append(Integer.toHexString(mDetailCode));

		// A null detail drops the Detail field entirely instead of printing "null". An empty
		// string is still appended.
		if (mDetail != null) {
			strBuilder.append(", Detail=").append(mDetail);
		}
		strBuilder.append("]");
		return strBuilder.toString();
	}

	/**
	 * 결과 페이지 URL 수신 콜백
	 */
	public interface HSPRequestResultPageURLCB {
		/**
		 * nUrl is null whenever no URL was obtained. aResult then carries either the failed
		 * request result or, for an unparsable body, a JSON parsing error in the HTTPMANAGER domain.
		 */
		public void onResultPageURLReceive(String  nUrl, HSPResult aResult);
	}

	/**
	 * Ixrorio 서버 응답에 대한 결과값 상수 모음
	 */
	public static class HSPResultCode {
		
		/** 결과 코드 : 성공 */
		public static final int HSP_RESULT_CODE_SUCCESS                                = 0x00000000;
		/** 결과 코드 : 에러 */
		public static final int HSP_RESULT_CODE_ERROR                                  = 0x00000001;
		
		/** 결과 코드 : 티켓 인증 */
		public static final int HSP_RESULT_CODE_TICKETAUTH                             = 0x00010001;
		/** 결과 코드 : 프로파일 업데이트 */
		public static final int HSP_RESULT_CODE_UPDATEPROFILE                          = 0x00010002;
		/** 결과 코드 : 로그인 공지 */
		public static final int HSP_RESULT_CODE_GETLOGINNOTICE                         = 0x00010003;
		public static final int HSP_RESULT_CODE_PROCESSACHIEVE                         = 0x00010004;
		public static final int HSP_RESULT_CODE_CHECKFIRSTENTER                        = 0x00010005;
		public static final int HSP_RESULT_CODE_GETPROFILEFROMSVC                      = 0x00010006;
		/** 결과 코드 : 프레전스 업데이트 */
		public static final int HSP_RESULT_CODE_UPDATEPRESENCE                         = 0x00010007;
		/** 결과 코드 : 최근 플레이 게임 업데이트 */
		public static final int HSP_RESULT_CODE_UPDATEPROFILERECENTPLAYEDGAME          = 0x00010008;
		
		/** 결과 코드 : 사용자 티켓 생성 */
		public static final int HSP_RESULT_CODE_TRANSFERKEY_SUCCESS                    = 0x00000000;
		/** 결과 코드 : 잘못된 파라메터 */
		public static final int HSP_RESULT_CODE_TRANSFERKEY_INVALID_PARAM              = 0x00000003;
		/** 결과 코드 : 사용자 티켓 생성, 잘못된 서비스 도메인 */
		public static final int HSP_RESULT_CODE_TRANSFERKEY_INVALID_SERVICEDOMAIN      = 0x00000007;
		/** 결과 코드 : 사용자 티켓 생성, 잘못된 사용자 ID */
		public static final int HSP_RESULT_CODE_TRANSFERKEY_ERROR_INVALID_USERID       = 0x00000014;
		/** 결과 코드 : 사용자 티켓 생성, 잘못된 hsp 사용자 정보 */
		public static final int HSP_RESULT_CODE_TRANSFERKEY_INVALID_PARAM_HSPPROFILE   = 0x00000064;
		public static final int HSP_RESULT_CODE_TRANSFERKEY_ERROR_UNKNOWN_HSPPROFILE   = 0x000000c8;
		/** 결과 코드 : 사용자 티켓 생성, 잘못된 서비스 도메인 */
		public static final int HSP_RESULT_CODE_TRANSFERKEY_ERROR_SERVICEDOMAIN        = 0x00040033;
		/** 결과 코드 : 사용자 티켓 생성, 잘못된 사용자 정보 */
		public static final int HSP_RESULT_CODE_TRANSFERKEY_ERROR_CREATE_TRANSFERKEY   = 0x00210001;
		/** 결과 코드 : 사용자 티켓 생성, 사용자 정보 검색 에러 */
		public static final int HSP_RESULT_CODE_TRANSFERKEY_ERROR_SEARCH_USERINFO      = 0x00210002;
		/** 결과 코드 : 사용자 티켓 생성, 잘못된 사용자 티켓 */
		public static final int HSP_RESULT_CODE_TRANSFERKEY_INVALID_TRANSFERKEY        = 0x00210003;
		/** 결과 코드 : 사용자 티켓 생성, 티켓 만료 */
		public static final int HSP_RESULT_CODE_TRANSFERKEY_ERROR_EXPIRE_TRANSFERKEY   = 0x00210004;
		
		//결과 코드 : 프로파일
		public static final int HSP_RESULT_CODE_LONGPHONENO                            = 0x00020001;
		public static final int HSP_RESULT_CODE_INVALIDTODAYWORD                       = 0x00020002;
		public static final int HSP_RESULT_CODE_GETSMSCERTNO                           = 0x00020003;
		public static final int HSP_RESULT_CODE_UPDATEPROFILEOPTION                    = 0x00020004;
		public static final int HSP_RESULT_CODE_UPSSETNICKNAME                         = 0x00020005;
		public static final int HSP_RESULT_CODE_UPSSETPHONENO                          = 0x00020006;
		public static final int HSP_RESULT_CODE_UPDATEPRESENCENICKNAME                 = 0x00020007;
		public static final int HSP_RESULT_CODE_UPDATEPROFILENICKNAME                  = 0x00020008;
		public static final int HSP_RESULT_CODE_UPDATEPROFILETODAYWORD                 = 0x0002000a;
		public static final int HSP_RESULT_CODE_UPDATEACHIEVE                          = 0x0002000b;
		public static final int HSP_RESULT_CODE_UPDATEPROFILEPHONENO                   = 0x0002000c;
		public static final int HSP_RESULT_CODE_UPDATEPRESENCESERVICENO                = 0x0002000d;
		public static final int HSP_RESULT_CODE_LONGNICKNAME                           = 0x0002000e;
		public static final int HSP_RESULT_CODE_LONGTODAYWORD                          = 0x0002000f;
		public static final int HSP_RESULT_CODE_GETPRESENCE                            = 0x00020010;
		public static final int HSP_RESULT_CODE_GETPROFILE                             = 0x00020011;
		public static final int HSP_RESULT_CODE_GETGAMEINFOFORPROFILE                  = 0x00020012;
		public static final int HSP_RESULT_CODE_GETRELATIONCODE                        = 0x00020013;
		public static final int HSP_RESULT_CODE_GETACHIEVETOTALPOINT                   = 0x00020014;
		public static final int HSP_RESULT_CODE_GETGAMEBRIEFLIST                       = 0x00020015;
		public static final int HSP_RESULT_CODE_GETGAMEDETAIL                          = 0x00020016;
		public static final int HSP_RESULT_CODE_GETRECENTPLAYEDGAMEINFO                = 0x00020017;
		public static final int HSP_RESULT_CODE_GETGAMEUSERDATA                        = 0x00020018;
		public static final int HSP_RESULT_CODE_SETGAMEUSERDATA                        = 0x00020019;
		public static final int HSP_RESULT_CODE_UPDATEALLOWEDPHONEBOOK                 = 0x0002001a;
		public static final int HSP_RESULT_CODE_INVALIDNICKNAME                        = 0x0002001b;
		public static final int HSP_RESULT_CODE_GETPUNISHEDINFO                        = 0x0002001c;
		public static final int HSP_RESULT_CODE_REQMODIFYTODAYWORD                     = 0x0002001d;
		public static final int HSP_RESULT_CODE_REQGETUSERPROFILEBYHNO                 = 0x0002001e;
		public static final int HSP_RESULT_CODE_GSGETUSERPRESENCELIST                  = 0x0002001f;
		public static final int HSP_RESULT_CODE_GSSETUSERPRESENCELIST                  = 0x00020020;
		public static final int HSP_RESULT_CODE_CHECKPHONENO                           = 0x00020021;
		public static final int HSP_RESULT_CODE_REQMODIFYMOBILEPROFILE                 = 0x00020022;
		public static final int HSP_RESULT_CODE_SETBIRTHDATE                           = 0x00020023;
		public static final int HSP_RESULT_CODE_SETGENDER                              = 0x00020024;
		public static final int HSP_RESULT_CODE_NOTIFYSYNCMEMBERINFO                   = 0x00020025;
		public static final int HSP_RESULT_CODE_UPDATEPROFILEIDPID                     = 0x00020026;
		public static final int HSP_RESULT_CODE_GETPHONENOLIST                         = 0x00020027;
		public static final int HSP_RESULT_CODE_GETPLAYEDGAMELIST                      = 0x00020028;
		public static final int HSP_RESULT_CODE_REQFINDPROFILEINFOBYMULTIHID           = 0x00020029;
		public static final int HSP_RESULT_CODE_REQFINDPROFILEINFOBYMULTISNO           = 0x0002002a;
		public static final int HSP_RESULT_CODE_GETGAMEGENREINFO                       = 0x0002002b;
		public static final int HSP_RESULT_CODE_GETGAMENOTIFYADDRESS                   = 0x0002002c;
		public static final int HSP_RESULT_CODE_GETGAMEAPPSTOREURLS                    = 0x0002002d;
		public static final int HSP_RESULT_CODE_GETGAMEUSERLIST                        = 0x0002002e;
		public static final int HSP_RESULT_CODE_GETPLAYEDGAMELOG                       = 0x0002002f;
		public static final int HSP_RESULT_CODE_GETIDPIDONWHITELIST                    = 0x00020030;
		public static final int HSP_RESULT_CODE_SETIDPID                               = 0x00020031;
		public static final int HSP_RESULT_CODE_ISNOT_USE_TRANSFERKEY_IN_GUEST         = 0x00020050;
		
		//결과 코드 : SMS 추천
		public static final int HSP_RESULT_CODE_INSERTSMSRECOMMEND                     = 0x00030001;
		public static final int HSP_RESULT_CODE_SENDSMS                                = 0x00030002;
		public static final int HSP_RESULT_CODE_UPDATESMSCERTNO                        = 0x00030003;
		public static final int HSP_RESULT_CODE_MAXSMSRECOMMEND                        = 0x00030004;
		public static final int HSP_RESULT_CODE_MAKESMSRECOMMENDMSG                    = 0x00030005;
		public static final int HSP_RESULT_CODE_INVALIDPHONENO                         = 0x00030006;
		public static final int HSP_RESULT_CODE_SENDRECOMMENDEMAIL                     = 0x00030007;
		
		//결과 코드 : 관계
		public static final int HSP_RESULT_CODE_SEARCHMEMBERWITHTYPE                   = 0x00040001;
		public static final int HSP_RESULT_CODE_SEARCHFOLLOWERS                        = 0x00040002;
		public static final int HSP_RESULT_CODE_SEARCHID                               = 0x00040004;
		public static final int HSP_RESULT_CODE_SEARCHNICKNAME                         = 0x00040005;
		public static final int HSP_RESULT_CODE_SEARCHNICKINLIST                       = 0x00040006;
		public static final int HSP_RESULT_CODE_SEARCHNICKINFOLLOWERS                  = 0x00040007;
		public static final int HSP_RESULT_CODE_INVALIDRELATIONTYPE                    = 0x0004000a;
		public static final int HSP_RESULT_CODE_INVALIDUSERCOUNT                       = 0x0004000b;
		public static final int HSP_RESULT_CODE_GETPROFILELIST                         = 0x0004000c;
		public static final int HSP_RESULT_CODE_GETPRESENCELIST                        = 0x0004000e;
		public static final int HSP_RESULT_CODE_DELETEMEMBERLIST                       = 0x00040010;
		public static final int HSP_RESULT_CODE_CHECKIFISMEMBER                        = 0x00040011;
		public static final int HSP_RESULT_CODE_MAXINRELATION                          = 0x00040012;
		public static final int HSP_RESULT_CODE_NOADDINRELATION                        = 0x00040013;
		public static final int HSP_RESULT_CODE_GETBRIEFPROFILELIST                    = 0x00040014;
		public static final int HSP_RESULT_CODE_TOOMANYPARAMETERS                      = 0x00040016;
		public static final int HSP_RESULT_CODE_GETONLINEUSERLISTNOTINRELATION         = 0x00040017;
		public static final int HSP_RESULT_CODE_GETRANKINGLISTNOTINRELATION            = 0x00040018;
		public static final int HSP_RESULT_CODE_SEARCHTOOLONGWORD                      = 0x00040019;
		public static final int HSP_RESULT_CODE_GETRELATIONCOUNT                       = 0x0004001a;
		public static final int HSP_RESULT_CODE_CHECKUSERRELATION                      = 0x0004001b;
		/** 결과 코드 : 친구 정보 목록 요청*/
		public static final int HSP_RESULT_CODE_GETFRIENDINFOLIST                      = 0x0004001c;
		public static final int HSP_RESULT_CODE_GETGAMEWHITELIST                       = 0x0004001d;
		
		//결과 코드 : 메시지
		public static final int HSP_RESULT_CODE_GETNORMALMSGLIST                       = 0x00050001;
		public static final int HSP_RESULT_CODE_GETNOTIMSGLIST                         = 0x00050002;
		public static final int HSP_RESULT_CODE_INVALIDMESSAGEKIND                     = 0x00050003;
		public static final int HSP_RESULT_CODE_DELETENORMALRECENTMSG                  = 0x00050004;
		public static final int HSP_RESULT_CODE_UPDATENORMALMSGDELETED                 = 0x00050005;
		public static final int HSP_RESULT_CODE_INSERTMSGINBOX                         = 0x00050006;
		public static final int HSP_RESULT_CODE_UPDATEMSGINRECENTBOX                   = 0x00050007;
		public static final int HSP_RESULT_CODE_SENDSERVERPUSH                         = 0x00050008;
		public static final int HSP_RESULT_CODE_GETNORMALMSGDETAILLIST                 = 0x00050009;
		public static final int HSP_RESULT_CODE_GETNOTIMSGDETAILLIST                   = 0x0005000a;
		public static final int HSP_RESULT_CODE_UPDATEMSGREADLOG                       = 0x0005000b;
		public static final int HSP_RESULT_CODE_GETMSGREADLOG                          = 0x0005000c;
		public static final int HSP_RESULT_CODE_GETNEWMSGCOUNT                         = 0x0005000d;
		public static final int HSP_RESULT_CODE_GETNEWNOTICECOUNT                      = 0x0005000e;
		//결과 코드 : admin에 의해 block되었습니다.
		public static final int HSP_RESULT_CODE_BLOCKEDUSER                            = 0x00050010;
		//결과 코드 : 블랙리스트 유저
		public static final int HSP_RESULT_CODE_BLACKLISTUSER                          = 0x00050011;
		//결과 코드 : 긴 메시지
		public static final int HSP_RESULT_CODE_LONGMSG                                = 0x00050012;
		
		//결과 코드 : 업적
		public static final int HSP_RESULT_CODE_GETACHIEVEINFOLIST                     = 0x00060001;
		
		//결과 코드 : 랭킹
		public static final int HSP_RESULT_CODE_SETRANKING                             = 0x00070001;
		public static final int HSP_RESULT_CODE_GETRANKINGSCHEMALIST                   = 0x00070002;
		public static final int HSP_RESULT_CODE_GETMAINRANKINGFORGAME                  = 0x00070003;
		public static final int HSP_RESULT_CODE_GETRANKINGBYIDLIST                     = 0x00070004;
		public static final int HSP_RESULT_CODE_GETRANKINGLIST                         = 0x00070005;
		public static final int HSP_RESULT_CODE_GETGROUPRANKINGLIST                    = 0x00070006;
		public static final int HSP_RESULT_CODE_GETRANKINGBYID                         = 0x00070007;
		public static final int HSP_RESULT_CODE_GETRANKINGLISTONUSER                   = 0x00070008;
		public static final int HSP_RESULT_CODE_GETDEFAULTRANKING                      = 0x00070009;
		public static final int HSP_RESULT_CODE_GETFRIENDRANKINGLIST                   = 0x0007000a;
		public static final int HSP_RESULT_CODE_NORANKINGSCHEMA                        = 0x0007000b;
		public static final int HSP_RESULT_CODE_WRONGRANKINGINPUT                      = 0x0007000c;
		
		//결과 코드 : 결제
		public static final int HSP_RESULT_CODE_PAYMENT_SHOPSERVER_UNAVAILABLE                   = 0x00080001;
		public static final int HSP_RESULT_CODE_PAYMENT_PRODUCT_REQUEST_INVALID_IDENTIFIER       = 0x00080002;
		public static final int HSP_RESULT_CODE_PAYMENT_INITIALIZE_NOT_PROPERLY                  = 0x00080003;
		public static final int HSP_RESULT_CODE_PAYMENT_NOT_LOGGED_IN                            = 0x00080004;
		public static final int HSP_RESULT_CODE_PAYMENT_TRANSACTION_IS_NOT_FINISHED_YET          = 0x00080005;
		public static final int HSP_RESULT_CODE_PAYMENT_SK_UNKNOWN                               = 0x00080006;
		public static final int HSP_RESULT_CODE_PAYMENT_SK_CLIENT_INVALID                        = 0x00080007;
		public static final int HSP_RESULT_CODE_PAYMENT_SK_PAYMENT_CANCELLED                     = 0x00080008;
		public static final int HSP_RESULT_CODE_PAYMENT_SK_INVALID                               = 0x00080009;
		public static final int HSP_RESULT_CODE_PAYMENT_SK_DEVICE_NOT_ALLOWED                    = 0x00080010;
		public static final int HSP_RESULT_CODE_PAYMENT_STOREGATEWAY_UNAVAILABLE                 = 0x00080011;
		public static final int HSP_RESULT_CODE_PAYMENT_CONFIRM_ORDER_FAIL                       = 0x00080012;
		public static final int HSP_RESULT_CODE_PAYMENT_SK_TIMEOUT                               = 0x00080013;
		public static final int HSP_RESULT_CODE_PAYMENT_USER_NOT_ALLOW_TO_PURCHASE               = 0x00080014;
		public static final int HSP_RESULT_CODE_PAYMENT_APPSTORE_PAYMENT_FAILED                  = 0x00080015;
		public static final int HSP_RESULT_CODE_PAYMENT_APPSTORE_UNDER_MAINTENANCE               = 0x00080016;
		
		//결과 코드 : CGP
		public static final int HSP_RESULT_CODE_CGP_LAUNCHING_FAILED                   = 0x00090001;
		public static final int HSP_RESULT_CODE_CGP_HSP_LOG_IN_REQUIRED                = 0x00090002;
		public static final int HSP_RESULT_CODE_CGP_SERVER_RESPONSE_NOT_PROPERLY       = 0x00090003;
		public static final int HSP_RESULT_CODE_CGP_GET_ADID_FAILED                    = 0x00090004;
		
		/** Litmus 에러코드 */
		public static final int HSP_ERR_LITMUS_ERROR                                   = 0x0000100b;
		// 초기화 되지 않은 상태로 login 호출한 경우 클라이언트 생성 에러코드
		public static final int HSP_ERR_LITMUS_NOT_INIT_BUT_LOGIN                      = 0x00006001;
		// 단말에서 rooting 체크가 된 경우 클라이언트 생성 에러코드
		public static final int HSP_ERR_DETECTED_ROOTING                               = 0x00006002;
		// 단말에서 cheating 체크가 된 경우 클라이언트 생성 에러코드
		public static final int HSP_ERR_DETECTED_CHEATING                              = 0x00006003;
		// BlueStacks 단말일 경우 생성되는 클라이언트 생성 에러코드
		public static final int HSP_ERR_DETECTED_BLUESTACK                             = 0x00006004;
		// 클라이언트 integrity 실패인 경우 생성되는 클라이언트 생성 에러코드
		public static final int HSP_ERR_DETECTED_INTEGRITY                             = 0x00006005;
		// 클라이언트 log collect 동의하지 않은 상태
		public static final int HSP_ERR_REFUSE_LOGCOLLECT_AGREEMENT                    = 0x00006006;
		
		//결과 코드 : 로그인
		public static final int HSP_RESULT_CODE_LOGIN_FAIL                             = 0x00004001;
		public static final int HSP_RESULT_CODE_USER_CANCELED                          = 0x00004005;
		//결과 코드 : client 로그인 로딩 도중 client canceled 인 경우 처리를 위함.
		public static final int HSP_RESULT_CODE_CLIENT_CANCELED                        = 0x00004009;
		public static final int HSP_RESULT_CODE_REQ_RETRY                              = 0x0000400d;
		public static final int HSP_RESULT_CODE_USER_PERMISSION                        = 0x00004011;
		
		//결과 코드 : 로그인 대기 중
		public static final int HSP_RESULT_CODE_WAITING_LOGIN                          = 0x00003001;
		//결과 코드 : 이미 로그인이 성공했던 상태
		public static final int HSP_RESULT_CODE_ALREADY_LOGIN                          = 0x00003003;
		
		//결과 코드 : 관리 페이지
		public static final int HSP_RESULT_CODE_ADMIN_NOT_LOGINABLE                    = 0x0000200a;
		public static final int HSP_RESULT_CODE_ADMIN_NOT_PLAYABLE                     = 0x0000200b;
		//결과 코드 : 서비스 종료
		public static final int HSP_RESULT_CODE_SERVICE_CLOSED                         = 0x0000200c;
		public static final int HSP_RESULT_CODE_INSPECTION_DETAIL_VIEW                 = 0x0000200d;
		public static final int HSP_RESULT_CODE_INSPECTION_CLOSE                       = 0x0000200e;
		
		//결과 코드 : 인증 정보 없음
		public static final int HSP_RESULT_CODE_NOT_EXIST_AUTH_DATA                    = 0x8100a000;
		//결과 코드 : 인증 정보 저장 실패
		public static final int HSP_RESULT_CODE_WRITE_AUTH_DATA_FAIL                   = 0x8100a001;
		//결과 코드 : 사용이 가능하지 않은 API 호출
		public static final int HSP_RESULT_CODE_INVALID_USING_API                      = 0x8100b000;
		//결과 코드 : 유효하지 않는 로그인 API 사용
		public static final int HSP_RESULT_CODE_INVALID_USING_LOGIN_API                = 0x8100b001;
		//결과 코드 : 유효하지 않은 인자값
		public static final int HSP_RESULT_CODE_INVALID_ARGUMENT                       = 0x8100c000;
		//결과 코드 : 유효 시간 초과
		public static final int HSP_RESULT_CODE_TIME_OUT                               = 0x8100c001;
		//결과 코드 : 유효하지 않은 시스템 정보
		public static final int HSP_RESULT_CODE_INVALID_SYSTEM_INFO                    = 0x8100d000;
		/**
		 * Values with the high bit set, such as this one and the other 0x8100xxxx codes, are
		 * negative as Java ints. Sign-based checks like code > 0 therefore sort them apart from
		 * the small positive codes.
		 */
		public static final int HSP_RESULT_CODE_EXTERNAL_LIBRARY                       = 0x8100d002;

		//결과 코드 : 사용자 고유번호로 가입한 hid 가 존재하는 경우 
		public static final int HSP_RESULT_CODE_EXIST_SNO                              = 0x81000002;
		/**
		 * Each IOS7_ constant matches the 0x8100xxxx constant next to it in the low 16 bits. For
		 * example, 0x81000002 and 0x00140002 both end in 0002, yet they are different ints and
		 * compare unequal, so a check against one misses the other.
		 */
		public static final int HSP_RESULT_CODE_IOS7_EXIST_SNO                         = 0x00140002;
		//결과 코드 : 검색 하려는 사용자가 존재하지 않는 경우
		public static final int HSP_RESULT_CODE_CANNOT_FOUND_ACCOUNT                   = 0x81000005;
		public static final int HSP_RESULT_CODE_IOS7_CANNOT_FOUND_ACCOUNT              = 0x00140005;
		//결과 코드 : 계정에 대한 접근이 제한된 경우
		public static final int HSP_RESULT_CODE_ID_WAS_BANNED                          = 0x81000006;
		public static final int HSP_RESULT_CODE_IOS7_ID_WAS_BANNED                     = 0x00140006;
		//결과 코드 : 이미 매핑된 hid
		public static final int HSP_RESULT_CODE_ALREADY_MAPPED_ACCOUNT                 = 0x81000067;
		public static final int HSP_RESULT_CODE_IOS7_ALREADY_MAPPED_ACCOUNT            = 0x00140067;
		/**
		 * This has the same value, 0x00140067, as HSP_RESULT_CODE_IOS7_ALREADY_MAPPED_ACCOUNT. A
		 * code equal to one equals the other, and the two cannot both be case labels in one
		 * switch.
		 */
		public static final int HSP_RESULT_CODE_IXRORIO_HID_ALREADY_MAPPING            = 0x00140067;
		public static final int HSP_RESULT_CODE_IXRORIO_EMAIL_ALREADY_MAPPING          = 0x0000146d;
		public static final int HSP_RESULT_CODE_IXRORIO_EMAIL_ALREADY_MAPPING_TEMP1    = 0x00011017;
		/**
		 * The value 0x0014006d is shared with HSP_RESULT_CODE_ALREADY_MAPPED_ACCOUNT_TO_SNO and
		 * HSP_RESULT_CODE_IOS7_ALREADY_MAPPED_ACCOUNT_SG, so comparing a code cannot tell these
		 * three apart.
		 */
		public static final int HSP_RESULT_CODE_IXRORIO_EMAIL_ALREADY_MAPPING_TEMP2    = 0x0014006d;
		//결과 코드 : 이미 매핑된 snoid
		public static final int HSP_RESULT_CODE_ALREADY_MAPPED_ACCOUNT_TO_SNO          = 0x0014006d;
		public static final int HSP_RESULT_CODE_ALREADY_MAPPED_SNO_TO_ACCOUNT          = 0x0014006c;
		/**
		 * This has the same value, 0x0014006c, as HSP_RESULT_CODE_ALREADY_MAPPED_SNO_TO_ACCOUNT,
		 * so the two cannot be told apart by code.
		 */
		public static final int HSP_RESULT_CODE_ALREADY_MAPPED_ACCOUNT_US              = 0x0014006c;
		/**
		 * This differs from HSP_RESULT_CODE_IOS7_ALREADY_MAPPED_ACCOUNT_SG only in the high 16
		 * bits: 0x8100006d against 0x0014006d.
		 */
		public static final int HSP_RESULT_CODE_ALREADY_MAPPED_ACCOUNT_SG              = 0x8100006d;
		public static final int HSP_RESULT_CODE_IOS7_ALREADY_MAPPED_ACCOUNT_SG         = 0x0014006d;
		/** 탈퇴유저 */
		public static final int HSP_RESULT_CODE_DEACTIVATED_USER                       = 0x81000070;
		public static final int HSP_RESULT_CODE_IOS7_DEACTIVATED_USER                  = 0x00140070;
		/** 징계유저 */
		public static final int HSP_RESULT_CODE_PUNISHED_USER                          = 0x8100006f;
		public static final int HSP_RESULT_CODE_IOS7_PUNISHED_USER                     = 0x0014006f;
		
		//결과 코드 : 외부 CONNECTION을 형성하는데 실패했습니다. 콜백을 리턴할 때 이 코드를 이용합니다.
		public static final int	HSP_RESULT_CODE_CONNECTION_FAIL							=	0x1001; 
		//결과 코드 : 시간 초과
		public static final int	HSP_RESULT_CODE_TIMEOUT									=	0x1002;
		//결과 코드 : 파라미터가 잘못 입력 되었습니다.
		public static final int	HSP_RESULT_CODE_INVALID_PARAMETER						= 	0x1003;
		//결과 코드 : 메모리가 부족합니다.
		public static final int	HSP_RESULT_CODE_NOT_ENOUGH_MEMORY						= 	0x1004;
		//결과 코드 : 초기화가 되지 않았습니다.
		public static final int	HSP_RESULT_CODE_NOT_INITIALIZED							=	0x1005;
		//결과 코드 : 이미지 인코딩 실패
		public static final int	HSP_RESULT_CODE_IMAGE_ENCODING							=	0x1006;
		//결과 코드 : JSON 파싱 실패
		public static final int	HSP_RESULT_CODE_JSON_PARSING							=	0x1007;
		//결과 코드 : Not Main Thread 입니다.
		public static final int	HSP_RESULT_CODE_NOT_A_MAINTHREAD						=	0x1008;
		//결과 코드 : client 로그인 아직 하지 않았을때
		public static final int HSP_RESULT_CODE_NOT_LOGIN								=	0x1009;	
		//결과 코드 : 해당 기능을 사용할 수 없습니다.
		public static final int	HSP_RESULT_CODE_NOT_SUPPORTED_FUNCTION					=	0x100a;
		/**
		 * This has the same value, 0x100b, as HSP_ERR_LITMUS_ERROR, so a switch cannot carry both
		 * as separate cases.
		 */
		public static final int	HSP_RESULT_CODE_DETECTED_CRACKING				     	=	0x100b;
		//결과 코드 : 네트워크 복구 중
		public static final int	HSP_RESULT_CODE_NETWORK_RESTORING						=	0x100c;
		//결과 코드 : 지원하지 않는 서비스 도메인
		public static final int	HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN				=	0x100d;
		public static final int	HSP_RESULT_CODE_LAUNCHING_CONNECTION_FAIL				=	0x100e;
		public static final int	HSP_RESULT_CODE_SETONLINE_CONNECTION_FAIL				=	0x100f;
		public static final int	HSP_RESULT_CODE_SETOFFLINE_CONNECTION_FAIL				=	0x1010;
		public static final int	HSP_RESULT_CODE_AUTOLOGIN_CONNECTION_FAIL				=	0x1011;
		//결과 코드 : 외부 CONNECTION을 형성하는데 실패했습니다. 콜백을 리턴할 때 이 코드를 이용합니다.
		public static final int	HSP_RESULT_CODE_CONNECTION_FAIL_FROM_LNC				=	0x1012;
		public static final int	HSP_RESULT_CODE_HTTP_CONNECTION_FAIL					=	0x1013;
		//결과 코드 : 외부 CONNECTION을 형성하는데 실패했습니다. 콜백을 리턴할 때 이 코드를 이용합니다.
		public static final int	HSP_RESULT_CODE_CONNECTION_FAIL_FROM_MASHUP				=	0x1014;
		
		//결과 코드 : 게임 정보를 가져오지 못했습니다.
		public static final int	HSP_RESULT_CODE_GAMEINFO_FAIL							=	0x2001;
		//결과 코드 : CLIENT_VERSION이 다릅니다.
		public static final int	HSP_RESULT_CODE_CLIENT_VERSION_FAIL						=	0x2002;
		//결과 코드 : 최신 버전 client가 존재합니다.
		public static final int	HSP_RESULT_CODE_CLIENT_LATEST_VERSION_EXIST				=	0x2003;
		//결과 코드 : 점검 사항으로 게임선택 실패
		public static final int	HSP_RESULT_CODE_IXRORIO_INSPECTION						=	0x2004;
		//결과 코드 : 게임 검수 점검으로 게임선택 실패
		public static final int	HSP_RESULT_CODE_GAME_INSPECTION  						=	0x2005;
		// 결과 코드 : 플랫폼 점검으로 플랫폼 시작 실패
		public static final int	HSP_RESULT_CODE_PLATFORM_INSPECTION						=	0x2006;
		// 결과 코드 : 블락된 디바이스
		public static final int	HSP_RESULT_CODE_BLOCKED_DEVICE							=	0x2007;	
		// 결과 코드 : 접근이 불가능한 디바이스
		public static final int	HSP_RESULT_CODE_NOT_USABLE_DEVICE						=	0x2008;
		// 결과 코드 : 필요한 리소스 다운로드 실패
		public static final int	HSP_RESULT_CODE_RESOURCE_UPDATE_FAIL					=	0x2009;	
		
		//결과 코드 : File이 Not Found 되었습니다.
		public static final int	HSP_RESULT_CODE_NOT_FOUND_FILE							=	0x5001;
		
		//결과 코드 : 알 수 없는 에러
		public static final int	HSP_RESULT_CODE_UNKNOWN_ERROR							=	0xf000;
		//결과 코드 : internal error / 일시적인 오류입니다. 다시 시도해 주세요.
		public static final int	HSP_RESULT_CODE_INTERNAL_ERROR							=	0xf001;
		//결과 코드 : invalid internal state
		public static final int	HSP_RESULT_CODE_INVALID_INTERNAL_STATE					=	0xf002;
		//결과 코드 : invalid phone number 
		public static final int	HSP_RESULT_CODE_INVALID_PHONENUMBER						=	0xf004;
		//결과 코드 : invalid notice url
		public static final int	HSP_RESULT_CODE_INVALID_NOTICE_URL						=	0xf005;
		//결과 코드 : 잘못된 launching 정보입니다.
		public static final int	HSP_RESULT_CODE_INVALID_LAUNCHING_INFO					=	0xf006;

		/**
		 * Line LOGIN 에러 코드 
		 */
		public static final int HSP_RESULT_CODE_LINE_LOGIN_FAIL 								=  0x0000f101;
		
		/**
		 * Line Talk 서버 에러 코드
		 */
		public static final int HSP_RESULT_CODE_LINE_TALK_SERVER_ERROR 							=  0x81001013;
		
		/**
		 * KAKAO LOGIN 에러 코드 
		 */
		public static final int HSP_RESULT_CODE_KAKAO_LOGIN_FAIL 								=  0x0000f102;
		
		/**
		 * BAND LOGIN 에러 코드 
		 */
		public static final int HSP_RESULT_CODE_BAND_LOGIN_FAIL 								=  0x0000f103;

		public static final int HSP_RESULT_CODE_UILAUNCHER_ = 0x10010005;
		
		// Storage - start
		public static final int HSP_RESULT_CODE_STORAGE_FLAG                   = 0x000E0000;
		
		/**
		 * This equals HSP_RESULT_CODE_SUCCESS and does not carry the storage flag, so a storage
		 * success passes isSuccess() like any other success.
		 */
		public static final int HSP_RESULT_CODE_STORAGE_SUCCESS				   = 0x00000000;
		/**
		 * Storage errors are HSP_RESULT_CODE_STORAGE_FLAG plus a small offset. For example,
		 * 0x000E0000 + 1 gives 0x000E0001 for INIT_ERR, and + 9 gives 0x000E0009 for RECEIVE_ERR.
		 * Changing the flag shifts all nine codes together.
		 */
		public static final int HSP_RESULT_CODE_STORAGE_INIT_ERR			   = HSP_RESULT_CODE_STORAGE_FLAG + 1;
		public static final int HSP_RESULT_CODE_STORAGE_UNKNOWN				   = HSP_RESULT_CODE_STORAGE_FLAG + 2;
		public static final int HSP_RESULT_CODE_STORAGE_INVALID_PARAMETER	   = HSP_RESULT_CODE_STORAGE_FLAG + 3;
		public static final int HSP_RESULT_CODE_STORAGE_TIMEOUT				   = HSP_RESULT_CODE_STORAGE_FLAG + 4;
		public static final int HSP_RESULT_CODE_STORAGE_DB_EXECUTE_ERR		   = HSP_RESULT_CODE_STORAGE_FLAG + 5;
		public static final int HSP_RESULT_CODE_STORAGE_AUTH_ERR		       = HSP_RESULT_CODE_STORAGE_FLAG + 6;
		public static final int HSP_RESULT_CODE_STORAGE_CONNECT_ERR		       = HSP_RESULT_CODE_STORAGE_FLAG + 7;
		public static final int HSP_RESULT_CODE_STORAGE_SEND_ERR		       = HSP_RESULT_CODE_STORAGE_FLAG + 8;
		public static final int HSP_RESULT_CODE_STORAGE_RECEIVE_ERR		       = HSP_RESULT_CODE_STORAGE_FLAG + 9;
		// Storage - end
	}

	/**
	 * Ixrorio 서버 응답에 대한 결과값 도메인 클래스
	 */
	public static class HSPResultDomain {

		/** 결과 도메인 : HSP */
		public static final String HSP_RESULT_DOMAIN_HSPSERVICE       = "HSPSERVICE";
		/** 결과 도메인 : 로그인 */
		public static final String HSP_RESULT_DOMAIN_LOGINSERVICE     = "LOGINSERVICE";
		/** 결과 도메인 : PUSH */
		public static final String HSP_RESULT_DOMAIN_PUSH             = "PUSH";
		/** 결과 도메인 : 서비스 도메인 */
		public static final String HSP_RESULT_DOMAIN_SERVICEDOMAIN    = "SERVICEDOMAIN";
		/** 결과 도메인 : BIP */
		public static final String HSP_RESULT_DOMAIN_BIPSERVICE       = "BIPSERVICE";
		/** 결과 도메인 : MFS */
		public static final String HSP_RESULT_DOMAIN_MFSCONNECTOR     = "MFSCONNECTOR";
		/** 결과 도메인 : CGP */
		public static final String HSP_RESULT_DOMAIN_CGPSERVICE       = "CGPSERVICE";
		/** 결과 도메인 : 기타 */
		public static final String HSP_RESULT_DOMAIN_ETC              = "ETC";
		/** 결과 도메인 : 알림 */
		public static final String HSP_RESULT_DOMAIN_NOTICESERVICE    = "NOTICESERVICE";
		/** 결과 도메인 : 사진 */
		public static final String HSP_RESULT_DOMAIN_PHOTOSERVICE     = "PHOTOSERVICE";
		/** 결과 도메인 : 페이스 북 */
		public static final String HSP_RESULT_DOMAIN_FACEBOOK 		  = "FACEBOOKSERVICE";
		/** 결과 도메인 : PERMISSION */
		public static final String HSP_RESULT_DOMAIN_PERMISSION 	  = "PERMISSION";
		/** 결과 도메인 : PAYMENT */
		public static final String HSP_RESULT_DOMAIN_PAYMENTSERVICE	  = "PAYMENTSERVICE";
		/** 결과 도메인 : HTTP관련 */
		public static final String HSP_RESULT_DOMAIN_HTTPMANAGER	  = "HTTPMANAGER";
		/** 결과 도메인 : UILAUNCHER관련 */
		public static final String HSP_RESULT_DOMAIN_UILAUNCHER	  		= "UILAUNCHER";

		/** 결과 도메인 : JIUHAO */
		public static final String HSP_RESULT_DOMAIN_JIUHAO	  			= "JIUHAO";

		/** 결과 도메인 : WebClient 관련 */
		public static final String HSP_RESULT_DOMAIN_WEBCLIENTSERVICE = "WEBCLIENTSERVICE";
		
		/** 결과 도메인 : Line 관련 */
		public static final String HSP_RESULT_DOMAIN_LINE = "LINE";

		/** 결과 도메인 : ICON 관련 */
		public static final String HSP_RESULT_DOMAIN_ICONSERVICE = "ICONSERVICE";
		
		/** 결과 도메인 : 런칭 관련 */
		public static final String HSP_RESULT_DOMAIN_LAUNCHINGSERVICE = "LAUNCHINGSERVICE";
		
		/** 결과 도메인 : MASHUP */
		public static final String HSP_RESULT_DOMAIN_MASHUP = "MASHUP";
		
		/**결과 도메인 : 추천게임 */
		public static final String HSP_RESULT_DOMAIN_RECOMMENDGAME = "RECOMMENDGAME";

		/** 결과 도메인 : SNS */
		public static final String HSP_RESULT_DOMAIN_SNS = "SNS";
	}
}
