// Stand-in for the Google Mobile Ads SDK: an interstitial.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd extends FullScreenAd {

    /**
     * The request is ignored here, unlike the SDK's load.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        InterstitialAd ad = new InterstitialAd();
        LoadAdError.answer(context, adUnitId, () -> callback.onAdLoaded(ad), callback::onAdFailedToLoad);
    }

    public void show(Activity activity) {
        play(activity, null);
    }
}
