/*
 * Both methods read the static test1 inherited from AdActivity: checkAd looks up the purchase flag
 * in the private preferences file named after the package, and getContext hands test1 out as a
 * Context.
 */
package org.cocos2dx.cpp;

import android.content.Context;

/**
 * The launcher activity. Beside AdActivity it holds what the ad code asks of the game: whether the
 * remove-ads purchase is stored, the player's non-personalised ads choice and the running activity.
 */
public class AppActivity extends AdActivity {

    /** 1 when the player chose non-personalised ads; the game sets it. */
    public static int UserNPAResponse;

    /** True once hideAd() has stored the remove-ads purchase. */
    public static boolean checkAd() {
        // A missing key reads as false, so ads keep showing until hideAd() writes the flag.
        return test1.getSharedPreferences(test1.getPackageName(), MODE_PRIVATE).getBoolean("IS_AD_PURCHASED", false);
    }

    public static Context getContext() {
        return test1;
    }
}
