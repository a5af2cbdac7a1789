/*
 * Robolectric tests that launch AppActivity, drive the static AdActivity entry points and idle the
 * main looper so the SDK classes' posted answers arrive, then compare ShadowAdActivity.calls and
 * the log with what the game expects. Non-final statics of AdActivity, AppActivity and NativeAd
 * are saved before each launch and restored after, since tests change them and they outlive the
 * activity. Network state is set through the ConnectivityManager shadow, which the loaders read
 * when their answer runs, not when the load is asked.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.technolab.blockblisshexapuzzle.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** What AdActivity does as the game drives it through AppActivity, with the native side recorded. */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    /**
     * Value of every non-final static field before launch; finals are left out because Field.set
     * cannot write them.
     */
    private final Map<Field, Object> statics = new HashMap<>();
    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    /**
     * The shared static list from ShadowAdActivity, so clearing it here empties it for every
     * reader.
     */
    private final List<String> calls = ShadowAdActivity.calls;

    @Before
    public void launch() throws Exception {
        // NativeAd is included because each native load replaces NativeAd.next, which later tests
        // read.
        for (Class<?> type : Arrays.asList(AdActivity.class, AppActivity.class, NativeAd.class)) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    statics.put(field, field.get(null));
                }
            }
        }
        // setup() takes the activity through create, start and resume, so AppActivity's startup
        // work has run before any test.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Startup calls are dropped so each test's expected lists start from its own actions.
        calls.clear();
    }

    @After
    public void restoreStatics() throws Exception {
        // Restoring after each test keeps flags such as IsRewardShow or a set UserNPAResponse from
        // leaking into the next one.
        for (Map.Entry<Field, Object> entry : statics.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
        calls.clear();
    }

    private static void idle(long millis) {
        // Runs every main-looper task due within millis and advances the clock; LoadAdError.answer
        // and FullScreenAd.play deliver everything through such tasks, so nothing happens until
        // this runs.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static void googleAdmobSetup(String interstitial) {
        // Only the third id comes from the caller; loads check ids only for being empty, so any
        // nonempty string loads.
        AdActivity.googleAdmobSetup("ca-app-pub-3940256099942544/9214589741", "ca-app-pub-3940256099942544/6300978111",
                interstitial, "ca-app-pub-3940256099942544/5224354917", "ca-app-pub-3940256099942544/5354046379",
                "ca-app-pub-3940256099942544/9257395921");
        // 100 ms covers the delayed banner build and the posted load answers.
        idle(100);
    }

    private void network(NetworkInfo active) {
        // Sets what getActiveNetworkInfo returns; null means no network at all.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
    }

    private static void showRewardAd(String callback) throws Exception {
        // ShowRewardAd is private, so it is reached through reflection; idle(0) then plays the
        // posted show, reward and dismiss.
        Method method = AdActivity.class.getDeclaredMethod("ShowRewardAd", String.class);
        method.setAccessible(true);
        method.invoke(null, callback);
        idle(0);
    }

    private static int logged(String tag, String message) {
        // Counts lines under tag whose message starts with the text, so messages with appended
        // detail still match.
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(message)).count();
    }

    @Test
    public void startPutsTheOverlayAboveTheGameView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The game view must be first and the overlay last, so the overlay draws above the game.
        assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
        assertSame(AdActivity.fulladLayout, content.getChildAt(content.getChildCount() - 1));
    }

    @Test
    public void setupBuildsTheBannerLaterAndLoadsTheFullScreenAds() {
        AdActivity.googleAdmobSetup("banner", "rect", "interstitial", "reward", "rewardInterstitial", "appOpen");
        // The banner is built on a later main-looper task, so it is still null right after the
        // call.
        assertNull(AdActivity.adView);
        idle(100);
        assertTrue(AdActivity.IsBannerCreated);
        assertEquals(View.VISIBLE, AdActivity.adView.getVisibility());
        AdActivity.isInterstitialAvailable();
        // The interstitial load answered during idle(100), so availability is reported as true.
        assertEquals(Arrays.asList("isInterstitialAvailable(true)"), calls);
        // One load at setup; the count rises by one after each app-open show, as
        // appOpenAdShowsOnceWhenTheGameReturns checks.
        assertEquals(1, logged("AppOpenManager", "onAdLoaded"));
    }

    @Test
    public void topBannerHidesShowsAndReloads() {
        googleAdmobSetup("interstitial");
        AdView banner = AdActivity.adView;
        // AdSize keeps the width it is given, so 320 is the dp width AdActivity passed in for this
        // screen.
        assertEquals(320, AdActivity.getAdSize().getWidth());
        AdActivity.HideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        // Hiding also pauses the banner, and showing resumes it.
        assertTrue(banner.isPaused());
        AdActivity.ShowBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(banner.isPaused());

        // Without a non-personalised choice the request carries no AdMob extras at all.
        assertNull(banner.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));
        AppActivity.UserNPAResponse = 1;
        // Rebuilding the requests rereads UserNPAResponse; 1 adds an extras bundle with npa set to
        // the string 1.
        AdActivity.LoadBannerAndInterstitialInit();
        assertEquals("1", banner.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void rectangleStaysHiddenUntilAskedForAndAnswersWhetherItLoaded() {
        googleAdmobSetup("interstitial");
        AdActivity.createAdmobRectBanner();
        // Asked before the looper ran, the load has not answered, so the game hears false; after
        // idle(0) it hears true.
        AdActivity.isRectLoaded();
        idle(0);
        AdActivity.isRectLoaded();
        assertEquals(Arrays.asList("RectCallback(false)", "RectCallback(true)"), calls);
        AdView rect = AdActivity.RectadView;
        // A created rectangle starts invisible rather than gone, and only ShowRectBanner reveals
        // it.
        assertEquals(View.INVISIBLE, rect.getVisibility());
        AdActivity.ShowRectBanner();
        assertEquals(View.VISIBLE, rect.getVisibility());
        AdActivity.HideRectBanner();
        assertEquals(View.INVISIBLE, rect.getVisibility());
        assertTrue(rect.isPaused());

        // Showing a new rectangle before its load answers still leaves it visible once the answer
        // arrives.
        AdActivity.createAdmobRectBanner();
        AdActivity.ShowRectBanner();
        idle(0);
        assertEquals(View.VISIBLE, AdActivity.RectadView.getVisibility());
    }

    @Test
    public void rectangleSizeSnapsToItsBounds() throws Exception {
        Method getAdSize = AdActivity.class.getDeclaredMethod("getAdSize", DisplayMetrics.class);
        getAdSize.setAccessible(true);
        // Each row is width and height in pixels, then the expected width and height in dp.
        int[][] screens = {{480, 800, 140, 200}, {1800, 1100, 180, 220}, {2400, 2000, 200, 230}};
        for (int[] screen : screens) {
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.widthPixels = screen[0];
            metrics.heightPixels = screen[1];
            AdSize size = (AdSize) getAdSize.invoke(null, metrics);
            assertEquals(screen[2], size.getWidth());
            assertEquals(screen[3], size.getHeight());
        }
    }

    @Test
    public void interstitialShowsBehindTheSplashAndLoadsTheNext() {
        googleAdmobSetup("interstitial");
        AdActivity.showInterstitialAdAfterTimeComplete();
        // Nothing happens one millisecond before two minutes; at exactly two minutes the game is
        // paused and the overlay gets its one child.
        idle(TimeUnit.MINUTES.toMillis(2) - 1);
        assertTrue(calls.isEmpty());
        idle(1);
        assertEquals(Arrays.asList("Pause()"), calls);
        assertEquals(1, AdActivity.fulladLayout.getChildCount());
        assertTrue(AdActivity.IsInterstialLoadingDisplay);
        // One second later the ad has played and the game is resumed, but the overlay stays
        // another second before it is removed and the flag cleared.
        idle(1000);
        assertEquals(Arrays.asList("Pause()", "Resume()"), calls);
        idle(1000);
        assertEquals(0, AdActivity.fulladLayout.getChildCount());
        assertFalse(AdActivity.IsInterstialLoadingDisplay);
        AdActivity.isInterstitialAvailable();
        // Index 2 follows Pause and Resume; true means the next interstitial loaded after the
        // dismiss.
        assertEquals("isInterstitialAvailable(true)", calls.get(2));

        // Two shows one second apart, then no network for the reloads; two seconds on, the overlay
        // is still cleared and the flag reset.
        AdActivity.ShowFullScreenAd();
        idle(1000);
        AdActivity.ShowFullScreenAd();
        network(null);
        idle(2000);
        assertEquals(0, AdActivity.fulladLayout.getChildCount());
        assertFalse(AdActivity.IsInterstialLoadingDisplay);
    }

    @Test
    public void interstitialThatFailsToShowTakesTheSplashDown() {
        googleAdmobSetup("interstitial");
        AdActivity.ShowFullScreenAd();
        // finish() comes before the delayed show runs, so FullScreenAd.play sees a finishing
        // activity and reports a failed show; the overlay must still come down.
        activity.finish();
        idle(2000);
        assertEquals(0, AdActivity.fulladLayout.getChildCount());
        assertFalse(AdActivity.IsInterstialLoadingDisplay);
    }

    @Test
    public void interstitialRetriesAFailedLoadAndResumeClearsALeftOverlay() {
        NetworkInfo active = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no network during setup the interstitial load fails; the network is back before the
        // retry.
        network(null);
        googleAdmobSetup("interstitial");
        network(active);
        // With no ad to show, the game is paused and resumed at once and nothing plays.
        AdActivity.ShowFullScreenAd();
        assertEquals(Arrays.asList("Pause()", "Resume()"), calls);
        // The retry is delayed: still unloaded at 4.8 s, loaded 0.1 s later.
        idle(4800);
        AdActivity.isInterstitialAvailable();
        idle(100);
        AdActivity.isInterstitialAvailable();
        assertEquals("isInterstitialAvailable(false)", calls.get(2));
        assertEquals("isInterstitialAvailable(true)", calls.get(3));

        AdActivity.ShowFullScreenAd();
        // Pausing and resuming the activity while the overlay is up removes it and resumes the
        // game, recorded right after the show's Pause at index 4.
        controller.pause().resume();
        assertEquals(0, AdActivity.fulladLayout.getChildCount());
        assertFalse(AdActivity.IsInterstialLoadingDisplay);
        assertEquals("Resume()", calls.get(5));
    }

    @Test
    public void rewardIsGrantedOnceAfterTheAdIsClosed() throws Exception {
        googleAdmobSetup("interstitial");
        // idle(0) plays the whole ad; the reward reaches the game with IsRewardShow already reset
        // and no dialog.
        showRewardAd("coins");
        assertEquals(Arrays.asList("RewardPurchased(coins)"), calls);
        assertFalse(AdActivity.IsRewardShow);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        idle(5000);
        // finish() makes the next show fail, so gems is never granted and IsRewardShow is still
        // reset.
        activity.finish();
        showRewardAd("gems");
        assertEquals(Arrays.asList("RewardPurchased(coins)"), calls);
        assertFalse(AdActivity.IsRewardShow);
    }

    @Test
    public void withNoRewardedAdTheGameIsToldAndTheAdReloadsLater() throws Exception {
        NetworkInfo active = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No network during setup makes the rewarded load fail.
        network(null);
        googleAdmobSetup("interstitial");
        network(active);
        showRewardAd("coins");
        // Asking for a missing rewarded ad shows a dialog and tells the game nothing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Ad Not Available, Please Try Again!", shadowOf(dialog).getMessage());
        assertTrue(calls.isEmpty());
        // Within five seconds the rewarded ad has loaded again, so the next request pays out.
        idle(5000);
        showRewardAd("gems");
        assertEquals(Arrays.asList("RewardPurchased(gems)"), calls);
    }

    @Test
    public void nativeAlertShowsTheAdAndSendsItsIdBack() {
        googleAdmobSetup("interstitial");
        // Captured before the alert's load replaces NativeAd.next, so the test holds the ad the
        // dialog shows.
        NativeAd nativeAd = NativeAd.next;
        // The empty fifth label hides the neutral button; the returned id is the dialog's
        // toString.
        String id = AdActivity.showNativeAlert("Exit", "Leave the game?", "No", "Yes", "");
        idle(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(id, "" + dialog);
        // The top banner is hidden while the alert is up.
        assertEquals(View.GONE, AdActivity.adView.getVisibility());
        FrameLayout frame = dialog.findViewById(R.id.native_ad_placeholder);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals("Stand-in native ad", ((TextView) frame.findViewById(R.id.ad_headline)).getText().toString());
        // The headline comes from the loaded NativeAd; the body stays visible while price and icon
        // are hidden for this ad.
        assertEquals(View.VISIBLE, frame.findViewById(R.id.ad_body).getVisibility());
        assertEquals(View.GONE, frame.findViewById(R.id.ad_price).getVisibility());
        assertEquals(View.GONE, frame.findViewById(R.id.ad_app_icon).getVisibility());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // IsExitShowing turns true on the click and false only once the dismiss has been handled
        // on the looper.
        assertTrue(AdActivity.IsExitShowing);
        idle(0);
        // The game gets the alert id and the button constant, -1 for BUTTON_POSITIVE, and the
        // native ad is then destroyed.
        assertEquals(Arrays.asList("alertDidDismiss(" + id + ", " + AlertDialog.BUTTON_POSITIVE + ")"), calls);
        assertFalse(AdActivity.IsExitShowing);
        assertFalse(dialog.isShowing());
        assertTrue(nativeAd.isDestroyed());
    }

    @Test
    public void nativeAlertLeavesOutEmptyPartsAndLogsAFailedAd() {
        // No setup and no network: the native load fails and is logged under AdLoader, yet the
        // alert still opens.
        network(null);
        AdActivity.showNativeAlert("", "", "", "OK", "");
        idle(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Empty title and message show as empty text, and the empty negative label hides its
        // button.
        assertEquals("", "" + shadowOf(dialog).getTitle());
        assertEquals("", "" + shadowOf(dialog).getMessage());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.native_ad_placeholder).getVisibility());
        assertEquals(1, logged("AdLoader", "onAdFailedToLoad: Failed to load native ad"));
    }

    @Test
    public void removingAdsStopsEveryAdButTheRewardedOne() throws Exception {
        googleAdmobSetup("interstitial");
        AdView banner = AdActivity.adView;
        // hideAd() stores the purchase and hides the banner at once.
        activity.hideAd();
        assertTrue(AppActivity.checkAd());
        assertEquals(View.GONE, banner.getVisibility());
        // Every entry point is called again and two minutes pass; none may rebuild, show or call
        // back into the game.
        AdActivity.ShowBanner();
        AdActivity.createAdmobBanner();
        AdActivity.createAdmobRectBanner();
        AdActivity.ShowFullScreenAd();
        AdActivity.showInterstitialAdAfterTimeComplete();
        AdActivity.LoadBannerAndInterstitialInit();
        idle(TimeUnit.MINUTES.toMillis(2));
        assertEquals(View.GONE, banner.getVisibility());
        assertSame(banner, AdActivity.adView);
        assertNull(AdActivity.RectadView);
        assertTrue(calls.isEmpty());
        // A full background round trip shows no app-open ad; the count of Banner Hide-2 lines
        // tracks app-open shows, as the next test shows.
        controller.pause().stop().restart().start().resume();
        idle(0);
        assertEquals(0, logged("AppOpenManager", "Banner Hide-2"));

        // The rewarded ad is exempt: it still plays and pays out.
        showRewardAd("coins");
        assertEquals(Arrays.asList("RewardPurchased(coins)"), calls);
    }

    @Test
    public void appOpenAdShowsOnceWhenTheGameReturns() {
        googleAdmobSetup("interstitial");
        // Stop then start is one return: the ad hides the banner once, shows it once on dismiss,
        // and a second load follows.
        controller.pause().stop().restart().start().resume();
        idle(0);
        assertEquals(1, logged("AppOpenManager", "Banner Hide-2"));
        assertEquals(1, logged("AppOpenManager", "Banner Show-2"));
        assertEquals(View.VISIBLE, AdActivity.adView.getVisibility());
        assertEquals(2, logged("AppOpenManager", "onAdLoaded"));
    }

    @Test
    public void appOpenAdWaitsWhileAnotherAdOrDialogIsUp() {
        googleAdmobSetup("interstitial");
        AdActivity.IsRewardShow = true;
        // Each return finds a flag set, so both are refused and logged; clearing the flags
        // afterwards brings no late show.
        controller.pause().stop().restart().start().resume();
        AdActivity.IsRewardShow = false;
        AdActivity.isCustomAdShowing(true);
        controller.pause().stop().restart().start().resume();
        AdActivity.isCustomAdShowing(false);
        idle(0);
        assertEquals(0, logged("AppOpenManager", "Banner Hide-2"));
        assertEquals(2, logged("AppOpenManager", "Ad not shown"));
    }

    @Test
    public void networkCountsOnlyWhenWifiOrMobileIsActive() {
        // Robolectric's default active network counts; a connected Ethernet network does not.
        assertTrue(AdActivity.NetworkConnected());
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(AdActivity.NetworkConnected());
        network(null);
        assertFalse(AdActivity.NetworkConnected());
    }
}
