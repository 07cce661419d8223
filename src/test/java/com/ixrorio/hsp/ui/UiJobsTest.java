package com.ixrorio.hsp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPOAuthProvider;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.ui.view.HSPWebView;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stand.Loop;
import stand.PlatformPermissions;
import stand.ServerStandIn;

/** Opening SDK screens through HSPUiFactory and HSPUiLauncher, as the SDK's callers do. */
@RunWith(RobolectricTestRunner.class)
public class UiJobsTest {

    /**
     * The tests compare shown URLs by prefix, because the SDK loads these pages with its own query
     * string appended.
     */
    private static final String FIRST_PAGE = "http://127.0.0.1/first.html";
    private static final String SECOND_PAGE = "http://127.0.0.1/second.html";

    /**
     * Built at most once per test, either in open or in the photo-picker test. open reads a
     * started Intent only while this is null, so a second open in the same test expects the new
     * screen to show in the activity already built.
     */
    private HSPUiActivity uiActivity;

    @Before
    public void setUp() throws Exception {
        startSdkAsGuest();
    }

    /** The SDK as the game starts it: created on an activity, then a guest login (which brings the launching info and the screens). */
    public static void startSdkAsGuest() throws Exception {
        ServerStandIn.start();
        // createInstance runs only when getInstance gives null, so a later test in the same
        // process reuses the instance made by an earlier one.
        if (HSPCore.getInstance() == null) {
            PlatformPermissions.declare(RuntimeEnvironment.getApplication());
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            assertTrue(HSPCore.createInstance(activity, 10001, "SGF", "1.0.0"));
        }
        // The login runs only when getMemberNo is not positive. The callback keeps only the result
        // and ignores the playable flag.
        if (HSPCore.getInstance().getMemberNo() <= 0) {
            AtomicReference<HSPResult> result = new AtomicReference<>();
            HSPCore.getInstance().login(HSPCore.getInstance().getGameActivity(), HSPOAuthProvider.GUEST, (r, playable) -> result.set(r));
            // Loop.until idles the main looper between checks, so a callback posted there can run.
            // The login gets up to 20000 ms.
            assertTrue("no login", Loop.until(() -> result.get() != null, 20000));
            assertTrue(result.get().toString(), result.get().isSuccess());
        }
    }

    @After
    public void tearDown() {
        // Waiting for getMainViewContainer to become null lets the close finish before the next
        // test's launch.
        HSPUiLauncher.getInstance().closeAllView();
        Loop.until(() -> HSPUiLauncher.getInstance().getMainViewContainer() == null, 5000);
    }

    /** Launches a registered screen and plays the activity the launcher asked for. */
    private HSPUiActivity open(HSPUiUri uri) {
        // On the first open of a test, the launch must have recorded the start of HSPUiActivity.
        // Later opens only wait for the content to change.
        assertTrue(HSPUiLauncher.getInstance().launch(uri).isSuccess());
        if (uiActivity == null) {
            Intent started = nextStartedActivity();
            assertNotNull("no activity started", started);
            assertEquals(HSPUiActivity.class.getName(), started.getComponent().getClassName());
            uiActivity = Robolectric.buildActivity(HSPUiActivity.class, started).setup().get();
        }
        // This is an identity check: the launcher must show this very HSPUiUri object, not an
        // equal one.
        assertTrue(Loop.until(() -> shownUrl() != null && shownUri() == uri, 5000));
        return uiActivity;
    }

    /** The next activity the SDK started, or null: the SDK keeps the context it was created with, whose instrumentation records the start. */
    public static Intent nextStartedActivity() {
        // This walks from the SDK's stored Application to its base context's mMainThread, then to
        // that thread's Instrumentation, and asks the Robolectric shadow for the next recorded
        // start. The shadow returns null when no start is left to read.
        Object thread = ReflectionHelpers.getField(((Application) ResourceUtil.getContext()).getBaseContext(), "mMainThread");
        Instrumentation instrumentation = ReflectionHelpers.callInstanceMethod(thread, "getInstrumentation");
        return ReflectionHelpers.callInstanceMethod(shadowOf(instrumentation), "getNextStartedActivity");
    }

    private static HSPUiUri shownUri() {
        MainViewContainer main = HSPUiLauncher.getInstance().getMainViewContainer();
        // Each link may be null while a screen is opening or closing, so a null link gives null
        // instead of throwing.
        ContentViewContainer content = main == null ? null : main.getContentView();
        return content == null ? null : content.getUiUri();
    }

    private static String shownUrl() {
        MainViewContainer main = HSPUiLauncher.getInstance().getMainViewContainer();
        ContentViewContainer content = main == null ? null : main.getContentView();
        // Only an HSPWebView has a URL. For any other content, or none, this gives null, which
        // makes the open and back waits keep polling.
        if (!(content instanceof HSPWebView)) {
            return null;
        }
        return shadowOf(((HSPWebView) content).mWebView).getLastLoadedUrl();
    }

    private static HSPUiUri page(String url) {
        // Each call builds a fresh "webview" uri, so tests can tell two screens apart by identity.
        HSPUiUri uri = HSPUiFactory.getUiUri("webview");
        uri.setParameter("weburl", url);
        return uri;
    }

    @Test
    public void webviewOpensHSPUiActivityOnThePageUrl() {
        open(page(FIRST_PAGE));

        // the page's URL with the SDK's query parameters
        assertTrue(shownUrl(), shownUrl().startsWith(FIRST_PAGE + "?"));
        // This parameter is one of those the SDK appends to the page URL.
        assertTrue(shownUrl(), shownUrl().contains("_osNo=2"));
        assertNotNull(uiActivity.findViewById(android.R.id.content));
    }

    @Test
    public void launchRightAfterClosingAllOnTheUiThreadOpensTheNewScreen() {
        open(page(FIRST_PAGE));
        // The new launch follows closeAllView with no looper idling in between, so the pending
        // close must not swallow it. The test waits on getCurrentView rather than on a shown URL
        // because uiActivity is not rebuilt for the new start.
        HSPUiLauncher.getInstance().closeAllView();
        HSPUiUri second = page(SECOND_PAGE);
        assertTrue(HSPUiLauncher.getInstance().launch(second).isSuccess());

        assertTrue(Loop.until(() -> HSPUiLauncher.getInstance().getCurrentView() == second, 5000));
        Intent started = nextStartedActivity();
        assertNotNull("no activity started", started);
        assertEquals(HSPUiActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void backFromTheSecondScreenShowsTheFirst() {
        HSPUiUri first = page(FIRST_PAGE);
        open(first);
        open(page(SECOND_PAGE));
        assertTrue(shownUrl().startsWith(SECOND_PAGE));

        // Back is pressed on the one activity that holds both screens.
        uiActivity.onBackPressed();

        assertTrue(Loop.until(() -> shownUrl() != null && shownUrl().startsWith(FIRST_PAGE), 5000));
        // Cutting to FIRST_PAGE's length compares only the prefix. This would throw if the stored
        // weburl were shorter than FIRST_PAGE.
        assertEquals(FIRST_PAGE, HSPUiLauncher.getInstance().getCurrentView().getParameter("weburl").substring(0, FIRST_PAGE.length()));
    }

    /** Threads that MyProfilePhotoPickView's image loader runs its decoders on. */
    private static long photoDecoders() {
        // This counts live threads with any stack frame in the nested ImageDecoder class. The
        // class is matched by name suffix, so the count is 0 when no such thread runs.
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().isAlive() && Arrays.stream(e.getValue())
                .anyMatch(f -> f.getClassName().endsWith("MyProfilePhotoPickView$ImageLoader$ImageDecoder"))).count();
    }

    @Test
    public void closingThePhotoPickerStopsItsDecoderThreads() {
        // The picker opens through HSPUtil, not through open, and the picked image is ignored. The
        // test only checks that decoder threads start and then stop after closeAllView.
        HSPUtil.getSelectedImageFromGallery((image, result) -> { });
        Intent started = nextStartedActivity();
        assertNotNull("no activity started", started);
        uiActivity = Robolectric.buildActivity(HSPUiActivity.class, started).setup().get();
        assertTrue(Loop.until(() -> photoDecoders() > 0, 5000));

        HSPUiLauncher.getInstance().closeAllView();
        assertTrue(Loop.until(() -> photoDecoders() == 0, 5000));
    }

    @Test
    public void landscapeParameterLocksTheScreen() {
        HSPUiUri uri = page(FIRST_PAGE);
        // The orientation is asked for through a uri parameter, and the SDK applies it as the
        // activity's requested orientation.
        uri.setParameter("_orientation", "landscape");

        open(uri);

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, uiActivity.getRequestedOrientation());
    }
}
