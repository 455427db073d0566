/*
 * Loader for the adm tag. Its load stores the listener and then immediately calls fail with a
 * message naming the ad unit.
 */
package ads.core;

import android.content.Context;

/**
 * AdMob native ad loader (tag "adm"), base of AdmHigh and AdmMedium. The AdMob native SDK is not among
 * the ad stand-ins, so a load ends in an error and the slot's other networks serve it.
 */
public class NativeAdBase extends AdLoader {

    public NativeAdBase(Context context, String configJson, String format) {
        super(configJson, format);
    }

    @Override
    public String getName() {
        // AdManager.take matches and counts ads by this name, so a take for adm finds this loader.
        return "adm";
    }

    @Override
    public void load(Context context, int adIdentifier, AdEventListener listener) {
        this.primaryListener = listener;
        fail("No native ad network for " + adUnitId);
    }
}
