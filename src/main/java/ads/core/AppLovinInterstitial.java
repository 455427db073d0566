/*
 * Loads and shows an AppLovin MAX interstitial, with this object acting as its own MaxAdListener.
 * load requires an Activity context and reuses one MaxInterstitialAd. The SDK callbacks update the
 * base-class state and notify both the primary and the secondary listener. A display failure is
 * reported the same way as a close.
 */
package ads.core;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

public class AppLovinInterstitial extends AdLoader implements MaxAdListener {

    public MaxInterstitialAd maxInterstitial;


    public AppLovinInterstitial(Context context, String configJson, String format) {
        super(configJson, format);
        timeoutMillis = 20000;
    }

    @Override
    public String getName() {
        return "lovin_media_interstitial";
    }

    @Override
    public void show(Activity activity, String activePlacement) {
        registerView(null);
        // If the ad is not ready, show does nothing and no listener is told.
        if (maxInterstitial.isReady()) {
            maxInterstitial.showAd(activePlacement);
        }
    }

    @Override
    public void onTimeout() {
        if (primaryListener != null) {
            primaryListener.onError("TIME_OUT");
        }
    }

    @Override
    public void load(Context context, int adIdentifier, final AdEventListener listener) {
        this.primaryListener = listener;
        // A null listener is still stored, but no load is started.
        if (listener == null) return;
        if (!(context instanceof Activity)) {
            listener.onError("No activity context found!");
            return;
        }
        // The ad object is bound to the first activity used and reused on later loads.
        if (maxInterstitial == null) {
            Activity activity = ((Activity) context);
            maxInterstitial = new MaxInterstitialAd(adUnitId, activity);
            maxInterstitial.setListener(this);
        }
        // loadAd comes before startTimeout; the timer is still cancelled on success or failure
        // because the callbacks arrive later.
        maxInterstitial.loadAd();
        startTimeout();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        loadedAt = System.currentTimeMillis();
        if (primaryListener != null) {
            primaryListener.onLoaded(this);
        }
        loadedAt = System.currentTimeMillis();
        complete();
        cancelTimeout();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        if (primaryListener != null) {
            primaryListener.onError("ErrorCode: " + maxError);
        }
        Integer code = maxError.getCode();
        fail(maxError.getMessage() + " " + code);
        cancelTimeout();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (primaryListener != null) {
            primaryListener.onShown(this);
        }
        if (secondaryListener != null) {
            secondaryListener.onShown(this);
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (primaryListener != null) {
            primaryListener.onClosed(this);
        }
        if (secondaryListener != null) {
            secondaryListener.onClosed(this);
        }
    }

    /**
     * A click calls dismiss and notifies no listener directly.
     */
    @Override
    public void onAdClicked(MaxAd ad) {
        // 广告被点击
        dismiss();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (primaryListener != null) {
            primaryListener.onClosed(this);
        }
        if (secondaryListener != null) {
            secondaryListener.onClosed(this);
        }
    }

}
