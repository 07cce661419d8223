/*
 * Drives the SDK's social, ranking, message, profile, game-mate and game-list calls end to end
 * against the server that ServerStandIn starts, and checks each answer that reaches a callback.
 * Every call answers asynchronously: each test stores the callback's value in an AtomicReference,
 * and await polls it with Loop.until, failing the test if nothing arrives in time. login runs
 * before each test and leaves a logged-in guest whose member number is kept in me; HSPCore is
 * created and logged in only when it is not already. Tests that change the launching answers
 * through system properties clear them and reload the launching info in finally, so later tests
 * get the usual answers.
 */
package com.ixrorio.hsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.ixrorio.hsp.HSPDetailedProfile.HSPGender;
import com.ixrorio.hsp.HSPRanking.HSPRankingKey;
import com.ixrorio.hsp.HSPRanking.HSPRankingPeriod;
import com.ixrorio.hsp.HSPRanking.HSPRankingScope;
import com.ixrorio.hsp.auth.lnc.HSPLaunchingService;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.ixrorio.hsp.util.contact.Contact;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import stand.Loop;
import stand.ServerStandIn;
import stand.SocialAnswers;

/**
 * The social jobs through the SDK's own code against the server stand-in, one per job group. The
 * class runs in a sandbox of its own (the extra instrumented package only keys it apart): HSPCore
 * is a singleton that other test classes create with their own activity and member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ixrorio.hsp.social")
public class SocialJobsTest {

    /**
     * Game number used both to create HSPCore and as the game the queries ask about; the key
     * string passed with it is built from it, so 10001 gives "SK10001".
     */
    private static final int GAME_NO = 10001;
    /**
     * A member other than the logged-in one, used as the target of the follow, block and game-mate
     * calls; no test logs in as this member.
     */
    private static final long OTHER = 900000001L;

    private Activity activity;
    /**
     * The logged-in member's number, set by login and read by most tests to address themselves or
     * to check an owner.
     */
    private long me;

    @Before
    public void login() {
        // Started first so that createInstance and the guest login below have a server to reach.
        ServerStandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Permissions are granted before createInstance, so the SDK finds them granted from the
        // start.
        grantManifestPermissions();
        // Only the first test in this sandbox creates the singleton; later tests reuse it with the
        // activity it was created with.
        if (HSPCore.getInstance() == null) {
            assertTrue(HSPCore.createInstance(activity, GAME_NO, "SK" + GAME_NO, "1.0"));
        }
        // A member number of zero or less means no session, so the guest login runs only then and
        // tests keep one member while the session lasts.
        if (HSPCore.getInstance().getMemberNo() <= 0) {
            AtomicReference<HSPResult> r = new AtomicReference<HSPResult>();
            HSPCore.getInstance().login(activity, HSPOAuthProvider.GUEST, (result, lnc) -> r.set(result));
            assertTrue(Loop.until(() -> r.get() != null, 20000));
            assertTrue(r.get().toString(), r.get().isSuccess());
        }
        // Read after the optional login, so me holds the guest's number either way.
        me = HSPCore.getInstance().getMemberNo();
        assertTrue(me > 0);
    }

    /** The device grants what the manifest asks for (Robolectric knows no platform permission). */
    private void grantManifestPermissions() {
        try {
            PackageManager pm = activity.getPackageManager();
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in from the
            // manifest.
            String[] requested = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String name : requested) {
                PermissionInfo info = new PermissionInfo();
                info.name = name;
                // Each name is registered with normal protection so the shadow package manager
                // knows it before the grant below.
                info.protectionLevel = PermissionInfo.PROTECTION_NORMAL;
                Shadows.shadowOf(pm).addPermissionInfo(info);
            }
            Shadows.shadowOf(activity.getApplication()).grantPermissions(requested);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package must always be found; if not, setup fails as an assertion
            // instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Waits up to the 15000 limit for the callback to set the reference and returns that value,
     * which is never null once the assertion passes.
     */
    private static <T> T await(AtomicReference<T> ref) {
        assertTrue(Loop.until(() -> ref.get() != null, 15000));
        return ref.get();
    }

    @Test
    public void followThenQueryFollowingMembersReturnsTheMember() {
        AtomicReference<List> added = new AtomicReference<List>();
        // The listener is registered before the follow call so that its notification cannot arrive
        // before anyone is listening.
        HSPSocial.addFollowingAddListener(memberNos -> added.set(memberNos));
        AtomicReference<HSPResult> followed = new AtomicReference<HSPResult>();
        HSPSocial.followMembers(new ArrayList<Long>(Arrays.asList(OTHER)), (memberNos, result) -> followed.set(result));
        assertTrue(await(followed).isSuccess());
        // The add listener is given the followed numbers, so the list must include OTHER.
        assertTrue(await(added).contains(OTHER));

        AtomicReference<List> following = new AtomicReference<List>();
        HSPSocial.queryFollowingMembers(0, 10, (members, result) -> following.set(members));
        assertTrue(await(following).contains(OTHER));

        AtomicReference<List> removed = new AtomicReference<List>();
        HSPSocial.addFollowingRemoveListener(memberNos -> removed.set(memberNos));
        // No callback is passed; the remove listener registered just above is the only sign that
        // the unfollow finished.
        HSPSocial.unfollowMembers(new ArrayList<Long>(Arrays.asList(OTHER)), null);
        assertTrue(await(removed).contains(OTHER));
        AtomicReference<Integer> count = new AtomicReference<Integer>();
        HSPSocial.queryFollowingMemberCount((n, result) -> count.set(n));
        // The count must be 0, so after unfollowing OTHER this member follows no one.
        assertEquals(0, (int) await(count));
    }

    @Test
    public void cachedRelationListIsServedWithoutRequest() {
        // a block only the local cache knows of: the server was never told
        HSPSocialCache.getInstance(activity).insert(new ArrayList<Long>(Arrays.asList(777L)), HSPDetailedProfile.HSPRelationType.HSP_RELATIONTYPE_BLOCK);
        AtomicReference<List> blocking = new AtomicReference<List>();
        HSPSocial.queryBlockingMembers(0, 10, (members, result) -> blocking.set(members));
        // The answer is exactly [777], a number only the cache holds, so the list comes from the
        // cache.
        assertEquals(Arrays.asList(777L), await(blocking));
    }

    @Test
    public void gameLogsOnlyPartlyCachedAreAskedOfTheServer() {
        // a log only the local cache knows of, for a game this member never played on the server
        HSPGameLog cached = new HSPGameLog();
        // Only the game number is set; no other field of the cached log is filled in.
        cached.mGameNo = 777;
        HSPGameLogCache.getInstance(activity).insert(me, new ArrayList<HSPGameLog>(Arrays.asList(cached)));
        AtomicReference<List> logs = new AtomicReference<List>();
        // Asks for two games, 777 from the cache and GAME_NO, which only the server has.
        HSPGameLog.loadGameLogs(new ArrayList<Integer>(Arrays.asList(777, GAME_NO)), me, (gameLogs, result) -> logs.set(gameLogs));
        // Both logs come back, so the part the cache lacked was fetched; the GAME_NO log sits
        // second, after the cached one, following the order asked for.
        assertEquals(2, await(logs).size());
        assertEquals(GAME_NO, ((HSPGameLog) logs.get().get(1)).getGameNo());
    }

    @Test
    public void unsupportedServiceDomainGivesPermissionError() {
        // ServerStandIn reads this property when it answers the launching request, so it must be
        // set before the reload below.
        System.setProperty("stand.lnc.serviceDomain", HSPServiceDomain.KAKAOGAME);
        try {
            // Reloads the launching info so the SDK sees the changed service domain; true means
            // the reload worked.
            assertTrue(HSPLaunchingService.getLaunchingInfoMap(true));
            AtomicReference<HSPResult> r = new AtomicReference<HSPResult>();
            HSPSocial.blockMembers(new ArrayList<Long>(Arrays.asList(OTHER)), (memberNos, result) -> r.set(result));
            // Blocking under this domain must end with code 4109 rather than a server answer.
            assertEquals(4109, await(r).getCode());
        } finally {
            // Clearing the property and reloading again restores the usual domain, even if an
            // assertion above failed.
            System.clearProperty("stand.lnc.serviceDomain");
            HSPLaunchingService.getLaunchingInfoMap(true);
        }
    }

    @Test
    public void addressBookFollowSendsFiftyOfSixtyContacts() {
        List<Contact> contacts = new ArrayList<Contact>();
        for (int i = 0; i < 60; i++) {
            Contact c = new Contact();
            // Gives sixty distinct numbers, from "01012341000" for i = 0 to "01012341059" for i =
            // 59.
            c.setPhoneNum("0101234" + (1000 + i));
            contacts.add(c);
        }
        AtomicReference<HSPResult> r = new AtomicReference<HSPResult>();
        // Calls the loader as if the contacts provider had answered with success, which skips the
        // device's provider.
        new FollowAddressBookContactsLoader(result -> r.set(result)).onLoadContacts(contacts, HSPResult.getSuccessResult("ContactProvider"));
        // The loader changes the list it is given: ten of the sixty are left, so fifty were taken
        // out (60 - 50 = 10).
        assertEquals(10, contacts.size());
        // Only checks that a result arrives; whether it is a success is not asserted.
        await(r);
    }

    @Test
    public void addressBookFollowWithoutContactsAnswerFails() {
        // Sets the IXRORIO domain before the reload, as the unsupported-domain test does with its
        // own domain.
        System.setProperty("stand.lnc.serviceDomain", HSPServiceDomain.IXRORIO);
        try {
            assertTrue(HSPLaunchingService.getLaunchingInfoMap(true));
            AtomicReference<HSPResult> r = new AtomicReference<HSPResult>();

            // the device's contacts provider gives no answer
            HSPSocial.followMembersInAddressBook(result -> r.set(result));

            // The failure carries the ContactProvider domain, so it comes from reading the
            // contacts and not from the server.
            assertEquals("ContactProvider", await(r).getDomain());
            assertFalse(r.get().isSuccess());
        } finally {
            System.clearProperty("stand.lnc.serviceDomain");
            HSPLaunchingService.getLaunchingInfoMap(true);
        }
    }

    @Test
    public void reportScoreThenQueryScoresReturnsIt() {
        AtomicReference<HSPResult> reported = new AtomicReference<HSPResult>();
        // Reports 1234.5 under factor 1 with the extra text "lap"; the second argument is the
        // factor, as loadRankings later shows by matching getFactor against it.
        HSPRanking.reportRankingScore(1234.5, 1, "lap", result -> reported.set(result));
        assertTrue(await(reported).isSuccess());

        AtomicReference<List<HSPScore>> scores = new AtomicReference<List<HSPScore>>();
        // The key picks factor 1 and the total period, the ranking the score above went into.
        HSPRanking.queryScores(me, GAME_NO, Arrays.asList(HSPRankingKey.getRankingKey(1, HSPRankingPeriod.HSP_RANKINGPERIOD_TOTAL)),
                (list, result) -> scores.set(list));
        HSPScore score = await(scores).get(0);
        assertEquals(1234.5, score.getScore(), 0);
        assertEquals("lap", score.getExtra());
        // The returned score belongs to this member, since both the report and the query were made
        // as me.
        assertEquals(me, score.getMemberNo());
    }

    @Test
    public void reportedScoresMakeALoadableRankingThatAnswersItsQueries() {
        // Two reports under factor 5, the lower first, so that only the kept score can tell which
        // one won.
        for (double score : new double[] { 10.0, 20.0 }) {
            AtomicReference<HSPResult> reported = new AtomicReference<HSPResult>();
            HSPRanking.reportRankingScore(score, 5, "try", result -> reported.set(result));
            assertTrue(await(reported).isSuccess());
        }
        AtomicReference<List<HSPRanking>> rankings = new AtomicReference<List<HSPRanking>>();
        HSPRanking.loadRankings(GAME_NO, (list, factor, period, result) -> rankings.set(list));
        // Picks the ranking with factor 5 from everything loaded for the game; get fails the test
        // if no such ranking was made.
        HSPRanking ranking = await(rankings).stream().filter(r -> r.getFactor() == 5).findFirst().get();
        // The ranking lists four periods, and the daily one has a reset date.
        assertEquals(4, ranking.getPeriods().size());
        assertNotNull(ranking.getResetDate(HSPRankingPeriod.HSP_RANKINGPERIOD_DAILY));

        AtomicReference<HSPScore> mine = new AtomicReference<HSPScore>();
        ranking.queryScoresByScope(HSPRankingScope.HSP_RANKINGSCOPE_ALL, HSPRankingPeriod.HSP_RANKINGPERIOD_DAILY, 0, 10,
                (myScore, scores, result) -> mine.set(myScore));
        // The member's daily score is 20.0, the higher of the two reports, and it is ranked first.
        assertEquals(20.0, await(mine).getScore(), 0);
        assertEquals(1, mine.get().getGrade());
    }

    @Test
    public void failedScoreReportIsQueuedForResend() {
        // While this property is set, ServerStandIn makes ranking reports fail.
        System.setProperty(SocialAnswers.RANKING_DOWN, "true");
        try {
            AtomicReference<HSPResult> reported = new AtomicReference<HSPResult>();
            HSPRanking.reportRankingScore(99.0, 2, null, result -> reported.set(result));
            // The report still calls back with success, because the failed score is kept for a
            // later resend instead of being reported as an error.
            assertTrue(await(reported).isSuccess());
            // Saved text longer than 2 characters is taken as holding at least one queued score
            // under the ranking key.
            assertTrue(Loop.until(() -> PreferenceUtil.getPreferences().getString(FailedDataCacheManager.getRankingKey(), "").length() > 2, 5000));
        } finally {
            // Cleared before the resend so that the resend reaches a working ranking.
            System.clearProperty(SocialAnswers.RANKING_DOWN);
        }
        // Resends the queued scores; the queue counts as emptied once its saved text is 2
        // characters or fewer.
        FailedDataCacheManager.reportCachedRankingScores();
        assertTrue(Loop.until(() -> PreferenceUtil.getPreferences().getString(FailedDataCacheManager.getRankingKey(), "").length() <= 2, 10000));
        AtomicReference<List<HSPScore>> scores = new AtomicReference<List<HSPScore>>();
        HSPRanking.queryScores(me, GAME_NO, Arrays.asList(HSPRankingKey.getRankingKey(2, HSPRankingPeriod.HSP_RANKINGPERIOD_TOTAL)),
                (list, result) -> scores.set(list));
        // The resent score 99.0 is now the factor 2 total score on the server.
        assertEquals(99.0, await(scores).get(0).getScore(), 0);
    }

    @Test
    public void sentTextMessageArrivesAsServerPush() {
        AtomicReference<HSPMessage> received = new AtomicReference<HSPMessage>();
        // Registered before sending, so the push that carries the message back is not missed.
        HSPMessage.addMessageReceiveListener(message -> received.set(message));
        AtomicReference<HSPResult> sent = new AtomicReference<HSPResult>();
        // The message goes to this member, so it comes back to the same session as a push.
        HSPMessage.sendTextMessage(me, "hello", result -> sent.set(result));
        assertTrue(await(sent).isSuccess());
        HSPMessage message = await(received);
        assertEquals("hello", message.getContent());
        assertEquals(me, message.getSenderMemberNo());
        assertEquals(HSPMessage.HSPMessageContentType.HSP_MESSAGECONTENTTYPE_TEXT, message.getContentType());
    }

    @Test
    public void sentImageMessageArrivesAndItsImageDownloads() {
        AtomicReference<HSPMessage> received = new AtomicReference<HSPMessage>();
        HSPMessage.addMessageReceiveListener(message -> received.set(message));
        AtomicReference<HSPResult> sent = new AtomicReference<HSPResult>();
        // A 4 by 3 bitmap, whose width can be checked once it downloads.
        HSPMessage.sendImageMessage(me, Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), result -> sent.set(result));
        assertTrue(await(sent).isSuccess());
        AtomicReference<Bitmap> image = new AtomicReference<Bitmap>();
        // On failure the image is set to null, so await keeps waiting and the test fails on
        // time-out.
        await(received).downloadImage((bitmap, result) -> image.set(result.isSuccess() ? bitmap : null));
        // The downloaded image keeps the width of 4 it was sent with.
        assertEquals(4, await(image).getWidth());
    }

    @Test
    public void loadMyProfileSetNicknameLoadAgain() {
        AtomicReference<HSPMyProfile> loaded = new AtomicReference<HSPMyProfile>();
        HSPMyProfile.loadMyProfile((profile, result) -> loaded.set(profile));
        assertEquals(me, await(loaded).getMemberNo());

        AtomicReference<HSPResult> reported = new AtomicReference<HSPResult>();
        // The nickname is reported through the loaded profile object.
        loaded.get().reportNickname("Racer", result -> reported.set(result));
        assertTrue(await(reported).isSuccess());

        AtomicReference<HSPMyProfile> again = new AtomicReference<HSPMyProfile>();
        HSPMyProfile.loadMyProfile((profile, result) -> again.set(profile));
        // A fresh load shows "Racer", so the server kept the nickname rather than only the local
        // object.
        assertEquals("Racer", await(again).getNickname());
    }

    /**
     * Loads the logged-in member's profile and waits for it; tests use it when they need a profile
     * object to report through.
     */
    private static HSPMyProfile myProfile() {
        AtomicReference<HSPMyProfile> loaded = new AtomicReference<HSPMyProfile>();
        HSPMyProfile.loadMyProfile((profile, result) -> loaded.set(profile));
        return await(loaded);
    }

    @Test
    public void detailedProfileShowsTheReportedBirthDateAndGender() {
        HSPMyProfile mine = myProfile();
        AtomicReference<HSPResult> born = new AtomicReference<HSPResult>();
        // Reports the birth date as year, month and day: 7 March 1990.
        mine.reportBirthDate(1990, 3, 7, result -> born.set(result));
        assertTrue(await(born).isSuccess());
        AtomicReference<HSPResult> gender = new AtomicReference<HSPResult>();
        mine.reportGender(HSPGender.HSP_GENDER_FEMALE, result -> gender.set(result));
        assertTrue(await(gender).isSuccess());

        AtomicReference<HSPDetailedProfile> detailed = new AtomicReference<HSPDetailedProfile>();
        mine.loadDetailedProfile((profile, result) -> detailed.set(profile));
        // Age is whole years up to today; run on 6 March of some year it is one less than on 7
        // March.
        assertEquals(Period.between(LocalDate.of(1990, 3, 7), LocalDate.now()).getYears(), await(detailed).getAge());
        assertEquals(HSPGender.HSP_GENDER_FEMALE, detailed.get().getGender());
        // The played-games list includes GAME_NO, the game this member logged in to.
        assertTrue(detailed.get().getPlayedGameNoList().contains(GAME_NO));
    }

    @Test
    public void profileImageUrlsLeadToTheUploadedPhoto() {
        AtomicReference<HSPResult> uploaded = new AtomicReference<HSPResult>();
        // A 6 by 4 image, so its width can be checked after the round trip.
        myProfile().uploadProfileImage(Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888), result -> uploaded.set(result));
        assertTrue(await(uploaded).isSuccess());
        AtomicReference<List> urls = new AtomicReference<List>();
        // Asks for the image URLs of this member only, so the first entry is its own.
        HSPProfile.requestProfileImageUrls(new ArrayList<Long>(Arrays.asList(me)), false, (list, result) -> urls.set(list));
        AtomicReference<Bitmap> photo = new AtomicReference<Bitmap>();
        // On failure the photo is set to null, so await keeps waiting and the test fails on
        // time-out.
        HSPUtil.downloadImage((String) await(urls).get(0), (bitmap, result) -> photo.set(result.isSuccess() ? bitmap : null));
        assertEquals(6, await(photo).getWidth());
    }

    @Test
    public void reportedPhoneNoIsKeptAndFoundByNumber() {
        HSPMyProfile mine = myProfile();
        AtomicReference<HSPResult> sent = new AtomicReference<HSPResult>();
        // Asks for a certification number for this phone number; the number reported next has to
        // match it.
        mine.requestCertificationNo("01012345678", result -> sent.set(result));
        assertTrue(await(sent).isSuccess());
        AtomicReference<HSPResult> reported = new AtomicReference<HSPResult>();
        // SocialAnswers gives the certification number expected for this member, and reporting it
        // confirms the phone number.
        mine.reportPhoneNo(SocialAnswers.certificationNo(me), result -> reported.set(result));
        assertTrue(await(reported).isSuccess());
        // The profile takes the number asked for in requestCertificationNo once it is confirmed.
        assertEquals("01012345678", mine.getPhoneNo());

        AtomicReference<Map> members = new AtomicReference<Map>();
        // Looks up two numbers, the first written with dashes; the second belongs to no member.
        HSPSocial.queryMembersWithPhoneNo(Arrays.asList("010-1234-5678", "01099990000"), Arrays.asList(me), (map, result) -> members.set(map));
        // Only the dashed form matches, under the key exactly as the caller wrote it, and the
        // unknown number leaves no entry.
        assertEquals(Collections.singletonMap("010-1234-5678", me), await(members));
    }

    @Test
    public void newMessageCountCountsOnlyMessagesNotLoadedYet() {
        AtomicReference<HSPResult> sent = new AtomicReference<HSPResult>();
        HSPMessage.sendTextMessage(me, "unread", result -> sent.set(result));
        assertTrue(await(sent).isSuccess());
        AtomicReference<Boolean> before = new AtomicReference<Boolean>();
        HSPMessage.queryNewMessageCount((isNew, result) -> before.set(isNew));
        // The unread message makes the new-message query report true.
        assertTrue(await(before));

        AtomicReference<List<HSPMessage>> loaded = new AtomicReference<List<HSPMessage>>();
        // Loads messages from number 0, up to 100 of them; the first one is the message just sent.
        HSPMessage.loadMessagesFromMessageNo(0L, 100, (list, result) -> loaded.set(list));
        assertEquals("unread", await(loaded).get(0).getContent());
        AtomicReference<Boolean> after = new AtomicReference<Boolean>();
        HSPMessage.queryNewMessageCount((isNew, result) -> after.set(isNew));
        // After the load the query reports false, so loading counts the messages as seen.
        assertFalse(await(after));
    }

    @Test
    public void proposeGameMate() {
        AtomicReference<HSPResult> proposed = new AtomicReference<HSPResult>();
        HSPGameMate.propose(OTHER, result -> proposed.set(result));
        assertTrue(await(proposed).isSuccess());
        AtomicReference<HSPGameMate.HSPGameMateRelationType> relation = new AtomicReference<HSPGameMate.HSPGameMateRelationType>();
        HSPGameMate.queryRelation(OTHER, (type, result) -> relation.set(type));
        // After proposing, the relation to OTHER shows a sent proposal.
        assertEquals(HSPGameMate.HSPGameMateRelationType.HSP_GAMEMATETYPE_SENT_PROPOSAL, await(relation));
    }

    @Test
    public void loadGames() {
        AtomicReference<List> games = new AtomicReference<List>();
        HSPGame.loadGames(0, 10, (list, result) -> games.set(list));
        List list = await(games);
        assertFalse(list.isEmpty());
        // The first game listed is the one HSPCore was created for, and it has a name.
        assertEquals(GAME_NO, ((HSPGame) list.get(0)).getGameNo());
        assertNotNull(((HSPGame) list.get(0)).getGameName());
    }
}
