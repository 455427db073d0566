/*
 * Reuses the colour tab listener unchanged and passes the fragment up, so logo tab taps also run
 * nothing.
 */
package mobile.app.scan.qr.listener;

import androidx.fragment.app.Fragment;

/**
 * Tab taps of the editor's logo tabs; as with the colour tabs, the pager already turns to the tapped page.
 */
public class LogoTabSelectedListener extends ColorTabSelectedListener {
    public LogoTabSelectedListener(Fragment fragment) {
        super(fragment);
    }
}
