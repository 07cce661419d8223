/*
 * Performs an HTTP request to a social API on the current thread and reads the body as a string.
 * It turns the outcome into an SNS result and passes the result, status code and body to the
 * handler through HandlerDelegator.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.core.HSPHttpResHandler;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.util.HttpUtil;
import com.ixrorio.hsp.util.HttpUtil.HttpResult;
import com.ixrorio.hsp.util.HttpUtil.ResponseType;
import com.ixrorio.hsp.util.Log;

import org.apache.http.client.methods.HttpRequestBase;

final class HSPSocial$37
  implements Runnable
{
  final HttpRequestBase request;
  final HSPHttpResHandler handler;

  HSPSocial$37(HttpRequestBase request, HSPHttpResHandler handler)
  {
    this.request = request;
    this.handler = handler;
  }

  public void run()
  {
    String content = null;
    // Stays -1 when no HTTP response was obtained, either on a null result or on an exception.
    int statusCode = -1;
    HSPResult result = null;
    try
    {
      HttpUtil.HttpResult httpResult = HttpUtil.queryRESTurl(request, HttpUtil.ResponseType.STRING);
      if (httpResult == null)
      {
        result = HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_CONNECTION_FAIL, "Sns API requestion is Fail!!");
      }
      else
      {
        statusCode = httpResult.getStatusCode();
        content = (String)httpResult.getContent();
        // Only status 200 counts as success. For example, a 404 yields a result with code 404 and
        // the body as its message.
        if (statusCode == 200)
          result = HSPResult.getSuccessResult("SNS");
        else
          result = HSPResult.getResult("SNS", statusCode, content);
      }
    }
    catch (Exception e)
    {
      Log.e("HSPSocial", e.toString(), e);
      // On an exception, the handler receives the exception message in place of a body.
      content = e.getLocalizedMessage();
      result = HSPResult.getResult("SNS", HSPResultCode.HSP_RESULT_CODE_UNKNOWN_ERROR, "Sns API exception occurred ");
    }
    // Reached after success, failure and any caught exception, so the handler hears back each
    // time.
    HandlerDelegator.delegateEventHolder(handler, null, result, statusCode, content);
  }
}
