/*
 * Builds the toast-styled top bar from the hsp_toast_topbar layouts, with a clickable title and a
 * close button that resetView places into the button slot. The close button sets the topbarClose
 * bundle flag and closes either the current view or all views, following the current URI's
 * _closecurrentview parameter, with no domain-specific relabelling. Unlike the main bar, it can
 * recolour itself and toggles the close button's own visibility.
 */
package com.ixrorio.hsp.ui.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.ui.AppBundle;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.TopBarViewContainer;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.ViewRecycleUtil;

public class TopBarViewToast extends TopBarViewContainer {
    private static final String TAG = "TopbarView";
    
    private final ViewGroup mTopbarView;
    private final TextView mTopbarTextView;
    private final ViewGroup mTopbarButton;
    private final View mTopbarCloseButton;

    public TopBarViewToast() {
        Log.v(TAG, "TopbarView()");

        // Uses the toast layout, whose button slot is tagged "hsp.toast.topbar.button" rather than
        // the main bar's tag.
        mTopbarView = (ViewGroup)ResourceUtil.getLayout("hsp_toast_topbar");
        mTopbarTextView = (TextView)mTopbarView.findViewWithTag("hsp.topbar.title");
        mTopbarTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topBarPressed();
            }
        });

        mTopbarButton = (ViewGroup)mTopbarView.findViewWithTag("hsp.toast.topbar.button");

        mTopbarCloseButton = ResourceUtil.getLayout("hsp_toast_topbar_closebutton");

        mTopbarCloseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HSPUiUri uri = HSPUiLauncher.getInstance().getCurrentView();
				
				// When there is no current view, a press does nothing, not even set the flag.
				if(uri != null) {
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

        setView(mTopbarView);
    }
    
    protected String getTitle() {
        return mTopbarTextView.getText().toString();
    }

    @Override
    protected void setTitle(String title) {
        Log.v(TAG, "Toast TopbarView() setTitle: " + title);
        mTopbarTextView.setText(title);
    }

    /**
     * Accepts colours with or without "#": "FF0000" becomes "#FF0000". null changes nothing.
     * Color.parseColor throws IllegalArgumentException for text it cannot parse. Both the bar and
     * the close button get the same background.
     */
    protected void setTopbarColor(String topbarColor) {
        Log.v(TAG, "setTopbarColor: " + topbarColor);
        if(topbarColor != null && !topbarColor.startsWith("#")) {
            topbarColor = "#" + topbarColor;
        }

        if(topbarColor != null) {
            int viewColor = Color.parseColor(topbarColor);
            final View tobBarView = mTopbarView.findViewWithTag("hsp.topbar");
            tobBarView.setBackgroundColor(viewColor);
            final View tobBarCloseButton = mTopbarCloseButton.findViewWithTag("hsp.topbar.closebutton");
            tobBarCloseButton.setBackgroundColor(viewColor);
        }
    }
    
    /**
     * _title wins when present. Otherwise the resource key prefix depends on isObdaNo:
     * "hsp.toast.new.title." versus "hsp.toast.title.", followed by the action. A missing or empty
     * resource keeps the current title.
     */
    protected void onResume() {
        HSPUiUri uri = HSPUiLauncher.getInstance().getCurrentView();

        if (uri != null) {
            String title = uri.getParameter("_title");
            if (title != null) {
                setTitle(title);
            }else {
                String action = uri.getAction();
                if (action != null) {
                    String completeTitle;
                    if (HSPServiceDomain.isObdaNo()) {
                        completeTitle = ResourceUtil.getString("hsp.toast.new.title." + action);
                    }else {
                        completeTitle = ResourceUtil.getString("hsp.toast.title." + action);
                    }

                    if (!TextUtils.isEmpty(completeTitle)) {
                        setTitle(completeTitle);
                    }
                }
            }
        }
    }

    protected void resetView() {
        setTopBarButtonView(mTopbarCloseButton);
    }

    /**
     * Toggles only the close button, leaving the slot and any other child visible.
     */
    protected void onOffCloseBtn(Boolean offCloseBtn) {
        if (offCloseBtn) {
              mTopbarCloseButton.setVisibility(View.VISIBLE);    
        }else {
              mTopbarCloseButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClose() {
        ViewRecycleUtil.recursiveRecycle(mTopbarView);
    }

    /**
     * Clears the slot before adding, so only one button view is shown.
     */
    @Override
	protected void setTopBarButtonView(View view) {
    	mTopbarButton.removeAllViews();
    	mTopbarButton.addView(view);
	}
}
