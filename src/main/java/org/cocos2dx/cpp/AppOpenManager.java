/*
 * Registers itself for the whole application's activity lifecycle and starts one app-open load at
 * once. A stop marks the app as in the background, and the next start tries to show the held ad;
 * with none held it only starts a load, so that return shows nothing. Each ad is dropped once it
 * fails to show or is dismissed, and the next load begins right away. isShowingAd and the
 * AdActivity flags keep it from starting over another full-screen ad.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad when the game comes back to the foreground. It loads one when created and
 * the next after each show. Nothing shows while ads are removed, its own ad is up, or another
 * full-screen ad or dialog is up; the top banner is hidden while its ad is on screen.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppOpenManager";

    private final AdActivity activity;
    private final String adUnitId;
    /**
     * Null until a load succeeds and again after each show ends; a null here makes
     * showAdIfAvailable fetch instead of show.
     */
    private AppOpenAd appOpenAd;
    private boolean isShowingAd;
    /**
     * Starts false, so the launch's own start shows nothing; because the callbacks cover every
     * activity, a start of any activity after any stop counts as a return.
     */
    private boolean inBackground;

    public AppOpenManager(AdActivity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        // Registered on the Application, so starts and stops of every activity arrive here; this
        // class never unregisters it.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    private void fetchAd() {
        // A failed load only logs and leaves appOpenAd unchanged, so the next return to the
        // foreground tries again.
        AppOpenAd.load(activity, adUnitId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                Log.d(TAG, "onAdLoaded");
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
            }
        });
    }

    private void showAdIfAvailable() {
        // checkAd() rereads the stored purchase each time, and the AdActivity flags are statics
        // set by the other ad code, so any of them being true skips this return without fetching.
        if (AppActivity.checkAd() || isShowingAd || AdActivity.IsInterstialLoadingDisplay || AdActivity.IsRewardShow
                || AdActivity.IsExitShowing || AdActivity.IsCustomAdShowing) {
            Log.d(TAG, "Ad not shown");
            return;
        }
        // A return with no ad loaded only starts a load; the ad it yields waits for the following
        // return.
        if (appOpenAd == null) {
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                AdActivity.HideBanner();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Clearing the ad and the flag before fetching lets the next return show the new
                // ad; the banner was never hidden on this path, so it is left alone.
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // ShowBanner undoes the HideBanner from onAdShowedFullScreenContent before the
                // next ad is fetched.
                appOpenAd = null;
                isShowingAd = false;
                AdActivity.ShowBanner();
                fetchAd();
            }
        });
        // Set before show() because the callbacks arrive later; it stays true until one of them
        // clears it.
        isShowingAd = true;
        appOpenAd.show(activity);
    }

    /**
     * Clearing the flag first means a second start without a stop in between shows nothing more.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        if (inBackground) {
            inBackground = false;
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        inBackground = true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
