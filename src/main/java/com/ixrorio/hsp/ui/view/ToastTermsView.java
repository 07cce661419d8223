/*
 * Shows a terms-consent dialog with two agree buttons and shrinks it to fit the screen, keeping
 * separate portrait and landscape layouts. The constructor inflates both layouts and picks one by
 * the current orientation. After the first layout pass it applies sizes stored as parameters on
 * mUri or, when none parse, measures the dialog and shrinks it. CheckScreenSizeAndSave,
 * checkDisplaySize and resizeScrollView work as a chain: the first compares actual and wanted
 * sizes, the second records the overflow, and the third cuts the scroll areas and inner layouts by
 * it and writes the results back to mUri so later layouts and rotations reuse them. Once both
 * buttons are toggled on, the view stores true under RETURN_PARAM and closes.
 */
package com.ixrorio.hsp.ui.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrorio.hsp.ui.AppBundle;
import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

public class ToastTermsView extends ContentViewContainer
{
	private static final String TAG = "ToastTermsView";
	/**
	 * These are static, so the inflated layouts and the one currently shown are shared by every
	 * instance, and each constructor replaces them.
	 */
	static View mPortView;
	static View mLandView;
	static View mMainView;

	/**
	 * Key under which AppBundle receives true when both agreements are checked.
	 */
	public static String RETURN_PARAM 			= "returnParam";

	/**
	 * Keys of mUri parameters that hold stored pixel sizes, with one set per orientation, so a
	 * rotation restores the sizes computed earlier for that orientation instead of measuring
	 * again.
	 */
	public static String SCREEN_WIDTH_PARAM_PORT 	= "screenWidthParamPort";
	public static String SCREEN_HEIGHT_PARAM_PORT 	= "screenHeightParamPort";
	public static String SCROLL_HEIGHT_PARAM_PORT 	= "scrollHeightParamPort";
	public static String LAYOUT_WIDTH_PARAM_PORT 	= "layoutWidthParamPort";
	public static String SCREEN_WIDTH_PARAM_LAND 	= "screenWidthParamLand";
	public static String SCREEN_HEIGHT_PARAM_LAND 	= "screenHeightParamLand";
	public static String SCROLL_HEIGHT_PARAM_LAND 	= "scrollHeightParamLand";
	public static String LAYOUT_WIDTH_PARAM_LAND 	= "layoutWidthParamLand";

	HSPUiUri mUri;

	/**
	 * Set by setViewAndEvent and read by every sizing method to choose between the portrait and
	 * landscape parameter keys.
	 */
	static boolean mIsPortView = false;
	/**
	 * Set false by the constructor and onRotate, and set true by onWindowFocusChanged; the focus
	 * layout listener removes itself when it sees false.
	 */
	static boolean mIsCreateView = false;
	static boolean mIsPrivacyChecked = false;
	static boolean mIsGameUseChecked = false;

	/**
	 * Pixels by which the wanted dialog size exceeds the visible size, never negative.
	 * checkDisplaySize writes these and resizeScrollView consumes them.
	 */
	private int mOverDisplayHeight = 0;
	private int mOverDisplayWidth = 0;
	/**
	 * Kept so that a later focus change can remove the previous listener before adding a new one,
	 * which leaves at most one registered.
	 */
	private OnGlobalLayoutListener mFocusLayoutListener;
	
	public ToastTermsView(HSPUiUri uri) {
		super(uri);
		Log.d(TAG, "ToastTermsView  : " + uri);

		mUri = uri;
		mIsCreateView = false;
		mPortView = ResourceUtil.getLayout("hsp_toast_terms_alert_port");
		mLandView = ResourceUtil.getLayout("hsp_toast_terms_alert_land");
		setViewAndEvent(ResourceUtil.getActivity().getResources().getConfiguration().orientation);

		// Actual sizes can only be read after layout, so the sizing runs in a listener that
		// removes itself on its first call.
		mMainView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mMainView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				SetScreenLayout();

				// With no previous view, only the stored sizes applied by SetScreenLayout take
				// effect.
				if (ToastTermsView.this.getPreviousView() != null) {
					try {
						// 저장된 크기 값이 있는지 유무에 따라 분기 처리
						if (mIsPortView) {
							// Parsing serves only as a test. If a stored width parses,
							// SetScreenLayout has already applied the stored sizes and nothing
							// more is done. If parsing throws, the catch sizes the dialog from
							// scratch.
							Integer.valueOf(mUri.getParameter(SCREEN_WIDTH_PARAM_PORT));
						} else {
							Integer.valueOf(mUri.getParameter(SCREEN_WIDTH_PARAM_LAND));
						}
					}
					catch (Exception e) {
						// measure(0, 0) passes an unspecified spec, so the measured size is the
						// size the layout asks for; it is compared with the actual size of the
						// whole main view.
						View dialogLayout = mMainView.findViewWithTag("dialoglayout");
						dialogLayout.measure(0, 0);
						int dialogWidth = dialogLayout.getMeasuredWidth();
						int dialogHeight = dialogLayout.getMeasuredHeight();
						checkDisplaySize(dialogWidth, mMainView.getWidth(), dialogHeight, mMainView.getHeight());
						resizeScrollView();
						refreshContentView();
					}
				}
			}
		});
	}
	
	
	// src : 실제 보이는 뷰 크기
	// dst : 레이아웃이 원하는 뷰 크기 (저장된 값이 있으면 그 값)
	final boolean CheckScreenSizeAndSave() {
		// Example in portrait: a stored height of 900 with an actual height of 800 triggers
		// shrinking, while a stored 800 with an actual 900 does not and the method returns false.
		View dialogLayout = mMainView.findViewWithTag("dialoglayout");
		dialogLayout.measure(0, 0);
		
		int srcDialogWidth = dialogLayout.getWidth();
		int srcDialogHeight = dialogLayout.getHeight();
		int dstDialogWidth = dialogLayout.getMeasuredWidth();
		int dstDialogHeight = dialogLayout.getMeasuredHeight();
		// When both stored sizes parse, they replace the measured ones as the wanted size. If only
		// the height fails, the stored width is kept alongside the measured height.
		try {
			dstDialogWidth = Integer.valueOf(mUri.getParameter(mIsPortView ? SCREEN_WIDTH_PARAM_PORT : SCREEN_WIDTH_PARAM_LAND));
			dstDialogHeight = Integer.valueOf(mUri.getParameter(mIsPortView ? SCREEN_HEIGHT_PARAM_PORT : SCREEN_HEIGHT_PARAM_LAND));
		}
		catch(Exception e){};

		boolean activated = false;
		// Landscape checks only the width and portrait checks only the height.
		if( (!mIsPortView && dstDialogWidth > srcDialogWidth) || (mIsPortView && dstDialogHeight > srcDialogHeight) )
		{
			// The actual size is stored first; resizeScrollView then overwrites these keys with
			// the reduced layout-param sizes.
			mUri.setParameter(mIsPortView ? SCREEN_WIDTH_PARAM_PORT : SCREEN_WIDTH_PARAM_LAND, String.valueOf(srcDialogWidth));
			mUri.setParameter(mIsPortView ? SCREEN_HEIGHT_PARAM_PORT : SCREEN_HEIGHT_PARAM_LAND, String.valueOf(srcDialogHeight));

			checkDisplaySize(dstDialogWidth, srcDialogWidth, dstDialogHeight, srcDialogHeight);
			resizeScrollView();
			refreshContentView();

			activated = true;
		}

		return activated;
	}

	/**
	 * Applies stored sizes to both scroll views, both inner layouts and the dialog, before any
	 * measuring, so a rebuilt view starts at its earlier fitted size.
	 */
	final void SetScreenLayout() {
		View dialogLayout = mMainView.findViewWithTag("dialoglayout");
		dialogLayout.measure(0, 0);
		Log.d(TAG, "ToastTermsView getMeasuredHeight() : " + dialogLayout.getMeasuredHeight() + " getHeight() : " + dialogLayout.getHeight());

		int dialogWidth = 0;
		int dialogHeight = 0;
		int scrollHeight = 0;
		int layoutWidth = 0;
		try {
			if (mIsPortView) {
				dialogWidth = Integer.valueOf(mUri.getParameter(SCREEN_WIDTH_PARAM_PORT));
				dialogHeight = Integer.valueOf(mUri.getParameter(SCREEN_HEIGHT_PARAM_PORT));
				scrollHeight = Integer.valueOf(mUri.getParameter(SCROLL_HEIGHT_PARAM_PORT));
				layoutWidth = Integer.valueOf(mUri.getParameter(LAYOUT_WIDTH_PARAM_PORT));
			}
			else {
				dialogWidth = Integer.valueOf(mUri.getParameter(SCREEN_WIDTH_PARAM_LAND));
				dialogHeight = Integer.valueOf(mUri.getParameter(SCREEN_HEIGHT_PARAM_LAND));
				scrollHeight = Integer.valueOf(mUri.getParameter(SCROLL_HEIGHT_PARAM_LAND));
				layoutWidth = Integer.valueOf(mUri.getParameter(LAYOUT_WIDTH_PARAM_LAND));
			}
		} catch (Exception e) {
		}
		
		// The stored values are applied only when a nonzero width was stored; otherwise the layout
		// is left as inflated.
		if (dialogWidth != 0) {
			ScrollView scroll1 = (ScrollView) mMainView.findViewWithTag("game_scroll");
			ScrollView scroll2 = (ScrollView) mMainView.findViewWithTag("privacy_scroll");
			scroll1.getLayoutParams().height = scrollHeight;
			scroll2.getLayoutParams().height = scrollHeight;
			dialogLayout.getLayoutParams().height = dialogHeight;

			RelativeLayout layout1 = (RelativeLayout) mMainView.findViewWithTag("gameuselayout");
			RelativeLayout layout2 = (RelativeLayout) mMainView.findViewWithTag("privacylayout");
			layout1.getLayoutParams().width = layoutWidth;
			layout2.getLayoutParams().width = layoutWidth;
			dialogLayout.getLayoutParams().width = dialogWidth;
		}
		
	}
	
	// 화면이 사용자가 디자인한 view보다 작으면
	// display 크기의 넓이와 높이 차이를 저장해 둔다.
	final void checkDisplaySize(int dstDialogWidth, int srcDialogWidth, int dstDialogHeight, int srcDialogHeight) {
		View dialogLayout = mMainView.findViewWithTag("dialoglayout");
		dialogLayout.measure(0, 0);

		// Example: a wanted height of 700 and an actual height of 600 give 100. A wanted 500 and
		// an actual 600 give -100, which is clamped to 0, so the dialog is never enlarged.
		mOverDisplayHeight = dstDialogHeight - srcDialogHeight;
		if( mOverDisplayHeight < 0 )
			mOverDisplayHeight = 0;
		Log.d(TAG, " dialogHeight : " + dstDialogHeight + " dialogLayout.getHeight : " + srcDialogHeight);
		Log.d(TAG, "mOverDisplayHeight : " + mOverDisplayHeight);

		mOverDisplayWidth = dstDialogWidth - srcDialogWidth;
		if( mOverDisplayWidth < 0 )
			mOverDisplayWidth = 0;
		Log.d(TAG, " dialogWidth : " + dstDialogWidth +  " dialogLayout.getWidth : " + srcDialogWidth);
		Log.d(TAG, "mOverDisplayWidth : " + mOverDisplayWidth);
	}

	// 디자인 크기보다 display 크기가 작으면 dialog를 줄인다.
	final void resizeScrollView()
	{
		View dialogLayout = mMainView.findViewWithTag("dialoglayout");
		dialogLayout.measure(0, 0);
		int oneScrollOverHeight = 0;
		int oneLayoutOverWidth = 0;
		// In portrait, each scroll view loses half the height overflow and each inner layout loses
		// the full width overflow; landscape halves the width share instead. Example: in portrait,
		// an overflow of 100 on a scroll height of 400 gives 350.
		if( mIsPortView ){
			oneScrollOverHeight = mOverDisplayHeight/2;
			oneLayoutOverWidth = mOverDisplayWidth;
		}
		else {
			oneScrollOverHeight = mOverDisplayHeight;
			oneLayoutOverWidth = mOverDisplayWidth/2;
		}
		// scroll 높이 줄이기
		ScrollView scroll1 = (ScrollView) mMainView.findViewWithTag("game_scroll");
		ScrollView scroll2 = (ScrollView) mMainView.findViewWithTag("privacy_scroll");
		// Both scroll views take the first one's current height minus the share, so they end up
		// equal.
		int resizeHeight = scroll1.getHeight() - oneScrollOverHeight;
		Log.d(TAG, "resizedOneScrollHeight : " + resizeHeight);
		scroll1.getLayoutParams().height = resizeHeight;
		scroll2.getLayoutParams().height = resizeHeight;
		// The dialog itself loses the whole overflow. The new values are saved so that
		// SetScreenLayout can reapply them after a rebuild or rotation.
		dialogLayout.getLayoutParams().height -= mOverDisplayHeight;
		if (mIsPortView) {
			mUri.setParameter(SCROLL_HEIGHT_PARAM_PORT, String.valueOf(resizeHeight));
			mUri.setParameter(SCREEN_HEIGHT_PARAM_PORT, String.valueOf(dialogLayout.getLayoutParams().height));
		}
		else {
			mUri.setParameter(SCROLL_HEIGHT_PARAM_LAND, String.valueOf(resizeHeight));
			mUri.setParameter(SCREEN_HEIGHT_PARAM_LAND, String.valueOf(dialogLayout.getLayoutParams().height));
		}
		
		// layout 넓이 줄이기
		RelativeLayout layout1 = (RelativeLayout) mMainView.findViewWithTag("gameuselayout");
		RelativeLayout layout2 = (RelativeLayout) mMainView.findViewWithTag("privacylayout");
		// The width follows the same pattern: both inner layouts get the first one's width minus
		// the share, and the dialog loses the full width overflow.
		int resizeWidth = layout1.getWidth() - oneLayoutOverWidth;
		Log.d(TAG, "resizedOneLayoutWidth : " + resizeWidth);
		layout1.getLayoutParams().width = resizeWidth;
		layout2.getLayoutParams().width = resizeWidth;
		dialogLayout.getLayoutParams().width -= mOverDisplayWidth;
		if (mIsPortView) {
			mUri.setParameter(LAYOUT_WIDTH_PARAM_PORT, String.valueOf(resizeWidth));
			mUri.setParameter(SCREEN_WIDTH_PARAM_PORT, String.valueOf(dialogLayout.getLayoutParams().width));
		}
		else {
			mUri.setParameter(LAYOUT_WIDTH_PARAM_LAND, String.valueOf(resizeWidth));
			mUri.setParameter(SCREEN_WIDTH_PARAM_LAND, String.valueOf(dialogLayout.getLayoutParams().width));
		}

		Log.d(TAG, "result : dialogLayout.getMeasuredHeight() : " + dialogLayout.getMeasuredHeight() + "result :  dialogLayout.getHeight() : " + dialogLayout.getHeight());
		Log.d(TAG, "result : dialogLayout.getMeasuredWidth() : " + dialogLayout.getMeasuredWidth() + "result :  dialogLayout.getWidth() : " + dialogLayout.getWidth());
	}
	

	/**
	 * Clears both agreement flags and hides the check marks each time a layout is chosen, so a
	 * rotation discards earlier checks.
	 */
	@SuppressWarnings("deprecation")
	private void setViewEvent(){
		Log.d(TAG, "setViewEvent");
		mIsPrivacyChecked = false;
		mIsGameUseChecked = false;
		mMainView.findViewWithTag("privacy_agree_check").setVisibility(View.GONE);
		mMainView.findViewWithTag("gameuse_agree_check").setVisibility(View.GONE);

		Button button1 = (Button) mMainView.findViewWithTag("privacy_agree");
		button1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				View checkView1 = mMainView.findViewWithTag("privacy_agree_check");

				// Each button toggles its own flag, check mark and color. Turning one on while the
				// other is already on completes consent.
				if( mIsPrivacyChecked == false){
					mIsPrivacyChecked = true;
					checkView1.setVisibility(View.VISIBLE);
					checkView1.bringToFront();
					v.setBackgroundColor(ResourceUtil.getColor("hsp_toast_terms_red"));

					if( mIsGameUseChecked ){
						AppBundle.setBundle(RETURN_PARAM, true);
						closeView();
					}
				}
				else{
					mIsPrivacyChecked = false;
					checkView1.setVisibility(View.GONE);
					v.setBackgroundColor(ResourceUtil.getColor("hsp_toast_agree_normal"));
				}
			}
		});
		button1.setBackgroundColor(ResourceUtil.getColor("hsp_toast_agree_normal"));

		Button button2 = (Button) mMainView.findViewWithTag("gameuse_agree");
		button2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				View checkView2 = mMainView.findViewWithTag("gameuse_agree_check");

				if( mIsGameUseChecked == false ){
					mIsGameUseChecked = true;
					checkView2.setVisibility(View.VISIBLE);
					checkView2.bringToFront();
					v.setBackgroundColor(ResourceUtil.getColor("hsp_toast_terms_red"));

					if( mIsPrivacyChecked ){
						AppBundle.setBundle(RETURN_PARAM, true);
						closeView();
					}
				}
				else{
					mIsGameUseChecked = false;
					checkView2.setVisibility(View.GONE);
					v.setBackgroundColor(ResourceUtil.getColor("hsp_toast_agree_normal"));
				}
			}
		});
		button2.setBackgroundColor(ResourceUtil.getColor("hsp_toast_agree_normal"));

		TextView textView1 = (TextView) mMainView.findViewWithTag("gameuse_webview");
		// Both text links open a terms page through HSPUiLauncher with the same three parameters;
		// the two differ only in the page id.
		textView1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HSPUiUri uriTermsIxrorio = HSPUiFactory.getUiUri("supports.terms.ixrorio");
				uriTermsIxrorio.setParameter("_gnbShow", "false");
				uriTermsIxrorio.setParameter("_history", "false");
				uriTermsIxrorio.setParameter("_closecurrentview", "true");
				HSPUiLauncher.getInstance().launch(uriTermsIxrorio);
			}
		});

		TextView textView2 = (TextView) mMainView.findViewWithTag("privacy_webview");
		textView2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HSPUiUri uriTermsIxrorio = HSPUiFactory.getUiUri("supports.terms.personal.collection");
				uriTermsIxrorio.setParameter("_gnbShow", "false");
				uriTermsIxrorio.setParameter("_history", "false");
				uriTermsIxrorio.setParameter("_closecurrentview", "true");
				HSPUiLauncher.getInstance().launch(uriTermsIxrorio);
			}
		});
	}
	
	@Override
	protected void onBackButtonPressed() {
		// 뷰를 닫는다
		closeView();
	}

	/**
	 * Switches layouts, then waits for a layout pass in which the portrait and landscape views
	 * differ in size before applying stored sizes or measuring. Until that happens, the listener
	 * stays registered.
	 */
	@Override
	protected void onRotate(int orientation){
		mIsCreateView = false;
		setViewAndEvent(orientation);
		refreshContentView();

		mMainView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if( (mPortView.getHeight() != mLandView.getHeight()) || mPortView.getWidth() != mLandView.getWidth() ) {
					mMainView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					SetScreenLayout();

					try {
						// 저장된 크기 값이 있는지 유무에 따라 분기 처리
						if (mIsPortView) {
							Integer.valueOf(mUri.getParameter(SCREEN_WIDTH_PARAM_PORT));
						}
						else {
							Integer.valueOf(mUri.getParameter(SCREEN_WIDTH_PARAM_LAND));
						}
					}
					catch (Exception e) {
						View dialogLayout = mMainView.findViewWithTag("dialoglayout");
						dialogLayout.measure(0, 0);
						int dialogWidth = dialogLayout.getMeasuredWidth();
						int dialogHeight = dialogLayout.getMeasuredHeight();
						checkDisplaySize(dialogWidth, mMainView.getWidth(), dialogHeight, mMainView.getHeight());
						resizeScrollView();
						refreshContentView();
					}
				}
			} // onGlobalLayout
		});
		
	}

	/**
	 * Runs the size check once now, and again after each later layout through
	 * mFocusLayoutListener, until the check shrinks the dialog or mIsCreateView goes false.
	 */
	@Override
	protected void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		Log.d(TAG, "onWindowFocusChanged");
		CheckScreenSizeAndSave();

		mIsCreateView = true;
		if (mFocusLayoutListener != null)
			mMainView.getViewTreeObserver().removeGlobalOnLayoutListener(mFocusLayoutListener);
		mFocusLayoutListener = new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Log.d(TAG, "onWindowFocusChanged : onGlobalLayout : " + mIsCreateView);
				// A false flag means the view was rebuilt after this listener was added, so it
				// stops. A true result from CheckScreenSizeAndSave means the shrink has been
				// applied.
				if( mIsCreateView == false )
					mMainView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				else if( CheckScreenSizeAndSave() )
					mMainView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		};
		mMainView.getViewTreeObserver().addOnGlobalLayoutListener(mFocusLayoutListener);
	}

	/**
	 * Orientation 1 is Configuration.ORIENTATION_PORTRAIT, and any other value picks the landscape
	 * layout. The chosen layout becomes the content before events are bound to its views.
	 */
	public void setViewAndEvent(int orientation) {
		Log.d(TAG, "setViewAndEvent  : " + orientation);
		if(orientation == 1){
			mMainView = mPortView;
			mIsPortView = true;
		}
		else{
			mMainView = mLandView;
			mIsPortView = false;
		}
		setView(mMainView);
		setViewEvent();
	}

}
