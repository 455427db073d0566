/*
 * Reuses the colour pager listener unchanged and passes the fragment up, so logo page changes also
 * run nothing.
 */
package mobile.app.scan.qr.listener;

import androidx.fragment.app.Fragment;

/**
 * Page changes of the editor's logo pager; as with the colour pager, its TabLayout already follows the page.
 */
public class LogoPageChangeListener extends ColorPageChangeListener {
    public LogoPageChangeListener(Fragment fragment) {
        super(fragment);
    }
}
