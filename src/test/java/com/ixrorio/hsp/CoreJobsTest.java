/*
 * Exercises the SDK core through HSPCore and its services against ServerStandIn on a local port,
 * reading every answer from an asynchronous callback. initAndLogin runs before each test. It
 * starts the server, creates the HSPCore singleton only when none exists yet, and logs in as a
 * guest, so each test begins online with a member number. Callbacks store their result in an
 * AtomicReference that await() polls for up to 20 seconds; Http does the same for
 * HSPHttpResHandler replies. Tests that change shared state (Locale, the static connection
 * manager, push listeners) put it back in finally.
 */
package com.ixrorio.hsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import com.ixrorio.hsp.HSPServiceProperties.HSPLaunchingState;
import com.ixrorio.hsp.HSPServiceProperties.HSPServerName;
import com.ixrorio.hsp.core.HSPHttpResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.mashup.ConnectionManager;
import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.push.HSPPushManager;
import com.ixrorio.hsp.referrer.InstallReceiver;
import com.ixrorio.hsp.server.HSPBIPService;
import com.ixrorio.hsp.server.HSPGameRedirectionService;
import com.ixrorio.hsp.server.HSPImageService;
import com.ixrorio.hsp.server.HSPNoticeService;
import com.ixrorio.hsp.ui.AppBundle;
import com.ixrorio.hsp.ui.HSPUiActivity;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.PreferenceUtil;
import com.ixrorio.hsp.util.contact.AddressBookPersonalInfo;
import com.ixrorio.hsp.xdr.hsp13.request.ReqHeartBeat2;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stand.CoreAnswers;
import stand.Loop;
import stand.PlatformPermissions;
import stand.PushAnswers;
import stand.ServerStandIn;

/** The SDK core's jobs through HSPCore, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    /**
     * Game number used to create the core instance and its key "SK10001"; it also appears in
     * expected ticket prefixes, server state keys and achievement catalogs.
     */
    static final int GAME_NO = 10001;

    Activity activity;
    int port;

    /**
     * ServerStandIn.start() returns the port that the expected server addresses are built from.
     * The core is created only once per sandbox: right after creation its state must be
     * HSP_STATE_INIT, and later tests reuse the same instance and its game activity. The guest
     * login runs before every test, and a failed login fails the test with the result's text.
     */
    @Before
    public void initAndLogin() throws Exception {
        port = ServerStandIn.start();
        if (HSPCore.getInstance() == null) {
            Activity first = Robolectric.buildActivity(Activity.class).setup().get();
            PlatformPermissions.declare(first);
            assertTrue(HSPCore.createInstance(first, GAME_NO, "SK" + GAME_NO, "1.0.0"));
            assertEquals(HSPState.HSP_STATE_INIT, HSPCore.getInstance().getState());
        }
        activity = HSPCore.getInstance().getGameActivity();
        AtomicReference<HSPResult> login = new AtomicReference<HSPResult>();
        HSPCore.getInstance().login(activity, HSPOAuthProvider.GUEST, (result, lnc) -> login.set(result));
        assertTrue(await(login).toString(), login.get().isSuccess());
    }

    /**
     * Polls with Loop.until for up to 20000 ms until the reference is non-null, failing with "no
     * answer" otherwise. A callback that sets null therefore counts as no answer.
     */
    static <T> T await(AtomicReference<T> ref) {
        assertTrue("no answer", Loop.until(() -> ref.get() != null, 20000));
        return ref.get();
    }

    /** An HTTP handler that keeps the result and the content. */
    static final class Http implements HSPHttpResHandler {
        final AtomicReference<HSPResult> result = new AtomicReference<HSPResult>();
        volatile Object content;

        /**
         * content is written before result is set, so once await() sees the result, the volatile
         * content is already visible to the test thread.
         */
        public void onReceive(Object context, HSPResult r, int statusCode, Object c) {
            content = c;
            result.set(r);
        }

        HSPResult await() {
            return CoreJobsTest.await(result);
        }
    }

    @Test
    public void launchingInfoGivesStateAndServerAddresses() {
        AtomicReference<HSPResult> loaded = new AtomicReference<HSPResult>();
        HSPServiceProperties props = HSPCore.getInstance().getServiceProperties();
        // Loading the service properties must report launching state OK, give the notice server
        // address on the local port with path "/notice", and move the core to HSP_STATE_ONLINE.
        props.loadServiceProperties(r -> loaded.set(r));
        assertTrue(await(loaded).isSuccess());
        assertEquals(HSPLaunchingState.HSP_LAUNCHINGSTATE_OK, props.getLaunchingState());
        assertEquals("http://127.0.0.1:" + port + "/notice", props.getServerAddress(HSPServerName.HSP_SERVERNAME_NOTICE));
        assertEquals(HSPState.HSP_STATE_ONLINE, HSPCore.getInstance().getState());
    }

    @Test
    public void serverUtcIsNow() {
        AtomicReference<Date> date = new AtomicReference<Date>();
        HSPCore.getInstance().requestServerUTC((d, result) -> date.set(d));
        // The server time must be within 60 seconds of the local clock.
        assertTrue(Math.abs(await(date).getTime() - System.currentTimeMillis()) < 60000);
    }

    @Test
    public void shortTermTicketNamesTheMember() {
        AtomicReference<String> ticket = new AtomicReference<String>();
        // A failed request stores "failed" instead of null, so await returns and the assertion
        // message shows the outcome. The ticket must start with "STT.10001.<memberNo>.".
        HSPCore.getInstance().getShortTermTicket((result, t, reserved) -> ticket.set(result.isSuccess() ? t : "failed"));
        assertTrue(await(ticket), ticket.get().startsWith("STT." + GAME_NO + "." + HSPCore.getInstance().getMemberNo() + "."));
    }

    @Test
    public void memberDataIsSavedLoadedAndRemoved() {
        AtomicReference<HSPResult> saved = new AtomicReference<HSPResult>();
        HSPMemberDataStorage.saveMemberData(Collections.singletonMap("level", "7"), r -> saved.set(r));
        assertTrue(await(saved).isSuccess());
        AtomicReference<Map> loaded = new AtomicReference<Map>();
        // After a save of level "7", a load must return it. After the remove, the second load
        // (which does not check success) must return an empty map.
        HSPMemberDataStorage.loadMemberData(Arrays.asList("level"), (m, r) -> loaded.set(r.isSuccess() ? m : null));
        assertEquals("7", await(loaded).get("level"));
        AtomicReference<HSPResult> removed = new AtomicReference<HSPResult>();
        HSPMemberDataStorage.removeMemberData(Arrays.asList("level"), r -> removed.set(r));
        assertTrue(await(removed).isSuccess());
        loaded.set(null);
        HSPMemberDataStorage.loadMemberData(Arrays.asList("level"), (m, r) -> loaded.set(m));
        assertTrue(await(loaded).isEmpty());
    }

    @Test
    public void failedAchievementIsResentAndForgotten() {
        // The ID is cached in preferences under the achievement key asynchronously, hence the wait
        // of up to 5 s. Reporting the cache must add it to the server list at
        // "achieved.<game>.<member>". The cached value must then contain no quote character, which
        // means no string IDs are left; a removed key reads as "[]".
        FailedDataCacheManager.addAchievementID("ach-first-clear");
        assertTrue(Loop.until(() -> PreferenceUtil.getPreferences().getString(FailedDataCacheManager.getAchievementKey(), null) != null, 5000));
        FailedDataCacheManager.reportCachedAchievementIDs();
        String key = "achieved." + GAME_NO + "." + HSPCore.getInstance().getMemberNo();
        assertTrue(Loop.until(() -> ServerStandIn.state().get(key) != null
                && ((List) ServerStandIn.state().get(key)).contains("ach-first-clear"), 10000));
        assertTrue(Loop.until(() -> !PreferenceUtil.getPreferences().getString(FailedDataCacheManager.getAchievementKey(), "[]").contains("\""), 10000));
    }

    @Test
    public void memberChangeResetsTheCacheOwner() {
        // A stored memberNo of 1 differs from the logged-in member, so the check must rewrite it
        // to the current member number.
        PreferenceUtil.getPreferences().edit().putLong("memberNo", 1L).commit();
        HSPCacheManager.checkMemberNoCanged();
        assertTrue(Loop.until(() -> PreferenceUtil.getPreferences().getLong("memberNo", 0) == HSPCore.getInstance().getMemberNo(), 10000));
    }

    @Test
    public void imageAndPhotoTravelOverHttp() {
        AtomicReference<HSPResult> unknown = new AtomicReference<HSPResult>();
        // An image path the server does not know must fail. The image message is sent as a 6x5
        // bitmap, and the reply's JSON "path" is used to fetch it resized to 3x2 (width 3). The
        // photo in slot 1 is uploaded, downloaded at its original width 6, deleted, and must then
        // fail to download.
        HSPUtil.downloadImage("http://127.0.0.1:" + port + "/image/icon.png", (b, r) -> unknown.set(r));
        assertFalse(await(unknown).isSuccess());

        long me = HSPCore.getInstance().getMemberNo();
        Http sent = new Http();
        HSPImageService.sendImageMessage(me, Bitmap.createBitmap(6, 5, Bitmap.Config.ARGB_8888), sent);
        assertTrue(sent.await().isSuccess());
        String path = (String) ((Map) org.json.simple.JSONValue.parse((String) sent.content)).get("path");
        Http resized = new Http();
        HSPImageService.downloadResizeImageMessage(path, 3, 2, resized);
        assertTrue(resized.await().isSuccess());
        assertEquals(3, ((Bitmap) resized.content).getWidth());

        Http upload = new Http();
        HSPImageService.uploadUserPhoto(me, 1, Bitmap.createBitmap(6, 5, Bitmap.Config.ARGB_8888), upload);
        assertTrue(upload.await().isSuccess());
        Http download = new Http();
        HSPImageService.downloadUserPhoto(me, 1, false, 0L, download);
        assertTrue(download.await().isSuccess());
        assertEquals(6, ((Bitmap) download.content).getWidth());
        Http delete = new Http();
        HSPImageService.deleteUserPhoto(me, 1, delete);
        assertTrue(delete.await().isSuccess());
        Http gone = new Http();
        HSPImageService.downloadUserPhoto(me, 1, false, 0L, gone);
        assertFalse(gone.await().isSuccess());
    }

    @Test
    public void newNoticeCountCountsUnreadNotices() {
        // The notices list is replaced with a single entry, which must be counted as one unread
        // notice in the JSON reply.
        ServerStandIn.state().put("notices", new CopyOnWriteArrayList<Object>(Arrays.asList(20990101000000L)));
        Http notice = new Http();
        HSPNoticeService.requestNewNoticeCount(notice);
        assertTrue(notice.await().isSuccess());
        assertTrue(String.valueOf(notice.content), String.valueOf(notice.content).contains("\"notReadCnt\":1"));
    }

    @Test
    public void resultPageUrlIsTheCodesPage() {
        AtomicReference<String> url = new AtomicReference<String>();
        // The result page URL for category "MASHUP" and code 4098 must be the local server's
        // "/code/4098".
        HSPResult.getResult("MASHUP", 4098).requestResultPageURL((u, r) -> url.set(r.isSuccess() ? u : "failed"));
        assertEquals("http://127.0.0.1:" + port + "/code/4098", await(url));
    }

    @Test
    public void redirectionAndBipReportReachTheServers() {
        Http redirection = new Http();
        HSPGameRedirectionService.requestGameRedirectionInfo(20002, "sgf://main", redirection);
        assertTrue(redirection.await().isSuccess());

        Http meta = new Http();
        HSPBIPService.requestGameMetaInfo("user-key", new HashMap(Collections.singletonMap("stage", "3")), meta);
        assertTrue(meta.await().isSuccess());
        assertTrue(String.valueOf(ServerStandIn.state().get("reports")).contains("/bip/game"));
    }

    @Test
    public void unansweredRequestTimesOutAsFailure() {
        // A heartbeat carrying only a header is given a 500 ms timeout and never answered; it must
        // end with code 4098, the same code the transport-failure test expects.
        ReqHeartBeat2 beat = new ReqHeartBeat2();
        MashupMessageUtil.makeHeader(beat.header);
        AtomicReference<HSPResult> result = new AtomicReference<HSPResult>();
        MashupMessageUtil.request(beat, 500L, (c, r, data) -> result.set(r));
        assertEquals(4098, await(result).getCode());
    }

    @Test
    public void installReferrerIsKeptUntilSentAndClearedAlone() throws Exception {
        Context context = activity.getApplicationContext();
        SharedPreferences prefs = PreferenceUtil.getPreferencesWithPackageNm(context);
        // The agreement flag is stored before the broadcast. The referrer must be kept URL-encoded
        // (starting "referrer%3Dutm_source"). The private static clearReferrer, called by
        // reflection, must remove only the referrer and leave the agreement flag in place.
        prefs.edit().putBoolean("auth.agreement", true).commit();
        new InstallReceiver().onReceive(context,
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"));
        assertTrue(prefs.getString("referrer", "").startsWith("referrer%3Dutm_source"));
        java.lang.reflect.Method clear = InstallReceiver.class.getDeclaredMethod("clearReferrer", Context.class);
        clear.setAccessible(true);
        clear.invoke(null, context);
        assertNull(prefs.getString("referrer", null));
        assertTrue(prefs.getBoolean("auth.agreement", false));
    }

    @Test
    public void adultAnswerIsAskedOnceAndRemembered() {
        // Clearing the game-number preferences forgets any earlier answer, so a dialog is shown.
        // The negative button answers HSP_ADULT, and the second call must answer
        // HSP_ALREADY_AUTHENTICATED_AS_ADULT without any dialog being clicked.
        PreferenceUtil.getPreferencesWithGameNo().edit().clear().commit();
        AtomicReference<HSPUtil.HSPAgeRequirement> age = new AtomicReference<HSPUtil.HSPAgeRequirement>();
        HSPUtil.alertViewWithAgeRequirement(activity, a -> age.set(a));
        assertTrue(Loop.until(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(HSPUtil.HSPAgeRequirement.HSP_ADULT, await(age));
        age.set(null);
        HSPUtil.alertViewWithAgeRequirement(activity, a -> age.set(a));
        assertEquals(HSPUtil.HSPAgeRequirement.HSP_ALREADY_AUTHENTICATED_AS_ADULT, await(age));
    }

    @Test
    public void addressBookQueryAnswers() {
        // One contact row with a dashed number is served for Phone.CONTENT_URI. The query must
        // return one entry with the name unchanged and the dashes removed ("010-1234-5678" becomes
        // "01012345678").
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER));
        contacts.setResults(new Object[][] { { 7L, "Mina", "010-1234-5678" } });
        Shadows.shadowOf(com.ixrorio.hsp.ui.ResourceUtil.getContext().getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
        AtomicReference<List> infos = new AtomicReference<List>();
        HSPUtil.queryAddressBookInfos((list, r) -> infos.set(r.isSuccess() ? list : Collections.emptyList()));
        assertEquals(1, await(infos).size());
        AddressBookPersonalInfo info = (AddressBookPersonalInfo) infos.get().get(0);
        assertEquals("Mina", info.getName());
        assertEquals("01012345678", info.getPhoneNo());
    }

    @Test
    public void achievementsLoadFromTheCatalogWithTheMembersReports() {
        // Two catalog achievements worth 10 and 30 are added, and only the first is reported. The
        // loaded list must mark only that one achieved. The achieved score from loadAchievedInfo
        // must equal the one loadAchievements gave, and the achieved icon must be 16 pixels wide.
        CoreAnswers.addAchievement(GAME_NO, "ach.first.win", "First win", "Win a race", 10);
        CoreAnswers.addAchievement(GAME_NO, "ach.ten.wins", "Ten wins", "Win ten races", 30);
        AtomicReference<HSPResult> reported = new AtomicReference<HSPResult>();
        HSPAchievement.reportAchievement("ach.first.win", r -> reported.set(r));
        assertTrue(await(reported).isSuccess());

        long me = HSPCore.getInstance().getMemberNo();
        AtomicReference<List> loaded = new AtomicReference<List>();
        AtomicReference<Integer> achievedScore = new AtomicReference<Integer>();
        HSPAchievement.loadAchievements(GAME_NO, me, (list, totalScore, totalCount, score, count, r) -> {
            achievedScore.set(score);
            loaded.set(list);
        });
        Map<String, HSPAchievement> byId = new HashMap<String, HSPAchievement>();
        for (Object a : await(loaded)) {
            byId.put(((HSPAchievement) a).getAchievementID(), (HSPAchievement) a);
        }
        assertTrue(byId.get("ach.first.win").isAchieved());
        assertFalse(byId.get("ach.ten.wins").isAchieved());
        AtomicReference<Integer> infoScore = new AtomicReference<Integer>();
        HSPAchievement.loadAchievedInfo(GAME_NO, me, (score, count, r) -> infoScore.set(score));
        assertEquals(achievedScore.get(), await(infoScore));
        AtomicReference<Bitmap> icon = new AtomicReference<Bitmap>();
        byId.get("ach.first.win").downloadAchievedIcon((b, r) -> icon.set(b));
        assertEquals(16, await(icon).getWidth());
    }

    @Test
    public void gameIconDownloads() {
        AtomicReference<List> games = new AtomicReference<List>();
        // The first game of page 0 (size 10) must download a 16-pixel-wide icon.
        HSPGame.loadGames(0, 10, (list, r) -> games.set(list));
        AtomicReference<Bitmap> icon = new AtomicReference<Bitmap>();
        ((HSPGame) await(games).get(0)).downloadGameIcon((b, r) -> icon.set(b));
        assertEquals(16, await(icon).getWidth());
    }

    @Test
    public void idpAuthTicketIsKeptAndLoaded() {
        AtomicReference<HSPResult> reported = new AtomicReference<HSPResult>();
        // The reported ID and ticket for a provider must load back as one byte string, joined by a
        // single space: "tw.42 ticket.42".
        HSPSns.reportIdpAuthTicket("twitter", "tw.42", "ticket.42", (c, r, data) -> reported.set(r));
        assertTrue(await(reported).isSuccess());
        AtomicReference<String> loaded = new AtomicReference<String>();
        HSPSns.loadIdpAuthTicket("twitter", (c, r, data) -> loaded.set(new String(data)));
        assertEquals("tw.42 ticket.42", await(loaded));
    }

    @Test
    public void memberDataTransportFailureIsAFailure() {
        // The proxy forwards every ConnectionManager method to the current instance except
        // syncCall, which returns null. The save must then fail with 4098. The original manager is
        // put back in finally, so later tests keep a working transport.
        ConnectionManager connection = ReflectionHelpers.getStaticField(HSPMashupService.class, "sConnectionManager");
        // The answer is lost on the way: syncCall gives null, as after a timeout.
        ReflectionHelpers.setStaticField(HSPMashupService.class, "sConnectionManager", Proxy.newProxyInstance(
                ConnectionManager.class.getClassLoader(), new Class<?>[] { ConnectionManager.class },
                (proxy, method, args) -> "syncCall".equals(method.getName()) ? null : method.invoke(connection, args)));
        AtomicReference<HSPResult> saved = new AtomicReference<HSPResult>();
        try {
            HSPMemberDataStorage.saveMemberData(Collections.singletonMap("level", "8"), r -> saved.set(r));
            assertEquals(4098, await(saved).getCode());
        } finally {
            ReflectionHelpers.setStaticField(HSPMashupService.class, "sConnectionManager", connection);
        }
    }

    @Test
    public void loginSubscribesTheDeviceForPush() {
        long me = HSPCore.getInstance().getMemberNo();
        // The guest login alone must subscribe the member for push. The registration flag must be
        // set, and the subscription's "NewToken" must equal the token stored under KEY_ORG_TOKEN
        // in the "PushService" preferences.
        assertTrue(Loop.until(() -> PushAnswers.subscription(me) != null, 20000));
        assertTrue(Loop.until(() -> PreferenceUtil.getBooleanValPreferenceWithPackg(HSPMessage.CHECK_REGISTER), 20000));
        assertEquals(ResourceUtil.getContext().getSharedPreferences("PushService", Context.MODE_PRIVATE).getString(HSPPushManager.KEY_ORG_TOKEN, null),
                PushAnswers.subscription(me).get("NewToken"));
    }

    @Test
    public void adPushAgreementIsSetThenReadBack() {
        // Runs under Locale.KOREA and restores the previous default afterwards. After setting ad
        // true and night false, the local keys are removed, so the read must come back from the
        // server as success true, ad true, night false.
        Locale language = Locale.getDefault();
        Locale.setDefault(Locale.KOREA);
        try {
            AtomicReference<HSPResult> set = new AtomicReference<HSPResult>();
            HSPMessage.setAdPushAgreement(activity, true, false, false, (ad, night, r) -> set.set(r));
            assertTrue(await(set).isSuccess());
            PreferenceUtil.getPreferencesWithPackageNm(ResourceUtil.getContext()).edit().remove(HSPMessage.AD_PUSH_KEY).remove(HSPMessage.AD_NIGHT_PUSH_KEY).commit();
            AtomicReference<boolean[]> read = new AtomicReference<boolean[]>();
            HSPMessage.getAdPushAgreement((ad, night, r) -> read.set(new boolean[] { r.isSuccess(), ad, night }));
            assertTrue(Arrays.equals(new boolean[] { true, true, false }, await(read)));
        } finally {
            Locale.setDefault(language);
        }
    }

    @Test
    public void pushToTheMemberShowsItsNotificationAndReachesTheListener() {
        long me = HSPCore.getInstance().getMemberNo();
        // Sending only once the subscription exists ensures the push has a device to reach.
        assertTrue(Loop.until(() -> PushAnswers.subscription(me) != null, 20000));
        AtomicReference<Map> payload = new AtomicReference<Map>();
        HSPMessage.HSPReceivePushNotificationListener listener = p -> payload.set(p);
        HSPMessage.addPushNotificationReceiveListener(listener);
        try {
            AtomicReference<HSPResult> sent = new AtomicReference<HSPResult>();
            // The payload's "content" is the message, and its "notificationId" string is parsed to
            // find the shown notification. The title comes from the "title" entry of the map.
            // Tapping must open MainActivity with an intent that isLaunchFromPush recognises, and
            // the listener is removed in finally.
            HSPMessage.sendPushNotification(me, "Your gift is here", Collections.singletonMap("title", "Gift"), r -> sent.set(r));
            assertTrue(await(sent).isSuccess());
            assertEquals("Your gift is here", await(payload).get("content"));
            Notification shown = Shadows.shadowOf((NotificationManager) ResourceUtil.getContext().getSystemService(Context.NOTIFICATION_SERVICE))
                    .getNotification(Integer.parseInt((String) payload.get().get("notificationId")));
            assertEquals("Gift", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("Your gift is here", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals("com.example.sgf.MainActivity", tap.getComponent().getClassName());
            assertTrue(HSPUtil.isLaunchFromPush(tap));
        } finally {
            HSPMessage.removePushNotificationReceiveListener(listener);
        }
    }

    @Test
    public void termsAreAcceptedWithoutAUsim() {
        AtomicReference<Boolean> accepted = new AtomicReference<Boolean>();
        // Here the callback must receive true without any dialog being answered.
        HSPUtil.alertViewWithToastTerms(activity, ok -> accepted.set(ok));
        assertTrue(await(accepted));
    }

    @Test
    public void userAuthCheckWithoutAnAuthAddressIsRefused() {
        AtomicReference<HSPResult> result = new AtomicReference<HSPResult>();
        // With no auth address set up, the check must answer code 4109.
        HSPUtil.checkIxrorioUserAuthValid((r, date, target) -> result.set(r));
        assertEquals(4109, await(result).getCode());
    }

    @Test
    public void galleryPickHandsOnTheCroppedImage() throws Exception {
        AtomicReference<HSPResult> result = new AtomicReference<HSPResult>();
        AtomicReference<Bitmap> image = new AtomicReference<Bitmap>();
        // The gallery request starts HSPUiActivity. That start is read through the application's
        // main-thread Instrumentation by reflection, and the activity is then built from the same
        // intent.
        HSPUtil.getSelectedImageFromGallery((b, r) -> { image.set(b); result.set(r); });
        Object thread = ReflectionHelpers.getField(((android.app.Application) com.ixrorio.hsp.ui.ResourceUtil.getContext()).getBaseContext(), "mMainThread");
        android.app.Instrumentation instrumentation = ReflectionHelpers.callInstanceMethod(thread, "getInstrumentation");
        Intent started = ReflectionHelpers.callInstanceMethod(org.robolectric.Shadows.shadowOf(instrumentation), "getNextStartedActivity");
        assertEquals(HSPUiActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<HSPUiActivity> ui = Robolectric.buildActivity(HSPUiActivity.class, started).setup();
        // the picked image goes to the crop view, whose save button hands on the cropped square
        File picked = new File(activity.getCacheDir(), "picked.png");
        // A 40x20 PNG serves as the picked image. External storage is reported mounted before the
        // crop screen is launched with its path.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HSPUiUri crop = HSPUiFactory.getUiUri("profile.myprofile.photocrop");
        crop.setParameter("UriParameterImagePath", picked.getAbsolutePath());
        HSPUiLauncher.getInstance().launch(crop);
        View screen = ui.get().getWindow().getDecorView();
        // Waits up to 10 s for the save button to exist, then idles the main looper so posted
        // layout work finishes before the click. The handed-on image must be square, and the
        // "_crop_image" bundle entry must be gone afterwards.
        assertTrue(Loop.until(() -> screen.findViewWithTag("hsp.profile.myprofile.photocrop.button.save") != null, 10000));
        ShadowLooper.idleMainLooper();
        screen.findViewWithTag("hsp.profile.myprofile.photocrop.button.save").performClick();
        assertTrue(await(result).isSuccess());
        assertEquals(image.get().getWidth(), image.get().getHeight());
        assertNull(AppBundle.getBundle("_crop_image"));
    }
}
