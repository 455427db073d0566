/*
 * Wraps a Google Mobile Ads adaptive banner. load builds a single AdView sized to the screen
 * width, arms the inherited timeout and requests an ad. BannerAdListener then reports the outcome
 * through primaryListener and the base-class state, and createView hands back that same AdView
 * after registering it.
 */
package ads.core;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ads.api.AdLoadParams;

public class AdMobBanner extends AdLoader {

    public AdView adView;

    /**
     * The context is not used; only configJson and format reach the base class.
     */
    public AdMobBanner(Context activity, String configJson, String format) {
        super(configJson, format);
    }

    @Override
    public String getName() {
        return "ab_banner";
    }

    @Override
    public View createView(Context context, AdLoadParams params) {
        // Returns null if load has not yet created the AdView.
        registerView(adView);
        return adView;
    }

    @Override
    public void onTimeout() {
        if (primaryListener != null) {
            primaryListener.onError("TIME_OUT");
        }
    }


    /**
     * Each call issues a new request on the existing AdView, so the view and its listener are
     * built only on the first call.
     */
    @Override
    public void load(Context context, int adIdentifier, AdEventListener listener) {
        shownAt = System.currentTimeMillis();
        this.primaryListener = listener;
        if (adView == null) {
            adView = new AdView(context);
            adView.setAdUnitId(adUnitId);
            // The cast requires an Activity context; any other Context throws ClassCastException
            // here.
            Activity activity = (Activity) context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            // Converts the pixel width to dp for the adaptive size, e.g. 1080 px at density 2.75
            // gives 392.7, truncated to 392.
            int adWidth = (int) (widthPixels / density);
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
            adView.setAdSize(adSize);
            adView.setAdListener(new BannerAdListener(this));
        }
        // The timer starts before loadAd, so a load callback that arrives at once can still cancel
        // it.
        startTimeout();
        AdRequest adReq = new AdRequest.Builder().build();
        adView.loadAd(adReq);
    }

}
