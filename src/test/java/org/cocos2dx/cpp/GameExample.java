/*
 * A single Robolectric run that launches AppActivity and calls each AdActivity entry point once in
 * the order the game uses them. Each step idles the main looper long enough for the posted load
 * answers and ad plays, prints what ShadowAdActivity.calls collected, then empties it so every
 * printed list holds only that step's calls. It asserts nothing, so it shows the behaviour rather
 * than checking it.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * The start: launches AppActivity and does what the game does, calling each entry point once with
 * Google's test ad unit ids, and prints the log and what the game's native side received.
 * Run it with: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    private static void step(String what, long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        System.out.println("== " + what + ": native side received " + ShadowAdActivity.calls);
        ShadowAdActivity.calls.clear();
    }

    @Test
    public void play() throws Exception {
        // Sends the log of every tag to standard output so the ad code's lines print among the
        // steps.
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        step("AppActivity started", 0);

        AdActivity.googleAdmobSetup("ca-app-pub-3940256099942544/9214589741", "ca-app-pub-3940256099942544/6300978111",
                "ca-app-pub-3940256099942544/1033173712", "ca-app-pub-3940256099942544/5224354917",
                "ca-app-pub-3940256099942544/5354046379", "ca-app-pub-3940256099942544/9257395921");
        // 100 ms lets the delayed banner build and the load answers run.
        step("googleAdmobSetup", 100);

        AdActivity.HideBanner();
        AdActivity.ShowBanner();
        step("banner hidden and shown", 0);

        AdActivity.createAdmobRectBanner();
        AdActivity.ShowRectBanner();
        step("rectangle created and shown", 0);
        AdActivity.isRectLoaded();
        step("asked whether the rectangle loaded", 0);

        AdActivity.ShowFullScreenAd();
        // 2000 ms covers the pause, the played ad, the resume and the overlay's removal.
        step("interstitial shown", 2000);

        // ShowRewardAd is private, so it is called through reflection.
        Method showRewardAd = AdActivity.class.getDeclaredMethod("ShowRewardAd", String.class);
        showRewardAd.setAccessible(true);
        showRewardAd.invoke(null, "coins");
        step("rewarded ad shown", 0);

        String alertId = AdActivity.showNativeAlert("Exit", "Leave the game?", "No", "Yes", "");
        step("native alert " + alertId + " shown", 0);
        // Pressing Yes dismisses the alert; the next step's idle delivers alertDidDismiss to the
        // game.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        step("alert's Yes pressed", 0);

        activity.hideAd();
        step("ads removed; checkAd() is " + AppActivity.checkAd(), 0);
    }
}
