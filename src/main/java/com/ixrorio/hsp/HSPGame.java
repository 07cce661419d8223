package com.ixrorio.hsp;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.server.HSPImageService;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetReleasedGameClient2ByGameNo;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetReleasedGameClient2List;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * 모바일 게임 정보를 표현하는 클래스. 한 게임에 대한 다양한 정보들을 제공한다.<br />
 * 이 클래스는 게임 매쉬업 플랫폼에 등록된 게임들의 정보를 나타내는데 사용된다.<br />
 * 여기서는 게임의 ID, 이름, 아이콘 이미지의 URL, 등록 상태 등을 확인할 수 있다.
 * </p>
 */
public final class HSPGame {
	private static final String TAG = "HSPGame";

	/** 게임 매쉬업 플랫폼에 등록된 게임 번호 */
	protected int mGameNo;
	/** 게임 매쉬업 플랫폼에 등록된 게임의 ID */
	protected String mGameID;
	/** 게임 매쉬업 플랫폼에 등록된 게임 명 */
	protected String mGameName;
	/** 게임 매쉬업 플랫폼에 등록된 게임 아이콘의 URL */
	protected String mGameIconURL;
	/** 게임 매쉬업 플랫폼에 등록된 게임의 상태 */
	protected String mStatusCode;
	/** 게임 매쉬업 플랫폼에 등록된 게임 운영담당자의 회원번호 */
	protected long mAdminMemberNo;

	/** 게임 매쉬업 플랫폼에 등록된 게임의 기타 정보 */
	protected String mRedirectionURL;
	/**
	 * mBundleID and mCustomURL identify the installed app for isInstalled and launchApp;
	 * mMarketURL and mRedirectionURL are passed to the store launch.
	 */
	protected String mBundleID;
	protected String mCustomURL;
	protected String mMarketURL;

	/**
	 * <p>
	 * 모바일 게임 리스트를 비동기적으로 받아오기 위해 사용하는 콜백 인터페이스<br />
	 * {@link HSPGame#loadGames(int, int, HSPLoadGamesCB)} 메소드를 통해
	 * 등록된 게임 목록을 요청하는데 사용된다.
	 * </p>
	 *
	 * @see com.ixrorio.hsp.HSPGame#loadGames(int, int, HSPLoadGamesCB)
	 */
	public interface HSPLoadGamesCB {

		/**
		 * 게임 목록의 로딩이 완료되면 호출되는 콜백 메소드
		 *
		 * @param games 게임 매쉬업 플랫폼에서 조회한 게임 목록
		 * @param result 게임 목록 요청을 처리한 결과. 성공했는지 여부에 따라 결과 조회 가능
		 */
		public void onGamesLoad(List games, HSPResult result);
	}

	/**
	 * <p>
	 * 게임 아이콘을 비동기적으로 받아오기 위해 사용하는 콜백 인터페이스<br />
	 * {@link HSPGame#downloadGameIcon(HSPDownloadGameIconCB)} 메소드를 통해
	 * 아이콘의 다운로드를 요청하는데 사용된다.
	 * </p>
	 *
	 * @see com.ixrorio.hsp.HSPGame#downloadGameIcon(HSPDownloadGameIconCB)
	 */
	public interface HSPDownloadGameIconCB {

		/**
		 * 아이콘 이미지의 다운로드가 완료되면 호출되는 콜백 메소드
		 *
		 * @param icon 다운로드 완료된 아이콘 이미지
		 * @param result 아이콘 다운로드 요청을 처리한 결과. 성공했는지 여부에 따라 결과 조회 가능
		 */
		public void onIconDownload(Bitmap icon, HSPResult result);
	}

	/**
	 * Instances are only created inside this package, by the response handlers and by
	 * HSPGameCache, which fill the fields directly.
	 */
	protected HSPGame() {
	}

	/**
	 * Requests one page of released games for this OS and market. offset and count go to the
	 * server unchanged; the result reaches cb through HSPGameLoadGamesHandler, and a null cb gets
	 * nothing.
	 */
	public static void loadGames(int offset, int count, HSPLoadGamesCB cb) {
		Log.i(TAG, "loadGames(index=" + offset + ",count=" + count + ")");
		ReqGetReleasedGameClient2List reqData;
		HSPGameLoadGamesHandler handler = new HSPGameLoadGamesHandler(cb);

		reqData = new ReqGetReleasedGameClient2List();
		MashupMessageUtil.makeHeader(reqData.header);

		// 2: Android
		reqData.osNo = 2;
		reqData.offset = offset;
		reqData.count = count;
		reqData.marketCode = HSPCore.getInstance().getConfiguration().getMarketCode();

		MashupMessageUtil.request(reqData, handler);

	}

	/**
	 * Loads games by number, in the order of gameNos. With the cache on, only numbers missing from
	 * the cache are requested; if none are missing, cb gets the cached list without a server call.
	 */
	public static void loadGames(List gameNos, HSPLoadGamesCB cb) {
		Log.i(TAG, "loadGames(gameNos=" + gameNos + ")");

		ReqGetReleasedGameClient2ByGameNo reqData;
		HSPGameLoadGamesByNoHandler handler;
		// Decided once here and handed to the handler so request and response agree on whether the
		// cache is used.
		final boolean useCache = HSPCacheManager.useCacheData(System.currentTimeMillis());
		final HSPGameCache cacheDb = HSPGameCache.getInstance(ResourceUtil.getContext());
		// The handler gets the full gameNos, not just the requested ones, so it can reselect every
		// game from the cache after storing the response.
		handler = new HSPGameLoadGamesByNoHandler(cb, useCache, cacheDb, gameNos);

		if (useCache) {
			List cacheGameList = cacheDb.select(gameNos);
			List reqGameList = new ArrayList();
			reqGameList.addAll(gameNos);

			// request only the games that are not in the cache
			if (cacheGameList != null) {
				Iterator cacheGameIt = cacheGameList.iterator();
				HSPGame element;
				while (cacheGameIt.hasNext()) {
					element = (HSPGame) cacheGameIt.next();
					Log.i(TAG, "cache DB exist gameNo:" + element.mGameNo);
					if (element != null) {
						// Boxed so List.remove drops the value rather than the element at that
						// index; only the first occurrence goes, so a duplicated number stays in
						// the request.
						reqGameList.remove(Integer.valueOf(element.mGameNo));
					}
				}
			}

			if (reqGameList.isEmpty()) {
				Log.i(TAG, "All DB cache!!");
				if (cb != null) {
					// Delivered through UiThreadUtil rather than called directly; the list is in
					// the order of gameNos.
					UiThreadUtil.runOnUiThread(new HSPGameCachedLoadRunnable(cb, cacheGameList));
				}
			} else {
				reqData = new ReqGetReleasedGameClient2ByGameNo();
				MashupMessageUtil.makeHeader(reqData.header);

				// Same OS number as the paged request.
				reqData.osNo = 2;
				reqData.gameNoList.addAll(reqGameList);
				reqData.marketCode = HSPCore.getInstance()
						.getConfiguration().getMarketCode();

				MashupMessageUtil.request(reqData, handler);
			}
		} else {
			reqData = new ReqGetReleasedGameClient2ByGameNo();
			MashupMessageUtil.makeHeader(reqData.header);

			reqData.osNo = 2;
			reqData.gameNoList.addAll(gameNos);
			reqData.marketCode = HSPCore.getInstance()
					.getConfiguration().getMarketCode();

			MashupMessageUtil.request(reqData, handler);
		}
	}

	/**
	 * library를 통해 게임 아이콘의 이미지를 다운로드한다. 다운로드 완료되면 callback을 통해서 이미지가 전달된다.
	 *
	 * @param cb 아이콘 다운로드 완료 후 호출될 콜백 함수
	 */
	public void downloadGameIcon(HSPDownloadGameIconCB cb) {
		Log.i(TAG, "downloadGameIcon()");
		HSPGameIconHandler handler = new HSPGameIconHandler(this, cb);
		HSPImageService.downloadIcon(mGameIconURL, handler);
	}

	/**
	 * 이 게임을 게임 매쉬업 플랫폼에 등록한 회원의 고유 번호를 반환한다.
	 *
	 * @return 이 게임을 게임 매쉬업 플랫폼에 등록한 회원의 고유 번호
	 */
	public long getAdminMemberNo() {
		return mAdminMemberNo;
	}

	public String getBundleID() {
		return mBundleID;
	}

	public String getCustomURL() {
		return mCustomURL;
	}

	/**
	 * 이 게임을 식별하는 ID를 반환한다.
	 *
	 * @return 이 게임을 식별하는 ID
	 */
	public String getGameID() {
		return mGameID;
	}

	/**
	 * 이 게임의 아이콘으로 사용되는 이미지의 URL을 반환한다.<br />
	 * Library를 이용하면 이 이미지 리소스를 다운로드 할 수 있다.
	 *
	 * @return 이 게임의 아이콘으로 사용되는 이미지의 URL
	 * @see HSPGame#downloadGameIcon(HSPDownloadGameIconCB)
	 */
	public String getGameIconURL() {
		return mGameIconURL;
	}

	/**
	 * 이 게임의 이름을 반환한다.
	 *
	 * @return 이 게임의 이름
	 */
	public String getGameName() {
		return mGameName;
	}

	/**
	 * 이 게임의 번호를 게임 매쉬업 플랫폼에서 식별하기 위해 사용하는 고유번호를 반환한다.
	 *
	 * @return 이 게임의 번호
	 */
	public int getGameNo() {
		return mGameNo;
	}

	public String getMarketURL() {
		return mMarketURL;
	}

	public String getRedirectionURL() {
		return mRedirectionURL;
	}

	/**
	 * 이 게임의 게임 매쉬업 플랫폼 내부 상태를 나타내는 코드값을 반환한다.<br />
	 * 이 값이 "latest" 이면 현재 유효한 게임임을 나타내며 그렇지 않으면 유효하지 않은 게임으로 판단한다.
	 *
	 * @return 게임 매쉬업 플랫폼 내부 상태를 나타내는 코드값
	 */
	public String getStatusCode() {
		return mStatusCode;
	}

	/**
	 * 현재 단말에 이 게임이 설치되어 있는지 여부를 반환한다.
	 *
	 * @return true이면 이 게임이 단말에 설치되어 있는 상태
	 */
	public boolean isInstalled() {
		return AppUtil.isExistApp(mCustomURL, mBundleID);
	}

	/**
	 * 이 게임이 현재 단말에서 사용가능한지 여부를 반환한다.
	 *
	 * @return {@link HSPGame#getStatusCode()}의 반환 결과가 "latest"일 경우 true,
	 *         그렇지 않은 경우에는 false
	 */
	public boolean isSupported() {
		// Case-insensitive; a null status gives false.
		return "latest".equalsIgnoreCase(mStatusCode);
	}

	/**
	 * 단말에 설치된 이 게임의 앱을 실행한다.<br />
	 *
	 * @param requesterURI 이 앱을 실행시키는 뷰의 URL
	 * @return 게임 실행에 성공하면 true, 그렇지 않으면 false를 반환
	 */
	public boolean launchApp(String requesterURI) {
		Log.i(TAG, "launchApp(requesterURI=" + requesterURI + ")");

		// A null requesterURI falls back to the current view's action.
		String rvr_vw_url = (requesterURI != null) ? requesterURI : getCurrentViewName();

		return AppUtil.launchApp(mGameNo, mCustomURL, mBundleID, rvr_vw_url);
	}

	/**
	 * 단말에 이 게임이 설치되어 있으면 앱을 실행한다.<br />
	 * 설치되지 않은 경우에는 시장 다운로드 화면으로 유도한다.
	 *
	 * @param activity 앱 실행 요청 뷰
	 * @param requesterURI 이 앱 실행을 요청하는 뷰의 URL
	 * @return 게임 실행이나 시장 다운로드 링크 실행에 성공하면 true, 그렇지 않으면 false를 반환
	 */
	public boolean launchAppOrStore(Activity activity, String requesterURI) {
		Log.i(TAG, "launchAppOrStore(requesterURI=" + requesterURI + ")");

		String rvr_vw_url = (requesterURI != null) ? requesterURI : getCurrentViewName();

		return AppUtil.launchAppOrStore(activity,
				mGameNo, mCustomURL, mBundleID, mMarketURL, mRedirectionURL, rvr_vw_url);
	}

	/**
	 * 이 게임의 시장 다운로드 화면을 실행한다. 이미 게임이 단말에 설치되어 있는 경우에도 결과는 동일하다.
	 *
	 * @param requesterURI 이 앱 실행을 요청하는 뷰의 URL
	 * @return 시장 다운로드 화면을 실행하면 true 그렇지 않으면 false
	 */
	public boolean launchStore(String requesterURI) {
		Log.i(TAG, "launchStore(requesterURI=" + requesterURI + ")");

		String rvr_vw_url = (requesterURI != null) ? requesterURI : getCurrentViewName();

		return AppUtil.launchStore(mGameNo, mMarketURL, mRedirectionURL, rvr_vw_url);
	}

	@Override
	public String toString() {
		return "HSPGame [GameNo=" + mGameNo + ", GameID=" + mGameID
				+ ", GameName=" + mGameName + ", GameIconURL=" + mGameIconURL
				+ ", StatusCode=" + mStatusCode + ", AdminMemberNo="
				+ mAdminMemberNo + ", RedirectionURL=" + mRedirectionURL
				+ ", BundleID=" + mBundleID + ", CustomURL=" + mCustomURL
				+ ", MarketURL=" + mMarketURL + "]";
	}
	
	/**
	 * Returns an empty string when no view is current, so the launch calls never get null from
	 * here.
	 */
	private String getCurrentViewName() {
		HSPUiUri uri = HSPUiLauncher.getInstance().getCurrentView();
		return (uri != null) ? uri.getAction() : "";
	}
}
