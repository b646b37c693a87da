/* Stand-in for the ads service's PublisherAdRequest (see ../MobileAds.java). */
package com.google.android.gms.ads.doubleclick;

import java.util.LinkedHashSet;
import java.util.Set;

public class PublisherAdRequest {
    private final Set<String> testDevices;

    private PublisherAdRequest(Set<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class Builder {
        private final Set<String> testDevices = new LinkedHashSet<>();

        public Builder addTestDevice(String id) {
            testDevices.add(id);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(new LinkedHashSet<>(testDevices));
        }
    }
}
