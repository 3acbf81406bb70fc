/*
 * Stand-in for Google's User Messaging Platform (not served here): hands out the app's consent
 * information and, where consent is required and not yet given, shows a plain consent form.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener onDismissed) {
        ConsentInformation consentInformation = getConsentInformation(activity);
        if (consentInformation.canRequestAds()) {
            onDismissed.onConsentFormDismissed(null);
            return;
        }
        DialogInterface.OnClickListener answer = (dialog, which) -> {
            consentInformation.answered();
            onDismissed.onConsentFormDismissed(null);
        };
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("This app shows ads. Do you consent to the use of your data for them?")
                .setPositiveButton("Consent", answer)
                .setNegativeButton("Do not consent", answer)
                .setCancelable(false)
                .show();
    }
}
