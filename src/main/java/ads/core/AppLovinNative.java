/*
 * Loads AppLovin MAX native ads into a layout described by AdManager.paramsFor for this unit's
 * format. Each load installs a fresh native listener and renders into a new MaxNativeAdView built
 * from those ids. A successful load destroys the previously held ad and keeps the new ad and its
 * view. createView simply returns the kept view.
 */
package ads.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

import ads.api.AdLoadParams;

public class AppLovinNative extends AdLoader implements MaxAdRevenueListener {


    /**
     * Created once per instance and bound to the first Activity passed to load.
     */
    public MaxNativeAdLoader nativeLoader;
    public MaxAd nativeAd;
    /**
     * Stays null until a load succeeds, so createView returns null before then.
     */
    public View nativeView;

    public AppLovinNative(Context context, String configJson, String format) {
        super(configJson, format);
    }

    @Override
    public String getName() {
        return "lovin_media";
    }

    @Override
    public void load(Context context, int adIdentifier, AdEventListener listener) {
        this.primaryListener = listener;
        if (!(context instanceof Activity)) {
            listener.onError("No activity context found!");
            return;
        }
        if (nativeLoader == null) {
            // Initialization
            nativeLoader = new MaxNativeAdLoader(adUnitId, (Activity) context);
        }

        // The listener is replaced on every load, so only the latest one receives callbacks.
        nativeLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                // Destroys the earlier ad before replacing the reference, so one loaded ad is held
                // at a time.
                if (nativeAd != null) {
                    nativeLoader.destroy(nativeAd);
                }
                nativeAd = ad;
                nativeView = nativeAdView;
                loadedAt = System.currentTimeMillis();
                complete();
                cancelTimeout();
                // Shows the call-to-action and hides the placeholder in the loaded view. Any
                // exception is swallowed, for example when an id is missing and findViewById
                // returns null.
                try {
                    AdLoadParams params = AdManager.paramsFor(adFormat);
                    nativeAdView.findViewById(params.ctaId).setVisibility(View.VISIBLE);
                    nativeAdView.findViewById(params.placeholderId).setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }

            @Override
            public void onNativeAdLoadFailed(String appLovinNative, MaxError error) {
                String message = "null";
                Integer code = null;
                if (error != null) {
                    code = error.getCode();
                    message = error.getMessage();
                }
                fail(message + " " + code);
                cancelTimeout();
            }


            @Override
            public void onNativeAdClicked(MaxAd ad) {
            }

        });

        // Maps each layout id from the format's parameters onto the binder's slots, so the layout
        // must contain views with these ids.
        AdLoadParams params = AdManager.paramsFor(adFormat);
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(params.layoutId)
                .setTitleTextViewId(params.titleId)
                .setBodyTextViewId(params.bodyId)
                .setAdvertiserTextViewId(params.advertiserId)
                .setIconImageViewId(params.iconId)
                .setMediaContentViewGroupId(params.mediaId)
                .setOptionsContentViewGroupId(params.optionsId)
                .setCallToActionButtonId(params.ctaId)
                .build();
        // Each load renders into a new view instance rather than reusing nativeView.
        nativeLoader.loadAd(new MaxNativeAdView(binder, (Activity) context));
        startTimeout();
    }

    @Override
    public View createView(Context context, AdLoadParams params) {
        return nativeView;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
    }



}
