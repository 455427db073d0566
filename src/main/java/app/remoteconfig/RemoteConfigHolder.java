/*
 * Static holder for one FirebaseRemoteConfig instance, null until assigned.
 */
package app.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * A remote config.
 */
public class RemoteConfigHolder {

    public static FirebaseRemoteConfig config = null;
}
