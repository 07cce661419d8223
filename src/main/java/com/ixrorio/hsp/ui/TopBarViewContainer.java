/*
 * Abstract top bar that MainViewContainer builds by reflection and drives through these hooks;
 * topBarPressed forwards a press to the launcher's current content view.
 */
package com.ixrorio.hsp.ui;

import android.view.View;

/**
 * TopBar를 관리하는 클라스.
 * 
 */
public abstract class TopBarViewContainer extends BaseViewContainer {

	protected TopBarViewContainer() {
		// empty
	}

	protected abstract String getTitle();
	
	protected abstract void resetView();
	
	protected abstract void setTitle(String title);
	
	protected abstract void setTopBarButtonView(View view);
	
	protected abstract void setTopbarColor(String colorstr);
	
	protected abstract void onOffCloseBtn(Boolean set_yn);
	
	/**
	 * top bar를 눌렀을 때 호출하는 Method
	 */
	public final void topBarPressed() {
		HSPUiLauncher.getInstance().getMainViewContainer().getContentView().onTopBarPressed();
	}
}
