/*
 * Sets up the shared remote-config instance with default fetch settings and bundled XML defaults,
 * then starts a fetch that activates the fetched values when it succeeds. getLongOrDefault reads
 * from the same static instance, so a value reflects whatever was active at the moment of the
 * call.
 */
package app.analytics;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.my.hi.scan.client.R;

public class ConfigReader {
  public static FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
  public static String TAG = "RemoteConfig";

  public static void fetchRemoteConfig() {
    FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
    remoteConfig.setConfigSettingsAsync(configSettings);
    remoteConfig.setDefaultsAsync(R.xml.b);

    // 60 * 120 = 7200 seconds, so a fetch within two hours of the last successful one may be
    // answered from the cached values.
    long cacheExpirationSeconds = 60 * 120;
    remoteConfig.fetch(cacheExpirationSeconds).addOnSuccessListener(new OnSuccessListener<Void>() {
      @Override public void onSuccess(Void unused) {
        // Fetched values become current only once activated; this runs in the success callback
        // after the fetch task completes.
        remoteConfig.activate();
      }
    }).addOnFailureListener(new OnFailureListener() {
      @Override
      public void onFailure(Exception e) {
      }
    });
    remoteConfig.activate();
  }

  public static long getLongOrDefault(String key) {
    try {
      return remoteConfig.getLong(key);
    } catch (Exception e) {
      // Any exception from the lookup yields 1 instead of reaching the caller.
      return 1;
    }
  }
}
