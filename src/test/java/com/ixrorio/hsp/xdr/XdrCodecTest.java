package com.ixrorio.hsp.xdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ixrorio.hsp.xdr.hsp13.request.ReqGetCoinBalance;
import com.ixrorio.hsp.xdr.hsp13.response.AnsHeader;

import org.junit.Test;

import XDR.XDRException;

public class XdrCodecTest {

    @Test
    public void requestWithHeaderRoundTrips() throws Exception {
        ReqGetCoinBalance req = new ReqGetCoinBalance();
        req.header.gameNo = 7;
        req.header.transactionId = 42L;
        req.header.memberNo = 9000000001L;
        req.header.authTicket = "ticket";
        req.targetMemberNo = 123L;
        req.coinTypeCode = "GOLD";

        byte[] bytes = req.Save();
        assertEquals(req.GetLength(), bytes.length);

        ReqGetCoinBalance back = new ReqGetCoinBalance();
        assertEquals(bytes.length, back.Load(bytes, 0));
        assertEquals(7, back.header.gameNo);
        assertEquals(42L, back.header.transactionId);
        assertEquals(9000000001L, back.header.memberNo);
        assertEquals("ticket", back.header.authTicket);
        assertEquals("", back.header.reserved);
        assertEquals(123L, back.targetMemberNo);
        assertEquals("GOLD", back.coinTypeCode);
    }

    @Test
    public void otherMessageIdIsRefused() throws Exception {
        byte[] bytes = new AnsHeader().Save();
        try {
            new ReqGetCoinBalance().Load(bytes, 0);
            fail("loaded a message with another id");
        } catch (XDRException expected) {
            assertEquals("ReqGetCoinBalance.Load() - Invalid message identifier", expected.getMessage());
        }
    }
}
