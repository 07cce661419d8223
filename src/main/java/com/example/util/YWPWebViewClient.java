/*
 * Page-load client for the custom web view that runs a small state machine over load events.
 * Errors from onReceivedError set flags that make onPageStarted and onPageFinished swap the page
 * for about:blank. Normal finishes either report completion to YWPWebViewHelper2 at once or, with
 * custom font enabled, first run a getSource script and report on a later finish.
 * shouldOverrideUrlLoading intercepts coresng command URLs and dispatches them to helper handlers,
 * leaving other URLs to _shouldStartLoading.
 */
package com.example.util;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//커스텀 WebViewClient
class YWPWebViewClient extends WebViewClient {
    //fields of YWPWebViewClient
    final YWPWebView2 webView;

    /**
     * Set by onReceivedError and cleared in onPageFinished once the about:blank replacement has
     * been requested.
     */
    private boolean errored = false;
    /**
     * While set, onPageStarted skips its normal handling; an onPageFinished that finds errored
     * clear just resets it.
     */
    private boolean errorStarted = false;
    /**
     * Set when the getSource script is issued for a custom-font page; the next clean
     * onPageFinished takes the completion path and clears it.
     */
    private boolean reloading = false;

    /**
     * The view whose base URL and visibility this client changes; webView supplies viewId and the
     * font flags.
     */
    private YWPWebView2 ownerView = null;
    /**
     * Set in onPageStarted when _onPageStarted returns false; the next clean finish then steps two
     * entries back.
     */
    private boolean goingBack = false;

    public YWPWebViewClient(YWPWebView2 aWebView, YWPWebView2 ownerView) {
        super();
        this.webView = aWebView;
        this.ownerView = ownerView;
    }

    // method of YWPWebViewClient
    public void copyStateFrom(YWPWebViewClient c) {
        // Copies only the four load-state flags; webView and ownerView keep the values given to
        // this client's constructor.
        this.errored = c.errored;
        this.errorStarted = c.errorStarted;
        this.reloading = c.reloading;
        this.goingBack = c.goingBack;
    }

    public void updateBaseUrl(String url) {
        int baseUrlIndex = 0;
        int baseUrlEndIndex = 0;

        baseUrlIndex = url.indexOf("http://");
        if (baseUrlIndex == 0) {
            baseUrlIndex = 7;
        }
        if (baseUrlIndex == -1) {
            baseUrlIndex = url.indexOf("https://");
            if (baseUrlIndex == 0)
                baseUrlIndex = 8;
        }

        if (baseUrlIndex != -1) {
            baseUrlEndIndex = url.indexOf("/", baseUrlIndex);
            if (baseUrlEndIndex != -1) {
                ownerView.setBaseUrl(url.substring(0, baseUrlEndIndex));

                if (YWPWebView2.debugEnabled)
                    Log.d(YWPWebView2.logTag, "BASEURL=" + url.substring(0, baseUrlEndIndex));
            } else {
                ownerView.setBaseUrl(url);

                if (YWPWebView2.debugEnabled)
                    Log.d(YWPWebView2.logTag, "BASEURL = " + url);
            }
        } else {
            ownerView.setBaseUrl(null);
        }
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        if (YWPWebView2.debugEnabled)
            Log.d(YWPWebView2.logTag, "\ufe0fonPageFinished isErrored=" + this.errored + "  isErroredStarted=" + this.errorStarted);
        if (YWPWebView2.debugEnabled)
            Log.d(YWPWebView2.logTag, "onPageFinished isHardwareAccelorated =" + (webview.isHardwareAccelerated() ? "true" : "false"));
        // An error followed by a new start: request about:blank and clear errored, leaving
        // errorStarted set so the blank page's finish lands in the next branch.
        if (this.errored && this.errorStarted) {
            webview.loadUrl("about:blank");
            this.errored = false;
        } else if (this.errorStarted) {
            this.errorStarted = false;
        } else if (this.errored) {
            this.errorStarted = true;
            webview.loadUrl("about:blank");
            this.errored = false;
        } else {
            if (YWPWebView2.debugEnabled)
                Log.d(YWPWebView2.logTag, "\u25aa\ufe0fonPageFinished\u3000OK isReload=" + this.reloading);
            // 이하 정상처리
            if (this.reloading) {
                this.reloading = false;
                //커스텀 폰트 처리
                ownerView.webVisible();
                super.onPageFinished(webview, url);
                // With debugEnabled the final HTML is also sent to getSource2.
                if (YWPWebView2.debugEnabled)
                    webview.loadUrl("javascript:window.ywpwebview.getSource2(document.documentElement.outerHTML);");
                if (!this.webView.oneLoadCustomFont)
                    YWPWebViewHelper2.removeCustomFont();
                YWPWebViewHelper2._didFinishLoading(this.webView.viewId, url);
                if (YWPWebView2.debugEnabled)
                    Log.d(YWPWebView2.logTag, "onPageFinish one time font end = " + System.currentTimeMillis());
            } else if (this.goingBack == true) {
                this.goingBack = false;
                super.onPageFinished(webview, url);
                webview.goBackOrForward(-2);
                YWPWebViewHelper2.removeCustomFont();
            } else {
                // Without custom font the page is shown and reported finished at once.
                if (this.webView.customFontEnabled == false) {
                    ownerView.setLVisibility(View.VISIBLE);
                    super.onPageFinished(webview, url);
                    YWPWebViewHelper2._didFinishLoading(this.webView.viewId, url);
                } else {
                    // With custom font a page finishes at once only when oneLoadCustomFont is set
                    // and extraFlag is clear; otherwise extraFlag is cleared, reloading is set,
                    // the getSource script receives the page HTML, and the finish is reported on
                    // the later onPageFinished that sees reloading set.
                    if (!this.webView.extraFlag && this.webView.oneLoadCustomFont) {
                        ownerView.setLVisibility(View.VISIBLE);
                        super.onPageFinished(webview, url);
                        YWPWebViewHelper2._didFinishLoading(this.webView.viewId, url);
                    } else {
                        this.webView.extraFlag = false;
                        this.reloading = true;
                        if (YWPWebView2.debugEnabled)
                            Log.d(YWPWebView2.logTag, "onPageFinish call javascript getSource " + System.currentTimeMillis());
                        webview.loadUrl("javascript:window.ywpwebview.getSource(document.documentElement.outerHTML);");
                    }
                }
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (YWPWebView2.debugEnabled)
            Log.d(YWPWebView2.logTag, "onPageStarted:" + url + " time:" + System.currentTimeMillis());
        // A start after an error marks errorStarted, which suppresses the normal handling below.
        if (this.errored)
            this.errorStarted = true;

        if (!this.errored && !this.errorStarted) {
            if (YWPWebView2.debugEnabled)
                Log.d(YWPWebView2.logTag, "onPageStarted isReload=" + this.reloading);

            // _onPageStarted returning false sets goingBack, so the matching finish steps back
            // instead of reporting the page.
            if (!YWPWebViewHelper2._onPageStarted(this.webView.viewId, url)) {
                this.goingBack = true;
            }

            // With custom font the base URL is taken from this url and the view is hidden via
            // setLVisibility until a finish path shows it again.
            if (this.webView.customFontEnabled) {
                this.updateBaseUrl(url);
                ownerView.setLVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (YWPWebView2.debugEnabled)
            Log.d(YWPWebView2.logTag, "\u25aa\ufe0fonReceivedError");
        // Hides the view and sets errored so the following onPageFinished replaces the page with
        // about:blank; the failure description goes to the helper right away.
        this.ownerView.setLVisibility(View.GONE);
        this.errored = true;

        YWPWebViewHelper2._didFailLoading(this.webView.viewId, description);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (YWPWebView2.debugEnabled)
            Log.d(YWPWebView2.logTag, "shouldOverrideUrlLoading:" + url);
        // Returning true keeps the WebView from loading url; every command URL returns true, other
        // URLs return the helper's answer.
        boolean retval = false;
        if (url.startsWith("opencssite:")) {
            int opencsSiteIndex = 0;
            int opencsSiteEndIndex = 0;
            opencsSiteEndIndex = url.indexOf("://");
            opencsSiteIndex = opencsSiteEndIndex + 3;
            opencsSiteEndIndex = url.length();
            String temp = url.substring(opencsSiteIndex, opencsSiteEndIndex);
            this.webView.openOutSideCSSite(temp);
        }

        // strData drops the marker's length from the front of url, e.g.
        // coresng::command::playaudio::abc gives playaudio::abc.
        if (url.indexOf("coresng::command::") != -1) {
            String strData = url.substring("coresng::command::".length());
            if (YWPWebView2.debugEnabled)
                Log.d(YWPWebView2.logTag, "strData:" + strData);

            // Commands are matched by substring in the order below, so the first name found wins;
            // an unknown command is still intercepted and ignored.
            if (strData.indexOf("exeGMBrowser::") != -1) {
                // The whole url is split on ::, so for coresng::command::exeGMBrowser::target
                // element 2 is the command and element 3 the target passed to showOutsideBrowser
                // with id 0; with fewer than four parts nothing is opened.
                String[] actArray = url.split("::");
                int actArrayLength = actArray.length;
                String _mark = "none";
                if (actArrayLength >= 3) {
                    if (actArray[2].equals("exeGMBrowser")) {
                        if (actArrayLength >= 4) {
                            _mark = actArray[3];
                            if (_mark != null) {
                                if (YWPWebView2.debugEnabled)
                                    Log.d(YWPWebView2.logTag, " goToBrowser ===>" + _mark);
                                YWPWebViewHelper2.showOutsideBrowser(0, _mark);
                            } else {
                                if (YWPWebView2.debugEnabled)
                                    Log.d(YWPWebView2.logTag, "not find utl");
                            }
                        }
                    }
                }
            } else if (strData.indexOf("playaudio::") != -1) {
                // The remainder after playaudio:: goes to _soundPlay unchanged.
                String soundData = strData.substring("playaudio::".length());
                if (YWPWebView2.debugEnabled)
                    Log.d(YWPWebView2.logTag, "SoudDataLength=" + soundData.length());
                YWPWebViewHelper2._soundPlay(this.webView.viewId, soundData);

            } else if (strData.indexOf("closewebview::") != -1) {
                YWPWebViewHelper2._closeWebView(this.webView.viewId);
            } else if (strData.indexOf("errorwebview::") != -1) {
                YWPWebViewHelper2._errorWebView(this.webView.viewId);
            } else if (strData.indexOf("geturlhash::") != -1) {
                // The hash request is forwarded only while loadFlag is set on the web view;
                // otherwise it is dropped but still intercepted.
                if (webView.loadFlag) {
                    if (YWPWebView2.debugEnabled)
                        Log.d(YWPWebView2.logTag, "getUrlHash Call!!!");
                    YWPWebViewHelper2._getUrlHash(this.webView.viewId);
                }
            } else if (strData.indexOf("passmedalmission::") != -1) {
                YWPWebViewHelper2._passMedalMission(this.webView.viewId, strData.substring("passmedalmission::".length()));
            }
            // intercepted 된 url임
            retval = true;
        } else { //coresng command가 아닐경우
            // For ordinary URLs the helper decides; when it lets the load proceed (false) the view
            // is hidden if custom font is on and either oneLoadCustomFont is off or extraFlag is
            // set.
            retval = YWPWebViewHelper2._shouldStartLoading(this.webView.viewId, url);
            if (!retval) {
                if ((this.webView.customFontEnabled && !this.webView.oneLoadCustomFont)) {
                    ownerView.setLVisibility(View.GONE);
                } else if (this.webView.customFontEnabled && this.webView.extraFlag && this.webView.oneLoadCustomFont) {

                    ownerView.setLVisibility(View.GONE);


                }
            }
        }

        return retval;
    }
}
