/*
 * Exercises login, logout, withdrawal, transfer, suspend, mapping and web-client URL handling
 * through HSPCore, HSPLoginService and HSPWebClient against the server that ServerStandIn starts.
 * Each call answers through a callback into an AtomicReference, which await polls; login and
 * autoLogin wrap the two login overloads, and mapByOAuth and reloadLaunchingInfo wrap their calls
 * in the same way. For logins that open the SDK's own screen, sdkScreen starts HSPUiActivity by
 * hand, close tears it down once the SDK finishes it, and nextAlert and find reach the dialogs and
 * web views shown. Tests that set system properties or the internal lock undo them in finally,
 * because the SDK singleton and its state carry over to later tests in the same JVM.
 */
package com.ixrorio.hsp.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPMappingType;
import com.ixrorio.hsp.HSPLoginProfile;
import com.ixrorio.hsp.HSPOAuthProvider;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPWebClient;
import com.ixrorio.hsp.auth.login.HSPLoginService;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.ui.HSPUiActivity;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.view.ToastWebView;
import com.ixrorio.hsp.xdr.hsp13.response.LoginProfile;
import com.ixrorio.hspls.api.AuthDataManager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stand.AuthAnswers;
import stand.Loop;
import stand.PlatformPermissions;
import stand.ServerStandIn;

/** The login jobs through HSPCore, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Static, so the helpers can reach it; it holds the game activity of whichever HSPCore
     * instance exists.
     */
    private static Activity activity;

    @Before
    public void setUp() throws Exception {
        ServerStandIn.start();
        // the device's package state starts anew in each test
        PlatformPermissions.declare(RuntimeEnvironment.getApplication());
        if (HSPCore.getInstance() == null) {
            activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The key string "SGF" and version "1.0.0" are only used when this class is the first
            // to create the singleton.
            assertTrue(HSPCore.createInstance(activity, 10001, "SGF", "1.0.0"));
        }
        // another test class may have created the SDK in this JVM
        activity = HSPCore.getInstance().getGameActivity();
    }

    /**
     * Waits up to the 20000 limit for a result and fails with "no result" if none arrives.
     */
    private static HSPResult await(AtomicReference<HSPResult> result) {
        assertTrue("no result", Loop.until(() -> result.get() != null, 20000));
        return result.get();
    }

    private static HSPResult login(HSPOAuthProvider provider) {
        AtomicReference<HSPResult> result = new AtomicReference<>();
        // The callback's second argument is ignored; only the result is kept.
        HSPCore.getInstance().login(activity, provider, (r, playable) -> result.set(r));
        return await(result);
    }

    private static HSPResult autoLogin() {
        AtomicReference<HSPResult> result = new AtomicReference<>();
        // Uses the boolean overload of login; the tests that call it expect the member that the
        // stored token belongs to.
        HSPCore.getInstance().login(activity, false, (r, playable) -> result.set(r));
        return await(result);
    }

    @Test
    public void guestLoginGivesMemberNumberAndStoresToken() {
        HSPResult result = login(HSPOAuthProvider.GUEST);

        assertTrue(result.toString(), result.isSuccess());
        assertTrue(HSPCore.getInstance().getMemberNo() > 0);
        // A successful guest login leaves an auto-login token saved.
        assertNotNull(AuthDataManager.getAutoLoginTokenWithoutObject());
    }

    @Test
    public void nextAutoLoginReusesTheToken() {
        assertTrue(login(HSPOAuthProvider.GUEST).isSuccess());
        long memberNo = HSPCore.getInstance().getMemberNo();
        String token = AuthDataManager.getAutoLoginTokenWithoutObject();

        HSPResult result = autoLogin();

        assertTrue(result.toString(), result.isSuccess());
        assertEquals(memberNo, HSPCore.getInstance().getMemberNo());
        // The auto login keeps the same member and leaves the saved token unchanged.
        assertEquals(token, AuthDataManager.getAutoLoginTokenWithoutObject());
    }

    @Test
    public void logoutClearsTheSessionAndTheGuestComesBack() {
        assertTrue(login(HSPOAuthProvider.GUEST).isSuccess());
        long memberNo = HSPCore.getInstance().getMemberNo();
        AtomicReference<HSPResult> result = new AtomicReference<>();

        HSPCore.getInstance().logout(r -> result.set(r));

        assertTrue(await(result).toString(), result.get().isSuccess());
        // Logout deletes the saved token and leaves no member number above zero.
        assertNull(AuthDataManager.getAutoLoginTokenWithoutObject());
        assertTrue(HSPCore.getInstance().getMemberNo() <= 0);
        // the device's guest is the same member again
        assertTrue(autoLogin().isSuccess());
        // The auto login after logout brings back the guest's earlier number, so the guest is tied
        // to the device, not to the token.
        assertEquals(memberNo, HSPCore.getInstance().getMemberNo());
    }

    @Test
    public void webClientUrlGetsItsAnswer() {
        assertTrue(login(HSPOAuthProvider.GUEST).isSuccess());
        AtomicReference<String> script = new AtomicReference<>();
        // The host name is spelled as the SDK expects it; the callback parameter names the script
        // function in the answer.
        String url = "HSP://getMemeberNo?callback=onMemberNo";
        assertTrue(HSPWebClient.isSupportedURI(url));

        HSPWebClient.process(url, (answer, r) -> script.set(answer));

        assertTrue(Loop.until(() -> script.get() != null, 10000));
        // For member 12 the answer would be "javascript:onMemberNo(0, '12')": the callback name, a
        // leading 0, then the member number quoted.
        assertEquals("javascript:onMemberNo(0, '" + HSPCore.getInstance().getMemberNo() + "')", script.get());
    }

    @Test
    public void phoneNumberUrlIsAnsweredOnADeviceWithoutANumber() {
        AtomicReference<String> script = new AtomicReference<>();
        // Runs without a login; the answer still comes back with the callback name.
        HSPWebClient.process("HSP://getPhoneNumber?callback=onPhone", (answer, r) -> script.set(answer));

        assertTrue(Loop.until(() -> script.get() != null, 10000));
        // With no phone number on the device the quoted value is empty.
        assertEquals("javascript:onPhone(0, '')", script.get());
    }

    @Test
    public void withdrawEndsTheAccount() {
        assertTrue(login(HSPOAuthProvider.GUEST).isSuccess());
        long memberNo = HSPCore.getInstance().getMemberNo();
        AtomicReference<HSPResult> result = new AtomicReference<>();

        HSPCore.getInstance().withdrawAccount(r -> result.set(r));

        assertTrue(await(result).toString(), result.get().isSuccess());
        // Withdrawal deletes the saved token, as logout does.
        assertNull(AuthDataManager.getAutoLoginTokenWithoutObject());
        // the device's guest is a new member now
        assertTrue(login(HSPOAuthProvider.GUEST).isSuccess());
        // Unlike after logout, the next guest login gives a different member number.
        assertTrue(HSPCore.getInstance().getMemberNo() != memberNo);
    }

    @Test
    public void transferKeyMovesTheAccountOnce() {
        assertTrue(login(HSPOAuthProvider.GUEST).isSuccess());
        long memberNo = HSPCore.getInstance().getMemberNo();
        AtomicReference<HSPResult> result = new AtomicReference<>();
        AtomicReference<String> key = new AtomicReference<>();
        // The callback gives both the result and the key; the key is set first so it is ready once
        // the result is seen.
        HSPCore.getInstance().getTransferkey((r, k) -> { key.set(k); result.set(r); });
        assertTrue(await(result).toString(), result.get().isSuccess());
        assertNotNull(key.get());

        // Cleared before each reuse, because await returns at once while the reference still holds
        // the earlier answer.
        result.set(null);
        HSPCore.getInstance().transferAccount((r, k) -> result.set(r), key.get());
        assertTrue(await(result).toString(), result.get().isSuccess());
        // Transferring with the key keeps the same member number in this session.
        assertEquals(memberNo, HSPCore.getInstance().getMemberNo());

        result.set(null);
        HSPCore.getInstance().transferAccount((r, k) -> result.set(r), key.get());
        // The key works only once: the second transfer gets AuthAnswers.NOT_FOUND.
        assertEquals(AuthAnswers.NOT_FOUND, await(result).getCode());
    }

    @Test
    public void googleLoginWithoutPlayServicesEndsCancelled() {
        AtomicReference<HSPResult> result = new AtomicReference<>();
        HSPCore.getInstance().login(activity, HSPOAuthProvider.GOOGLE, (r, playable) -> result.set(r));

        // the SDK screen the login opens
        assertTrue(Loop.until(() -> HSPUiLauncher.getInstance().getCurrentView() != null, 10000));
        // The SDK only asks for its screen; Robolectric does not start it, so the test builds and
        // sets it up here.
        Robolectric.buildActivity(HSPUiActivity.class, new Intent(activity, HSPUiActivity.class)).setup();
        // Play services are missing: their error dialog is cancelled
        assertTrue(Loop.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        // Cancelling the dialog ends the Google login with code 16389.
        ShadowDialog.getLatestDialog().cancel();

        assertEquals(16389, await(result).getCode());
    }

    @Test
    public void oAuthTokenFromTheLoginPageLogsIn() {
        AtomicReference<HSPResult> result = new AtomicReference<>();
        // Builds the token the login page would hand over, with the game-qualified provider id
        // "10001.toast" and a lifetime of 3600.
        OAuthData token = OAuthData.createGlobalGameGSquareOAuthData("10001.toast", null, "idp-token-7", "secret", 3600L, null);

        HSPLoginService.loginByOAuth("toast", token, (target, r, data) -> result.set(r));

        assertTrue(await(result).toString(), result.get().isSuccess());
        assertTrue(HSPCore.getInstance().getMemberNo() > 0);
        // The member's provider is recorded as "toast", the name given to loginByOAuth.
        assertEquals("toast", HSPSilosService.getMemberOAuthProvider());
    }

    @Test
    public void releaseDeviceUrlIsAnsweredUnsupported() {
        assertTrue(login(HSPOAuthProvider.GUEST).isSuccess());
        AtomicReference<HSPResult> result = new AtomicReference<>();

        HSPWebClient.process("HSPLSP://ProcessCompletionForReleaseDevice", (answer, r) -> result.set(r));

        // This URL is answered through the result with code 4109, not with a script.
        assertEquals(4109, await(result).getCode());
    }

    @Test
    public void suspendGoesOfflineAndTheNextLoginResumesTheMember() {
        assertTrue(login(HSPOAuthProvider.GUEST).isSuccess());
        long memberNo = HSPCore.getInstance().getMemberNo();
        AtomicReference<HSPResult> result = new AtomicReference<>();

        HSPCore.getInstance().suspend(r -> result.set(r));

        assertTrue(await(result).toString(), result.get().isSuccess());
        // the suspend timer (10 s by default) takes the session offline
        assertTrue(Loop.until(HSPInternalState::isSuspended, 20000));
        assertTrue(autoLogin().isSuccess());
        assertTrue(HSPInternalState.isOnline());
        // The auto login after suspend brings the session back online with the same member.
        assertEquals(memberNo, HSPCore.getInstance().getMemberNo());
    }

    @Test
    public void resetAccountIsRefusedOutsideIxrorioDomains() {
        assertTrue(login(HSPOAuthProvider.GUEST).isSuccess());
        long memberNo = HSPCore.getInstance().getMemberNo();
        AtomicReference<HSPResult> result = new AtomicReference<>();

        HSPCore.getInstance().resetAccount(r -> result.set(r));

        // this build's service domain is OBDANO: the account stays as it was
        assertEquals(4109, await(result).getCode());
        assertTrue(HSPInternalState.isOnline());
        assertEquals(memberNo, HSPCore.getInstance().getMemberNo());
    }

    /**
     * Maps the current member to the "toast" provider with the given token; overwrite is passed as
     * "N" or "Y" by the tests.
     */
    private static HSPResult mapByOAuth(OAuthData token, String overwrite) {
        AtomicReference<HSPResult> result = new AtomicReference<>();
        HSPLoginService.mapByOAuth("toast", token, overwrite, (target, r, data) -> result.set(r));
        return await(result);
    }

    @Test
    public void mappingToATakenIdpIsRefusedUntilRemapped() {
        AtomicReference<HSPResult> result = new AtomicReference<>();
        OAuthData token = OAuthData.createGlobalGameGSquareOAuthData("10001.toast", null, "idp-token-mapped", "secret", 3600L, null);
        // The first OAuth login creates the member that this token belongs to.
        HSPLoginService.loginByOAuth("toast", token, (target, r, data) -> result.set(r));
        assertTrue(await(result).isSuccess());
        long idpMember = HSPCore.getInstance().getMemberNo();
        assertTrue(login(HSPOAuthProvider.GUEST).isSuccess());
        long guest = HSPCore.getInstance().getMemberNo();
        // The guest is a different member, so the token is now held by someone else.
        assertTrue(guest != idpMember);

        // With overwrite "N" the mapping is refused because the token already belongs to another
        // member.
        assertEquals(AuthAnswers.ALREADY_MAPPED, mapByOAuth(token, "N").getCode());

        // With overwrite "Y" the mapping goes through.
        HSPResult remapped = mapByOAuth(token, "Y");
        assertTrue(remapped.toString(), remapped.isSuccess());
        // The session stays the guest's after remapping, now marked with the "toast" provider.
        assertEquals(guest, HSPCore.getInstance().getMemberNo());
        assertEquals("toast", HSPSilosService.getMemberOAuthProvider());
    }

    @Test
    public void mappingFromAViewThatHoldsTheLockKeepsIt() {
        assertTrue(login(HSPOAuthProvider.GUEST).isSuccess());
        OAuthData token = OAuthData.createGlobalGameGSquareOAuthData("10001.toast", null, "idp-token-view", "secret", 3600L, null);
        HSPInternalState.lock(); // as the mapping view does while it is in front
        try {
            HSPResult mapped = mapByOAuth(token, "N");
            assertTrue(mapped.toString(), mapped.isSuccess());
            // Mapping does not release a lock it did not take; the lock is still held afterwards.
            assertTrue(HSPInternalState.isLock());
        } finally {
            // Released in finally, so a failed assertion does not leave later logins locked out.
            HSPInternalState.unlock();
        }
    }

    @Test
    public void loginWhileAnotherRunsIsRefused() {
        AtomicReference<HSPResult> first = new AtomicReference<>();
        AtomicReference<HSPResult> second = new AtomicReference<>();

        HSPCore.getInstance().login(activity, HSPOAuthProvider.GUEST, (r, playable) -> first.set(r));
        // Started before the first login has answered, so the two overlap.
        HSPCore.getInstance().login(activity, HSPOAuthProvider.GUEST, (r, playable) -> second.set(r));

        // The overlapping login gets code 61442, while the first one still succeeds.
        assertEquals(61442, await(second).getCode());
        assertTrue(await(first).isSuccess());
    }

    @Test
    public void blockedLaunchingStateStopsTheLogin() {
        // ServerStandIn reads these properties in its launching answer; they only take effect
        // after the reload below.
        System.setProperty("stand.lnc.state", "91");
        System.setProperty("stand.lnc.loginable", "N");
        try {
            reloadLaunchingInfo();
            AtomicReference<HSPResult> result = new AtomicReference<>();
            HSPCore.getInstance().login(activity, HSPOAuthProvider.GUEST, (r, playable) -> result.set(r));

            // the state dialog holds the login until it is confirmed
            assertTrue(Loop.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Confirming the dialog lets the held login finish, with code 8199.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            assertEquals(8199, await(result).getCode());
        } finally {
            System.clearProperty("stand.lnc.state");
            System.clearProperty("stand.lnc.loginable");
            // Reloaded after clearing, so later tests get the usual launching state.
            reloadLaunchingInfo();
        }
    }

    private static void reloadLaunchingInfo() {
        AtomicReference<HSPResult> result = new AtomicReference<>();
        // Reloading the service properties fetches the launching info again, picking up any
        // changed properties.
        HSPCore.getInstance().getServiceProperties().loadServiceProperties(r -> result.set(r));
        assertTrue(await(result).isSuccess());
    }

    /** The SDK screen that a login opens, as the device starts it. */
    private static ActivityController<HSPUiActivity> sdkScreen() {
        // Waits until the SDK has a current view to show, so the screen built next has something
        // to display.
        assertTrue(Loop.until(() -> HSPUiLauncher.getInstance().getCurrentView() != null, 10000));
        return Robolectric.buildActivity(HSPUiActivity.class, new Intent(activity, HSPUiActivity.class)).setup();
    }

    /** The SDK screen goes once the SDK has closed it. */
    private static void close(ActivityController<HSPUiActivity> screen) {
        // Waits for the SDK to finish the screen, then runs the remaining lifecycle steps so that
        // no started screen carries over into the next use.
        assertTrue(Loop.until(() -> screen.get().isFinishing(), 10000));
        screen.pause().stop().destroy();
    }

    /** Waits for an alert other than the one shown before. */
    private static AlertDialog nextAlert(AlertDialog before) {
        // Compares by identity with the alert seen before, so a dialog left over from an earlier
        // test is not taken as the new one.
        assertTrue(Loop.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void facebookLoginAndMappingEndInTheirResultAndTheGuestLogsInNext() {
        AtomicReference<HSPResult> result = new AtomicReference<>();
        HSPCore.getInstance().login(activity, HSPOAuthProvider.FACEBOOK, (r, playable) -> result.set(r));
        ActivityController<HSPUiActivity> screen = sdkScreen();
        // no Facebook session opens
        assertEquals(16385, await(result).getCode());
        close(screen);

        assertTrue(login(HSPOAuthProvider.GUEST).isSuccess());
        result.set(null);
        // Mapping to Facebook from the guest session ends with the same code 16385.
        HSPCore.getInstance().requestMappingToAccount(HSPMappingType.FACEBOOK, r -> result.set(r));
        screen = sdkScreen();
        assertEquals(16385, await(result).getCode());
        close(screen);

        // The last guest login shows that neither failed Facebook flow left the SDK unable to log
        // in.
        assertTrue(login(HSPOAuthProvider.GUEST).isSuccess());
    }

    @Test
    public void backDismissedLoginAlertEndsTheWait() {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // the login's pool thread shows the alert for a failed auto login and waits on it
        Thread login = new Thread(() -> HSPSilosService.showLoginAlert(activity, HSPResult.getResult("LOGINSERVICE", 1310726)));
        login.start();

        // Dismissing with back must also end the wait, not only a button press.
        nextAlert(before).onBackPressed();

        // The thread ending shows that showLoginAlert returned.
        assertTrue(Loop.until(() -> !login.isAlive(), 10000));
    }

    @Test
    public void launchOAuthLoginViewUrlOpensTheOAuthLoginView() {
        AtomicReference<HSPResult> result = new AtomicReference<>();
        String url = "HSPLSP://LaunchOAuthLoginView?provider=naver";
        assertTrue(HSPWebClient.isSupportedURI(url));

        HSPWebClient.process(url, (answer, r) -> result.set(r));

        // The URL is answered with success once the view is requested.
        assertTrue(await(result).isSuccess());
        HSPUiUri view = HSPUiLauncher.getInstance().getCurrentView();
        assertEquals("auth.login.oauth", view.getAction());
        // The view is the OAuth login view, with the provider name taken from the URL's parameter.
        assertEquals("naver", view.getParameter("oAuthProviderName"));
        ActivityController<HSPUiActivity> screen = sdkScreen();
        // Closing all views lets the SDK finish the screen, which close then waits for.
        HSPUiLauncher.getInstance().closeAllView();
        close(screen);
    }

    @Test
    public void toastLoginPageHandingItsTokenLogsIn() {
        AtomicReference<HSPResult> result = new AtomicReference<>();
        // Logs out first so there is no saved token, which makes the Naver login show the page.
        HSPCore.getInstance().logout(r -> result.set(r));
        assertTrue(await(result).isSuccess());
        result.set(null);

        // without a stored token the Naver login opens the Toast login page
        HSPCore.getInstance().login(activity, HSPOAuthProvider.NAVER, (r, playable) -> result.set(r));
        ActivityController<HSPUiActivity> screen = sdkScreen();
        assertEquals("auth.login.naver", HSPUiLauncher.getInstance().getCurrentView().getAction());
        // Searches the screen's view tree for the page's WebView.
        WebView page = find(screen.get().getWindow().getDecorView(), WebView.class);
        // Gets the object the page reaches under the name "ToastWebView" and calls it as the page
        // would.
        ToastWebView.GetJsonJavaScriptInterface bridge = (ToastWebView.GetJsonJavaScriptInterface) shadowOf(page).getJavascriptInterface("ToastWebView");
        // The JSON carries a success error type, an access token and secret, and an expiry of
        // "3600" as a string.
        bridge.getOAuthToken("{\"errorType\":\"success\",\"access_token\":\"naver-token-3\",\"access_token_secret\":\"s\",\"expires_in\":\"3600\"}");

        assertTrue(await(result).toString(), result.get().isSuccess());
        assertTrue(HSPCore.getInstance().getMemberNo() > 0);
        close(screen);
    }

    /**
     * Depth-first search that returns the first view of the given type, checking the view itself
     * before its children, or null if none matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        // The instanceof check in the loop condition makes views without children skip the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void pushedLoginProfileReachesTheHandler() throws Exception {
        assertTrue(login(HSPOAuthProvider.GUEST).isSuccess());
        AtomicReference<HSPLoginProfile> changed = new AtomicReference<>();
        // The handler is set before the push, so the pushed profile is not missed.
        HSPCore.getInstance().setLoginProfileHandler(changed::set);
        LoginProfile profile = new LoginProfile();
        profile.memberNo = HSPCore.getInstance().getMemberNo();
        profile.nickname = "renamed";

        // pushTo returns true once the profile is sent to this member's session.
        assertTrue(ServerStandIn.pushTo(profile.memberNo, profile));

        assertTrue(Loop.until(() -> changed.get() != null, 10000));
        assertEquals(profile.memberNo, changed.get().getMemberNo());
        // The handler receives the pushed member number and the new nickname.
        assertEquals("renamed", changed.get().getNickname());
    }
}
