package mobile.app.scan.qr.listener;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * Page changes of the editor's logo pager; its TabLayout, set up with the pager, already follows the page.
 */
public class LogoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final Fragment fragment;

    public LogoPageChangeListener(Fragment fragment) {
        this.fragment = fragment;
    }
}
