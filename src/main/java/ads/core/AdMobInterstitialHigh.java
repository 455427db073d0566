/*
 * An AdMob interstitial variant that differs only in the name ab_interstitial_h; it sets the same
 * 20000 ms timeout as its parent.
 */
package ads.core;

import android.content.Context;

public class AdMobInterstitialHigh extends AdMobInterstitial {

    public AdMobInterstitialHigh(Context context, String configJson, String format) {
        super(context, configJson, format);
        timeoutMillis = 20000;
    }

    @Override
    public String getName() {
        return "ab_interstitial_h";
    }
}
