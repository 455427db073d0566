package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's settings (not served): carries nothing.
 */
public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
