/*
 * Stand-in for Google Mobile Ads' AdRequest, which is not served here. It asks for nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
