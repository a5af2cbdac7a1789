// Stand-in for the Google Mobile Ads SDK: names the adapter whose extras bundle carries "npa".
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
