// Stand-in for the Google Mobile Ads SDK: what its interstitial, rewarded and app-open ads share.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {

    private FullScreenContentCallback callback = new FullScreenContentCallback() {};

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Plays the ad as a user who watches it to the end and closes it: showed, then the reward when
     * there is one, then dismissed, each posted on the main looper in that order. On an activity
     * that is finishing or destroyed the show fails instead.
     */
    protected void play(Activity activity, Runnable earned) {
        Handler main = new Handler(Looper.getMainLooper());
        if (activity.isFinishing() || activity.isDestroyed()) {
            main.post(() -> callback.onAdFailedToShowFullScreenContent(new AdError(3, "The app is not in the foreground.")));
            return;
        }
        // No ad is drawn and no user is awaited, unlike the SDK, so all three posts run on the
        // next idle.
        main.post(callback::onAdShowedFullScreenContent);
        if (earned != null) {
            main.post(earned);
        }
        main.post(callback::onAdDismissedFullScreenContent);
    }
}
