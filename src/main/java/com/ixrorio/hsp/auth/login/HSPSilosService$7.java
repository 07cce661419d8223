/*
 * Close-view listener keyed to one HSPUiUri by reference, also fired by a null close event. After
 * a match it removes itself and, when internal state is locked, reports a login result.
 */
package com.ixrorio.hsp.auth.login;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ViewEventManager;
import com.ixrorio.hsp.ui.ViewEventManager$CloseViewEventListener;
import com.ixrorio.hsp.util.Log;

final class HSPSilosService$7
	implements ViewEventManager$CloseViewEventListener
	{
		final HSPUiUri uri;

		HSPSilosService$7(HSPUiUri uri)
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

				// The domain check comes first: login still processing yields null only for the
				// two game domains, and any other case yields user-cancelled.
				if ( HSPInternalState.isLock() )
					HSPSilosService.setLoginResult( ((HSPServiceDomain.isLineGame() || HSPServiceDomain.isKakaoGame()) && LoginService.getLoginService().isLoginProcessing()) ? null : HSPResult.getResult("LOGINSERVICE", HSPResultCode.HSP_RESULT_CODE_USER_CANCELED) );
			}
		}
	}
