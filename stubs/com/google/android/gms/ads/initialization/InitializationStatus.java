/* Stand-in for the ads service's InitializationStatus (see ../MobileAds.java). */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
