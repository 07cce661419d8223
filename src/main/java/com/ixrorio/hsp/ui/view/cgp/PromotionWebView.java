/*
 * Shows a promotion page in a web view and handles the links it follows. http and https links go
 * to the parent class, and links with an hsplsp scheme are treated as commands named by their
 * host. Links with any other scheme go to the system as a VIEW intent. The launchPromotion command
 * tells CGPService that a promotion started, then shows an OK/Cancel dialog whose OK button
 * returns to the game, starts the installed game, or opens its store page. launchStore and
 * launchApp act on the first NORMAL-shape promotion item held by CGPService.
 */
package com.ixrorio.hsp.ui.view.cgp;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.cgp.constant.CGPType;
import com.ixrorio.hsp.cgp.core.CGPService;
import com.ixrorio.hsp.cgp.model.PromotionItem;
import com.ixrorio.hsp.cgp.response.CGPData;
import com.ixrorio.hsp.cgp.response.CGPServerInfo;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.view.HSPWebView;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.Log;

import java.util.List;

public class PromotionWebView extends HSPWebView {
	private final String TAG = "PromotionWebView";
	
	/**
	 * On failure this logs and then throws a RuntimeException, so the caller stops before any
	 * dialog is shown.
	 */
	private void checkSuccess(boolean isSuccess, String logMsg) {
		if (isSuccess == false) {
			Log.e(TAG, "Failure to " + logMsg);
			throw new RuntimeException("Failure to " + logMsg);
		} else {
			Log.d(TAG, "Success to " + logMsg);
		}
	}
	
	// 프로모션 시작 요청이 들어오면 사용자에게 Alert 메세지 띄우고 -> Action 유도
	private void launchPromotionInWeb(Uri uri) {
		// These stay 0 if the parsing below fails.
		int promotionId = 0;
		int targetGameNo = 0;
		int rewardGameNo = 0;
		
		removeAllCookies();
		
		String urlScheme = uri.getQueryParameter("urlScheme");
		String bundleId = uri.getQueryParameter("bundleId");
		String storeUrl = uri.getQueryParameter("storeUrl");
		String requesterUri = uri.getQueryParameter("requesterUri");
		
		// Integer.parseInt throws on null or non-numeric text, and the first failure ends the
		// block with only a log line. For example, a missing targetGameNo leaves targetGameNo and
		// rewardGameNo at 0, while promotionId keeps its parsed value.
		try {
			promotionId = Integer.parseInt(uri.getQueryParameter("promotionId"));
			targetGameNo = Integer.parseInt(uri.getQueryParameter("targetGameNo"));
			rewardGameNo = Integer.parseInt(uri.getQueryParameter("rewardGameNo"));
		}catch(Exception e) {
			Log.d(TAG,  e.toString());
		}
		
		// The start is reported before any dialog appears. A false result makes checkSuccess
		// throw, so no dialog is shown.
		boolean result = CGPService.getInstance().requestPromotionStart(promotionId, rewardGameNo);
		checkSuccess(result, "send promotion status message " + CGPType.CGPStatus.PROMOTION_REQEUSTED.getValue());
		// The anonymous click listeners below capture this final copy.
		final int gameNo = targetGameNo;
		// The checks run in this order: the game already running, then the game installed, then
		// the store. Cancel has a null listener, so it only dismisses the dialog.
		if (HSPCore.getInstance().getGameNo() == targetGameNo) {
			// 이미 게임 실행 중.
			DialogManager.showAlertDialogWithOkCancelButton(ResourceUtil.getString("hsp.common.backtogame"), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					HSPUiLauncher.getInstance().closeAllView();
				}
			}, null);
		}else if (AppUtil.isExistApp(urlScheme, bundleId)) {
			// 게임 설치 되어 있음.
			DialogManager.showAlertDialogWithOkCancelButton(ResourceUtil.getString("hsp.common.gameinstalled"), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AppUtil.launchApp(urlScheme, bundleId);
					HSPUiLauncher.getInstance().closeAllView();
				}
			}, null);
		}else {
			// 게임 설치 안되어 있음.
			DialogManager.showAlertDialogWithOkCancelButton(ResourceUtil.getString("hsp.common.gamenotinstalled"), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AppUtil.launchStore(gameNo, storeUrl, LncInfoManager.getGameRedirectionUrl(), requesterUri);
					HSPUiLauncher.getInstance().closeAllView();
				}
			}, null);
		}
	}
	
	private void setWebView(){
		mWebView.clearHistory();
		mWebView.clearFormData();
		// Passing true also removes cached files on disk.
		mWebView.clearCache(true);
	}
	
	public PromotionWebView(HSPUiUri uiUri) {
		super(uiUri);
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		
		// Any exception here is caught and ignored, so a failed setup leaves the view without a
		// loaded page.
		try {
			HSPUiUri uri = getUiUri();
			String title = uri.getParameter("_title");
			uri.getParameter("_orientation");
			setTitle(title);
			
			setWebView();
			String sUrl = uri.getParameter("webUrl");
			CGPServerInfo info = CGPService.getInstance().getCgpServerInfo();
			// Zoom is turned off only when server info exists and the URL starts with the CGP WAS
			// URL. Other pages keep the default setting.
			if(info != null){
				if(sUrl.startsWith(info.getCgpWasUrl())) {
					mWebView.getSettings().setSupportZoom(false);
				}
			}
			mWebView.loadUrl(sUrl);
		}
		catch(Exception e) {
		}
	}
	
	@Override
	protected void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
	
	/**
	 * Returns true when the command is handled here, and sendTitle is accepted with no action.
	 * Unknown commands fall back to the parent's URL handling.
	 */
	public boolean processHsplsp(WebView view, String url, String command, Uri uri) {
		if (command.equals("launchStore")) {
			// This expects a non-empty NORMAL list in the promotion map. A missing or empty list
			// throws, and shouldOverrideUrlLoading catches that and returns false.
			PromotionItem item = (PromotionItem) ((List) CGPService.getInstance().getPromotionMap().get(CGPType.ShapeType.NORMAL)).get(0);
			CGPData data = CGPService.getInstance().getCgpResponse().getCGPDataFromIdAndShape(item, CGPType.ShapeType.NORMAL);
			CGPService.getInstance().launchStore(data);
			HSPUiLauncher.getInstance().closeAllView();
		}else if (command.equals("launchApp")) {
			PromotionItem item = (PromotionItem) ((List) CGPService.getInstance().getPromotionMap().get(CGPType.ShapeType.NORMAL)).get(0);
			CGPData data = CGPService.getInstance().getCgpResponse().getCGPDataFromIdAndShape(item, CGPType.ShapeType.NORMAL);
			// The app is found by package name alone, with an empty URL scheme.
			AppUtil.launchApp("", data.getPackageName());
			HSPUiLauncher.getInstance().closeAllView();
		}else if (command.equals("launchPromotion")) {
			launchPromotionInWeb(uri);
		}else if (command.equals("closeWindow")) {
			HSPUiLauncher.getInstance().closeAllView();
		}else if (command.equals("sendTitle")) {
		}else {
			return super.shouldOverrideUrlLoading(view, url);
		}
		return true;
	}
	
	@Override
	protected boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Exceptions are logged and false is returned. For example, a URL without a scheme gives
		// getScheme() null, so toLowerCase throws.
		try {
			Uri uri = Uri.parse(url);
			if (uri != null) {
				String command = uri.getHost();
				String scheme = uri.getScheme().toLowerCase();
				
				Log.d(TAG, "Scheme : " + scheme + ", " + "Command : " + command + ", " + "Query : " + uri.getQuery() + ", " + "EncodedQuery : " + uri.getEncodedQuery());

				// Process http/https reloading..
				if (scheme.contains("http")) {
					// This is a substring test, so both "http" and "https" match.
					return super.shouldOverrideUrlLoading(view, url);
				}
				
				// Process hsplsp scheme.
				else if (scheme.contains("hsplsp")) {
					return processHsplsp(view, url, command, uri);

				}
				else {	// Default
					// The NEW_TASK flag starts the target activity in its own task.
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ResourceUtil.getActivity().startActivity(intent);
					return true;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "shouldOverrideUrlLoading exception.", e);
		}
		return false;
    }
	

}
