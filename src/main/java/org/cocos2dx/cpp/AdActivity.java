/*
 * Connects a cocos2d-x game's native code to the Google Mobile Ads SDK. Static methods, called
 * through JNI or from the activity, create and toggle an anchored top banner and a fixed-size
 * rectangle banner, load and show interstitial and rewarded ads, and build a blocking alert dialog
 * that can carry a native ad. All state lives in static fields shared by these calls, and test1
 * holds the current activity, so onCreate must run before anything else. googleAdmobSetup stores
 * the ad unit IDs, so it must run before any banner or full-screen ad is loaded. Results go back
 * to the game through the declared native methods. The banner, interstitial and native-ad paths
 * return early when AppActivity.checkAd() is true, while the rewarded-ad paths do not check it.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.technolab.blockblisshexapuzzle.R;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Activity whose static members are the ad entry points for the game. Each static method reaches
 * the live activity through test1 rather than through an instance.
 */
public class AdActivity extends Cocos2dxActivity {

    /**
     * Top anchored banner created by createAdmobBanner. It is null until then, and ShowBanner and
     * HideBanner do nothing while it is null.
     */
    public static AdView adView;
    /**
     * Set to true as soon as the banner view is added to the window, before any load result. It
     * means the view exists, not that an ad loaded. LoadBannerAndInterstitialInit reloads the
     * banner only when it is true.
     */
    public static boolean IsBannerCreated;
    private static String Banner_ID;

    /**
     * Set last in googleAdmobSetup, after the IDs are stored and the first loads have started.
     * LoadBannerAndInterstitialInit does nothing until it is true.
     */
    public static boolean IsAdInitialised;

    /**
     * The interstitial that is ready to show, or null. It is cleared when the ad is shown,
     * dismissed or fails to show. loadInterstitialAd only starts a request while it is null.
     */
    private static InterstitialAd mInterstitialAd;
    private static String Interstitial_ID;

    /**
     * The rewarded ad that is ready to show, or null. It is set by the load callback and cleared
     * after the ad is dismissed or fails to show.
     */
    private static RewardedAd mRewardedAd;
    private static String Reward_ID;
    private static String Reward_Interstitial_ID;

    /**
     * Full-screen overlay added in onCreate. It stays empty except while ShowFullScreenAd displays
     * a splash background in the gap before an interstitial appears.
     */
    public static RelativeLayout fulladLayout;
    /**
     * True while the splash overlay is up. It is reset on dismissal, on failure to show, and in
     * onResume.
     */
    public static boolean IsInterstialLoadingDisplay;
    /**
     * True from the moment a rewarded ad is asked to show until it is dismissed or fails to show.
     */
    public static boolean IsRewardShow;
    /**
     * Caller-supplied tag stored by ShowRewardAd. It is passed back unchanged through
     * RewardPurchased once an earned reward's ad closes.
     */
    static String RewardCallback;
    /**
     * Dialog builder shared between showNativeAlert and refreshAd. refreshAd sets its custom view,
     * so the builder must be assigned before refreshAd runs.
     */
    private static AlertDialog.Builder _builder;
    /**
     * Native ad currently placed in the alert dialog. It is destroyed when a newer one loads or
     * when any alert button is pressed.
     */
    private static NativeAd _nativeAd;
    /**
     * The running activity, set in onCreate. Every static method uses it for context, the window
     * and the UI thread.
     */
    public static Activity test1;

    private static AppOpenManager appOpenManager;

    /**
     * Receives the alert's identifier string and the pressed button's index. It is only invoked on
     * the GL thread through _alertDidDismiss.
     */
    private static native void alertDidDismiss( final String alertId, final int buttonIndex );
    /**
     * Native side of the no-argument isInterstitialAvailable below, which passes whether an
     * interstitial is held.
     */
    public static native void isInterstitialAvailable(boolean isLoaded);
    /**
     * Native side of isRectLoaded. It receives the rectangle banner's last load result.
     */
    public static native void RectCallback(boolean isLoaded);
    public static native void RewardPurchased(String RewardCallback);
    /**
     * Pauses and resumes the game. ShowFullScreenAd pauses before covering the screen, and resumes
     * after one second, or at once when no interstitial is ready.
     */
    public static native void Pause();
    public static native void Resume();
    /**
     * Set when the user earns a reward and consumed when the rewarded ad closes. This way the
     * reward is reported once, and only after the ad is gone.
     */
    public static boolean RewardReady;
    /**
     * True from showNativeAlert until a button press is handled on the GL thread.
     */
    public static boolean IsExitShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base activity sets up the game's content first, so the overlay added below sits
        // above it.
        super.onCreate(savedInstanceState);

        test1 = this;
        // The overlay starts with no children. It covers nothing until ShowFullScreenAd adds the
        // splash view.
        AdActivity.fulladLayout = new RelativeLayout(test1);
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addContentView(AdActivity.fulladLayout, containerLayoutParams);
    }
    /**
     * Stores every ad unit ID and starts the first loads. Each ID is assigned before the load that
     * reads it. The rectangle banner is only given its ID here; createAdmobRectBanner must be
     * called separately to build it.
     */
    public static void googleAdmobSetup(String banner,String Rectbanner,String interstial,String reward, String rewardinterstiatial,String appOpenAd) {

        // The app-open manager is built only on Android 10 (API 29) and later. On older versions
        // appOpenManager stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            appOpenManager = new AppOpenManager((AdActivity)test1, appOpenAd);
        }
        Banner_ID = banner;
        // The banner is built on the main looper after 100 ms, because its views must be created
        // and attached on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                createAdmobBanner();
            }
        },100);

        RectBanner_ID = Rectbanner;

        Interstitial_ID = interstial;
        loadInterstitialAd();


        Reward_ID = reward;
        loadRewardVideo();

        Reward_Interstitial_ID = rewardinterstiatial;

        IsAdInitialised = true;
    }

    public static AdView RectadView;
    /**
     * Whether the game wants the rectangle banner visible. If an ad loads while this is false, the
     * banner is hidden at once.
     */
    public static boolean ValidateRect;
    public static boolean IsRectLoaded;
    private static String RectBanner_ID;
    /**
     * Builds the rectangle banner, sized by getAdSize(DisplayMetrics), in its own full-screen
     * RelativeLayout added over the content. The method calls addContentView, so it must run on
     * the UI thread. It creates a new view and layer on every call.
     */
    public static void createAdmobRectBanner() {

        if (AppActivity.checkAd()) {
            return;
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        test1.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        AdSize myAdSize = getAdSize(outMetrics);
        RectadView = new AdView(test1);
        RectadView.setAdSize(myAdSize);
        RectadView.setAdUnitId(RectBanner_ID);

        RelativeLayout relativeLayout1=new RelativeLayout(test1);
        RelativeLayout.LayoutParams containerLayoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        AdRequest adRequest;
        // A consent answer of 1 adds the "npa" = "1" extra, which asks the AdMob adapter for
        // non-personalized ads. Any other value sends a plain request.
        if (AppActivity.UserNPAResponse == 1) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        new RequestConfiguration.Builder().setTestDeviceIds(
                Arrays.asList("7F4ACED8892CF96A0794D87D75CD1D83"));

        // The listener is attached after loadAd. This relies on load results arriving
        // asynchronously, after this method has returned on the UI thread.
        RectadView.loadAd(adRequest);
        relativeLayout1.addView(RectadView,params1);
        test1.addContentView(relativeLayout1, containerLayoutParams1);

        Log.e("HideRectBanner", "loadAd: 1");
        RectadView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Because ValidateRect starts false and ShowRectBanner does nothing before
                // RectadView exists, a freshly created rectangle banner is hidden when its first
                // ad loads. The exception is when ShowRectBanner ran between creation and that
                // load.
                IsRectLoaded = true;
                if (ValidateRect == false) {
                    Log.e("HideRectBanner", "onAdLoaded: 1");
                    HideRectBanner();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed load leaves the flag false, so isRectLoaded reports false until a later
                // load succeeds.
                IsRectLoaded = false;
                Log.e("HideRectBanner", "onAdFailedToLoad: 1");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.e("HideRectBanner", "onAdOpened: 1");
                // Opening the ad, such as after a tap, hides the rectangle banner.
                HideRectBanner();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.e("HideRectBanner", "onAdClicked: 1");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.e("HideRectBanner", "onAdImpression: 1");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("HideRectBanner", "onAdClosed: 1");
            }
        });


    }

    /**
     * Turns screen pixels into a rectangle size. Width is 10% of the screen, snapped to 140, 180
     * or 200. Height is 20% of the screen, clamped to 200..230. For example, 1080x2340 px gives
     * 108 → 140 and 468 → 230, so the result is 140x230; a width of 2000 px gives 200, which
     * becomes 180.
     */
    private static AdSize getAdSize(DisplayMetrics outMetrics) {
        int height = outMetrics.heightPixels;
        int width = outMetrics.widthPixels;
        float density = outMetrics.density;

        int c_width = (int)(width * 0.1);
        int c_height = (int)(height * 0.2);

        // Widths from 160 to 220 become 180, and widths under 160 become 140. Widths above 220
        // pass through here and are set to 200 by the next test.
        if (c_width >= 160 && c_width <= 220){
            c_width = 180;
        }
        else if (c_width < 160){
            c_width = 140;
        }

        if (c_width > 220){
            c_width = 200;
        }


        // Heights of 200 or less become 200, and heights above 230 become 230. Anything between
        // keeps its computed value.
        if (c_height <= 200){
            c_height = 200;
        }

        if (c_height > 230){
            c_height = 230;
        }

        return new AdSize(c_width, c_height);
    }

    /**
     * Work is posted to the UI thread, so this can be called from the game thread. Clearing
     * ValidateRect keeps later loads hidden too. INVISIBLE keeps the banner's layout space.
     */
    public static void HideRectBanner(){
        Log.e("HideRectBanner", "HideRectBanner: 1");
        test1.runOnUiThread(new Runnable() {
            public void run() {
                if (RectadView != null) {
                    ValidateRect = false;
                    RectadView.pause();
                    RectadView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Sets ValidateRect only when the view exists. Calling this before createAdmobRectBanner has
     * no lasting effect.
     */
    public static void ShowRectBanner() {
        if (AppActivity.checkAd()) {
            return;
        }
        test1.runOnUiThread(new Runnable() {
            public void run() {
                if (RectadView != null) {
                    ValidateRect = true;
                    RectadView.resume();
                    RectadView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Tells native code whether the rectangle banner has loaded an ad.
     */
    public static void isRectLoaded(){
        // Reports the flag as the listener last set it. It is false before the first load result
        // and after any failed load.
        RectCallback(IsRectLoaded);
    }

    /**
     * Returns true only when the active network is Wi-Fi or mobile. It returns false with no
     * active network or with any other network type.
     */
    public static boolean NetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) test1.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) { // connected to the internet
            return activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
        }
        return false;
    }
    /**
     * Builds the top banner, centered horizontally in its own full-screen layer. googleAdmobSetup
     * posts this to the main looper. Calling it again adds another banner and layer.
     */
    public static void createAdmobBanner() {

        if (AppActivity.checkAd()) {
            return;
        }
        adView = new AdView(test1);
        // The size is an anchored adaptive banner whose width comes from the window width in dp.
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(Banner_ID);


        RelativeLayout relativeLayout=new RelativeLayout(test1);
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        AdRequest adRequest;
        if (AppActivity.UserNPAResponse == 1) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        new RequestConfiguration.Builder().setTestDeviceIds(
                Arrays.asList("7F4ACED8892CF96A0794D87D75CD1D83"));

        adView.loadAd(adRequest);
        relativeLayout.addView(adView,params);
        test1.addContentView(relativeLayout, containerLayoutParams);
        // The flag is set right after attaching the view, not on onAdLoaded.
        IsBannerCreated = true;
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    /**
     * Converts the usable width to dp for an anchored adaptive size. For example, 1080 px at
     * density 2.75 gives (int) 392.7 = 392 dp. On Android 11 (API 30) and later, the current
     * window bounds are used, which can be narrower than the display in multi-window mode.
     */
    public static AdSize getAdSize() {
        DisplayMetrics display = test1.getResources().getDisplayMetrics();
        float adWidthPixels = display.widthPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            adWidthPixels = test1.getWindowManager().getCurrentWindowMetrics().getBounds().width();
        }
        float density = display.density;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(test1, adWidth);
    }

    /**
     * Uses GONE, unlike the rectangle banner's INVISIBLE, so the banner gives up its layout space.
     * refreshAd also calls this when a native ad loads into the alert.
     */
    public static void HideBanner() {

        test1.runOnUiThread(new Runnable() {
            public void run() {

                if (adView!=null) {
                    Log.d("AppOpenManager", "Banner Hide-2");
                    adView.pause();
                    adView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Resumes the banner and makes it visible again, unless checkAd() is true. It does nothing
     * before createAdmobBanner has made the view.
     */
    public static void ShowBanner() {
        if (AppActivity.checkAd()) {
            return;
        }
        test1.runOnUiThread(new Runnable() {
            public void run() {
                if (adView!=null) {
                    Log.d("AppOpenManager", "Banner Show-2");
                    adView.resume();
                    adView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Stores IS_AD_PURCHASED = true in preferences named after the package. commit writes
     * synchronously before returning. The method then hides the top banner and releases it with
     * destroy.
     */
    public void hideAd() {
        SharedPreferences prefs;
        boolean setvalue = true;

        prefs = test1.getSharedPreferences(test1.getPackageName(), MODE_PRIVATE);
        prefs.edit().putBoolean("IS_AD_PURCHASED", setvalue).commit();
        if (adView!=null) {
            adView.setVisibility(View.GONE);
            adView.destroy();
        }
    }

    /**
     * Starts an interstitial load on the UI thread, only when none is held. The callbacks form a
     * chain that keeps one ad ready: a dismissal reloads immediately, while a failure to load or
     * to show retries after 5 s. The chain stops once checkAd() returns true.
     */
    static void loadInterstitialAd() {
        if (AppActivity.checkAd()) {
            return;
        }
        Log.d("FullAd", "loadInterstitialAd 1.");
        if (mInterstitialAd == null) {
            try {
                test1.runOnUiThread(new Runnable() {
                    public void run() {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(test1, Interstitial_ID, adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(InterstitialAd interstitialAd) {
                                        // The full-screen callbacks can only be attached to an ad
                                        // that has loaded, so they are set here, per ad.
                                        mInterstitialAd = interstitialAd;
                                        mInterstitialAd
                                                .setFullScreenContentCallback(
                                                        new FullScreenContentCallback() {
                                                            @Override
                                                            public void onAdDismissedFullScreenContent() {
                                                                Log.d("FullAd", "The ad was dismissed.");
                                                                // Dismissal clears the ad and the splash overlay,
                                                                // then requests the next interstitial without delay.
                                                                mInterstitialAd = null;
                                                                IsInterstialLoadingDisplay = false;
                                                                if (fulladLayout != null)
                                                                    fulladLayout.removeAllViews();

                                                                loadInterstitialAd();
                                                            }

                                                            @Override
                                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                                Log.d("FullAd", "The ad failed to show.");
                                                                mInterstitialAd = null;
                                                                IsInterstialLoadingDisplay = false;
                                                                if (fulladLayout != null)
                                                                    fulladLayout.removeAllViews();

                                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                                    public void run() {
                                                                        loadInterstitialAd();
                                                                    }
                                                                },5000);
                                                            }

                                                            @Override
                                                            public void onAdShowedFullScreenContent() {
                                                                // Cleared as soon as the ad appears.
                                                                // isInterstitialAvailable then reports false, and
                                                                // the delayed show in ShowFullScreenAd finds nothing
                                                                // to show again.
                                                                mInterstitialAd = null;
                                                                Log.d("FullAd", "The ad was shown.");

                                                            }
                                                        });
                                    }

                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        // Each failure schedules another attempt 5 s later. This
                                        // repeats for as long as loads keep failing and checkAd()
                                        // stays false.
                                        mInterstitialAd = null;
                                        Log.d("FullAd", "onAdFailedToLoad.");
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            public void run() {
                                                loadInterstitialAd();
                                            }
                                        },5000);
                                    }
                                });
                    }
                });
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * Schedules ShowFullScreenAd after TimeUnit.MINUTES.toMillis(2) = 120000 ms. Each call adds an
     * independent timer. checkAd() is tested here and again when the timer fires.
     */
    static void showInterstitialAdAfterTimeComplete()
    {
        if (AppActivity.checkAd()) {
            return;
        }
        long timeRemainingInMillis = TimeUnit.MINUTES.toMillis(2); // Remaining time in milliseconds
        Log.e("FADAfterTime", "showInterstitialAdAfterTimeComplete: "+timeRemainingInMillis);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                AdActivity.ShowFullScreenAd();
            }
        },timeRemainingInMillis);
    }

    /**
     * Shows an interstitial with a short lead-in. At t = 0 the game is paused and the splash
     * overlay is added, at 1000 ms the game resumes, and at 2000 ms the ad is shown. When no ad is
     * held, the game resumes at once. Pause() runs on the calling thread before the UI work is
     * posted.
     */
    public static void ShowFullScreenAd() {

        if (AppActivity.checkAd()) {
            return;
        }
        try {
            AdActivity.Pause();
            test1.runOnUiThread(new Runnable() {
                public void run() {
                    if (mInterstitialAd != null) {

                        // Clearing first means the child-count test below always finds zero, so
                        // exactly one splash view is present.
                        fulladLayout.removeAllViews();
                        fulladLayout.setGravity(Gravity.CENTER);
                        if(fulladLayout.getChildCount() == 0) {
                            View view = new View(test1);
                            view.setBackgroundResource(R.drawable.splashbg);
                            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            fulladLayout.addView(view, layoutParams);
                            IsInterstialLoadingDisplay = true;
                        }
                        fulladLayout.invalidate();
                        // These Handlers are created inside the UI-thread runnable, so they post
                        // to the main looper. mInterstitialAd is read when the 2 s delay ends, not
                        // now, and nothing shows if an earlier call has shown it meanwhile.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Resume();
                            }
                        },1000);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (mInterstitialAd != null)
                                    mInterstitialAd.show(test1);
                            }
                        },2000);


                    } else {
                        // With no interstitial ready, the game is resumed at once so it is not
                        // left paused.
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        Resume();
                    }
                }
            });
        } catch (Exception error) {
            // Catches only failures in the native Pause call or in posting to the UI thread.
            error.printStackTrace();
        }
    }

    public static void isCustomAdShowing(boolean status) {
        IsCustomAdShowing = status;
    }

    public static boolean IsCustomAdShowing;
    /**
     * An interstitial counts as available only between its load and the moment it is shown.
     */
    public static void isInterstitialAvailable() {
        if (mInterstitialAd != null) {
            isInterstitialAvailable(true);
        } else {
            isInterstitialAvailable(false);
        }
    }

    /**
     * Loads a rewarded ad when none is held. It is called directly on the caller's thread, unlike
     * loadInterstitialAd, and it skips the checkAd() gate. A failed load is not retried here;
     * later loads come from ShowRewardAd's 5 s reloads.
     */
    static void loadRewardVideo() {
        AdRequest adRequest = new AdRequest.Builder().build();
        if (mRewardedAd == null) {
            RewardedAd.load(test1, Reward_ID, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.e("RewardVid", "onAdFailedToLoad: ");
                    mRewardedAd = null;
                }

                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    Log.e("RewardVid", "onAdLoaded: ");
                    mRewardedAd = rewardedAd;
                }
            });
        }
    }

    /**
     * Shows the rewarded ad and reports the reward to the game after the ad closes. When no ad is
     * held, it posts an error dialog and also a runnable that schedules a reload in 5 s. The first
     * null test runs on the calling thread, and the second runs later on the UI thread.
     */
    private static void ShowRewardAd(String callback) {
        if (mRewardedAd == null) {
            test1.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(test1);
                    builder.setTitle("Error");
                    builder.setMessage("Ad Not Available, Please Try Again!");
                    builder.setCancelable(true);
                    builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });
                    final AlertDialog errorDialog = builder.create();
                    errorDialog.show();
                }
            });
        }

        // Stored before showing, so the dismissal callback reports this call's tag. A later call
        // overwrites it.
        RewardCallback = callback;
        test1.runOnUiThread(new Runnable() {
            public void run() {

                if (mRewardedAd != null) {
                    mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.e("RewardVid", "onAdShowedFullScreenContent: ");
                            // Called when ad is shown.
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.e("RewardVid", "onAdFailedToShowFullScreenContent: ");
                            IsRewardShow = false;
                            mRewardedAd = null;
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Dismissal clears the ad, reports the reward only if one was earned,
                            // and reloads after 5 s. Closing before earning the reward reports
                            // nothing.
                            IsRewardShow = false;
                            mRewardedAd = null;
                            if (RewardReady) {
                                RewardPurchased(RewardCallback);
                                RewardReady = false;
                            }
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    loadRewardVideo();
                                }
                            }, 5000);
                        }
                    });

                    // Marked as showing just before show is called, and cleared by the dismissal
                    // or failure callback.
                    IsRewardShow = true;
                    mRewardedAd.show(test1, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Handle the reward.
                            Log.e("RewardVid", "onUserEarnedReward: ");
                            int rewardAmount = rewardItem.getAmount();
                            String rewardType = rewardItem.getType();
                            // Only flags the reward here. Delivery to the game waits for
                            // onAdDismissedFullScreenContent.
                            RewardReady = true;
                        }
                    });
                } else {// ad not loaded case
                    Log.e("RewardVid", "onUserEarnedReward: else");
                    // Nothing was available to show, so another rewarded load is attempted in 5 s.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            loadRewardVideo();
                        }
                    }, 5000);
                }

            }
        });
    }

    /**
     * Refreshes ads after setup. The banner gets a fresh request, with the non-personalized extra
     * when the consent answer is 1, but only when the view exists and IsBannerCreated is true. An
     * interstitial load starts whenever none is held. Both steps need IsAdInitialised; the
     * interstitial step does not depend on the banner checks.
     */
    static void LoadBannerAndInterstitialInit() {
        if (AppActivity.checkAd()) {
            return;
        }
        if(IsAdInitialised) {
            if (adView != null)
                if (IsBannerCreated) {

                    AdRequest adRequest;

                    if (AppActivity.UserNPAResponse == 1) {
                        Bundle extras = new Bundle();
                        extras.putString("npa", "1");
                        adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                    } else {
                        adRequest = new AdRequest.Builder().build();
                    }
                    adView.loadAd(adRequest);
                }

            if (mInterstitialAd == null)
                loadInterstitialAd();
        }
    }

    @Override
    protected void onResume(){
        // When the activity resumes with the splash overlay still up, such as after returning from
        // a shown interstitial, the game is resumed and the overlay is removed on the UI thread.
        if(IsInterstialLoadingDisplay)
        {
            Resume();
            test1.runOnUiThread(new Runnable() {
                public void run() {
                    if(fulladLayout != null)
                        fulladLayout.removeAllViews();
                    IsInterstialLoadingDisplay = false;
                }
            });

        }
        super.onResume();
    }



    /**
     * Queues the dismissal onto the GL thread, so the native callback and the IsExitShowing reset
     * both run on the renderer's thread.
     */
    private static void _alertDidDismiss(final String alertID, final int index) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                IsExitShowing = false;
                alertDidDismiss(alertID, index);

            }
        });
    }

    /**
     * Builds and shows the dialog on the UI thread through a FutureTask, blocking the caller until
     * it is shown. It returns the dialog's toString as its identifier. Called on the UI thread,
     * runOnUiThread runs the task at once, so get() does not wait. Any failure, including a null
     * argument that throws inside call, makes get() throw, and the method returns "".
     */
    static String showNativeAlert(final String _title, final String _msg, final String _cancelText, final String _retrunText,final String _otherText) {
        IsExitShowing = true;
        FutureTask< String > alertTask = new FutureTask( new Callable< String >() {
            public String call() {
                _builder = new AlertDialog.Builder( Cocos2dxHelper.getActivity() );
                _builder.setCancelable( false );

                // An empty title, message or button text leaves that part off the dialog.
                if ( _title.length() > 0 ) {
                    // The title is wrapped in a white font tag and parsed as HTML. Markup inside
                    // _title is interpreted rather than shown literally.
                    _builder.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + _title + "</font>"));
                }

                if ( _msg.length() > 0 ) {
                    _builder.setMessage( _msg );
                }

                // One listener serves every button. The id is the Android button constant, so
                // pressing the positive button reports -1, the negative -2 and the neutral -3. ""
                // + dialog gives the same string that showNativeAlert returned for this dialog.
                DialogInterface.OnClickListener o =  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (_nativeAd != null) {
                            Log.d("NativeAlert", "onClick: native ad destroyed");
                            _nativeAd.destroy();
                        }

                        dialog.cancel();
                        _alertDidDismiss( "" + dialog, id );
                    }
                };

                if ( _cancelText.length() > 0 ) {
                    _builder.setNegativeButton(_cancelText,o);
                }

                if ( _retrunText.length() > 0 ) {
                    _builder.setPositiveButton(_retrunText,o);
                }

                if ( _otherText.length() > 0 ) {
                    _builder.setNeutralButton(_otherText,o);
                }
                // Must run after _builder is assigned and before create(), because it sets the
                // builder's custom view.
                refreshAd();
                AlertDialog alert = _builder.create();
                alert.show();
                TextView textView = alert.findViewById(android.R.id.message);
                Button button;
                if ( _retrunText.length() > 0 ) {
                    button = alert.getButton( AlertDialog.BUTTON_POSITIVE );
                }
                if ( _cancelText.length() > 0 ) {
                    button = alert.getButton( AlertDialog.BUTTON_NEGATIVE );
                }
                if ( _otherText.length() > 0 ) {
                    button = alert.getButton( AlertDialog.BUTTON_NEUTRAL );
                }
                // The dialog's toString, matched later by the identifier that the button listener
                // sends to native code.
                return alert + "";
            }
        } );
        try {
            Cocos2dxHelper.getActivity().runOnUiThread( alertTask );
            return alertTask.get();
        } catch ( Exception ex ) {
            return "";
        }
    }
    /**
     * Puts a hidden ad placeholder in the dialog, then loads a native ad. The placeholder is
     * revealed only when an ad arrives, so a failed load leaves the dialog without the ad area.
     * When checkAd() is true, no custom view is set at all.
     */
    private static void refreshAd() {
        if (AppActivity.checkAd()) {
            return;
        }

        View _adPlaceHolder = Cocos2dxHelper.getActivity().getLayoutInflater().inflate(R.layout.alert_dialog_layout, null);
        _builder.setView(_adPlaceHolder);
        FrameLayout _adFrame = _adPlaceHolder.findViewById(R.id.native_ad_placeholder);
        _adFrame.setVisibility(View.GONE);//hide the frame until ad loads further down
        _adPlaceHolder.setVisibility(View.GONE);//hide the entire dialog box until ad loads

        // The native ad unit ID comes from the string resources, not from googleAdmobSetup.
        AdLoader.Builder builder = new AdLoader.Builder(AppActivity.getContext(), Cocos2dxHelper.getActivity().getString(R.string.Native_id));

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                if (_nativeAd != null) {
                    _nativeAd.destroy();
                }
                // The top banner is hidden while the native ad shows. The previous native ad is
                // destroyed before it is replaced.
                HideBanner();
                _nativeAd = nativeAd;
                // Inside this callback, adView is a local NativeAdView that shadows the static
                // banner field.
                NativeAdView adView = (NativeAdView) test1.getLayoutInflater().inflate(R.layout.admob_native_ad_layout,null);
                populateNativeAdView(nativeAd, adView);
                _adFrame.removeAllViews();
                _adFrame.addView(adView);
                _adFrame.setVisibility(View.VISIBLE); //finalize  & display the frame and native ad assets only at this point
                _adPlaceHolder.setVisibility(View.VISIBLE);//finalize  & display the entire dialog box
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("AdLoader", "onAdFailedToLoad: Failed to load native ad with error:" + loadAdError.getMessage());
            }
        }).build();

        // The load may finish after the dialog is already on screen. The views are made visible at
        // that point.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers each asset view with the NativeAdView, fills it from the ad, and hides it with
     * GONE when the ad lacks that asset. The headline is set without a null test. The star
     * rating's Double is narrowed to a float for the RatingBar.
     */
    private static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Set body
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        // Set call to action
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad. One will always be provided, even if the ad doesn't
        // have a video asset.
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        // A lifecycle callback is attached only when the ad carries video. Its onVideoEnd only
        // calls the default.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }
}
