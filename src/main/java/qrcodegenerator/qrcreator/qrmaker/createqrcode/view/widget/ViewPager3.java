package qrcodegenerator.qrcreator.qrmaker.createqrcode.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager that the zooming template pager builds on: androidx's ViewPager.
 */
public class ViewPager3 extends ViewPager {

    public ViewPager3(Context context) {
        super(context);
    }

    public ViewPager3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
