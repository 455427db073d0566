/*
 * Pages through a fixed list of ready-made views. instantiateItem adds the view at a position to
 * the container and returns that same view as the page key, destroyItem removes it again, and
 * isViewFromObject matches by identity.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * A View can have only one parent, so each view here must be detached before its page is
     * instantiated, or addView throws IllegalStateException.
     */
    public List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key is the view itself, so an identity check is enough.
        return view == o;
    }
}
