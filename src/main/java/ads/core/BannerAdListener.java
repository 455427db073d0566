/*
 * Bridges Google Mobile Ads banner callbacks into the AdMobBanner that created this listener. It
 * updates the banner's shared fields loadedAt, shownAt and the timeout, forwards load, failure,
 * close and open events to its primaryListener, and records complete or fail on the banner.
 */
package ads.core;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class BannerAdListener extends AdListener {

    public final AdMobBanner banner;

    public BannerAdListener(AdMobBanner banner) {
        this.banner = banner;
    }


    @Override
    public void onAdClosed() {
        super.onAdClosed();
        if (banner.primaryListener != null) {
            banner.primaryListener.onClosed(banner);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // Failures and loads are logged at error level under the tag ffrr.
        Log.e("ffrr", "load fail: " + loadAdError);

        banner.cancelTimeout();

        if (banner.primaryListener != null) {
            banner.primaryListener.onError("ErrorCode " + loadAdError);
        }
        // Clears shownAt before fail so the banner no longer counts as pending.
        banner.shownAt = 0;
        banner.fail(loadAdError.toString());
    }


    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdLoaded() {
        Log.e("ffrr", "banner adloaded ");
        // Cancels the timer first so a late timeout cannot report an error after success, then
        // notifies the listener, marks completion and clears shownAt.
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

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        if (banner.primaryListener != null) {
            banner.primaryListener.onOpened(banner);
        }
        // Opening the ad notifies the listener and then dismisses the banner.
        banner.dismiss();
    }
}
