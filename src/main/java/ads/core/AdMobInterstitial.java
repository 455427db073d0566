/*
 * Loads and shows a Google Mobile Ads full-screen interstitial. load starts an asynchronous
 * request whose callback stores the ad, stamps loadedAt and calls complete, or calls fail. Either
 * way the callback cancels the timeout that load arms after issuing the request. show then
 * presents the stored ad through SpecialsBridge.
 */
package ads.core;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.safedk.android.internal.special.SpecialsBridge;

public class AdMobInterstitial extends AdLoader {

    public InterstitialAd interstitialAd;
    /**
     * Copy of the constructor string, used as the ad unit id when loading.
     */
    public String adUnitId2;

    public AdMobInterstitial(Context context, String adUnitId, String format) {
        super(adUnitId, format);
        this.adUnitId2 = adUnitId;
        timeoutMillis = 20000;
    }

    @Override
    public String getName() {
        return "ab_interstitial";
    }


    @Override
    public void show(Activity activity, String activePlacement) {
        // An interstitial has no embeddable view, so null is registered.
        registerView(null);
        SpecialsBridge.interstitialAdShow(interstitialAd, activity);
    }

    @Override
    public void load(Context context, int adIdentifier, AdEventListener listener) {
        this.primaryListener = listener;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, adUnitId2, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Defaults apply when the error is null, so the failure text becomes "null null".
                String message = "null";
                Integer code = null;
                if (loadAdError != null) {
                    code = loadAdError.getCode();
                    message = loadAdError.getMessage();
                }
                fail(message + " " + code);
                cancelTimeout();
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                // The qualified this is required because the callback parameter shadows the field.
                AdMobInterstitial.this.interstitialAd = interstitialAd;
                loadedAt = System.currentTimeMillis();
                complete();
                cancelTimeout();
            }
        });
        // InterstitialAd.load returns before its callback runs, so arming the timer afterwards
        // still lets the callback cancel it.
        startTimeout();
    }
}
