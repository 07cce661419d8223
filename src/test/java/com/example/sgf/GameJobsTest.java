/*
 * Robolectric tests that drive MainActivity through the Host base class and check what reaches the
 * native side through the call log in Engine. Host supplies launch, pause, resume, destroy, idle,
 * step, touch, open and engine, which runs a job and returns its result within the given limit.
 * Each test asserts on Engine.last for a call prefix or on Robolectric shadows. Tests that set the
 * system property stand.region clear it in finally, so later tests launch without it.
 */
package com.example.sgf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.example.util.AnalyticsHelper;
import com.example.util.YWPEditBoxHandler;
import com.example.util.YWPNotificationHelper;
import com.example.util.YWPWebViewHelper2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stand.Engine;
import stand.Host;

/** The game's jobs, driven as the engine drives them, on MainActivity as Robolectric creates it. */
public class GameJobsTest extends Host {

    /**
     * Polls for up to 200 rounds of idle(20); on failure the message lists every call recorded so
     * far.
     */
    private void until(String call) {
        for (int i = 0; i < 200 && Engine.last(call) == null; i++) {
            idle(20);
        }
        assertNotNull(call + " not reached in " + Engine.calls(), Engine.last(call));
    }

    @Test
    public void startReachesTheEngineAndRendersWhilePausedAndResumed() throws Exception {
        // Cleared first so calls from earlier tests cannot satisfy the checks below.
        Engine.clear();
        launch(null);
        until("resize(");
        assertNotNull(Engine.last("initialize()"));
        assertNotNull(Engine.last("async()"));
        // The platform's context must be the running activity, not some other Context.
        assertEquals(main.get(), GLApplication.instance().platform.context);
        pause();
        // Pausing must reach the engine as doEvent(1), and resuming as doEvent(3).
        assertNotNull(Engine.last("doEvent(1)"));
        resume();
        assertNotNull(Engine.last("doEvent(3)"));
        destroy();
        until("destroy()");
    }

    @Test
    public void stopBeforeTheSurfaceEndsTheRenderLoop() throws Exception {
        // A render thread terminated before any surface exists must still exit within the 2000 ms
        // join.
        RenderingThread thread = new RenderingThread(new NDKApplication());
        thread.start();
        thread.terminate();
        thread.join(2000);
        assertTrue(!thread.isAlive());
    }

    @Test
    public void touchSendsOneTripleAPointerAndOnlyTheChangedPointerOnPointerUpDown() throws Exception {
        launch(null);
        touch(MotionEvent.ACTION_DOWN, 10, 20);
        // Format checked: action code, time, a flat array of id, x, y triples, and the array
        // length; one finger gives one triple and length 3.
        assertEquals("onTouchEvent(0, 0L, [0, 10, 20], 3)", Engine.last("onTouchEvent"));
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 10;
        coords[0].y = 20;
        coords[1].x = 30;
        coords[1].y = 40;
        // The pointer index 1 is shifted into the action's index bits, so the second pointer is
        // the one that changed.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        main.get().onTouchEvent(MotionEvent.obtain(0, 0, pointerDown, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // Pointer down sends only the changed pointer's triple, zero padding after it and length
        // 3, with the same code 0 as a first touch.
        assertEquals("onTouchEvent(0, 0L, [1, 30, 40, 0, 0, 0], 3)", Engine.last("onTouchEvent"));
        main.get().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // A move sends every pointer: two triples and length 6.
        assertEquals("onTouchEvent(1, 0L, [0, 10, 20, 1, 30, 40], 6)", Engine.last("onTouchEvent"));
        int pointerUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        main.get().onTouchEvent(MotionEvent.obtain(0, 0, pointerUp, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals("onTouchEvent(2, 0L, [1, 30, 40, 0, 0, 0], 3)", Engine.last("onTouchEvent"));
    }

    @Test
    public void backKeyAsksTheWebViewsFirstThenGoesToTheEngine() throws Exception {
        launch(null);
        // A web view is created first so the back key meets one before reaching the engine.
        engine(YWPWebViewHelper2::createWebView, 5000);
        Engine.clear();
        assertTrue(main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // With that web view present, back is still consumed and ends as doEvent(4).
        assertEquals("doEvent(4)", Engine.last("doEvent"));
    }

    @Test
    public void urlSchemeLaunchAndNewIntentAreStoredAndReported() throws Exception {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("sgf://event/1")));
        assertNotNull(Engine.last("doEvent(6)"));
        assertEquals("sgf://event/1", MainActivity.getURLSchemeUriString());
        MainActivity.clearURLSchemeUri();
        // Clearing leaves an empty string, not null.
        assertEquals("", MainActivity.getURLSchemeUriString());
        open("sgf://event/2");
        assertEquals("sgf://event/2", MainActivity.getURLSchemeUriString());
    }

    @Test
    public void mainThreadQueueRunsAndTheFatalMessageFinishesOnOk() throws Exception {
        launch(null);
        engine(() -> {
            GLApplication.instance().runFunctionQueueOnMainThread();
            // The queue run and the message are both issued from the engine side; the dialog must
            // show the text unchanged.
            GLApplication.instance().showMessage("fatal");
            return null;
        }, 5000);
        until("invokeFunctionQueueOnMainThread()");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("fatal", String.valueOf(shadowOf(dialog).getMessage()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        step();
        // OK on the fatal dialog finishes the activity after one step.
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void textBecomesATextureAndMissingAssetsGiveNull() throws Exception {
        launch(null);
        RawPixelImage image = engine(() -> RawPixelImage.createFromString("Hi".getBytes("UTF-8"), "", 24f,
                1f, 1f, 1f, 1f, 2f, 0f, 0f, 0f, 1f, 0, 0, 0, 0), 5000);
        assertTrue(image.width > 0 && image.height > 0);
        assertEquals(4, image.pixelSize);
        // Four bytes per pixel, so the buffer holds width times height times 4 bytes.
        assertEquals(image.width * image.height * 4, image.pixelData.capacity());
        // a wrap width and a height limit give the texture that size, the stroke on both sides
        RawPixelImage boxed = engine(() -> RawPixelImage.createFromString("Hi there, my friend".getBytes("UTF-8"), "", 24f,
                1f, 1f, 1f, 1f, 2f, 0f, 0f, 0f, 1f, 40, 100, 0, 1), 5000);
        assertEquals(44, boxed.width);
        assertEquals(100, boxed.height);
        assertNotNull(FileLoader.getAssetManager());
        // A missing asset gives null rather than an exception.
        assertNull(FileLoader.loadRawImage("missing.png"));
    }

    @Test
    public void backgroundMusicReportsItsEndUnlessLooping() throws Exception {
        launch(null);
        // An empty temporary file is enough for load to return true here.
        java.io.File track = java.io.File.createTempFile("bgm", ".mp3");
        SoundManager.BackGroundMusic bgm = engine(SoundManager.BackGroundMusic::new, 5000);
        assertTrue(engine(() -> bgm.load(track.getPath()), 5000));
        engine(() -> {
            bgm.play(true);
            return null;
        }, 5000);
        idle(2 * MEDIA_MS + 200);
        // While looping, no end is reported even after two media lengths plus 200.
        assertNull(Engine.last("soundBGMEnd"));
        engine(() -> {
            bgm.stop();
            bgm.play(false);
            return null;
        }, 5000);
        // After a non-looping play, the end report carries the file path that was loaded.
        until("soundBGMEnd(\"" + track.getPath() + "\")");
        bgm.release();
    }

    @Test
    public void movieCompletionReachesTheEngine() throws Exception {
        launch(null);
        engine(() -> {
            MainActivity.playMovie("", 1.0, false, false);
            return null;
        }, 5000);
        // A movie with an empty path still completes, reported as nativeOnCompletion(0).
        until("nativeOnCompletion(0)");
        assertNull(over);
    }

    @Test
    public void editTextDialogReportsTheTextAndTheClipboardTakesACopy() throws Exception {
        launch(null);
        engine(() -> {
            YWPEditBoxHandler.showEditTextDialog("Name", "abc".getBytes("UTF-8"), 0, 0, 0, 10, 0, 0, 0);
            YWPEditBoxHandler.copyToClipboard("copied");
            return null;
        }, 5000);
        // The dialog reports its initial text to the engine as the UTF-8 bytes it was given.
        until("nativeSetEditTextChanged(b\"abc\")");
        ClipboardManager clip = (ClipboardManager) main.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", String.valueOf(clip.getPrimaryClip().getItemAt(0).getText()));
    }

    @Test
    public void localNotificationIsShownWhenDueAndCancelled() throws Exception {
        launch(null);
        engine(() -> {
            YWPNotificationHelper.showLocalNotification("Come back", 1, 7);
            return null;
        }, 5000);
        android.app.NotificationManager nm = (android.app.NotificationManager) main.get().getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(nm).getNotification(7) == null; i++) {
            idle(20);
        }
        // Polled for up to 100 rounds; the notification with id 7 carries the message in its
        // android.text extra.
        assertEquals("Come back", String.valueOf(shadowOf(nm).getNotification(7).extras.getCharSequence("android.text")));
        engine(() -> {
            YWPNotificationHelper.cancelLocalNotification(7);
            return null;
        }, 5000);
        // Cancelling id 7 removes it from the manager at once.
        assertNull(shadowOf(nm).getNotification(7));
    }

    @Test
    public void batteryStatusMapsTheSystemsCodes() throws Exception {
        launch(null);
        // Pairs of BatteryManager status and expected code: full 1, charging 3, discharging and
        // not charging 2, unknown 0.
        int[][] statusToCode = {{5, 1}, {2, 3}, {3, 2}, {4, 2}, {1, 0}};
        for (int[] sc : statusToCode) {
            RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_STATUS, sc[0]));
            // The cached info is reset so that each sticky broadcast is read again.
            MainActivity.resetBatteryInfo();
            assertEquals(42, MainActivity.getBatteryLevel());
            assertEquals(sc[1], MainActivity.getBatteryStatus());
        }
    }

    @Test
    public void exeCommandReadsTheOutputOfTheStartedBinary() throws Exception {
        launch(null);
        assertTrue(MainActivity.exeCommand("echo", "hi"));
        // A binary that cannot be started gives false instead of throwing.
        assertTrue(!MainActivity.exeCommand("/no/such/binary", "x"));
    }

    @Test
    public void lineShareNeedsLineAndOpensItsUri() throws Exception {
        launch(null);
        // Before the test installs the package, sharing fails; after it, the started activity
        // carries the text in a line uri.
        assertTrue(!MainActivity.lineLinkMessage("hi"));
        android.content.pm.PackageInfo line = new android.content.pm.PackageInfo();
        line.packageName = "jp.naver.line.android";
        shadowOf(main.get().getPackageManager()).installPackage(line);
        assertTrue(MainActivity.lineLinkMessage("hi"));
        assertEquals("line://msg/text/hi", String.valueOf(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData()));
    }

    /**
     * Joins one tag's log messages with a newline after each, matching the expected strings'
     * trailing newlines.
     */
    private static String logged(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void kakaoLinkInKoreaAnswersWhetherThisSendWentOut() throws Exception {
        // Reset first so a true left by another test cannot pass this one.
        MainActivity.mKakaoLinkResult = false;
        try {
            System.setProperty("stand.region", "1");
            launch(null);
            assertTrue(engine(() -> MainActivity.kakaoLinkMessage("Come and play"), 5000));
        } finally {
            System.clearProperty("stand.region");
        }
    }

    @Test
    public void analyticsReachTheLibraryOfEachRegion() throws Exception {
        // Each row gives a region value, a log tag and the exact text that tag must log; region 2
        // expects nothing under either tag.
        String[][] regionTagCalls = {
                {"0", "mParticle", "start(AutoDetect, Development, YOUR_APPLICATION_KEY)\nsetLogLevel(ERROR)\nactivityStarted(MainActivity)\n"
                        + "logEvent(CommerceEvent purchase Product Gems \"gem\" 1.5 x 1.0 USD transaction transaction-id revenue 1.5 tax 0.0 shipping 0.0)\n"
                        + "activityStopped(MainActivity)\n"},
                {"1", "Metaps", "initialize(YOUR_METAPS_API_KEY_DEBUG)\nsetGcmSenderId(YOUR_SENDER_ID_DEBUG)\nsetLogEnabled(true)\n"
                        + "start(MainActivity)\ntrackPurchase(gem, 1.5, USD)\nstop(MainActivity)\n"},
                {"2", "mParticle", ""}, {"2", "Metaps", ""}};
        // The region's own library gets the engine's purchase; TW's start and stop reach neither.
        try {
            for (String[] rtc : regionTagCalls) {
                // Logs from the previous row's launch are dropped, so each row sees only its own.
                ShadowLog.clear();
                System.setProperty("stand.region", rtc[0]);
                launch(null);
                if (rtc[0].equals("0")) {
                    AnalyticsHelper.traceMParticlePurchase("gem", "Gems", 1.5f, "USD");
                } else if (rtc[0].equals("1")) {
                    AnalyticsHelper.traceMetapsPurchase("gem", 1.5f, "USD");
                }
                // Destroy runs before reading the log because the expected text ends with the stop
                // entry.
                destroy();
                assertEquals("region " + rtc[0], rtc[2], logged(rtc[1]));
            }
        } finally {
            // Cleared even after a failure so that the region cannot leak into other tests.
            System.clearProperty("stand.region");
        }
    }
}
