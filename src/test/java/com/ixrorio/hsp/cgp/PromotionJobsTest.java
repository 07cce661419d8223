package com.ixrorio.hsp.cgp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.cgp.constant.CGPType.PromotionType;
import com.ixrorio.hsp.cgp.constant.CGPType.ShapeType;
import com.ixrorio.hsp.cgp.db.CGPDBManager;
import com.ixrorio.hsp.cgp.db.CGPDBObject;
import com.ixrorio.hsp.cgp.model.PromotionItem;
import com.ixrorio.hsp.cgp.model.PromotionState;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiJobsTest;
import com.ixrorio.hsp.xdr.hsp13.response.PromotionEx;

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
    }

    /** A reward shown as a popup in this game, run by the server. */
    private static void serverRunsReward(int promotionNo) {
        PromotionEx p = new PromotionEx();
        p.promotionNo = promotionNo;
        p.adhostGameNo = HSPCore.getInstance().getGameNo();
        p.serviceType = 1;
        p.promotionType = PromotionType.REWARD.getValue();
        p.impressionType = "3";
        p.rewardType = "1";
        p.rewardCode = "GOLD";
        p.rewardValue = 100;
        p.promotionName = "Event " + promotionNo;
        p.imagePageUrl = "http://127.0.0.1/event/" + promotionNo;
        p.adhostGamePlatform = p.appId = p.bubbleText = p.buttonUrl = p.imageLandUrl = p.imagePortUrl = p.storeUrl = "";
        UiAnswers.promotions().add(p);
    }

    private static PromotionState check() {
        AtomicReference<HSPResult> result = new AtomicReference<>();
        AtomicReference<PromotionState> state = new AtomicReference<>();
        HSPCGP.checkPromotion(HSPCore.getInstance().getGameActivity(), (HSPCGP.CheckPromotionCB) (r, context, s) -> {
            state.set(s);
            result.set(r);
        });
        assertTrue("no callback", Loop.until(() -> result.get() != null, 20000));
        assertTrue(result.get().toString(), result.get().isSuccess());
        return state.get();
    }

    private static CGPDBObject record(int promotionNo) {
        return CGPDBManager.getInstance().selectData(ResourceUtil.getContext(),
                new String[] { String.valueOf(promotionNo), String.valueOf(HSPCore.getInstance().getMemberNo()) });
    }

    private static boolean serverCompleted(int promotionNo) {
        Collection<?> done = (Collection<?>) ServerStandIn.state().get("cgp.completed");
        return done != null && done.contains(HSPCore.getInstance().getMemberNo() + ":" + promotionNo);
    }

    @Test
    public void checkEndsInTheCallbackWithTheRewardState() {
        serverRunsReward(7);

        assertEquals(PromotionState.CGP_REWARD_REQUIRED, check());
        List<?> normal = HSPCGP.getPromotionInfo(ShapeType.NORMAL);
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
        assertTrue(Loop.until(() -> serverCompleted(8) && record(8).getPromoId() == 0, 20000));

        // refused (already completed): the pending record stays, for the next check to send again
        assertTrue(HSPCGP.completePromotion(HSPCore.getInstance().getGameActivity(), reward));
        assertTrue(Loop.until(() -> record(8).getPromoId() == 8, 20000));
        assertEquals(1, record(8).getStatus());
    }
}
