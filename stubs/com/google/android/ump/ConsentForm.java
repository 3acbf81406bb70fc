/*
 * Stand-in for Google's User Messaging Platform consent form (not served here): only the listener
 * that is told when the form is dismissed.
 */
package com.google.android.ump;

public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
