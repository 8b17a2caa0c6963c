/* Stand-in for the AdMob SDK's ad request: holds the per-adapter extras and the test device id. */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    private final Map<Class<?>, Bundle> networkExtras;
    private final String testDeviceId;

    private AdRequest(Map<Class<?>, Bundle> networkExtras, String testDeviceId) {
        this.networkExtras = networkExtras;
        this.testDeviceId = testDeviceId;
    }

    /** The extras added for this adapter class, or null. */
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public String getTestDeviceId() {
        return testDeviceId;
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<Class<?>, Bundle>();
        private String testDeviceId;

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        /** Adds a test device. */
        public Builder b(String deviceId) {
            testDeviceId = deviceId;
            return this;
        }

        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest(new HashMap<Class<?>, Bundle>(networkExtras), testDeviceId);
        }
    }
}
