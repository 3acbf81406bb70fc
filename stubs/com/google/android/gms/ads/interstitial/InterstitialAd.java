/*
 * Stand-in for the Google Mobile Ads SDK's interstitial ad (the SDK is not served here): loading
 * fetches nothing and always succeeds; showing puts a plain full-screen dialog over the activity
 * in place of the ad. No network, no real ads.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        callback.onAdLoaded(new InterstitialAd());
    }

    public void show(Activity activity) {
        new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen).show();
    }
}
