/*
 * Stand-in for the Google Mobile Ads SDK's AdMob adapter (the SDK is not served here): only its
 * class names the extras of an AdRequest.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
