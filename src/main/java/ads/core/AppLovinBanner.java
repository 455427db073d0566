/*
 * Wraps an AppLovin MAX banner view. load creates one MaxAdView with a listener and full-width
 * layout parameters, arms the timeout and requests an ad. AppLovinBannerListener reports success
 * back into this object. createView returns the same view after registering it.
 */
package ads.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.applovin.mediation.ads.MaxAdView;

import ads.api.AdLoadParams;
import ads.api.AdResources;

public class AppLovinBanner extends AdLoader {

    public MaxAdView maxAdView;

    public AppLovinBanner(Context context, String configJson, String format) {
        super(configJson, format);
    }

    @Override
    public String getName() {
        return "lovin_banner";
    }

    @Override
    public View createView(Context context, AdLoadParams params) {
        registerView(maxAdView);
        return maxAdView;
    }

    @Override
    public void onTimeout() {
        if (primaryListener != null) {
            primaryListener.onError("TIME_OUT");
        }
    }

    @Override
    public void load(Context context, int adIdentifier, AdEventListener listener) {
        shownAt = System.currentTimeMillis();
        this.primaryListener = listener;
        // The view is created once and reused, so repeated loads refresh the same banner.
        if (maxAdView == null) {
            maxAdView = new MaxAdView(adUnitId, context);
            // A generated id keeps the view unique in whatever hierarchy it is added to.
            maxAdView.setId(ViewCompat.generateViewId());
            maxAdView.setListener(new AppLovinBannerListener(this));
            // Match the parent's width, fixed banner height
            int height = context.getResources().getDimensionPixelSize(AdResources.banner_height);
            maxAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        }
        startTimeout();
        maxAdView.loadAd();
    }

}
