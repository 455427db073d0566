/*
 * Backs a ViewPager with fragments and matching titles, both added through addFragment. Because of
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed, and the other pages
 * stay no further than STARTED.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class FragmentPageAdapter extends FragmentStatePagerAdapter {
    /**
     * fragments and titles must line up index by index. Adding to only one of them makes
     * getPageTitle throw IndexOutOfBoundsException, or return the wrong title.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    public FragmentPageAdapter(FragmentManager fm) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance. FragmentStatePagerAdapter asks for it when it has no live
        // fragment for that position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Appends to both lists together, so a page and its title always share one index.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
