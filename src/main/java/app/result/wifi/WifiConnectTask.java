/*
 * Runs on a background thread, taking the parsed Wi-Fi code as its only argument. From Android 10
 * on it files a single network suggestion. Below that it builds a WifiConfiguration, adds it, and
 * enables it with the other networks disabled so the device switches to it. The SSID, password and
 * security type are taken as is from the ZXing result.
 */
package app.result.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.google.zxing.client.result.WifiParsedResult;

import java.util.Collections;

/**
 * Hands the network of a scanned Wi-Fi code to the system: turns Wi-Fi on where an app still may,
 * then adds the network (as a suggestion from Android 10 on, when apps may no longer add
 * configured networks) and, before Android 10, connects to it.
 */
@SuppressWarnings("deprecation")
public final class WifiConnectTask extends AsyncTask<WifiParsedResult, Object, Object> {
    private final WifiManager wifiManager;

    public WifiConnectTask(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    protected Object doInBackground(WifiParsedResult... args) {
        WifiParsedResult wifi = args[0];
        String ssid = wifi.getSsid();
        if (TextUtils.isEmpty(ssid)) {
            return null;
        }
        String type = wifi.getNetworkEncryption();
        String password = wifi.getPassword();
        // A network counts as open when the type is missing or nopass, or when no password is
        // given even though a type is. For example, WPA with an empty password is added as open.
        boolean open = type == null || "nopass".equalsIgnoreCase(type) || TextUtils.isEmpty(password);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSuggestion.Builder builder = new WifiNetworkSuggestion.Builder().setSsid(ssid)
                    .setIsHiddenSsid(wifi.isHidden());
            if (!open) {
                builder.setWpa2Passphrase(password);
            }
            wifiManager.addNetworkSuggestions(Collections.singletonList(builder.build()));
            return null;
        }
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID, the WEP key and the pre-shared key wrapped in double
        // quotes to mark them as text rather than hex, hence the added quote characters.
        config.SSID = '"' + ssid + '"';
        config.hiddenSSID = wifi.isHidden();
        if (open) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if ("WEP".equalsIgnoreCase(type)) {
            config.wepKeys[0] = '"' + password + '"';
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.preSharedKey = '"' + password + '"';
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        int networkId = wifiManager.addNetwork(config);
        // addNetwork returns -1 on failure, so a rejected configuration is neither enabled nor
        // saved.
        if (networkId >= 0) {
            wifiManager.enableNetwork(networkId, true);
            wifiManager.saveConfiguration();
        }
        return null;
    }
}
