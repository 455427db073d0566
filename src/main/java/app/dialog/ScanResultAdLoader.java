/*
 * Waits for the ad system's ready callback and then asks AdManager for a native ad for the result
 * page, using a fixed list of mediation keys and three placement names. An ad it returns is passed
 * to ResultActivity to display; otherwise nothing happens.
 */
package app.dialog;

import java.util.ArrayList;

import ads.core.AdManager;
import ads.core.NoOpAdListener;
import ads.core.AdController;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ResultActivity;

/**
 * Loads a native ad for the result page when the listener's onAdReady() callback fires.
 */
public class ScanResultAdLoader extends NoOpAdListener {
    public final ResultActivity activity;

    public ScanResultAdLoader(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdReady() {
        // A new list is built on every callback, so each onAdReady call asks AdManager afresh with
        // the same keys in the same order.
        ArrayList<String> plutusMediations = new ArrayList<>();
        plutusMediations.add("adm_h");
        plutusMediations.add("lovin_media");
        plutusMediations.add("adm");
        AdController nativeAd = AdManager.obtain(this.activity, plutusMediations, "scanresult_native", "resultpage_naive", "addtopic_native");
        // If no ad is ready, nothing is shown.
        if (nativeAd != null) {
            // The static helper takes the activity explicitly, so the ad is shown on the activity
            // this loader was built for.
            ResultActivity.onNativeAdLoaded(this.activity, nativeAd);
        }

    }
}
