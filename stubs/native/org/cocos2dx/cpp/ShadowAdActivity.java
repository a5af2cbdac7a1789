// Stand-in for the game's native (C++) side: a Robolectric shadow of AdActivity's six native
// methods. Each call is recorded, in order and with its arguments, in calls, and logged.
package org.cocos2dx.cpp;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@Implements(AdActivity.class)
public class ShadowAdActivity extends ShadowActivity {

    /** What the game's native side received, e.g. "RewardPurchased(coins)". Tests clear it. */
    public static final List<String> calls = new ArrayList<>();

    private static void record(String call) {
        Log.i("GameNative", call);
        calls.add(call);
    }

    @Implementation
    protected static void alertDidDismiss(String alertId, int buttonIndex) {
        record("alertDidDismiss(" + alertId + ", " + buttonIndex + ")");
    }

    @Implementation
    protected static void isInterstitialAvailable(boolean isLoaded) {
        record("isInterstitialAvailable(" + isLoaded + ")");
    }

    @Implementation
    protected static void RectCallback(boolean isLoaded) {
        record("RectCallback(" + isLoaded + ")");
    }

    @Implementation
    protected static void RewardPurchased(String rewardCallback) {
        record("RewardPurchased(" + rewardCallback + ")");
    }

    @Implementation
    protected static void Pause() {
        record("Pause()");
    }

    @Implementation
    protected static void Resume() {
        record("Resume()");
    }
}
