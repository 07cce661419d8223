/*
 * Callback that stores the ad ID lookup result in HSPSilosService.mAdIdMap. It keeps the stored
 * EXTERNAL_DEVICEID preference in step with that result. It then passes the map to the connector
 * API when one is set.
 */
package com.ixrorio.hsp.auth.login;

import com.ixrorio.hsp.HSPCallback$HSPResultWithMapCB;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.PreferenceUtil;

import java.util.HashMap;

/**
 * 구글에서 받아온 AD ID 결과를 HSPSilosService의 변수에 저장.
 *
 */
final class HSPSilosService$1
	implements HSPCallback$HSPResultWithMapCB
	{
		@Override
		public void onResult(HSPResult result, HashMap resultMap)
		{
			HSPSilosService.mAdIdMap = resultMap;
			if (!result.isSuccess()) {
				// On failure the incoming map is replaced by an empty map and the stored ID is
				// blanked, so a stale ID is not kept or sent on.
				HSPSilosService.mAdIdMap = new HashMap<String, String>();
			    Log.i(HSPSilosService.class.getSimpleName(), "there is problem with Google library for getting adid");

			    PreferenceUtil.savePreferenceWithPackg("EXTERNAL_DEVICEID", "");
			} else {

				String prefAdId = PreferenceUtil.getValPreferenceWithPackg("EXTERNAL_DEVICEID");

				Log.i(HSPSilosService.class.getSimpleName(), "map : " + resultMap  + "prefAdId : " + prefAdId);

				// The preference is written only when the stored value differs from the new one,
				// ignoring case.
				if (!prefAdId.equalsIgnoreCase((String)resultMap.get("EXTERNAL_DEVICEID"))) {
					PreferenceUtil.savePreferenceWithPackg ("EXTERNAL_DEVICEID", (String)resultMap.get("EXTERNAL_DEVICEID"));
			    }
			}


			if (HSPSilosService.mSilosConnectorApi != null) {
				HSPSilosService.mSilosConnectorApi.setAdIdToBiData(HSPSilosService.mAdIdMap);
			}
		}
	}
