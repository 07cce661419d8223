package com.ixrorio.hsp;

/**
 * Receives the outcome of HSPWebClient.process together with a url.
 */
public interface HSPWebClient$HSPWebClientCB {

    /**
     * @see HSPWebClient#process(String, HSPWebClient$HSPWebClientCB)
     */
    public void onResult(final String url, HSPResult result);
}
