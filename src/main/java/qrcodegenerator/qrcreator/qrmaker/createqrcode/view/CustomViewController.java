/*
 * Shows a view full screen above an activity's content and later takes it away again.
 * onShowCustomView puts the view in a black, touch-swallowing holder on the container with id s7.
 * It also hides the given content view, sets the window full screen and clears the container's top
 * padding. onHideCustomView undoes each step and then calls onCustomViewHidden on the stored
 * callback by reflection. customView being non-null marks the shown state.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.my.hi.scan.client.R;

public class CustomViewController {

    public View customView;
    public Activity activity;
    public FrameLayout fullscreenHolder;
    public FrameLayout.LayoutParams fullscreenParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
    );
    public View contentView;
    public View contentRoot = null;
    /**
     * Top padding of contentRoot, saved at show time and put back at hide time.
     */
    public int savedPaddingTop = 0;

    /**
     * Callback to leave custom view.
     */
    public Object callback;

    public CustomViewController(Activity activity) {
        this.activity = activity;
        contentRoot = activity.getWindow().getDecorView()
                .findViewById(R.id.s7);
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }

    public void onHideCustomView() {
        try {
            if (customView == null)
                return;
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
                // This runs before customView is cleared, because setFullscreen(false) resets the
                // custom view's system UI flags only while customView is still set.
                setFullscreen(false);
                contentView = null;
            }

            ViewGroup holder = (ViewGroup) activity.getWindow()
                    .getDecorView().findViewById(R.id.s7);
            holder.removeView(fullscreenHolder);
            fullscreenHolder = null;
            customView = null;
            activity.invalidateOptionsMenu();

            // The callback is any object with a public no-argument onCustomViewHidden method; if
            // it has none, the exception is swallowed and the padding below is not restored.
            callback.getClass().getMethod("onCustomViewHidden")
                    .invoke(callback);

            contentRoot.setPadding(0, savedPaddingTop, 0, 0);
        } catch (Exception e) {

        }
    }

    public void onShowCustomView(View contentView, View view,
                                 Object callback) {
        try {
            this.contentView = contentView;

            // While one view is already shown, a second request is refused by telling its callback
            // at once that it was hidden.
            if (this.customView != null) {
                try {
                    callback.getClass().getMethod("onCustomViewHidden")
                            .invoke(callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            ViewGroup holder = (ViewGroup) activity.getWindow()
                    .getDecorView().findViewById(R.id.s7);

            fullscreenHolder = new FullscreenHolder(activity);
            // The same MATCH_PARENT params serve both the view inside the holder and the holder
            // inside the container.
            fullscreenHolder.addView(view, fullscreenParams);
            holder.addView(fullscreenHolder, fullscreenParams);

            customView = view;
            setFullscreen(true);
            this.callback = callback;
            activity.invalidateOptionsMenu();
            contentView.setVisibility(View.GONE);
            savedPaddingTop = contentRoot.getPaddingTop();
            contentRoot.setPadding(0, 0, 0, 0);
        } catch (Exception e) {

        }
    }

    public final void setFullscreen(boolean enabled) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        // Only FLAG_FULLSCREEN is set or cleared; the window's other flags are kept.
        if (enabled) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
            if (customView != null)
                customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        win.setAttributes(winParams);
    }

    public class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(
                    android.R.color.black));
        }

        /**
         * Touches that no child handles stop here instead of reaching the views beneath.
         */
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }
}
