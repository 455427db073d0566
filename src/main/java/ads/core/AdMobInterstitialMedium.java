/*
 * An AdMob interstitial variant that differs only in the name ab_interstitial_m; it sets the same
 * 20000 ms timeout as its parent.
 */
package ads.core;

import android.content.Context;

public class AdMobInterstitialMedium extends AdMobInterstitial {

    public AdMobInterstitialMedium(Context context, String configJson, String format) {
        super(context, configJson, format);
        timeoutMillis = 20000;
    }

    @Override
    public String getName() {
        return "ab_interstitial_m";
    }
}
