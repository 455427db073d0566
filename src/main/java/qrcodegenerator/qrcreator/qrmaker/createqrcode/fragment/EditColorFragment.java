/*
 * Hosts the color editor as two tabs, with the foreground page first and the background page
 * second, both created in initView. The listener this fragment received is handed to the pages at
 * that point. TabLayout and ViewPager are linked, and a page-change listener and a tab-selected
 * listener each get a reference to this fragment. Event 1015 switches back to the first tab.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.my.hi.scan.client.R;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.FragmentPageAdapter;
import mobile.app.scan.qr.listener.ColorPageChangeListener;
import mobile.app.scan.qr.listener.ColorTabSelectedListener;
import app.qrcode.render.event.EventMessage;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.OnCodeDataClickedListener;

public class EditColorFragment extends BaseFragment {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public FragmentPageAdapter pagerAdapter;
    public OnCodeDataClickedListener codeDataListener;

    /**
     * The listener given here is the one forwarded to the pages, so it must be in place before
     * initView runs.
     */
    public EditColorFragment(OnCodeDataClickedListener dataListener) {
        codeDataListener = dataListener;
    }

    @Override
    public int getResID() {
        return R.layout.c1;
    }

    @Override
    public boolean isDarkStatusBar() {
        return false;
    }

    @Override
    public void initView(View view) {
        tabLayout = view.findViewById(R.id.vm);
        viewPager = view.findViewById(R.id.z3);
        // The child fragment manager makes this fragment, not the activity, the owner of the
        // pages.
        pagerAdapter = new FragmentPageAdapter(getChildFragmentManager());

        String title1 = App.instance.getString(R.string.e1);
        String title2 = App.instance.getString(R.string.dw);

        EditColorForePageFragment forePage = EditColorForePageFragment.getInstance();
        EditColorBackPageFragment backPage = EditColorBackPageFragment.getInstance();

        // Pages receive whatever listener is held at this point, so a later call to
        // setCodeDataListener does not reach them.
        if (null != codeDataListener && null != forePage) {
            forePage.setCodeDataListener(codeDataListener);
        }
        if (null != codeDataListener && null != forePage) {
            backPage.setCodeDataListener(codeDataListener);
        }

        // The order of these calls fixes the tab order, with index 0 as the foreground page and
        // index 1 as the background page.
        pagerAdapter.addFragment(forePage, title1);
        pagerAdapter.addFragment(backPage, title2);

        viewPager.setAdapter(pagerAdapter);
        // With autoRefresh false, the tabs are not rebuilt when the adapter's data set changes.
        tabLayout.setupWithViewPager(viewPager, false);

        viewPager.addOnPageChangeListener(new ColorPageChangeListener(this));
        tabLayout.addOnTabSelectedListener(new ColorTabSelectedListener(this));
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
    public void onEvent(EventMessage event) {
        switch (event.code) {
            case 1015:
                // Returns to tab 0, the foreground page, once the view exists.
                if (null != viewPager) {
                    viewPager.setCurrentItem(0);
                }
                break;
        }
    }

    /**
     * Only updates this field, and pages already created keep the listener given in initView.
     */
    public void setCodeDataListener(OnCodeDataClickedListener codeDataListener) {
        this.codeDataListener = codeDataListener;
    }
}
