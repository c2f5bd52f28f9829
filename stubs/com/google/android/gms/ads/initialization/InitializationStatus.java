/*
 * Stand-in for Google Mobile Ads' InitializationStatus, which is not served here. It holds nothing.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
