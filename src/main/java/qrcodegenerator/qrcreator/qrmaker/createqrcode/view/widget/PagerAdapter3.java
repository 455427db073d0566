package qrcodegenerator.qrcreator.qrmaker.createqrcode.view.widget;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The adapter base of pages shown in ViewPager3: androidx's PagerAdapter.
 */
public abstract class PagerAdapter3 extends PagerAdapter {
}
