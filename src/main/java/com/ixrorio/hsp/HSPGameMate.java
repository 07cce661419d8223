/*
 * Sends game-mate requests to the mashup server and passes each outcome to a per-call callback:
 * propose, accept, reject, remove, a relation query and a count query. Each request method builds
 * a handler, fills a request with a header from MashupMessageUtil.makeHeader and the member and
 * game numbers from the HSPCore singleton, and hands both to MashupMessageUtil.request. The
 * handler decodes the body and chooses what to pass to the callback. Successful propose, accept,
 * reject and remove calls also notify one of four static listener sets. registerGameMateHandlers
 * routes server-pushed game-mate events into those same sets on the UI thread, and each set is
 * guarded by synchronizing on itself.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqAcceptGameMate;
import com.ixrorio.hsp.xdr.hsp13.request.ReqDismissGameMate;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetGameMateCount;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetGameRelation;
import com.ixrorio.hsp.xdr.hsp13.request.ReqProposeGameMate;
import com.ixrorio.hsp.xdr.hsp13.request.ReqRejectGameMate;
import com.ixrorio.hsp.xdr.hsp13.response.AnsAcceptGameMate;
import com.ixrorio.hsp.xdr.hsp13.response.AnsDismissGameMate;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetGameMateCount;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetGameRelation;
import com.ixrorio.hsp.xdr.hsp13.response.AnsProposeGameMate;
import com.ixrorio.hsp.xdr.hsp13.response.AnsRejectGameMate;
import com.ixrorio.hsp.xdr.serverpush.AnsServerPushGameMateEvent;

import XDR.XDRException;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class HSPGameMate {
    private static final String TAG = "HSPGameMate";

    /**
     * Shared listener sets, one per event kind, each locked on itself for every add, remove and
     * dispatch. LinkedHashSet notifies in registration order and holds an equal listener only
     * once, so adding the same listener twice still gives one notification per event.
     */
    static final Set sGameMateRequestProposalListenerSet = new LinkedHashSet();
    static final Set sGameMateRequestAcceptionListenerSet = new LinkedHashSet();
    static final Set sGameMateRequestRejectionListenerSet = new LinkedHashSet();
    static final Set sGameMateRemovalListenerSet = new LinkedHashSet();

    /**
     * All members are static, so no instance is ever needed.
     */
    private HSPGameMate() {
    }

    /**
     * Asks the server to propose a game-mate relation from the current member to opponent. The
     * callback gets one of three results: the transport result when the server status is 0, a
     * MASHUP result built from the status when it is not, or the failed transport result as it
     * came.
     */
    public static void propose(final long opponent, final HSPProposeGameMateCB cb) {
        Log.i(TAG, "propose(memberNo=" + opponent + ")");

        HSPUiResHandler handler = new HSPUiResHandler() {
            @Override
            public void onReceive(Object xRequest, HSPResult result, byte[] body) {
                // A null callback ends handling here, so the proposal listeners are not notified
                // either, even when the server reports success.
                if (cb == null)
                    return;

                if (result.isSuccess() == true) {
                    AnsProposeGameMate ans = new AnsProposeGameMate();
                    // read response data
                    MashupMessageUtil.load(ans, body);
                    // The transport can succeed while the server still refuses. A nonzero status
                    // such as 7 reaches the callback as HSPResult.getResult("MASHUP", 7) instead
                    // of the transport result.
                    if (ans.header.status == 0) {
                        // The caller's own callback runs before any registered listener sees the
                        // event.
                        cb.onGameMatePropose(result);

                        // Dispatch walks a copy, so a listener that adds or removes listeners
                        // inside its callback does not change the set being walked. The lock is
                        // reentrant, so such calls from the same thread still go through, while
                        // other threads wait until dispatch ends.
                        synchronized (sGameMateRequestProposalListenerSet) {
                            Set listenerSet = new LinkedHashSet();
                            listenerSet.addAll(sGameMateRequestProposalListenerSet);
                            Iterator iterator = listenerSet.iterator();
                            while (iterator.hasNext()) {
                                HSPGameMateRequestProposalListener listener = (HSPGameMateRequestProposalListener)iterator.next();
                                // The local success is reported through the same proposal
                                // listeners that a pushed PROPOSE event uses, carrying the
                                // opponent's number.
                                listener.onGameMatePropasalReceive(opponent);
                            }
                        }

                    } 
                    else {
                        cb.onGameMatePropose(HSPResult.getResult("MASHUP", ans.header.status));
                    }
                } 
                else {
                    cb.onGameMatePropose(result);
                }
            }
        };

        // The request is built only after the handler exists. memberNo and gameNo are read from
        // HSPCore when the call is made, not when the response arrives.
        ReqProposeGameMate req = new ReqProposeGameMate();
        MashupMessageUtil.makeHeader(req.header);
        req.memberNo = HSPCore.getInstance().getMemberNo();
        req.gameNo = HSPCore.getInstance().getGameNo();
        req.opponent = opponent;

        MashupMessageUtil.request(req, handler);
    }

    /**
     * Same flow as propose, but it sends ReqAcceptGameMate and, on status 0, notifies the
     * acception listeners with opponent.
     */
    public static void accept(final long opponent, final HSPAcceptGameMateCB cb) {
        Log.i(TAG, "accept(memberNo=" + opponent + ")");

        HSPUiResHandler handler = new HSPUiResHandler() {
            @Override
            public void onReceive(Object xRequest, HSPResult result, byte[] body) {
                // With no callback, the acception listeners are skipped as well.
                if (cb == null)
                    return;

                if (result.isSuccess() == true) {
                    AnsAcceptGameMate ans = new AnsAcceptGameMate();
                    // read response data
                    MashupMessageUtil.load(ans, body);
                    if (ans.header.status == 0) {
                        cb.onGameMateAccept(result);

                        // Dispatches over a snapshot under the set's lock, for the same reason as
                        // in propose.
                        synchronized (sGameMateRequestAcceptionListenerSet) {
                            Set listenerSet = new LinkedHashSet();
                            listenerSet.addAll(sGameMateRequestAcceptionListenerSet);
                            Iterator iterator = listenerSet.iterator();
                            while (iterator.hasNext()) {
                                HSPGameMateRequestAcceptionListener listener = (HSPGameMateRequestAcceptionListener)iterator.next();
                                listener.onGameMatePropasalAccept(opponent);
                            }
                        }
                    } 
                    else {
                        cb.onGameMateAccept(HSPResult.getResult("MASHUP", ans.header.status));
                    }
                } 
                else {
                    cb.onGameMateAccept(result);
                }
            }
        };

        ReqAcceptGameMate req = new ReqAcceptGameMate();
        MashupMessageUtil.makeHeader(req.header);
        req.memberNo = HSPCore.getInstance().getMemberNo();
        req.gameNo = HSPCore.getInstance().getGameNo();
        req.opponent = opponent;

        MashupMessageUtil.request(req, handler);
    }

    /**
     * Same flow as propose, but it sends ReqRejectGameMate and, on status 0, notifies the
     * rejection listeners with opponent.
     */
    public static void reject(final long opponent, final HSPRejectGameMateCB cb) {
        Log.i(TAG, "reject(memberNo=" + opponent + ")");

        HSPUiResHandler handler = new HSPUiResHandler() {
            @Override
            public void onReceive(Object xRequest, HSPResult result, byte[] body) {
                // With no callback, the rejection listeners are skipped as well.
                if (cb == null)
                    return;

                if (result.isSuccess() == true) {
                    AnsRejectGameMate ans = new AnsRejectGameMate();
                    // read response data
                    MashupMessageUtil.load(ans, body);
                    if (ans.header.status == 0) {
                        cb.onGameMateReject(result);

                        // Dispatches over a snapshot under the set's lock, for the same reason as
                        // in propose.
                        synchronized (sGameMateRequestRejectionListenerSet) {
                            Set listenerSet = new LinkedHashSet();
                            listenerSet.addAll(sGameMateRequestRejectionListenerSet);
                            Iterator iterator = listenerSet.iterator();
                            while (iterator.hasNext()) {
                                HSPGameMateRequestRejectionListener listener = (HSPGameMateRequestRejectionListener)iterator.next();
                                listener.onGameMatePropasalReject(opponent);
                            }
                        }
                    } 
                    else {
                        cb.onGameMateReject(HSPResult.getResult("MASHUP", ans.header.status));
                    }
                } 
                else {
                    cb.onGameMateReject(result);
                }
            }
        };

        ReqRejectGameMate req = new ReqRejectGameMate();
        MashupMessageUtil.makeHeader(req.header);
        req.memberNo = HSPCore.getInstance().getMemberNo();
        req.gameNo = HSPCore.getInstance().getGameNo();
        req.opponent = opponent;

        MashupMessageUtil.request(req, handler);
    }

    /**
     * Same flow as propose, but it sends a ReqDismissGameMate request and, on status 0, notifies
     * the removal listeners with opponent.
     */
    public static void remove(final long opponent, final HSPRemoveGameMateCB cb) {
        Log.i(TAG, "remove(memberNo=" + opponent + ")");

        HSPUiResHandler handler = new HSPUiResHandler() {
            @Override
            public void onReceive(Object xRequest, HSPResult result, byte[] body) {
                // With no callback, the removal listeners are skipped as well.
                if (cb == null)
                    return;

                if (result.isSuccess() == true) {
                    AnsDismissGameMate ans = new AnsDismissGameMate();
                    // read response data
                    MashupMessageUtil.load(ans, body);
                    if (ans.header.status == 0) {
                        cb.onGameMateRemove(result);

                        // Dispatches over a snapshot under the set's lock, for the same reason as
                        // in propose.
                        synchronized (sGameMateRemovalListenerSet) {
                            Set listenerSet = new LinkedHashSet();
                            listenerSet.addAll(sGameMateRemovalListenerSet);
                            Iterator iterator = listenerSet.iterator();
                            while (iterator.hasNext()) {
                                HSPGameMateRemovalListener listener = (HSPGameMateRemovalListener)iterator.next();
                                listener.onGameMatePropasalRemove(opponent);
                            }
                        }
                    } 
                    else {
                        cb.onGameMateRemove(HSPResult.getResult("MASHUP", ans.header.status));
                    }
                } 
                else {
                    cb.onGameMateRemove(result);
                }
            }
        };

        ReqDismissGameMate req = new ReqDismissGameMate();
        MashupMessageUtil.makeHeader(req.header);
        req.memberNo = HSPCore.getInstance().getMemberNo();
        req.gameNo = HSPCore.getInstance().getGameNo();
        req.opponent = opponent;

        MashupMessageUtil.request(req, handler);
    }

    /**
     * Asks for the relation between the current member and opponent. Unlike the other requests, it
     * logs nothing and notifies no listener. The callback gets a relation only on status 0;
     * otherwise it gets null with the failure result.
     */
    public static void queryRelation(final long opponent, final HSPQueryRelationCB cb) {
        HSPUiResHandler handler = new HSPUiResHandler() {
            @Override
            public void onReceive(Object xRequest, HSPResult result, byte[] body) {
                if (cb == null)
                    return;

                if (result.isSuccess() == true) {
                    AnsGetGameRelation ans = new AnsGetGameRelation();
                    // read response data
                    MashupMessageUtil.load(ans, body);
                    if (ans.header.status == 0) {
                        // getRelation can still return null here if the server sends a relation
                        // code outside the four known ones.
                        cb.onRelationReceive(HSPGameMateRelationType.getRelation(ans.relationType), result);
                    } 
                    else {
                        cb.onRelationReceive(null, HSPResult.getResult("MASHUP", ans.header.status));
                    }
                } 
                else {
                    cb.onRelationReceive(null, result);
                }
            }
        };

        ReqGetGameRelation req = new ReqGetGameRelation();
        MashupMessageUtil.makeHeader(req.header);
        req.memberNo = HSPCore.getInstance().getMemberNo();
        req.gameNo = HSPCore.getInstance().getGameNo();
        req.opponent = opponent;

        MashupMessageUtil.request(req, handler);
    }

    /**
     * Asks for the current member's game-mate count in the current game. On any failure the count
     * is 0 and the result carries the error, so callers must check the result to tell an empty
     * list from a failed query.
     */
    public static void queryGameMateCount(final HSPQueryGameMateCountCB cb) {
        Log.i(TAG, "queryGameMateCount()");

        HSPUiResHandler handler = new HSPUiResHandler() {
            @Override
            public void onReceive(Object xRequest, HSPResult result, byte[] body) {
                if (cb == null)
                    return;

                if (result.isSuccess() == true) {
                    AnsGetGameMateCount ans = new AnsGetGameMateCount();
                    // read response data
                    MashupMessageUtil.load(ans, body);
                    if (ans.header.status == 0) {
                        cb.onGameMateCountReceive(ans.count, result);
                    } 
                    else {
                        cb.onGameMateCountReceive(0, HSPResult.getResult("MASHUP", ans.header.status));
                    }
                } 
                else {
                    cb.onGameMateCountReceive(0, result);
                }
            }
        };

        // Unlike the other requests, this one sets no opponent; only memberNo and gameNo identify
        // what is counted.
        ReqGetGameMateCount req = new ReqGetGameMateCount();
        MashupMessageUtil.makeHeader(req.header);
        req.memberNo = HSPCore.getInstance().getMemberNo();
        req.gameNo = HSPCore.getInstance().getGameNo();

        MashupMessageUtil.request(req, handler);
    }

    /**
     * A null listener only logs a warning and changes nothing. Adding a listener that is already
     * present leaves the set as it was.
     */
    public static void addGameMateRequestProposalListener(HSPGameMateRequestProposalListener listener) {
        Log.i(TAG, "addGameMateRequestProposalListener()");

        if (listener == null)
            Log.w(TAG, "listner is null");
        else
            synchronized (sGameMateRequestProposalListenerSet) {
                sGameMateRequestProposalListenerSet.add(listener);
            }
    }

    /**
     * Removing a listener that is not registered leaves the set unchanged; null only logs a
     * warning.
     */
    public static void removeGameMateRequestProposalListener(HSPGameMateRequestProposalListener listener) {
        Log.i(TAG, "removeGameMateRequestProposalListener()");

        if (listener == null)
            Log.w(TAG, "listner is null");
        else {
            synchronized (sGameMateRequestProposalListenerSet) {
                sGameMateRequestProposalListenerSet.remove(listener);
            }
        }
    }

    /**
     * Same rules as the proposal listener methods, applied to the acception set that accept
     * successes and ACCEPT pushes notify.
     */
    public static void addGameMateRequestAcceptionListener(HSPGameMateRequestAcceptionListener listener) {
        Log.i(TAG, "addGameMateRequestAcceptionListener()");

        if (listener == null)
            Log.w(TAG, "listner is null");
        else
            synchronized (sGameMateRequestAcceptionListenerSet) {
                sGameMateRequestAcceptionListenerSet.add(listener);
            }
    }

    /**
     * Same rules as removing a proposal listener, applied to the acception set.
     */
    public static void removeGameMateRequestAcceptionListener(HSPGameMateRequestAcceptionListener listener) {
        Log.i(TAG, "removeGameMateRequestAcceptionListener()");

        if (listener == null)
            Log.w(TAG, "listner is null");
        else
            synchronized (sGameMateRequestAcceptionListenerSet) {
                sGameMateRequestAcceptionListenerSet.remove(listener);
            }
    }

    /**
     * Same rules as the proposal listener methods, applied to the rejection set that reject
     * successes and REJECT pushes notify.
     */
    public static void addGameMateRequestRejectionListener(HSPGameMateRequestRejectionListener listener) {
        Log.i(TAG, "addGameMateRequestRejectionListener()");

        if (listener == null)
            Log.w(TAG, "listner is null");
        else
            synchronized (sGameMateRequestRejectionListenerSet) {
                sGameMateRequestRejectionListenerSet.add(listener);
            }
    }

    /**
     * Same rules as removing a proposal listener, applied to the rejection set.
     */
    public static void removeGameMateRequestRejectionListener(HSPGameMateRequestRejectionListener listener) {
        Log.i(TAG, "removeGameMateRequestRejectionListener()");

        if (listener == null)
            Log.w(TAG, "listner is null");
        else
            synchronized (sGameMateRequestRejectionListenerSet) {
                sGameMateRequestRejectionListenerSet.remove(listener);
            }
    }

    /**
     * Same rules as the proposal listener methods, applied to the removal set that remove
     * successes and REMOVE pushes notify.
     */
    public static void addGameMateRemovalListener(HSPGameMateRemovalListener listener) {
        Log.i(TAG, "addGameMateRemovalListener()");

        if (listener == null)
            Log.w(TAG, "listner is null");
        else
            synchronized (sGameMateRemovalListenerSet) {
                sGameMateRemovalListenerSet.add(listener);
            }
    }

    /**
     * Same rules as removing a proposal listener, applied to the removal set.
     */
    public static void removeGameMateRemovalListener(HSPGameMateRemovalListener listener) {
        Log.i(TAG, "removeGameMateRemovalListener()");

        if (listener == null)
            Log.w(TAG, "listner is null");
        else
            synchronized (sGameMateRemovalListenerSet) {
                sGameMateRemovalListenerSet.remove(listener);
            }
    }

    /**
     * Hooks the server-push command given below into HSPMashupService. Each pushed body is parsed
     * as a game-mate event and routed to the listener set that matches its event type. Pushed
     * events reach the listener sets only through this hooker, so it has to be registered before
     * listeners can see events that other members cause.
     */
    static void registerGameMateHandlers() {
        HSPMashupService.putResponseHooker(199099082, new HSPMashupService.ResponseHooker() {
            @Override
            public void onReceiveResponse(int command, byte[] ans) {
                // A fresh event object is made for every push, so each Runnable posted to the UI
                // thread keeps its own opponent and type.
                AnsServerPushGameMateEvent event = new AnsServerPushGameMateEvent();

                try {
                    // read response data
                    event.Load(ans, 0);

                    // Parsing runs on the thread that delivers the push; only listener dispatch is
                    // posted to the UI thread. A body that fails to load therefore never reaches
                    // the UI thread or any listener.
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        public void run() {
                            HSPGameMateEventType eventType = HSPGameMateEventType.getEventType(event.gameMateEventType);
                            // Event type bytes other than 1 to 4 map to null and are dropped
                            // without any log.
                            if (eventType == null)
                                return;
                            switch (eventType) {
                            case HSP_GAMEMATE_EVENT_PROPOSE:
                                // Same snapshot-under-lock dispatch as in the request handlers,
                                // but the opponent comes from the pushed event.
                                synchronized (sGameMateRequestProposalListenerSet) {
                                    Set listenerSet = new LinkedHashSet();
                                    listenerSet.addAll(sGameMateRequestProposalListenerSet);
                                    Iterator iterator = listenerSet.iterator();
                                    while (iterator.hasNext()) {
                                        HSPGameMateRequestProposalListener listener = (HSPGameMateRequestProposalListener)iterator.next();
                                        listener.onGameMatePropasalReceive(event.opponent);
                                    }
                                }
                                break;
                            case HSP_GAMEMATE_EVENT_ACCEPT:
                                // The ACCEPT push notifies the same acception listeners that a
                                // local accept success notifies.
                                synchronized (sGameMateRequestAcceptionListenerSet) {
                                    Set listenerSet = new LinkedHashSet();
                                    listenerSet.addAll(sGameMateRequestAcceptionListenerSet);
                                    Iterator iterator = listenerSet.iterator();
                                    while (iterator.hasNext()) {
                                        HSPGameMateRequestAcceptionListener listener = (HSPGameMateRequestAcceptionListener)iterator.next();
                                        listener.onGameMatePropasalAccept(event.opponent);
                                    }
                                }
                                break;
                            case HSP_GAMEMATE_EVENT_REJECT:
                                // The REJECT push notifies the same rejection listeners that a
                                // local reject success notifies.
                                synchronized (sGameMateRequestRejectionListenerSet) {
                                    Set listenerSet = new LinkedHashSet();
                                    listenerSet.addAll(sGameMateRequestRejectionListenerSet);
                                    Iterator iterator = listenerSet.iterator();
                                    while (iterator.hasNext()) {
                                        HSPGameMateRequestRejectionListener listener = (HSPGameMateRequestRejectionListener)iterator.next();
                                        listener.onGameMatePropasalReject(event.opponent);
                                    }
                                }
                                break;
                            case HSP_GAMEMATE_EVENT_REMOVE:
                                // The REMOVE push notifies the same removal listeners that a local
                                // remove success notifies.
                                synchronized (sGameMateRemovalListenerSet) {
                                    Set listenerSet = new LinkedHashSet();
                                    listenerSet.addAll(sGameMateRemovalListenerSet);
                                    Iterator iterator = listenerSet.iterator();
                                    while (iterator.hasNext()) {
                                        HSPGameMateRemovalListener listener = (HSPGameMateRemovalListener)iterator.next();
                                        listener.onGameMatePropasalRemove(event.opponent);
                                    }
                                }
                                break;
                            }

                        }
                    });
                } 
                catch (IOException e) {
                    // I/O and XDR load errors are logged and the push is discarded; no listener
                    // learns of it.
                    Log.e(TAG, e.toString(), e);
                } 
                catch (XDRException e) {
                    Log.e(TAG, e.toString(), e);
                }
            }
        });
    }

    /**
     * Receives the outcome of accept. It is never called if accept was given a null callback.
     */
    public interface HSPAcceptGameMateCB {
        public abstract void onGameMateAccept(HSPResult hspresult);
    }

    /**
     * Maps the byte event type of a pushed event to a kind. For example, getEventType(3) returns
     * HSP_GAMEMATE_EVENT_REJECT and getEventType(5) returns null.
     */
    enum HSPGameMateEventType {
        HSP_GAMEMATE_EVENT_PROPOSE((byte) 1),
        HSP_GAMEMATE_EVENT_ACCEPT((byte) 2),
        HSP_GAMEMATE_EVENT_REJECT((byte) 3),
        HSP_GAMEMATE_EVENT_REMOVE((byte) 4);

        private final byte mEventTypeId;

        private HSPGameMateEventType(byte eventTypeId) {
            mEventTypeId = eventTypeId;
        }

        /**
         * Compares the byte against each constant's id in turn. An id that matches none returns
         * null, and the push hooker treats null as "ignore".
         */
        static HSPGameMateEventType getEventType(byte eventTypeId) {
            if (eventTypeId == HSP_GAMEMATE_EVENT_PROPOSE.getValue())
                return HSP_GAMEMATE_EVENT_PROPOSE;
            if (eventTypeId == HSP_GAMEMATE_EVENT_ACCEPT.getValue())
                return HSP_GAMEMATE_EVENT_ACCEPT;
            if (eventTypeId == HSP_GAMEMATE_EVENT_REJECT.getValue())
                return HSP_GAMEMATE_EVENT_REJECT;
            if (eventTypeId == HSP_GAMEMATE_EVENT_REMOVE.getValue())
                return HSP_GAMEMATE_EVENT_REMOVE;

            return null;
        }

        byte getValue() {
            return mEventTypeId;
        }
    }

    /**
     * Decodes the one-character relation code in a relation response. For example, "=" yields
     * HSP_GAMEMATETYPE_GAMEMATE and "[" yields HSP_GAMEMATETYPE_RECEIVED_PROPOSAL.
     */
    public enum HSPGameMateRelationType {
        HSP_GAMEMATETYPE_NONE, // friend partner 아님.
        HSP_GAMEMATETYPE_SENT_PROPOSAL, // 파트너 신청 중인 대상
        HSP_GAMEMATETYPE_RECEIVED_PROPOSAL, // 파트너 신청을 받은 대상
        HSP_GAMEMATETYPE_GAMEMATE; // 파트너 관계인 대상

        /**
         * Calls equals on each literal, so a null code falls through every test and returns null
         * instead of throwing; so does any code outside the four known ones.
         */
        public static HSPGameMateRelationType getRelation(String relationType) {
            if ("X".equals(relationType))
                return HSP_GAMEMATETYPE_NONE;
            if ("]".equals(relationType))
                return HSP_GAMEMATETYPE_SENT_PROPOSAL;
            if ("[".equals(relationType))
                return HSP_GAMEMATETYPE_RECEIVED_PROPOSAL;
            if ("=".equals(relationType))
                return HSP_GAMEMATETYPE_GAMEMATE;

            return null;
        }

    }

    /**
     * Called with the opponent's member number after a local remove succeeds or a REMOVE event is
     * pushed.
     */
    public interface HSPGameMateRemovalListener {
        public abstract void onGameMatePropasalRemove(long memberNo);
    }

    /**
     * Called with the opponent's member number after a local accept succeeds or an ACCEPT event is
     * pushed.
     */
    public interface HSPGameMateRequestAcceptionListener {
        public abstract void onGameMatePropasalAccept(long memberNo);
    }

    /**
     * Called with the opponent's member number after a local propose succeeds or a PROPOSE event
     * is pushed.
     */
    public interface HSPGameMateRequestProposalListener {
        public abstract void onGameMatePropasalReceive(long memberNo);
    }

    /**
     * Called with the opponent's member number after a local reject succeeds or a REJECT event is
     * pushed.
     */
    public interface HSPGameMateRequestRejectionListener {
        public abstract void onGameMatePropasalReject(long memberNo);
    }

    /**
     * Receives the outcome of propose: the transport result on status 0, a MASHUP result
     * otherwise.
     */
    public interface HSPProposeGameMateCB {
        public abstract void onGameMatePropose(HSPResult hspresult);
    }

    /**
     * count is meaningful only when hspresult reports success; every failure path passes 0.
     */
    public interface HSPQueryGameMateCountCB {
        public abstract void onGameMateCountReceive(int count, HSPResult hspresult);
    }

    public interface HSPQueryGameMateListCB {
        public abstract void onGameMateListReceive(List gamemates, HSPResult hspresult);
    }

    public interface HSPQueryReceivedGameMateProposalsCB {
        public abstract void onReceivedGameMateProposalsReceive(List opponents, HSPResult hspresult);
    }

    /**
     * relation is null whenever hspresult is a failure. It can also be null on success if the
     * relation code was not recognised.
     */
    public interface HSPQueryRelationCB {
        public abstract void onRelationReceive(HSPGameMateRelationType relation, HSPResult hspresult);
    }

    public interface HSPQuerySentGameMateProposalsCB {
        public abstract void onSentGameMateProposalsReceive(List opponents, HSPResult hspresult);
    }

    /**
     * Receives the outcome of reject, with the same result rules as the propose callback.
     */
    public interface HSPRejectGameMateCB {
        public abstract void onGameMateReject(HSPResult hspresult);
    }

    /**
     * Receives the outcome of remove, with the same result rules as the propose callback.
     */
    public interface HSPRemoveGameMateCB {
        public abstract void onGameMateRemove(HSPResult hspresult);
    }
}
