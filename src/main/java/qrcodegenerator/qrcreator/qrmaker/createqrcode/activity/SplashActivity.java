/*
 * Launch screen: it counts app opens, starts preloading ad placements for users who are not
 * ad-free, and plays a GIF. The GIF's Glide listener, SplashTask, posts SplashNavigator on the
 * main handler to move on. A successful load waits before moving on, while a failed load moves on
 * at once.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.my.hi.scan.client.R;

import app.analytics.Analytics;
import app.dialog.SplashNavigator;
import app.prefs.AppPreferences;

import ads.core.AdManager;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity;

public class SplashActivity extends BaseActivity {

    @Override
    public int getStatusBarColor() {
        return R.color.ai;
    }

    @Override
    public int getResID() {
        return R.layout.f5;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void initView(View view) {
        // When other activities already sit below this one in the task, a launcher MAIN intent
        // means the app is only being brought back to the front. This copy then closes instead of
        // restarting the flow, and the open count is not raised.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        // 初始化前台次数， 加1操作
        int appOpenCount = App.instance.userPrefs.getAppOpenCount();
        AppPreferences prefs = App.instance.userPrefs;
        prefs.setAppOpenCount(appOpenCount + 1);

        // resultback is preloaded at once and splash 700 ms later; both are keys that
        // ResultActivity.finish passes to AdManager.obtain.
        if (!App.instance.isAdFree()) {
            AdManager.getLoader("resultback", this).preload(this);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdManager.getLoader("splash", SplashActivity.this).preload(SplashActivity.this);
                }
            }, 700);
        }
        Analytics.getInstance2().logEvent("splash_show");
        ImageView gifImage = findViewById(R.id.u3);
        RequestBuilder requestBuilder = Glide.with(this).asGif().load(Integer.valueOf(R.drawable.od));

        // The listener carries this activity, so navigation can be scheduled from Glide's load
        // callbacks.
        requestBuilder.listener(new SplashTask(this));
        requestBuilder.into((gifImage));
    }

    /** Plays the splash GIF once and schedules the jump to the home screen when it is ready. */
    public static class SplashTask implements RequestListener {
        /**
         * Reached by SplashNavigator through this task, which is passed to it in both callbacks.
         */
        public final SplashActivity activity;

        public SplashTask(SplashActivity activity) {
            this.activity = activity;
        }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object object, Target target, boolean isFirst) {
                App.instance.mainHandler.post(new SplashNavigator(this));
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirst) {
                // The cast holds because the request was built with asGif(); returning false below
                // lets Glide set the drawable on the ImageView.
                GifDrawable gifDrawable = (GifDrawable) resource;
                // The GIF plays once, and the jump is scheduled 2800 ms after it is ready. If
                // loading fails, the jump is posted at once.
                gifDrawable.setLoopCount(1);
                App.instance.mainHandler.postDelayed(new SplashNavigator(this), 2800);
                return false;
            }
    }
}
