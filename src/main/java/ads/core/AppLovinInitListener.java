/*
 * Passes AppLovin's SDK-initialized event on to an AdManager init callback as the lovin network,
 * and does nothing when the callback is null.
 */
package ads.core;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public final class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    public final AdManager.SdkInitCallback callback;

    public AppLovinInitListener(AdManager.SdkInitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration config) {
        final AdManager.SdkInitCallback initCallback = this.callback;
        if (initCallback != null) {
            // Success is always reported as true, whatever the configuration holds.
            initCallback.onInitialized(AdController.AdNetwork.lovin, true);
        }
    }
}
