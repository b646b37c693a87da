/* Stand-in for the ads service's OnInitializationCompleteListener (see ../MobileAds.java). */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
