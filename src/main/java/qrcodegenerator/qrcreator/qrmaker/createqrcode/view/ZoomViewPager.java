/*
 * Pages shrink slightly as they move away from the centre, and one page is kept on each side. The
 * transformer takes its pager from the parent of the first page it sees. It scales each page by up
 * to 10% in proportion to its distance from the centre, and shifts it towards the centre.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.my.hi.scan.client.R;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public class ZoomViewPager extends ViewPager {

	public ZoomViewPager(Context context) {
		this(context, null);
	}

	public ZoomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setPageTransformer(true, new CustomPagerTransformer());
		this.setOffscreenPageLimit(1);
		this.setCurrentItem(0);
	}

	public class CustomPagerTransformer implements PageTransformer {

		public ViewPager pager = null;

		@Override
		public void transformPage(View page, float position) {
			if (pager == null) {
				if (page.getParent() instanceof ViewPager) {
					pager = (ViewPager) page.getParent();
				}
			}

			if (pager == null) {
				return;
			}

			int pageLeft = page.getLeft() - pager.getScrollX();
			int pageCenter = pageLeft + page.getMeasuredWidth() / 2;
			int parentCenter = pager.getMeasuredWidth() / 2;
			// The offset is the distance in pixels between the page centre and the pager centre.
			// For a pager 1000 wide and an offset of 500, offsetRate is 0.05, scale is 0.95 and
			// translationX is -250 * 0.05 = -12.5.
			int centerOffset = pageCenter - parentCenter;


			// A page more than one pager width from the centre keeps whatever scale and
			// translation it had before.
			if (centerOffset >= -pager.getMeasuredWidth() && centerOffset <= pager.getMeasuredWidth()) {
				float scaleFactor = 0.1f;
				float offsetRate = centerOffset * scaleFactor / pager.getMeasuredWidth();
				float scale = 1 - Math.abs(offsetRate);
				if (scale > 0) {
					page.setScaleX(scale);
					page.setScaleY(scale);
					page.setTranslationX(-Math.abs(centerOffset) / 2 * offsetRate);
				}
			}
		}
	}
}
