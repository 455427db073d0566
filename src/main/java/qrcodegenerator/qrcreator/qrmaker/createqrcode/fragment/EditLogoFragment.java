/*
 * Hosts the logo editor in the same layout resource as the color editor, with a single image page
 * created in initView that receives this fragment's listener. Page-change and tab-selected
 * listeners get a reference to this fragment, and event 1015 returns to the first tab. Two methods
 * open fixed web addresses, and setLogoText forwards text to a second page only when one of type
 * EditLogoTextPageFragment is present.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.my.hi.scan.client.R;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.FragmentPageAdapter;
import mobile.app.scan.qr.listener.LogoPageChangeListener;
import mobile.app.scan.qr.listener.LogoTabSelectedListener;
import app.qrcode.render.event.EventMessage;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseFragment;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.OnCodeDataClickedListener;

public class EditLogoFragment extends BaseFragment {
    public OnCodeDataClickedListener codeDataListener;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentPageAdapter pagerAdapter;

    /**
     * The pages only see the listener held when initView runs.
     */
    public EditLogoFragment(OnCodeDataClickedListener dataListener) {
        codeDataListener = dataListener;
    }

    @Override
    public boolean isDarkStatusBar() {
        return false;
    }

    @Override
    public int getResID() {
        // This uses the same layout resource as EditColorFragment, so the same tab and pager ids
        // are looked up in initView.
        return R.layout.c1;
    }

    @Override
    public void initView(View view) {
        tabLayout = view.findViewById(R.id.vm);
        viewPager = view.findViewById(R.id.z3);
        pagerAdapter = new FragmentPageAdapter(getChildFragmentManager());

        String title1 = App.instance.getString(R.string.dy);

        EditLogoImgPageFragment imgPage = EditLogoImgPageFragment.getInstance();

        // The image page gets the listener held at this point, so later changes to the field do
        // not reach it.
        if (null != codeDataListener && null != imgPage) {
            imgPage.setCodeDataListener(codeDataListener);
        }

        pagerAdapter.addFragment(imgPage, title1);

        viewPager.setAdapter(pagerAdapter);
        // With autoRefresh false, the tabs are not rebuilt when the adapter's data set changes.
        tabLayout.setupWithViewPager(viewPager, false);

        viewPager.addOnPageChangeListener(new LogoPageChangeListener(this));
        tabLayout.addOnTabSelectedListener(new LogoTabSelectedListener(this));
    }

    @Override
    public void onEvent(EventMessage event) {
        switch (event.code) {
            case 1015:
                // Jumps back to the first page, the image page, once the view exists.
                if (null != viewPager) {
                    viewPager.setCurrentItem(0);
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setCodeDataListener(OnCodeDataClickedListener codeDataListener) {
        this.codeDataListener = codeDataListener;
    }

    /**
     * Opens a fixed web address with an ACTION_VIEW intent in whichever app handles it.
     */
    public void yinsi() {
        String url = "https://policy.example/privacy"; // 要跳转的网址
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Works the same way as yinsi, with a different fixed address.
     */
    public void xieyi() {
        String url = "https://policy.example/terms"; // 要跳转的网址
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void setLogoText(String text) {
        // Returns early when there is no adapter or when the page count is anything other than
        // two, before page 1 is read.
        if (pagerAdapter == null || pagerAdapter.getCount() != 2) {
            return;
        }
        // Page 1 receives the text only if it is an EditLogoTextPageFragment, and otherwise the
        // call has no effect.
        Fragment page = pagerAdapter.getItem(1);
        if (page instanceof EditLogoTextPageFragment) {
            ((EditLogoTextPageFragment)page).setLogoText(text);
        }
    }
}
