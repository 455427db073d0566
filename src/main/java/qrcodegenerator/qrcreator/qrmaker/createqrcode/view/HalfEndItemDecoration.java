/*
 * Computes item offsets for a RecyclerView that uses a LinearLayoutManager. The constructor
 * derives itemSpacing from the screen width minus the reserved space, split across n columns.
 * getItemOffsets hands off to add, which puts itemSpacing after each item along the scroll axis
 * and endSpacing before the first item and after the last. Grid and missing layout managers get no
 * offsets, and a missing adapter falls back to the default offsets.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.qrcode.render.DeviceUtils;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

/**
 * 占半个条目间隔
 * 定制的 ItemDecoration，设定每两个 item 间隔的像素值为 itemSpacing，特别处理了在最左侧
 * 的 item 左间隔和最右侧的 item 右间隔为 endSpacing。GridLayoutManager 下不设置间隔。
 */
public class HalfEndItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Set once in the constructor; endSpacing stays 0 unless a caller assigns it, since the
     * constructor never touches it.
     */
    public int itemSpacing = 0;
    public int endSpacing = 0;

    public HalfEndItemDecoration(int n, int space) {
        // Pixels available to the items: the screen width minus the space passed in.
        int rv_width = DeviceUtils.INSTANCE.getScreenWidth(App.instance) - space;
        int itemW = rv_width / n;

        // Scales the rounding remainder of the per-column width by n over itemW, then truncates.
        // For example, width 1040 and n = 3 give itemW 346, and 346.67 − 346 − 0.5 = 0.17; times 3
        // divided by 346 truncates to 0.
        itemSpacing = (int) (Math.abs(rv_width * 1.0f / n - itemW - 0.5f) * (float) n / itemW);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        add(outRect, view, parent, state);
    }

    private void add(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final int itemPosition = parent.getChildAdapterPosition(view);
        if (parent.getAdapter() != null) {
            int itemCount = parent.getAdapter().getItemCount();
            // GridLayoutManager extends LinearLayoutManager, so it has to be rejected before the
            // linear check below; outRect is then left as it came in.
            if (null == layoutManager || layoutManager instanceof GridLayoutManager) {
                return;
            }
            if (layoutManager instanceof LinearLayoutManager) {

                int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    // Position 0 is tested first, so a one-item list takes the first-item branch.
                    // A view with no adapter position (-1) falls to the middle branch.
                    if (itemPosition == 0) {
                        // the first item
                        outRect.set(endSpacing, 0, itemSpacing, 0);
                    } else if (itemPosition == itemCount - 1) {
                        // the last item
                        outRect.set(0, 0, endSpacing, 0);
                    } else {
                        outRect.set(0, 0, itemSpacing, 0);
                    }
                } else {
                    if (itemPosition == 0) {
                        // the first item
                        outRect.set(0, endSpacing, 0, itemSpacing);
                    } else if (itemPosition == itemCount - 1) {
                        // the last item
                        outRect.set(0, 0, 0, endSpacing);
                    } else {
                        outRect.set(0, 0, 0, itemSpacing);
                    }
                }
            }
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
