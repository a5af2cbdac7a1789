// Stand-in for the Google Mobile Ads SDK: a native ad's video; it plays nothing.
package com.google.android.gms.ads;

public class VideoController {

    private final boolean hasVideoContent;
    private VideoLifecycleCallbacks callbacks;

    public VideoController(boolean hasVideoContent) {
        this.hasVideoContent = hasVideoContent;
    }

    public boolean hasVideoContent() {
        return hasVideoContent;
    }

    /**
     * Stored but never called here, unlike the SDK, which fires them.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
