/*
 * Logs the outcome of an HTTP request at debug level and ignores its status code and response
 * body.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiHttpResHandler;
import com.ixrorio.hsp.util.Log;

final class HSPSocial$28
  implements HSPUiHttpResHandler
{
  public void onReceive(Object userData, HSPResult result, int statusCode, Object response)
  {
    Log.d("HSPSocial", "sendBipForChangingRelation: " + result);
  }
}
