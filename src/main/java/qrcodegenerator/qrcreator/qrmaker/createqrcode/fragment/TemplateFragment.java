/*
 * Builds the template screen: a toolbar above a tab strip and a ViewPager whose pages are
 * TemplatePageFragment instances, one for each stored tab config that has items. Each page gets a
 * title looked up in the config's name map for the current language, the config itself, and a flag
 * that hides vCard templates when the locale lays out right to left. With no configs there is one
 * page with id 0, titled with the app string, and the tab strip is hidden. The tab for config 1002
 * gets a badge view, and setSelectTab selects a page by tab id, holding the key until the pager
 * adapter exists.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import base.common.util.DateFormatter;

import com.google.android.material.tabs.TabLayout;
import com.my.hi.scan.client.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.FragmentPageAdapter;
import app.analytics.Analytics;
import app.qrcode.maker.core.listener.PageChangeListener;
import app.ui.callback.TabSelectListener;
import app.model.tokens.CodeImageStore;
import app.qrcode.render.event.EventMessage;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.TabConfigBean;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView;

public class TemplateFragment extends BaseFragment {

    public View statusBarView;
    public ToolbarView toolbar;
    public ViewGroup contentContainer;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentPageAdapter pagerAdapter;
    public View tabBadgeView;
    /**
     * Holds a key that arrived through setSelectTab before initView created pagerAdapter; initView
     * replays it as its last step.
     */
    public String pendingTabKey;

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }

    @Override
    public int getResID() {
        return R.layout.c7;
    }

    @Override
    public void initView(View rootView) {
        statusBarView = rootView.findViewById(R.id.ud);
        toolbar = (ToolbarView) rootView.findViewById(R.id.wv);
        tabLayout=rootView.findViewById(R.id.vm);
        viewPager = rootView.findViewById(R.id.z3);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.cs);
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        // Sizes the spacer view to the status bar height so the toolbar sits below the status bar.
        params.height = DateFormatter.getStatusBarHeight(App.instance);
        statusBarView.setLayoutParams(params);
        toolbar.setWhiteStyle();
        toolbar.setToolbarTitle(R.string.af);
        toolbar.setToolbarBackShow(false);
        pagerAdapter = new FragmentPageAdapter(getChildFragmentManager());

        // Used only for the single fallback page when no tab configs are stored.
        String uTitle = App.instance.getString(R.string.af);

        // An empty hotTitle or an index of -1 means no page for config 1002 was added, which also
        // keeps the badge from being shown.
        String hotTitle = "";
        int hotIndex = -1;
        List<TabConfigBean> tabConfigs = CodeImageStore.instance.loadTabs();

        // Right-to-left locales such as Arabic or Hebrew set showVCard to false, which every page
        // uses to filter out vCard templates.
        int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(getResources().getConfiguration().locale);

        boolean showVCard;
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            showVCard = false;
        } else {
            showVCard = true;
        }

        if (tabConfigs != null && tabConfigs.size() != 0) {

            for (int i = 0; i < tabConfigs.size(); i++) {
                TabConfigBean tabConfig = tabConfigs.get(i);

                // A config with a null or empty item list gets no page and no title, so page
                // positions count only the configs that were added.
                if (tabConfig.getList() == null || tabConfig.getList().size() == 0) {
                    continue;
                }
                // In right-to-left layouts the tab with id 1007 is left out entirely, not just
                // filtered.
                if (layoutDirection == View.LAYOUT_DIRECTION_RTL && tabConfig.getId() == 1007) {
                    continue;
                }
                String pageName = "";
                if (getActivity() != null) {
                    Configuration configuration = getActivity().getResources().getConfiguration();
                    String lang = configuration.locale.getLanguage();
                    Map<String, String> nameMap = tabConfig.getNameMap();
                    // For Chinese the full locale string is tried first, then the plain language
                    // code, then English; zh_CN looks up "zh_CN", then "zh", then "en". Other
                    // languages try their code, such as "fr", then "en". Without an activity the
                    // name stays empty.
                    if (TextUtils.equals(lang, Locale.CHINESE.getLanguage())) {
                        pageName = nameMap.get(configuration.locale + "");
                        // fall back to the plain Chinese name, then to English
                        if (TextUtils.isEmpty(pageName)) {
                            pageName = nameMap.get(Locale.TRADITIONAL_CHINESE.getLanguage());
                            if (TextUtils.isEmpty(pageName)) {
                                pageName = nameMap.get(Locale.ENGLISH.getLanguage());
                            }
                        }
                    } else {
                        pageName = nameMap.get(lang);
                        if (TextUtils.isEmpty(pageName)) {
                            pageName = nameMap.get(Locale.ENGLISH.getLanguage());
                        }
                    }
                }
                // A missing name becomes an empty string, so the title list never holds null.
                if (TextUtils.isEmpty(pageName)) {
                    pageName = "";
                }
                long tagId=tabConfig.getId();
                // getInstance also stores the id in the page's arguments, where the page reads it
                // again in initView.
                TemplatePageFragment templatePageFragment = TemplatePageFragment.getInstance(tagId);
                templatePageFragment.setData(tabConfig);
                templatePageFragment.setShowVcard(showVCard);

                pagerAdapter.fragments.add(templatePageFragment);
                pagerAdapter.titles.add(pageName);
                if(tabConfig.getId()==1002){
                    hotTitle=pageName;
                    // Titles and fragments grow together, so this index is the tab position;
                    // configs [1001 with no items, 1002] put 1002 at index 0.
                    hotIndex = pagerAdapter.titles.size() - 1;
                }

            }
        } else {
            // Id 0 makes the page load every stored code, and the null config matches that case.
            TemplatePageFragment templatePageFragment = TemplatePageFragment.getInstance(0);
            pagerAdapter.addFragment(templatePageFragment, uTitle);
            templatePageFragment.setData(null);
            tabLayout.setVisibility(View.GONE);
        }

        viewPager.setAdapter(pagerAdapter);

        // Creates one tab per adapter title, so it must follow setAdapter and come before getTabAt
        // below.
        tabLayout.setupWithViewPager(viewPager);

        // The badge appears only while the stored version is under 10123. It is put on the tab
        // that holds id 1002.
        if (!TextUtils.isEmpty(hotTitle) && 10123 > App.instance.userPrefs.getTabNewRedVersion()
                &&getContext()!=null) {
            // The inflated view replaces the tab's default label, so the title has to be set on
            // its own text view.
            View v=LayoutInflater.from(getContext()).inflate(R.layout.cg,null);
            TextView textView= v.findViewById(R.id.vo);
            textView.setText(hotTitle);
            tabBadgeView = v.findViewById(R.id.vn);
            tabBadgeView.setVisibility(View.VISIBLE);
            TabLayout.Tab hotTab = tabLayout.getTabAt(hotIndex);
            if (hotTab != null) {
                hotTab.setCustomView(v);
            }
        }

        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        tabLayout.addOnTabSelectedListener(new TabSelectListener(this));
        // Applies a key that setSelectTab received before initView ran.
        if (pendingTabKey != null) setSelectTab(pendingTabKey);


    }

    /**
    * 页面可见性变换时，该方法被调见
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Logs template_show each time the fragment is shown again after being hidden.
        if (!hidden) {
            Analytics.getInstance2().logEvent("template_show");
        }
    }

    /**
     * 页面返回可见时
     */
    @Override
    public void onResume() {
        super.onResume();
        // Logs template_show on resume only while the fragment is currently visible.
        if (isVisible()) {
            Analytics.getInstance2().logEvent("template_show");
        }
    }
    

    @Override
    public void onEvent(EventMessage message) {

    }

    /**
     * 按照特定key选中tab页
     */
    public void setSelectTab(String key) {
        // A key that fails to parse leaves id at 0, so it selects the fallback page with id 0 if
        // one exists.
        int id = 0;
        try {
            id = Integer.parseInt(key);
        } catch (Exception e) {
        }
        // Before initView the key is only stored; nothing can be selected yet.
        if (pagerAdapter == null) pendingTabKey = key;
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = pagerAdapter.getItem(i);
                if (fragment instanceof TemplatePageFragment) {
                    long id2 = ((TemplatePageFragment) fragment).getTabId();
                    // The stored long id is cast to int for the comparison, and the first matching
                    // page is selected without a scroll animation.
                    if (id == (int) id2) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(i, false);
                        }
                        break;
                    }
                }
            }
        }
    }
}
