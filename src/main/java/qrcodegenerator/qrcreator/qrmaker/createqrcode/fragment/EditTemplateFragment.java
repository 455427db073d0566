/*
 * Builds the tabbed template picker. It creates one EditTemplatePageFragment for each usable
 * configured tab and gives each one the shared listener, the code content and the vCard flag. The
 * pages sit in a FragmentPageAdapter behind a ViewPager and a TabLayout. Tabs come from
 * CodeImageStore: a tab with an empty list is dropped, tab 1007 is dropped when showVcard is
 * false, and if no tabs are configured a single page with id 0 is shown with the tab strip hidden.
 * Each tab title is picked from that tab's name map by the current locale. After setup, tab 1002
 * may get a badge and a named default tab may be preselected. initView reads showVcard, so
 * setShowVcard must have been called first.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.my.hi.scan.client.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.FragmentPageAdapter;
import app.model.tokens.CodeImageStore;
import mobile.app.qr.maker.listener.TemplatePageChangeListener;
import app.ui.callback.TemplateTabSelectedListener;
import app.qrcode.render.event.EventMessage;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.TabConfigBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.OnCodeDataClickedListener;

/**
* The fragment of template tabs
*/
public class EditTemplateFragment extends BaseFragment {
    /**
     * tab
     */
    public TabLayout tabLayout;

    /**
     * The adapter of tab
     */
    public FragmentPageAdapter pagerAdapter;

    /**
     * Hot tab tip badge
     */
    public View tabBadgeView;

    /**
     * view pager
     */
    public ViewPager viewPager;

    /**
     * nullable
     */
    public OnCodeDataClickedListener codeDataListener;

    /**
     * nullable
     */
    public String codeContent;
    /**
     * Whether the vCard category is shown.
     */
    public Boolean showVcard;

    /**
     * The default tab
     */
    public String defaultTabName;

    /**
     * Construct the fragment.
     *
     * @param defaultTabName   The default tab to select, Nullable
     */
    public EditTemplateFragment(OnCodeDataClickedListener codeDataListener, String codeContent, String defaultTabName) {
        // Only stores the references; showVcard is not set here and has to come from setShowVcard.
        this.codeDataListener = codeDataListener;
        this.codeContent = codeContent;
        this.defaultTabName = defaultTabName;
    }

    /**
     * Clear the selection of all fragments
     */
    public void clearState() {
        // Forwards clearState to each page that is an EditTemplatePageFragment; before initView
        // has created the adapter, this does nothing.
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment page = pagerAdapter.getItem(i);
                if (page instanceof EditTemplatePageFragment) {
                    ((EditTemplatePageFragment) page).clearState();
                }
            }
        }
    }

    /**
     * Init the view
     */
    @Override
    public void initView(View view) {
        tabLayout = view.findViewById(R.id.vm);
        viewPager = view.findViewById(R.id.z3);
        pagerAdapter = new FragmentPageAdapter(getChildFragmentManager());

        // The "all" title is used only by the fallback page when no tabs are configured.
        String allTitle = App.instance.getString(R.string.e2);
        String newTitle = "";
        // newTitle stays empty and newTabIndex stays -1 unless tab 1002 is added, and the empty
        // title is what keeps the badge code below from running.
        int newTabIndex = -1;
        List<TabConfigBean> tabConfigs = CodeImageStore.instance.loadTabs();
        if (tabConfigs != null && tabConfigs.size() != 0) {
            for (int i = 0; i < tabConfigs.size(); i++) {
                TabConfigBean tabConfigBean = tabConfigs.get(i);
                if (tabConfigBean.getList() == null || tabConfigBean.getList().size() == 0) {
                    continue;
                }
                if (!showVcard && tabConfigBean.getId() == 1007) {
                    continue;
                }
                // For a language other than Chinese, the title is looked up by the language code
                // and then by English. For Chinese, it is looked up by the full locale string,
                // then by the language of Locale.TRADITIONAL_CHINESE, then by English. For
                // example, with zh_CN the keys tried are "zh_CN", then "zh", then "en".
                String title = "";
                // Without an attached activity, the title stays empty.
                if (getActivity() != null) {
                    Configuration configuration = getActivity().getResources().getConfiguration();
                    String lang = configuration.locale.getLanguage();
                    Map<String, String> map = tabConfigBean.getNameMap();
                    if (!TextUtils.equals(lang, Locale.CHINESE.getLanguage())) {
                        title = map.get(lang);
                        if (TextUtils.isEmpty(title)) {
                            title = map.get(Locale.ENGLISH.getLanguage());
                        }
                    } else {
                        title = map.get(configuration.locale + "");
                        if (TextUtils.isEmpty(title)) {
                            title = map.get(Locale.TRADITIONAL_CHINESE.getLanguage());
                            if (TextUtils.isEmpty(title)) {
                                title = map.get(Locale.ENGLISH.getLanguage());
                            }
                        }
                    }
                }
                // A missing map entry gives null, which is turned into an empty string so the
                // titles list never holds null.
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }

                EditTemplatePageFragment page = EditTemplatePageFragment.getInstance(tabConfigBean.getId());
                page.setData(tabConfigBean);
                page.setCodeContent(codeContent);
                page.setShowVcard(showVcard);
                if (codeDataListener != null) {
                    page.setCodeDataListener(codeDataListener);
                }
                // Pages and titles are appended together, so index i in fragments, in titles and
                // in the tab strip all refer to the same tab.
                pagerAdapter.fragments.add(page);
                pagerAdapter.titles.add(title);

                if (tabConfigBean.getId() == 1002) {
                    newTitle = title;
                    // The index is taken right after the append, so it is this page's tab
                    // position; if tab 1002 is the third tab kept, the index is 2.
                    newTabIndex = pagerAdapter.fragments.size() - 1;
                }
            }
        } else {
            // setShowVcard is not called on this page, so it keeps its default of false and
            // filters out vCard codes; setData(null) leaves click analytics off for it.
            EditTemplatePageFragment page = EditTemplatePageFragment.getInstance(0);
            pagerAdapter.addFragment(page, allTitle);
            page.setData(null);
            page.setCodeContent(codeContent);
            if (codeDataListener != null) {
                page.setCodeDataListener(codeDataListener);
            }
            tabLayout.setVisibility(View.GONE);
        }
        viewPager.setAdapter(pagerAdapter);
        // The tabs are created from the adapter's titles here, which is why getTabAt in the badge
        // code has to come after this call.
        tabLayout.setupWithViewPager(viewPager);

        // Badge on the "new" tab
        if (!TextUtils.isEmpty(newTitle)) {
            // The badge shows only while the stored version code is below 10123. It is placed on
            // the tab position that the tab with id 1002 actually holds.
            if (10123 > App.instance.userPrefs.getEditTabNewRedVersion() && getContext() != null) {
                // The inflated custom view replaces the tab's default label, so it is given the
                // same title text, a pixel size from resources, and a visible badge view.
                View view2 = LayoutInflater.from(getContext()).inflate(R.layout.cg, null);
                TextView textView = view2.findViewById(R.id.vo);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.instance.getResources().getDimensionPixelSize(R.dimen.kc));
                textView.setText(newTitle);
                tabBadgeView = view2.findViewById(R.id.vn);
                tabBadgeView.setVisibility(View.VISIBLE);
                tabLayout.getTabAt(newTabIndex).setCustomView(view2);
            }
        }

        // Both listeners receive this fragment and are registered only after the tabs and badge
        // exist.
        viewPager.addOnPageChangeListener(new TemplatePageChangeListener(this));
        tabLayout.addOnTabSelectedListener(new TemplateTabSelectedListener(this));

        if (!TextUtils.isEmpty(defaultTabName)) {
            int tab = -1;
            // A name is mapped to a tab index first and then to a tab id. For example, "Instagram"
            // gives index 2, which gives id 1003. An unknown name leaves the index at -1 and the
            // id at 0, which matches only the fallback page.
            switch (defaultTabName) {
                case "Wifi":
                    tab = 1;
                    break;
                case "Contact":
                    tab = 0;
                    break;
                case "Instagram":
                    tab = 2;
                    break;
                case "Whatsapp":
                    tab = 3;
                    break;
                case "Youtube":
                    tab = 4;
                    break;
                case "Facebook":
                    tab = 5;
                    break;
                case "Tiktok":
                    tab = 6;
                    break;
            }
            int itemId = 0;
            switch (tab) {
                case 0:
                    itemId = 1007;
                    break;
                case 1:
                    itemId = 1008;
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    itemId = 1003;
                    break;
            }
            // Every page is cast to EditTemplatePageFragment. The first page whose id matches is
            // selected without animation; if none matches, the pager stays on its first page.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                EditTemplatePageFragment fragment = (EditTemplatePageFragment) pagerAdapter.getItem(i);
                if ((int) fragment.getTabId() == itemId) {
                    viewPager.setCurrentItem(i, false);
                    break;
                }
            }
        }
    }

    /**
     * Ignores every event; the pages handle event 1015 themselves.
     */
    @Override
    public void onEvent(EventMessage event) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public int getResID() {
        return R.layout.c1;
    }

    /**
     * Set the listener to listen to code data
     */
    public void setCodeDataListener(OnCodeDataClickedListener codeDataListener) {
        this.codeDataListener = codeDataListener;
    }

    /**
     * Set whether the vCard category is shown
     */
    public void setShowVcard(boolean showVcard) {
        this.showVcard = showVcard;
    }

    @Override
    public boolean isDarkStatusBar() {
        return false;
    }
}
