/*
 * Builds a four-item bottom navigation bar from an inflated layout, giving each item its icon and
 * label and keeping the items, in order, in itemViews. The first item starts selected. A click on
 * an item that is not already selected moves the selection to it and then tells
 * navigationListener. setSelectedItem goes through the same click path, so it also does nothing
 * without a listener. setRed2Visibility and setRed4Visibility show or hide two more views found in
 * the same layout.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.hi.scan.client.R;

import java.util.ArrayList;

public class BottomBarExt extends LinearLayout implements View.OnClickListener {

    public ArrayList<View> itemViews = new ArrayList<>();

    public OnNavigationItemSelectedListener navigationListener;

    public View red2View;

    public View red4View;

    public BottomBarExt(Context context) {
        this(context, null);
    }

    public BottomBarExt(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout to the bar, so view is the bar itself
        // and the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.cn, this);
        ImageView index1 = view.findViewById(R.id.j9);
        ImageView index2 = view.findViewById(R.id.jb);
        ImageView index3 = view.findViewById(R.id.jf);
        ImageView index4 = view.findViewById(R.id.ji);
        index1.setImageResource(R.drawable.du);
        index2.setImageResource(R.drawable.dv);
        index3.setImageResource(R.drawable.dw);
        index4.setImageResource(R.drawable.dx);
        TextView textView1 = view.findViewById(R.id.j_);
        TextView textView2 = view.findViewById(R.id.jd);
        TextView textView3 = view.findViewById(R.id.jg);
        TextView textView4 = view.findViewById(R.id.jk);
        textView1.setText(R.string.aa);
        textView2.setText(R.string.af);
        textView3.setText(R.string.ac);
        textView4.setText(R.string.ab);
        View item1 = view.findViewById(R.id.j8);
        View item2 = view.findViewById(R.id.ja);
        View item3 = view.findViewById(R.id.je);
        View item4 = view.findViewById(R.id.jh);
        // Only the first item is marked selected here; the listener is not called for it.
        item1.setSelected(true);
        itemViews.add(item1);
        itemViews.add(item2);
        itemViews.add(item3);
        itemViews.add(item4);
        for (View item : itemViews) {
            item.setOnClickListener(this);
        }
        red2View = view.findViewById(R.id.jc);
        red4View = view.findViewById(R.id.jj);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks change nothing, not even the selection; reselecting the
        // current item is also ignored.
        if (navigationListener != null) {
            if (v.isSelected()) {
                return;
            }
            setSelectedState(v);
            navigationListener.onNavigationItemSelected(v);
        }
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        navigationListener = listener;
    }

    private void setSelectedState(View view) {
        for (View v : itemViews) {
            // Items are matched by view id, so each item needs a distinct id for exactly one to
            // end up selected.
            if (view.getId() == v.getId()) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }
    }

    public void setRed2Visibility(int visibility) {
        if (red2View != null) {
            red2View.setVisibility(visibility);
        }
    }

    public void setRed4Visibility(int visibility) {
        if (red4View != null) {
            red4View.setVisibility(visibility);
        }
    }

    public interface OnNavigationItemSelectedListener {
        void onNavigationItemSelected(View v);
    }

    public void setSelectedItem(int index) {
        // index must be 0 to 3; anything else makes ArrayList.get throw IndexOutOfBoundsException.
        if (itemViews == null || itemViews.size() != 4) {
            return;
        }
        onClick(itemViews.get(index));
    }
}
