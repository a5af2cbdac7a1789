// Stand-in for the Google Mobile Ads SDK: a native ad with plain text assets. By default the optional
// price, store, advertiser, star rating and icon are left out; a test may set what the next load
// hands over through NativeAd.next.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {

    public static NativeAd next = new NativeAd();

    /**
     * Fixed text here; the SDK's assets come from the served ad.
     */
    public String headline = "Stand-in native ad";
    public String body = "A plain native ad from the ads stand-in.";
    public String callToAction = "Open";
    public String price;
    public String store;
    public String advertiser;
    public Double starRating;
    public Image icon;
    public boolean hasVideoContent;
    private boolean destroyed;

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getPrice() {
        return price;
    }

    public String getStore() {
        return store;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public Double getStarRating() {
        return starRating;
    }

    public Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        return new MediaContent(hasVideoContent);
    }

    /**
     * Only sets a flag here, where the SDK frees the ad.
     */
    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {

        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
