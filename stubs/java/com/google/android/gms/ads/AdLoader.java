// Stand-in for the Google Mobile Ads SDK: loads native ads; each load hands over NativeAd.next.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest adRequest) {
        // Picks the result only from the unit id and active network and hands over the preset
        // NativeAd.next, while the SDK fetches an ad from its servers.
        LoadAdError.answer(builder.context, builder.adUnitId, () -> {
            NativeAd nativeAd = NativeAd.next;
            NativeAd.next = new NativeAd();
            builder.nativeAdListener.onNativeAdLoaded(nativeAd);
            builder.adListener.onAdLoaded();
        }, error -> builder.adListener.onAdFailedToLoad(error));
    }

    public static class Builder {

        private final Context context;
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener = new AdListener() {};

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
