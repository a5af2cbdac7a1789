// Stand-in for the Google Mobile Ads SDK: a rewarded ad, whose unit grants one reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {

    /**
     * Fixed here; the SDK takes amount and type from the ad unit's settings.
     */
    private final RewardItem rewardItem = new RewardItem(1, "reward");

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        RewardedAd ad = new RewardedAd();
        LoadAdError.answer(context, adUnitId, () -> callback.onAdLoaded(ad), callback::onAdFailedToLoad);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        play(activity, () -> listener.onUserEarnedReward(rewardItem));
    }
}
