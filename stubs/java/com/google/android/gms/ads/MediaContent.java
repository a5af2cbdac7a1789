// Stand-in for the Google Mobile Ads SDK: a native ad's media, which always has a video controller.
package com.google.android.gms.ads;

public class MediaContent {

    private final VideoController videoController;

    public MediaContent(boolean hasVideoContent) {
        videoController = new VideoController(hasVideoContent);
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
