/*
 * Runs the promotion (CGP) calls of HSPCGP against the local ServerStandIn server, the way a game
 * uses them after login. Before each test, setUp starts the SDK as a guest and empties the
 * promotion list that UiAnswers serves, so each test sees only the promotions it registers itself.
 * Most tests then call check(), which waits on the asynchronous checkPromotion callback. They read
 * the outcome back from three places: HSPCGP's promotion info, this member's row in the CGP
 * database, and the sets in ServerStandIn.state(), whose entries have the form
 * "memberNo:promotionNo".
 */
package com.ixrorio.hsp.cgp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.cgp.constant.CGPType.EventType;
import com.ixrorio.hsp.cgp.constant.CGPType.PromotionType;
import com.ixrorio.hsp.cgp.constant.CGPType.ShapeType;
import com.ixrorio.hsp.cgp.db.CGPDBManager;
import com.ixrorio.hsp.cgp.db.CGPDBObject;
import com.ixrorio.hsp.cgp.model.PromotionItem;
import com.ixrorio.hsp.cgp.model.PromotionState;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiJobsTest;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stand.Loop;
import stand.ServerStandIn;
import stand.UiAnswers;

/** Promotions (CGP) against the server stand-in, as the game calls them after login. */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobsTest {

    @Before
    public void setUp() throws Exception {
        UiJobsTest.startSdkAsGuest();
        // Without this, promotions registered by an earlier test would still be answered and would
        // change the state that check() returns.
        UiAnswers.promotions().clear();
    }

    /** A reward shown as a popup in this game, run by the server. */
    private static void serverRunsReward(int promotionNo) {
        // Registers the promotion for this game's number as a web-view in-game event of type
        // REWARD; the promotion number is also used in its title and page address.
        UiAnswers.addPromotion(HSPCore.getInstance().getGameNo(), promotionNo, EventType.IN_GAME_EVENT_WEB_VIEW.getValue(),
                PromotionType.REWARD.getValue(), "3", "GOLD", 100, "Event " + promotionNo, "http://127.0.0.1/event/" + promotionNo, "", "");
    }

    private static PromotionState check() {
        AtomicReference<HSPResult> result = new AtomicReference<>();
        AtomicReference<PromotionState> state = new AtomicReference<>();
        // The cast picks the CheckPromotionCB callback type for the lambda. The state is set
        // before the result, so once the waiter sees a non-null result, the state is already
        // there.
        HSPCGP.checkPromotion(HSPCore.getInstance().getGameActivity(), (HSPCGP.CheckPromotionCB) (r, context, s) -> {
            state.set(s);
            result.set(r);
        });
        // Polls with a 20000 limit; if the callback never arrives, the test fails here instead of
        // hanging.
        assertTrue("no callback", Loop.until(() -> result.get() != null, 20000));
        assertTrue(result.get().toString(), result.get().isSuccess());
        return state.get();
    }

    /**
     * The row is keyed by promotion number and member number. The tests treat getPromoId() == 0 as
     * "no pending record" for that promotion.
     */
    private static CGPDBObject record(int promotionNo) {
        return CGPDBManager.getInstance().selectData(ResourceUtil.getContext(),
                new String[] { String.valueOf(promotionNo), String.valueOf(HSPCore.getInstance().getMemberNo()) });
    }

    /** Whether the server's set (completed, started) holds this member's promotion. */
    private static boolean serverHolds(String set, int promotionNo) {
        // The set is null until the server has stored something under that name, so a missing set
        // counts as "not held".
        Collection<?> done = (Collection<?>) ServerStandIn.state().get(set);
        return done != null && done.contains(HSPCore.getInstance().getMemberNo() + ":" + promotionNo);
    }

    @Test
    public void customDataThatTheServerNeverAnswersIsReportedAsFailed() {
        check();
        // Tells the server not to answer this request name; the finally block clears it so later
        // tests get answers again.
        System.setProperty("stand.unanswered", "ReqSingleGameSendCustomData");
        try {
            AtomicReference<HSPResult> sent = new AtomicReference<>();
            // The call returning true only means the request was accepted; the failure shows up
            // later, in the callback.
            assertTrue(HSPCGP.sendCustomData("GOLD", 5, sent::set));
            assertTrue("no callback", Loop.until(() -> sent.get() != null, 20000));
            assertFalse(sent.get().toString(), sent.get().isSuccess());
        } finally {
            System.clearProperty("stand.unanswered");
        }
    }

    @Test
    public void checkEndsInTheCallbackWithTheRewardState() {
        serverRunsReward(7);

        // A registered REWARD promotion makes the check report CGP_REWARD_REQUIRED.
        assertEquals(PromotionState.CGP_REWARD_REQUIRED, check());
        List<?> normal = HSPCGP.getPromotionInfo(ShapeType.NORMAL);
        // setUp cleared every other promotion, so the first NORMAL item must be promotion 7.
        assertEquals(7, ((PromotionItem) normal.get(0)).getPromotionId());
    }

    @Test
    public void completingARewardIsKeptInCgpDbUntilTheServerTakesIt() {
        serverRunsReward(8);
        check();
        PromotionItem reward = null;
        for (Object o : HSPCGP.getPromotionInfo(ShapeType.NORMAL)) {
            if (((PromotionItem) o).getPromotionId() == 8) {
                reward = (PromotionItem) o;
            }
        }
        assertNotNull(reward);

        // taken by the server: the pending record is gone again
        assertTrue(HSPCGP.completePromotion(HSPCore.getInstance().getGameActivity(), reward));
        // The server has taken the completion once "member:8" is in its COMPLETED set and the
        // pending row is gone, which shows up as promo id 0.
        assertTrue(Loop.until(() -> serverHolds(UiAnswers.COMPLETED, 8) && record(8).getPromoId() == 0, 20000));

        // refused (already completed): the pending record stays, for the next check to send again
        assertTrue(HSPCGP.completePromotion(HSPCore.getInstance().getGameActivity(), reward));
        // The server refuses the second completion of the same reward, so the row comes back with
        // promo id 8 and status 1.
        assertTrue(Loop.until(() -> record(8).getPromoId() == 8, 20000));
        assertEquals(1, record(8).getStatus());
    }

    @Test
    public void launchingAnInGameEventOpensItsPageAndStartsItOnTheServer() {
        UiAnswers.addPromotion(HSPCore.getInstance().getGameNo(), 9, EventType.IN_GAME_EVENT_BROWSER.getValue(),
                PromotionType.PROMOTION.getValue(), "3", "", 0, "Event 9", "http://127.0.0.1/event/9", "", "");
        // A PROMOTION-type entry, unlike a reward, gives CGP_PROMOTION_EXISTS.
        assertEquals(PromotionState.CGP_PROMOTION_EXISTS, check());

        assertTrue(HSPCGP.launchPromotion(HSPCore.getInstance().getGameActivity()));

        // The browser event type opens the page as an ACTION_VIEW intent, with memberNo and a
        // ticket appended as query parameters.
        Intent page = UiJobsTest.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().startsWith(
                "http://127.0.0.1/event/9?memberNo=" + HSPCore.getInstance().getMemberNo() + "&ticket="));
        // Launching also reports the start, which shows up as "member:9" in the server's STARTED
        // set.
        assertTrue(Loop.until(() -> serverHolds(UiAnswers.STARTED, 9), 20000));
    }
}
