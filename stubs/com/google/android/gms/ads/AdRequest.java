/*
 * Stand-in for the Google Mobile Ads SDK's ad request (the SDK is not served here): it carries
 * nothing, since the stand-in AdView loads nothing.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
