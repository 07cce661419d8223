/*
 * Close-view listener for one HSPUiUri, matched by reference, or for a null close event. On a
 * match it removes itself so it does not fire again for later closes.
 */
package com.ixrorio.hsp.auth.login;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ViewEventManager;
import com.ixrorio.hsp.ui.ViewEventManager$CloseViewEventListener;
import com.ixrorio.hsp.util.Log;

final class HSPSilosService$4
	implements ViewEventManager$CloseViewEventListener
	{
		final HSPUiUri uri;

		HSPSilosService$4(HSPUiUri uri)
		{
			this.uri = uri;
		}

		@Override
		public void onCloseView(HSPUiUri uri2)
		{
			if ( uri2==null || uri2==this.uri )
			{
				Log.d("HSPSilosService", "CloseViewEvent.onCloseView: "+uri2);
				ViewEventManager.removeCloseViewEventListener(this);

				// While locked, a login still in progress leaves the result null; otherwise the
				// close is reported as a user cancel.
				if ( HSPInternalState.isLock() )
					HSPSilosService.setLoginResult( (LoginService.getLoginService().isLoginProcessing()) ? null : HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_USER_CANCELED) );
			}
		}
	}
