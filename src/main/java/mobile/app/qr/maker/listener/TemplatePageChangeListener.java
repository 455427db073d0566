/*
 * Page listener that inherits only empty callbacks and adds none, so page changes run nothing
 * here; it holds the fragment passed to it.
 */
package mobile.app.qr.maker.listener;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * Page changes of the editor's template pager; its TabLayout, set up with the pager, already follows the page.
 */
public class TemplatePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final Fragment fragment;

    public TemplatePageChangeListener(Fragment fragment) {
        this.fragment = fragment;
    }
}
