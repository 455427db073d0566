/*
 * Receives AppLovin banner callbacks for one AppLovinBanner and updates that banner's shared
 * fields directly. Only a successful load has an effect. The remaining callbacks, including load
 * failure, are empty.
 */
package ads.core;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class AppLovinBannerListener implements MaxAdViewAdListener {

    public final AppLovinBanner banner;

    public AppLovinBannerListener(AppLovinBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Cancels the timer and stamps loadedAt before notifying the listener, then marks
        // completion and clears shownAt so the banner no longer counts as pending.
        banner.loadedAt = System.currentTimeMillis();
        banner.cancelTimeout();
        banner.loadedAt = System.currentTimeMillis();
        if (banner.primaryListener != null) {
            banner.primaryListener.onLoaded(banner);
        }
        banner.complete();
        banner.cancelTimeout();
        banner.shownAt = 0;
    }

    /**
     * A failure is not forwarded, so primaryListener hears nothing from here and the timer started
     * by load is left running.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
    }

    @Override
    public void onAdCollapsed(MaxAd ad) { }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

    }
}
