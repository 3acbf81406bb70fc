/*
 * Stand-in for Google's User Messaging Platform consent information (not served here). There is
 * no consent server: every update succeeds at once, and consent is required only where a test
 * sets consentRequired. The user's answer on the consent form is kept in the app's preferences.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {

    /** Whether the user must answer the consent form before ads are requested; only tests set it. */
    public static boolean consentRequired;

    private final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        return !consentRequired || preferences.getBoolean("answered", false);
    }

    void answered() {
        preferences.edit().putBoolean("answered", true).apply();
    }
}
