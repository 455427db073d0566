/*
 * Fades fadingView as the CustomScrollView scrolls. The vertical offset t is clamped to
 * 0..scrollRange and the alpha is set to 1 - t/scrollRange, so the view is opaque at the top and
 * fully clear once scrollRange is reached.
 */
package app.billing;

import android.view.View;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity3Old;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomScrollView;

public class VipBilling3OldScrollFader implements CustomScrollView.OnScrollViewListener {
    public final VipBillingActivity3Old activity;
    public final int scrollRange;
    public final View fadingView;

    public VipBilling3OldScrollFader(VipBillingActivity3Old activity, int scrollRange, View fadingView) {
        this.activity = activity;
        this.scrollRange = scrollRange;
        this.fadingView = fadingView;
    }

    @Override
    public void onScrollChanged(CustomScrollView view, int l, int t, int oldl, int oldt) {
        if (t < 0) {
            t = 0;
        } else if (t > this.scrollRange) {
            t = this.scrollRange;
        }
        // With scrollRange 200, t 50 gives alpha 0.75, and t 300 is clamped to 200, giving 0.
        // scrollRange must be above zero, because it is the divisor.
        this.fadingView.setAlpha(1.0f - ((float) t) * 1.0f / ((float) this.scrollRange));
    }
}
