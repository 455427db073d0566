/*
 * Keeps a reference to the fragment it was built for and inherits the empty page-change callbacks
 * of ViewPager.SimpleOnPageChangeListener.
 */
package app.qrcode.maker.core.listener;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * Page changes of the template screen's pager; its TabLayout, set up with the pager, already follows the page.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final Fragment fragment;

    public PageChangeListener(Fragment fragment) {
        this.fragment = fragment;
    }
}
