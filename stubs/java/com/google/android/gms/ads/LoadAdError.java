// Stand-in for the Google Mobile Ads SDK: a failed load, and the one place where the stand-in decides
// how a load ends.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /**
     * Answers a load later on the main looper, never inside the call: it fails when the ad unit id
     * is empty or no network is active, and succeeds otherwise.
     */
    public static void answer(Context context, String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        // An empty unit id or no active network are the only failures here; the SDK can also fail
        // for reasons such as no fill.
        new Handler(Looper.getMainLooper()).post(() -> {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (TextUtils.isEmpty(adUnitId)) {
                failed.accept(new LoadAdError(1, "Invalid request: no ad unit id"));
            } else if (network == null || !network.isConnected()) {
                failed.accept(new LoadAdError(2, "Network error: no active network"));
            } else {
                loaded.run();
            }
        });
    }
}
