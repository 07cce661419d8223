/*
 * Builds the main top bar from the hsp_main_topbar layout. It has a clickable title that calls
 * topBarPressed and a separately inflated close button that resetView places into the bar's button
 * slot. Pressing that button usually sets the topbarClose bundle flag and closes either the
 * current view or all views, depending on the current URI's _closecurrentview parameter. On the
 * Ixrorio domain in Japan, setTitle can relabel the button as an inquiry button, and pressing it
 * then opens a support inquiry page in a new web view. onResume takes the title from the current
 * URI's _title parameter or from a per-action string resource.
 */
package com.ixrorio.hsp.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.ui.AppBundle;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.TopBarViewContainer;
import com.ixrorio.hsp.util.DeviceInfoUtil;
import com.ixrorio.hsp.util.HSPLocaleUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.ViewRecycleUtil;

public class TopBarView extends TopBarViewContainer {
    private static final String TAG = "TopbarView";
    
    /**
     * Package-private. In the Japan branch its current label decides whether a press opens the
     * inquiry page or closes views.
     */
    final TextView mBtnTextView;
    private final ViewGroup mTopbarView;
    private final TextView mTopbarTextView;
    private final ViewGroup mTopbarButton;
    private final View mTopbarCloseButton;
   
    public TopBarView() {
        Log.v(TAG, "TopbarView()");

        mTopbarView = (ViewGroup)ResourceUtil.getLayout("hsp_main_topbar");
        mTopbarTextView = (TextView)mTopbarView.findViewWithTag("hsp.topbar.title");
        mTopbarTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topBarPressed();
            }
        });

        mTopbarButton = (ViewGroup)mTopbarView.findViewWithTag("hsp.topbar.button");

        mTopbarCloseButton = ResourceUtil.getLayout("hsp_main_topbar_closebutton");
        mBtnTextView = (TextView)mTopbarCloseButton.findViewWithTag("hsp.topbar.closebutton.title");
        
        mTopbarCloseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The current view's URI is read at each click, not once at construction.
				HSPUiUri uri = HSPUiLauncher.getInstance().getCurrentView();
				
				// Only the Japan branch checks the button label and _button_title. Every other
				// path falls through to the same close logic.
				if (HSPServiceDomain.isIxrorio() && HSPLocaleUtil.isJapan()) {
					if(mBtnTextView.getText().toString().equals(ResourceUtil.getString("hsp.common.qa"))) {						
						if("false".equalsIgnoreCase(uri.getParameter("_button_title"))) {
							String inquiryAUrl;
							// Opens a new web view whose query string carries the game id, HSP
							// version, member number, game UUID, game number, game version and the
							// saved login type. The login type is empty when the preference file
							// holds none.
							HSPUiUri inbound = HSPUiFactory.getUiUri("webview");
							SharedPreferences pref = ResourceUtil.getContext().getSharedPreferences("hsp.ixrorio.jp.pref", Context.MODE_PRIVATE);
							String logintype = pref.getString("logintype", "");

							inquiryAUrl = "https://support.example/inquiry?gid=" + HSPCore.getInstance().getGameID() + 
									"&pver=" + HSPUtil.getHSPVersion() + "&sno=" + HSPCore.getInstance().getMemberNo() + 
									"&devicekey=&deviceidentifier=" + DeviceInfoUtil.getGameUUID() + 
									"&gno=" + HSPCore.getInstance().getGameNo() + "&gver=" + HSPCore.getInstance().getGameVersion() + 
									"&oprovider=" + logintype;
							Log.v(TAG, "authUrl:  " + inquiryAUrl);
							// With _close_button_title "false" on the new view, setTitle hides the
							// close button there unless _button_title is also "false".
							inbound.setParameter("_close_button_title", "false");
							inbound.setParameter("weburl", inquiryAUrl);
							HSPUiLauncher.getInstance().launch(inbound);
						} else {

							if(uri != null) {
								String closeCurrentVeiw = uri.getParameter("_closecurrentview");
								// The flag is set before closing, so it is already in place during
								// the close.
								AppBundle.setBundle("topbarClose", true);

								if ("true".equalsIgnoreCase(closeCurrentVeiw)) {
									HSPUiLauncher.getInstance().closeCurrentView();
								}else {
									HSPUiLauncher.getInstance().closeAllView();
								}
							}
						}
						
					} else if(uri != null) {
						String closeCurrentVeiw = uri.getParameter("_closecurrentview");
						AppBundle.setBundle("topbarClose", true);

						if ("true".equalsIgnoreCase(closeCurrentVeiw)) {
							HSPUiLauncher.getInstance().closeCurrentView();
						}else {
							HSPUiLauncher.getInstance().closeAllView();
						}
					}
				} else if(uri != null) {
					// Same close rule as above: "true" in _closecurrentview closes only the
					// current view, and anything else, including absent, closes all views.
					String closeCurrentVeiw = uri.getParameter("_closecurrentview");
					AppBundle.setBundle("topbarClose", true);

					if ("true".equalsIgnoreCase(closeCurrentVeiw)) {
						HSPUiLauncher.getInstance().closeCurrentView();
					}else {
						HSPUiLauncher.getInstance().closeAllView();
					}
				}

			}
		});

        // Only on the LINE game domain is the bottom line given its colour resource.
        if (HSPServiceDomain.isLineGame()) {
        	final View tobBarBottomLine = mTopbarView.findViewWithTag("hsp.topbar.bottomline");
        	tobBarBottomLine.setBackgroundColor(ResourceUtil.getColor("hsp.topbar.bottomline.line"));
        }

        setView(mTopbarView);
    }
    
    protected String getTitle() {
        return mTopbarTextView.getText().toString();
    }

    @Override
    protected void setTitle(String title) {
        Log.v(TAG, "TopbarView() setTitle: " + title);
        mTopbarTextView.setText(title);
        // In Japan there are three cases. With _button_title "false" and _close_button_title not
        // "false", the button is shown with the QA label only for the two login page titles
        // matched here and hidden otherwise. With only _close_button_title "false", it is hidden.
        // Every other combination relabels it Close.
        if (HSPServiceDomain.isIxrorio() && HSPLocaleUtil.isJapan()) {

        	HSPUiUri uri = HSPUiLauncher.getInstance().getCurrentView();
        	Log.v(TAG, "uri: " + uri);
        	if("false".equalsIgnoreCase(uri.getParameter("_button_title")) && !"false".equalsIgnoreCase(uri.getParameter("_close_button_title"))) {
        		if(title.equals("ログイン - ハンゲーム")||title.equals("簡単ID - ログイン")) {
        			mTopbarCloseButton.setVisibility(View.VISIBLE);    			
        			mBtnTextView.setText(ResourceUtil.getString("hsp.common.qa"));

        		} else {
        			mTopbarCloseButton.setVisibility(View.GONE);
        		}
        	} else if(!"false".equalsIgnoreCase(uri.getParameter("_button_title")) && "false".equalsIgnoreCase(uri.getParameter("_close_button_title"))) {
        		mTopbarCloseButton.setVisibility(View.GONE);       			
        	} else {
        		mBtnTextView.setText(ResourceUtil.getString("hsp.common.close"));
        	}
        } else {
        	mBtnTextView.setText(ResourceUtil.getString("hsp.common.close"));
        }
    }

    /**
     * Only logs. This bar never applies a colour.
     */
    protected void setTopbarColor(String topbarColor) {
        Log.v(TAG, "setTopbarColor: " + topbarColor);
    }

    /**
     * _title wins when present. Otherwise the title comes from the resource "hsp.title." plus the
     * action, and a missing or empty resource leaves the current title unchanged.
     */
    protected void onResume() {
        HSPUiUri uri = HSPUiLauncher.getInstance().getCurrentView();
        if (uri != null) {
            String showCloseButton = uri.getParameter("_title");
            if (showCloseButton != null) {
                setTitle(showCloseButton);
            }else {
                String action = uri.getAction();
                if (action != null) {
                    String title = ResourceUtil.getString("hsp.title." + action);
                    if (!TextUtils.isEmpty(title)) {
                        setTitle(title);
                    }
                }
            }
        }
    }

    /**
     * Puts the close button back into the button slot, replacing whatever setTopBarButtonView
     * added last.
     */
    protected void resetView() {
    	setTopBarButtonView(mTopbarCloseButton);
    }

    /**
     * Shows or hides the whole button slot, not just the close button.
     */
    protected void onOffCloseBtn(Boolean offCloseBtn) {
    	if (offCloseBtn) {
    		mTopbarButton.setVisibility(View.VISIBLE);
    	}else {
    		mTopbarButton.setVisibility(View.GONE);
    	}
    }

    /**
     * Recursively recycles the whole bar view tree.
     */
    protected void onClose() {
    	ViewRecycleUtil.recursiveRecycle(mTopbarView);
    }

    /**
     * The slot holds one child at a time: the previous one is removed before the new one is added.
     */
    @Override
	protected void setTopBarButtonView(View view) {
    	mTopbarButton.removeAllViews();
    	mTopbarButton.addView(view);
	}
}
