/*
 * Keeps the carousel title of a VipBillingActivity in step with its ViewPager. Each selected page
 * shows the string resource at the matching slot of carouselTitles, and scroll callbacks are
 * ignored.
 */
package app.billing;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity;

public class VipPageChangeListener implements ViewPager.OnPageChangeListener {
    public final VipBillingActivity activity;

    public VipPageChangeListener(VipBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        int[] textIds = activity.carouselTitles;
        // The modulo wraps page numbers past the end of the array. For example, with 3 titles page
        // 4 shows index 1. An empty carouselTitles would throw ArithmeticException.
        int index = position % textIds.length;
        TextView pageTextView = activity.carouselTitle;
        if (pageTextView != null) {
            pageTextView.setText(textIds[index]);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
