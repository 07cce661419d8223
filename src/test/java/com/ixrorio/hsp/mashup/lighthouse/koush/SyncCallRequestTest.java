/*
 * Checks that SyncCallRequest hands a waiting request only the response stored under its own
 * transaction id. setResponse is static and keyed by that id, and a response stored before
 * waitResponse is still picked up. getResponseMessage stays null when the wait runs out.
 */
package com.ixrorio.hsp.mashup.lighthouse.koush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** A waiting request is completed only by the answer with its transaction id. */
public class SyncCallRequestTest {

    @Test
    public void answerIsMatchedByTransactionId() {
        SyncCallRequest request = new SyncCallRequest(41L);
        // The answer for id 42 comes first, to show that request 41 does not take it.
        SyncCallRequest.setResponse(42L, new byte[] { 9 });
        SyncCallRequest.setResponse(41L, new byte[] { 1, 2 });
        request.waitResponse(1000);
        assertArrayEquals(new byte[] { 1, 2 }, request.getResponseMessage());
    }

    @Test
    public void otherAnswerLeavesTheRequestTimingOut() {
        SyncCallRequest request = new SyncCallRequest(51L);
        SyncCallRequest.setResponse(52L, new byte[] { 9 });
        // The short 100 limit is enough, since the answer for id 51 never arrives.
        request.waitResponse(100);
        assertNull(request.getResponseMessage());
    }
}
