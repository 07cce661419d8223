/*
 * Round-trip tests for the XDR messages. Each test fills a request or answer, writes it with Save
 * to a byte array or an OutputStream, checks that the byte count equals GetLength, and then loads
 * the bytes into a fresh instance to compare fields. Other tests check that Load refuses bytes
 * that begin with another message's identifier. They also check that a message flagged as a
 * sub-message is written without its leading 4 identifier bytes, which is the form it takes inside
 * another message.
 */
package com.ixrorio.hsp.xdr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixrorio.hsp.xdr.hsp13.request.ReqGetCoinBalance;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetProfileOnlineList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetRankingListByMember;
import com.ixrorio.hsp.xdr.hsp13.response.AnsHeader;
import com.ixrorio.hsp.xdr.hsp13.response.ProfileOnline;
import com.ixrorio.hsp.xdr.hsp13.response.RankingItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

import XDR.XDRException;

public class XdrCodecTest {

    @Test
    public void requestWithHeaderRoundTrips() throws Exception {
        ReqGetCoinBalance req = new ReqGetCoinBalance();
        req.header.gameNo = 7;
        req.header.transactionId = 42L;
        // 9000000001 is above the int range, so this checks that memberNo keeps all 64 bits.
        req.header.memberNo = 9000000001L;
        req.header.authTicket = "ticket";
        req.targetMemberNo = 123L;
        req.coinTypeCode = "GOLD";

        byte[] bytes = req.Save();
        assertEquals(req.GetLength(), bytes.length);

        ReqGetCoinBalance back = new ReqGetCoinBalance();
        // Load returns the number of bytes it read. Nothing follows the message here, so that
        // number equals the whole length.
        assertEquals(bytes.length, back.Load(bytes, 0));
        assertEquals(7, back.header.gameNo);
        assertEquals(42L, back.header.transactionId);
        assertEquals(9000000001L, back.header.memberNo);
        assertEquals("ticket", back.header.authTicket);
        // reserved is never set before Save, yet it loads back as an empty string rather than
        // null.
        assertEquals("", back.header.reserved);
        assertEquals(123L, back.targetMemberNo);
        assertEquals("GOLD", back.coinTypeCode);
    }

    @Test
    public void otherMessageIdIsRefused() throws Exception {
        // AnsHeader's bytes carry AnsHeader's own identifier. ReqGetCoinBalance.Load checks the
        // identifier and throws an XDRException naming itself and the reason.
        byte[] bytes = new AnsHeader().Save();
        try {
            new ReqGetCoinBalance().Load(bytes, 0);
            fail("loaded a message with another id");
        } catch (XDRException expected) {
            assertEquals("ReqGetCoinBalance.Load() - Invalid message identifier", expected.getMessage());
        }
    }

    private static ProfileOnline profile(long memberNo, String nickname, boolean online) {
        ProfileOnline p = new ProfileOnline();
        p.memberNo = memberNo;
        p.nickname = nickname;
        p.online = online;
        // A fixed value, so the test can check that a field nested inside a map entry survives the
        // round trip.
        p.recentlyPlayedGameNo = 7;
        return p;
    }

    @Test
    public void answerWithStructsListsAndMapRoundTrips() throws Exception {
        AnsGetProfileOnlineList ans = new AnsGetProfileOnlineList();
        ans.header.transactionId = 99L;
        ans.header.status = 5;
        ans.memberNoList.add(11L);
        ans.memberNoList.add(12L);
        ans.profileMap.put(11L, profile(11L, "eleven", true));
        ans.profileMap.put(12L, profile(12L, "twelve", false));

        byte[] bytes = ans.Save();
        assertEquals(ans.GetLength(), bytes.length);

        AnsGetProfileOnlineList back = new AnsGetProfileOnlineList();
        assertEquals(bytes.length, back.Load(bytes, 0));
        assertEquals(99L, back.header.transactionId);
        assertEquals(5, back.header.status);
        // List.equals compares in order, so the wire format must keep the list order 11 then 12.
        assertEquals(Arrays.asList(11L, 12L), back.memberNoList);
        assertEquals(2, back.profileMap.size());
        assertEquals("eleven", back.profileMap.get(11L).nickname);
        assertTrue(back.profileMap.get(11L).online);
        assertEquals("twelve", back.profileMap.get(12L).nickname);
        assertFalse(back.profileMap.get(12L).online);
        assertEquals(7, back.profileMap.get(12L).recentlyPlayedGameNo);

        AnsGetRankingListByMember ranking = new AnsGetRankingListByMember();
        RankingItem item = new RankingItem();
        item.rankingScore = 1.5;
        item.rankingGrade = 3;
        item.profile.memberNo = 21L;
        item.profile.nickname = "grade3";
        ranking.rankingList.add(item);
        // A RankingItem left at its defaults checks that an unset nested profile nickname loads
        // back as an empty string.
        ranking.rankingList.add(new RankingItem());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ranking.Save(out);
        // The stream form of Save must write exactly the bytes of the array form, and GetLength
        // must match both.
        assertArrayEquals(ranking.Save(), out.toByteArray());
        assertEquals(ranking.GetLength(), out.size());

        AnsGetRankingListByMember rankingBack = new AnsGetRankingListByMember();
        // Load reads from a stream here, the counterpart of Save(out).
        rankingBack.Load(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(2, rankingBack.rankingList.size());
        assertEquals(1.5, rankingBack.rankingList.get(0).rankingScore, 0.0);
        assertEquals(3, rankingBack.rankingList.get(0).rankingGrade);
        assertEquals(21L, rankingBack.rankingList.get(0).profile.memberNo);
        assertEquals("grade3", rankingBack.rankingList.get(0).profile.nickname);
        assertEquals("", rankingBack.rankingList.get(1).profile.nickname);
    }

    @Test
    public void subMessageIsWrittenWithoutItsId() throws Exception {
        ProfileOnline p = profile(31L, "nested", true);
        // The standalone form, which starts with the message's 4 identifier bytes.
        byte[] whole = p.Save();

        AnsGetProfileOnlineList ans = new AnsGetProfileOnlineList();
        ans.profileMap.put(31L, p);
        byte[] bytes = ans.Save();
        // Saving the answer with p inside it leaves p's own sub-message flag false.
        assertFalse(p.GetSubMessageFlag());

        p.SetSubMessageFlag(true);
        byte[] nested = p.Save();
        // With the flag set, Save drops the first 4 bytes and changes nothing else.
        assertEquals(whole.length - 4, nested.length);
        assertArrayEquals(Arrays.copyOfRange(whole, 4, whole.length), nested);
        // The profile is the last thing this answer writes, so the answer's bytes must end with
        // the profile's nested form. This shows that map entries are written without their
        // identifier.
        assertArrayEquals(nested, Arrays.copyOfRange(bytes, bytes.length - nested.length, bytes.length));
    }
}
