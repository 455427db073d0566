/*
 * Fades fadingView while the CustomScrollView scrolls, by clamping the offset t to 0..scrollRange
 * and setting the alpha to 1 - t/scrollRange.
 */
package app.billing;

import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity5New;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomScrollView;

public class VipBilling5NewScrollFader implements CustomScrollView.OnScrollViewListener {
    public final VipBillingActivity5New activity;
    public final int scrollRange;
    public final View fadingView;

    public VipBilling5NewScrollFader(VipBillingActivity5New activity, int scrollRange, View fadingView) {
        this.activity = activity;
        this.scrollRange = scrollRange;
        this.fadingView = fadingView;
    }

    @Override
    public void onScrollChanged(CustomScrollView view, int l, int t, int oldl, int oldt) {
        if(t < 0) t = 0;
        else if(t > scrollRange) t = scrollRange;
        // t * 1.0f makes the division floating point. With scrollRange 100 and t 30, alpha is 0.7,
        // where integer division would have given 1. scrollRange must be above zero.
        fadingView.setAlpha(1.0f - (t * 1.0f / scrollRange));
    }
}
