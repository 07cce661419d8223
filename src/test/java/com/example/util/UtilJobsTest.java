/*
 * Drives MainActivity's static entry points and the util helpers the way the engine calls them,
 * and checks each outcome through the call strings that Engine records, such as "returnQRCode(0,
 * \"medal-42\")". Every test first launches the activity through Host. It then runs the calls on
 * the engine side with engine(task, timeoutMs) and waits with until() or idle loops, because the
 * answers arrive asynchronously. Camera input, masks and frames are PNG files written by png().
 * SoundPool, WebView, broadcasts and dialogs are steered through Robolectric shadows. System
 * properties a test sets before launch are cleared in finally, so the next test starts without
 * them.
 */
package com.example.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.webkit.WebViewClient;

import com.example.sgf.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stand.DeviceCamera;
import stand.Engine;
import stand.Host;

/** The util helpers' jobs, driven as the engine drives them, on MainActivity as Robolectric creates it. */
public class UtilJobsTest extends Host {

    /**
     * Polls up to 250 times, idling 20 ms each time (about five seconds), until Engine.last(call)
     * gives a recorded call. On timeout the failure message lists every recorded call. Callers
     * also pass open-ended strings such as "notifyResult(11L, true", which pin only the leading
     * arguments.
     */
    private void until(String call) {
        for (int i = 0; i < 250 && Engine.last(call) == null; i++) {
            idle(20);
        }
        assertNotNull(call + " not reached in " + Engine.calls(), Engine.last(call));
    }

    /**
     * Writes the image as PNG to a new temp file and returns the file; callers pass its path on as
     * camera image, mask or frame.
     */
    private static File png(BufferedImage img) throws Exception {
        File f = File.createTempFile("img", ".png");
        ImageIO.write(img, "png", f);
        return f;
    }

    @Test
    public void qrCodeInTheCameraImageReachesTheEngine() throws Exception {
        // Set matrix bits become black pixels (0) and clear bits white (0xffffff), so the 200x200
        // image is a plain black-on-white code holding "medal-42".
        BitMatrix m = new QRCodeWriter().encode("medal-42", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            }
        }
        // The camera is pointed at this PNG's path, so the capture started below reads this code.
        DeviceCamera.image(png(img).getPath());
        launch(null);
        engine(() -> {
            MainActivity.startCaptureQRCode();
            return null;
        }, 5000);
        // A decoded code is reported with status 0 and its text; after the cancel, status 2 with
        // an empty text is expected.
        until("returnQRCode(0, \"medal-42\")");
        engine(() -> {
            MainActivity.cancelCaptureQRCode();
            return null;
        }, 5000);
        until("returnQRCode(2, \"\")");
    }

    @Test
    public void soundLoadedAfterItsPlayGaveUpDoesNotAnswerTheNextPlay() throws Exception {
        launch(null);
        // The sound engine and its SoundPool are private, so they are read by reflection; the
        // pool's shadow is then used to deliver load notices by hand.
        Field engine = YWPSoundHelper.class.getDeclaredField("engine");
        engine.setAccessible(true);
        Field poolField = SoundPoolManager.class.getDeclaredField("soundPool");
        poolField.setAccessible(true);
        SoundPool pool = (SoundPool) poolField.get(engine.get(null));
        ExecutorService players = Executors.newFixedThreadPool(2);
        try {
            // The first play runs on a pool thread and has to give up with -1 within three
            // seconds, since no load notice for "/se/first.ogg" has been sent yet.
            Future<Integer> first = players.submit(() -> YWPSoundHelper.play("/se/first.ogg", 1f, false));
            assertEquals(-1, (int) first.get(3, TimeUnit.SECONDS));
            Future<Integer> second = players.submit(() -> YWPSoundHelper.play("/se/second.ogg", 1f, false));
            // The sleeps let the second play start waiting before the late notice for the first
            // path arrives; that stale notice must neither complete the second play nor make the
            // first path play.
            Thread.sleep(200);
            shadowOf(pool).notifyPathLoaded("/se/first.ogg", true);
            Thread.sleep(200);
            assertFalse(second.isDone());
            // Only the notice for the second path completes the second play, and only that path is
            // played.
            shadowOf(pool).notifyPathLoaded("/se/second.ogg", true);
            second.get(3, TimeUnit.SECONDS);
            assertFalse(shadowOf(pool).wasPathPlayed("/se/first.ogg"));
            assertTrue(shadowOf(pool).wasPathPlayed("/se/second.ogg"));
        } finally {
            players.shutdownNow();
        }
    }

    @Test
    public void qrCodePermissionDeniedReportsStatusFive() throws Exception {
        launch(null);
        // An empty grantResults array for request code 1 counts as a refusal, and the engine is
        // told status 5 with an empty text.
        main.get().onRequestPermissionsResult(1, new String[] {android.Manifest.permission.CAMERA}, new int[0]);
        assertEquals("returnQRCode(5, \"\")", Engine.last("returnQRCode"));
    }

    /** Starts the MyPuni camera with the given save number, mask and frame, and takes a picture. */
    private void captureMyPuni(File dir, int saveName, String mask, String frame) throws Exception {
        // The directory is passed with a trailing "/" before the other settings and the start. The
        // 1.5 s idle gives the camera time to come up before takePicture.
        engine(() -> {
            MainActivity.checkDirJni(dir.getPath() + "/");
            MainActivity.setSaveName(saveName);
            MainActivity.setMask(mask);
            MainActivity.setFrame(frame);
            MainActivity.startCaptureMyPuni();
            return null;
        }, 5000);
        idle(1500);
        engine(() -> {
            MainActivity.takePicture();
            return null;
        }, 5000);
    }

    @Test
    public void myPuniPictureIsMaskedFramedAndSavedAsPng() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("puni").toFile();
        launch(null);
        // Both images are fully transparent: the mask is 100x80 and the frame 140x120. The saved
        // picture must take the frame's size, 140x120. Its name is "puni_image_3_1.png" for save
        // number 3, and the engine call repeats the 3 as its last argument.
        String mask = png(new BufferedImage(100, 80, BufferedImage.TYPE_INT_ARGB)).getPath();
        String frame = png(new BufferedImage(140, 120, BufferedImage.TYPE_INT_ARGB)).getPath();
        captureMyPuni(dir, 3, mask, frame);
        until("returnMyPuniImgStatus(0, \"puni_image_3_1.png\", 3)");
        File saved = new File(dir, "puni_image_3_1.png");
        assertTrue(saved.length() > 0);
        BufferedImage out = ImageIO.read(saved);
        assertEquals(140, out.getWidth());
        assertEquals(120, out.getHeight());
    }

    @Test
    public void myPuniWithAMissingMaskReportsFailure() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("puni").toFile();
        launch(null);
        String frame = png(new BufferedImage(140, 120, BufferedImage.TYPE_INT_ARGB)).getPath();
        // The mask path points at a file that is never created, so the engine gets status 1, an
        // empty name and the save number 4 echoed back.
        captureMyPuni(dir, 4, new File(dir, "no-mask.png").getPath(), frame);
        until("returnMyPuniImgStatus(1, \"\", 4)");
    }

    @Test
    public void webViewPageCommandsReachTheEngine() throws Exception {
        launch(null);
        // createWebView runs on the engine side and returns the id under which
        // YWPWebViewHelper2.webViews keeps the view.
        int id = engine(YWPWebViewHelper2::createWebView, 5000);
        YWPWebView2 view = YWPWebViewHelper2.webViews.get(id);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // URLs of the form "coresng::command::<name>::<argument>" are taken over (true is
        // returned). The argument is URL-decoded ("a%20b" becomes "a b") and passed to the engine
        // together with the view id.
        assertTrue(client.shouldOverrideUrlLoading(view, "coresng::command::passmedalmission::a%20b"));
        assertEquals("passMedalMission(" + id + ", \"a b\")", Engine.last("passMedalMission"));
        // closewebview carries an empty argument and reaches the engine as closeWebView(id) alone.
        // exeGMBrowser instead starts an activity whose data URI keeps the http scheme of its
        // argument.
        client.shouldOverrideUrlLoading(view, "coresng::command::closewebview::");
        assertEquals("closeWebView(" + id + ")", Engine.last("closeWebView"));
        client.shouldOverrideUrlLoading(view, "coresng::command::exeGMBrowser::http://example.com/");
        assertEquals("http", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void failedLoadReportsNoFinishForTheBlankPageThatReplacesIt() throws Exception {
        launch(null);
        int id = engine(YWPWebViewHelper2::createWebView, 5000);
        YWPWebView2 view = YWPWebViewHelper2.webViews.get(id);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // A failed load reports started, error -2 and finished for the same URL. Engine.clear
        // drops those reports, so the following about:blank load must add neither onPageStarted
        // nor didFinishLoading.
        client.onPageStarted(view, "http://127.0.0.1:1/x", null);
        client.onReceivedError(view, -2, "unreachable", "http://127.0.0.1:1/x");
        client.onPageFinished(view, "http://127.0.0.1:1/x");
        Engine.clear();
        client.onPageStarted(view, "about:blank", null);
        client.onPageFinished(view, "about:blank");
        assertNull(Engine.last("onPageStarted"));
        assertNull(Engine.last("didFinishLoading"));
    }

    @Test
    public void loadDataPassesUrlDataMimeAndCharsetInPlace() throws Exception {
        launch(null);
        int id = engine(YWPWebViewHelper2::createWebView, 5000);
        engine(() -> {
            // The arguments after the id are base URL, data, mime type and charset; the shadow's
            // last loadDataWithBaseURL must show each value in its own slot, not shifted.
            YWPWebViewHelper2.loadData(id, "http://base/", "<p>x</p>", "text/html", "UTF-8");
            return null;
        }, 5000);
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL load =
                shadowOf(YWPWebViewHelper2.webViews.get(id)).getLastLoadDataWithBaseURL();
        assertEquals("http://base/", load.baseUrl);
        assertEquals("<p>x</p>", load.data);
        assertEquals("text/html", load.mimeType);
        assertEquals("UTF-8", load.encoding);
    }

    @Test
    public void ringerModeDecidesTheHardwareVolumeMode() throws Exception {
        launch(null);
        // Sticky ringer-mode broadcasts reach the monitor once step() runs the looper. Silent mode
        // disables it; normal mode enables it and sends setHWVolumeMode(1) to the engine.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
                .putExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_SILENT));
        step();
        assertTrue(!RingerModeMonitor.isEnabled());
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
                .putExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_NORMAL));
        step();
        assertTrue(RingerModeMonitor.isEnabled());
        assertEquals("setHWVolumeMode(1)", Engine.last("setHWVolumeMode"));
    }

    @Test
    public void guestLoginThenTransferKeyAndLoginByLastSnoThroughTheSdk() throws Exception {
        launch(null);
        engine(() -> {
            // A guest login with callback id 11 must succeed first. The transfer key has no engine
            // call to wait for, so it is polled directly (up to 200 × 20 ms). The following
            // loginByLastSno under id 12 must succeed as well.
            HspJniUtil.loginGuest(11L);
            return null;
        }, 10000);
        until("notifyResult(11L, true");
        engine(() -> {
            HspJniUtil.requestTransferKey();
            return null;
        }, 10000);
        for (int i = 0; i < 200 && HspJniUtil.getTransferKey() == null; i++) {
            idle(20);
        }
        assertNotNull(HspJniUtil.getTransferKey());
        engine(() -> {
            HspJniUtil.loginByLastSno(12L);
            return null;
        }, 10000);
        until("notifyResult(12L, true");
    }

    @Test
    public void facebookLoginInTaiwanEndsThroughTheLoginCallback() throws Exception {
        // The region property is set before launch. The login with id 41 is answered at once with
        // notifyResult(41L, false, false), the pending callback is reset to -1 and
        // "invoke:onError" is logged. destroy() runs inside the try, so the property is still set
        // while the activity goes away.
        System.setProperty("stand.region", "2");
        try {
            launch(null);
            FacebookConnector.login(41L);
            assertEquals("notifyResult(41L, false, false)", Engine.last("notifyResult"));
            assertEquals(-1, FacebookConnector.pendingLoginCallback);
            assertTrue(ShadowLog.getLogsForTag("FacebookConnector").stream().anyMatch(l -> l.msg.equals("invoke:onError")));
            destroy();
        } finally {
            System.clearProperty("stand.region");
        }
    }

    @Test
    public void productInfosStoreTheCatalogsPricesInUserDefault() throws Exception {
        File catalog = File.createTempFile("catalog", ".json");
        // The catalog holds three products, but only gem_small and gem_big are requested after a
        // guest login. Their prices must land in the "UserDefault" preferences under the product
        // ids, the currency under "currency", and gem_huge must stay absent. The loop polls for
        // gem_big, the last requested product.
        java.nio.file.Files.write(catalog.toPath(), ("[{\"productId\": \"gem_small\", \"price\": \"$0.99\", \"price_currency_code\": \"USD\"},"
                + " {\"productId\": \"gem_big\", \"price\": \"$9.99\", \"price_currency_code\": \"USD\"},"
                + " {\"productId\": \"gem_huge\", \"price\": \"$49.99\", \"price_currency_code\": \"USD\"}]").getBytes("UTF-8"));
        System.setProperty("stand.iab.catalog", catalog.getPath());
        try {
            launch(null);
            engine(() -> {
                HspJniUtil.loginGuest(11L);
                return null;
            }, 10000);
            until("notifyResult(11L, true");
            engine(() -> {
                HspJniUtil.requestGoogleIabProductInfos(new String[] {"gem_small", "gem_big"});
                return null;
            }, 10000);
            android.content.SharedPreferences prefs = main.get().getSharedPreferences("UserDefault", 0);
            for (int i = 0; i < 200 && !prefs.contains("gem_big"); i++) {
                idle(20);
            }
            assertEquals("$0.99", prefs.getString("gem_small", null));
            assertEquals("$9.99", prefs.getString("gem_big", null));
            assertEquals("USD", prefs.getString("currency", null));
            assertTrue(!prefs.contains("gem_huge"));
        } finally {
            System.clearProperty("stand.iab.catalog");
        }
    }

    /**
     * In a sandbox of its own (the extra instrumented package only keys it apart): the SDK keeps
     * the application it was created with, and its screens start from there.
     */
    @Test
    @Config(instrumentedPackages = "com.cynebex.hsp.auth.login.view")
    public void googleLoginWithoutPlayServicesEndsWhenItsDialogIsAnsweredAndTheNextLoginSucceeds() throws Exception {
        launch(null);
        engine(() -> {
            // The "google" login shows a dialog. The loop waits up to 1000 × 20 ms for the latest
            // dialog to be showing before answering "back". That answer must end login 34 as a
            // failure, and a guest login under 35 must then still succeed.
            HspJniUtil.loginGameIDP(34L, "google");
            return null;
        }, 10000);
        for (int i = 0; i < 1000 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            idle(20);
        }
        answer("back");
        until("notifyResult(34L, false");
        engine(() -> {
            HspJniUtil.loginGuest(35L);
            return null;
        }, 10000);
        until("notifyResult(35L, true");
    }
}
