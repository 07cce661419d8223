package com.ixrorio.hsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.ixrorio.hsp.HSPServiceProperties.HSPLaunchingState;
import com.ixrorio.hsp.HSPServiceProperties.HSPServerName;
import com.ixrorio.hsp.core.HSPHttpResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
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
import com.ixrorio.hsp.util.PreferenceUtil;
import com.ixrorio.hsp.xdr.hsp13.request.ReqHeartBeat2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stand.Loop;
import stand.PlatformPermissions;
import stand.ServerStandIn;

/** The SDK core's jobs through HSPCore, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    static final int GAME_NO = 10001;

    Activity activity;
    int port;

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

    static <T> T await(AtomicReference<T> ref) {
        assertTrue("no answer", Loop.until(() -> ref.get() != null, 20000));
        return ref.get();
    }

    /** An HTTP handler that keeps the result and the content. */
    static final class Http implements HSPHttpResHandler {
        final AtomicReference<HSPResult> result = new AtomicReference<HSPResult>();
        volatile Object content;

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
        assertTrue(Math.abs(await(date).getTime() - System.currentTimeMillis()) < 60000);
    }

    @Test
    public void shortTermTicketNamesTheMember() {
        AtomicReference<String> ticket = new AtomicReference<String>();
        HSPCore.getInstance().getShortTermTicket((result, t, reserved) -> ticket.set(result.isSuccess() ? t : "failed"));
        assertTrue(await(ticket), ticket.get().startsWith("STT." + GAME_NO + "." + HSPCore.getInstance().getMemberNo() + "."));
    }

    @Test
    public void memberDataIsSavedLoadedAndRemoved() {
        AtomicReference<HSPResult> saved = new AtomicReference<HSPResult>();
        HSPMemberDataStorage.saveMemberData(Collections.singletonMap("level", "7"), r -> saved.set(r));
        assertTrue(await(saved).isSuccess());
        AtomicReference<Map> loaded = new AtomicReference<Map>();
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
        PreferenceUtil.getPreferences().edit().putLong("memberNo", 1L).commit();
        HSPCacheManager.checkMemberNoCanged();
        assertTrue(Loop.until(() -> PreferenceUtil.getPreferences().getLong("memberNo", 0) == HSPCore.getInstance().getMemberNo(), 10000));
    }

    @Test
    public void imageAndPhotoTravelOverHttp() {
        AtomicReference<Bitmap> image = new AtomicReference<Bitmap>();
        HSPUtil.downloadImage("http://127.0.0.1:" + port + "/image/icon.png", (b, r) -> image.set(r.isSuccess() ? b : null));
        assertTrue(Loop.until(() -> image.get() != null, 20000));

        long me = HSPCore.getInstance().getMemberNo();
        Http upload = new Http();
        HSPImageService.uploadUserPhoto(me, 1, image.get(), upload);
        assertTrue(upload.await().isSuccess());
        Http download = new Http();
        HSPImageService.downloadUserPhoto(me, 1, false, 0L, download);
        assertTrue(download.await().isSuccess());
        assertTrue(download.content instanceof Bitmap);
        Http delete = new Http();
        HSPImageService.deleteUserPhoto(me, 1, delete);
        assertTrue(delete.await().isSuccess());
        Http gone = new Http();
        HSPImageService.downloadUserPhoto(me, 1, false, 0L, gone);
        assertFalse(gone.await().isSuccess());
    }

    @Test
    public void newNoticeCountCountsUnreadNotices() {
        ServerStandIn.state().put("notices", new CopyOnWriteArrayList<Object>(Arrays.asList(20990101000000L)));
        Http notice = new Http();
        HSPNoticeService.requestNewNoticeCount(notice);
        assertTrue(notice.await().isSuccess());
        assertTrue(String.valueOf(notice.content), String.valueOf(notice.content).contains("\"notReadCnt\":1"));
    }

    @Test
    public void resultPageUrlIsTheCodesPage() {
        AtomicReference<String> url = new AtomicReference<String>();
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
        AtomicReference<HSPResult> result = new AtomicReference<HSPResult>();
        HSPUtil.queryAddressBookInfos((list, r) -> result.set(r));
        assertNotNull(await(result));
    }

    @Test
    public void memberDataTransportFailureIsAFailure() {
        long timeout = ReflectionHelpers.getStaticField(HSPMashupService.class, "sDefaultTimeout");
        ReflectionHelpers.setStaticField(HSPMashupService.class, "sDefaultTimeout", 0L);
        AtomicReference<HSPResult> saved = new AtomicReference<HSPResult>();
        try {
            HSPMemberDataStorage.saveMemberData(Collections.singletonMap("level", "8"), r -> saved.set(r));
            assertEquals(4098, await(saved).getCode());
        } finally {
            ReflectionHelpers.setStaticField(HSPMashupService.class, "sDefaultTimeout", timeout);
        }
    }

    @Test
    public void pushWithoutItsLibraryFailsAndLeavesLoginStanding() {
        assertTrue(HSPCore.getInstance().getConfiguration().isUsePush());
        assertThrows(RuntimeException.class, () -> HSPPushManager.getInstance().requestSubscription(activity, "me"));
        assertThrows(RuntimeException.class, () -> HSPPushManager.getInstance().requestUnsubscription(activity));
    }

    @Test
    public void termsAreAcceptedWithoutAUsim() {
        AtomicReference<Boolean> accepted = new AtomicReference<Boolean>();
        HSPUtil.alertViewWithToastTerms(activity, ok -> accepted.set(ok));
        assertTrue(await(accepted));
    }

    @Test
    public void galleryPickHandsOnTheCroppedImage() throws Exception {
        AtomicReference<HSPResult> result = new AtomicReference<HSPResult>();
        AtomicReference<Bitmap> image = new AtomicReference<Bitmap>();
        HSPUtil.getSelectedImageFromGallery((b, r) -> { image.set(b); result.set(r); });
        Object thread = ReflectionHelpers.getField(((android.app.Application) com.ixrorio.hsp.ui.ResourceUtil.getContext()).getBaseContext(), "mMainThread");
        android.app.Instrumentation instrumentation = ReflectionHelpers.callInstanceMethod(thread, "getInstrumentation");
        Intent started = ReflectionHelpers.callInstanceMethod(org.robolectric.Shadows.shadowOf(instrumentation), "getNextStartedActivity");
        assertEquals(HSPUiActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<HSPUiActivity> ui = Robolectric.buildActivity(HSPUiActivity.class, started).setup();
        // the picked image goes to the crop view, whose save button hands on the cropped square
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HSPUiUri crop = HSPUiFactory.getUiUri("profile.myprofile.photocrop");
        crop.setParameter("UriParameterImagePath", picked.getAbsolutePath());
        HSPUiLauncher.getInstance().launch(crop);
        View screen = ui.get().getWindow().getDecorView();
        assertTrue(Loop.until(() -> screen.findViewWithTag("hsp.profile.myprofile.photocrop.button.save") != null, 10000));
        ShadowLooper.idleMainLooper();
        screen.findViewWithTag("hsp.profile.myprofile.photocrop.button.save").performClick();
        assertTrue(await(result).isSuccess());
        assertEquals(image.get().getWidth(), image.get().getHeight());
        assertNull(AppBundle.getBundle("_crop_image"));
    }
}
