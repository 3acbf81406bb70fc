/*
 * Stand-in for Google's User Messaging Platform (not served here): hands out the app's consent
 * information.
 */
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {

    private static ConsentInformation consentInformation;

    public static ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) consentInformation = new ConsentInformation();
        return consentInformation;
    }
}
