/*
 * Logs one analytics event when a template tab at position 0 to 5 is selected. Position 1 also
 * stores a badge version and hides the fragment's badge view. Reselecting and unselecting are
 * ignored, and positions above 5 log nothing beyond the initial logRouteOnce call.
 */
package app.ui.callback;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import app.analytics.Analytics;

import base.common.util.DateFormatter;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.TemplateFragment;

public class TabSelectListener implements TabLayout.OnTabSelectedListener {
    public final TemplateFragment fragment;

    public TabSelectListener(TemplateFragment templateFragment) {
        this.fragment = templateFragment;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Analytics.getInstance2().logRouteOnce("");
        // Events are keyed by tab index, so reordering the tabs changes which event each tab logs.
        int pos = tab.getPosition();
        switch (pos) {
        case 0:
            Analytics.getInstance2().logEventAndNotify("template_hot");
            return;
        case 1:
            Analytics.getInstance2().logEventAndNotify("template_new");
            App.instance.userPrefs.setTabNewRedVersion(10123);
            DateFormatter.postEvent(1019);
            // The badge is hidden only if the fragment has one, but the stored version and the
            // posted event happen either way.
            if (fragment.tabBadgeView != null) {
                fragment.tabBadgeView.setVisibility(View.GONE);
            }
            return;
        case 2:
            Analytics.getInstance2().logEventAndNotify("template_social");
            return;
        case 3:
            Analytics.getInstance2().logEventAndNotify("template_poster");
            return;
        case 4:
            Analytics.getInstance2().logEventAndNotify("template_personalized");
            return;
        case 5:
            Analytics.getInstance2().logEventAndNotify("template_fun");
            return;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
