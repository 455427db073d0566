/*
 * An AdMob banner variant that reports the name ab_banner_h and sets a 20000 ms timeout after the
 * base constructor has run.
 */
package ads.core;

import android.content.Context;

public class AdMobBannerHigh extends AdMobBanner {

    public AdMobBannerHigh(Context activity, String configJson, String format) {
        super(activity, configJson, format);
        timeoutMillis = 20000;
    }

    @Override
    public String getName() {
        return "ab_banner_h";
    }
}
