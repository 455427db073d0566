/*
 * Page listener that overrides none of the empty callbacks it inherits, so paging runs nothing
 * here; LogoPageChangeListener reuses it unchanged.
 */
package mobile.app.scan.qr.listener;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * Page changes of the editor's colour pager; its TabLayout, set up with the pager, already follows the page.
 */
public class ColorPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final Fragment fragment;

    public ColorPageChangeListener(Fragment fragment) {
        this.fragment = fragment;
    }
}
