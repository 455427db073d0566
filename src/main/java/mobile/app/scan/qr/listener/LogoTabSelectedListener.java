package mobile.app.scan.qr.listener;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab taps of the editor's logo tabs; the pager set up with the TabLayout already turns to the tapped page.
 */
public class LogoTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final Fragment fragment;

    public LogoTabSelectedListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
