/*
 * Logs analytics for the edit screen's template tabs. It looks up the page fragment at the
 * selected position and switches on that page's tab id rather than on the position. Tab id 1002
 * also stores a badge version and hides the fragment's badge view. A missing adapter, a page of
 * another type, or an id outside the listed cases logs nothing.
 */
package app.ui.callback;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.FragmentPageAdapter;
import app.analytics.Analytics;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.EditTemplateFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.EditTemplatePageFragment;

public class TemplateTabSelectedListener implements TabLayout.OnTabSelectedListener {
  public final EditTemplateFragment fragment;

  public TemplateTabSelectedListener(EditTemplateFragment editTemplateFragment) {
    this.fragment = editTemplateFragment;
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    FragmentPageAdapter pagerAdapter = fragment.pagerAdapter;
    if (pagerAdapter != null) {
      // The page is taken from the pager adapter because the tab itself does not carry the
      // template category.
      Fragment page = pagerAdapter.getItem(tab.getPosition());
      if (page instanceof EditTemplatePageFragment) {
        EditTemplatePageFragment codePage = (EditTemplatePageFragment) page;
        // Matching on the page's id keeps each event tied to its category even if tabs are
        // reordered or some are absent. The id is cast to int before matching.
        int tabTag = (int) codePage.getTabId();
        switch (tabTag) {
          case 1001:
            Analytics.getInstance2().logEventAndNotify("edit_tem_hot");
            break;
          case 1002:
            Analytics.getInstance2().logEventAndNotify("edit_tem_new");
            // This stores the same version value as the template screen's new tab, but through a
            // separate preference setter. The badge is hidden only when the view exists.
            App.instance.userPrefs.setEditTabNewRedVersion(10123);
            if (fragment.tabBadgeView != null) {
              fragment.tabBadgeView.setVisibility(View.GONE);
            }
            break;
          case 1003:
            Analytics.getInstance2().logEventAndNotify("edit_tem_social");
            break;
          case 1004:
            Analytics.getInstance2().logEventAndNotify("edit_tem_personalized");
            break;
          case 1008:
            Analytics.getInstance2().logEventAndNotify("edit_tem_wifi");
            break;
          case 1007:
            Analytics.getInstance2().logEventAndNotify("edit_tem_vcard");
            break;
          case 1006:
            Analytics.getInstance2().logEventAndNotify("edit_tem_poster");
            break;
          case 1101:
            Analytics.getInstance2().logEventAndNotify("edit_tem_gif");
            break;
          case 1005:
            Analytics.getInstance2().logEventAndNotify("");
            break;
        }
      }
    }
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
  }
}
