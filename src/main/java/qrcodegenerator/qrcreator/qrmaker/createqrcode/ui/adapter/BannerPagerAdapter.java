/*
 * Feeds a ViewPager from a fixed view list that repeats endlessly: page p shows views[p % size],
 * so page 7 of three views shows index 1.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

public class BannerPagerAdapter extends PagerAdapter {
  public List<View> views = new ArrayList<>();

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Needs at least one view, since p % 0 throws ArithmeticException.
    container.addView(views.get(position % views.size()));
    return views.get(position % views.size());
  }

  // Endless paging: positions wrap around the view list
  @Override
  public int getCount() {
    return Integer.MAX_VALUE;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Page keys are the View objects themselves.
    return view == object;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }
}
