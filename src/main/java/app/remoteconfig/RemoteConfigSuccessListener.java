/*
 * When a remote config fetch succeeds, activates the fetched values and copies three of them into
 * preferences: the DisableProphetAll flag, the pull version and the pull time. If the remote pull
 * version is higher than the stored one, the stored ad config time is reset to 0.
 */
package app.remoteconfig;

import com.google.android.gms.tasks.OnSuccessListener;

import app.storage.ProphetRepository;
import app.storage.SpUtils;

public final class RemoteConfigSuccessListener implements OnSuccessListener<Void> {
    @Override
    public void onSuccess(Void aVoid) {
        RemoteConfigHolder.config.activate();

        boolean disableProphetAll = RemoteConfigHolder.config == null ? false : RemoteConfigHolder.config.getBoolean("DisableProphetAll");
        SpUtils.getDefault().prefs.edit().putBoolean("ProphetAll_v1", disableProphetAll).apply();
        long pullVersion = RemoteConfigHolder.config == null ? 0L : RemoteConfigHolder.config.getLong("ProphetPullVersion");
        long localPullVersion = SpUtils.getDefault().getLong("ProphetPull_v1", -1L);
        // The stored default of -1 means that on a first run even a remote version of 0 counts as
        // a change, because 0 > -1.
        if (pullVersion > localPullVersion) {// version changed
            ProphetRepository.getInstance().putLongPref("AdConfigTime_v1", 0L);
        }
        ProphetRepository.getInstance().putLongPref("ProphetPull_v1", pullVersion);
        ProphetRepository.getInstance().putLongPref("ProphetPullTime_v1",  RemoteConfigHolder.config == null ? 0L : RemoteConfigHolder.config.getLong("ProphetPullTime"));
    }
}
