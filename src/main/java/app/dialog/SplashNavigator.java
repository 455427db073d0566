/*
 * Leaves the splash screen for MainActivity. It builds an intent tagged from=splash and copies the
 * vip, url and template extras over from the splash activity's launching intent when they are
 * non-empty. It then starts MainActivity and finishes the splash activity.
 */
package app.dialog;

import android.content.Intent;
import android.text.TextUtils;

import com.safedk.android.utils.Logger;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.MainActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SplashActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity;

public class SplashNavigator implements Runnable {
    public final SplashActivity.SplashTask splash;

    public SplashNavigator(SplashActivity.SplashTask splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        Intent intent = new Intent(splash.activity, MainActivity.class);
        intent.putExtra("from", "splash");
        // When getIntent is null, only the from extra is sent.
        if (splash.activity.getIntent() != null) {
            String vip = splash.activity.getIntent().getStringExtra("vip");
            String url = splash.activity.getIntent().getStringExtra("url");
            String template = splash.activity.getIntent().getStringExtra("template");
            // Missing or empty extras are not copied, so MainActivity sees them as absent rather
            // than as empty strings.
            if (!TextUtils.isEmpty(vip)) {
                intent.putExtra("vip", vip);
            }

            if (!TextUtils.isEmpty(url)) {
                intent.putExtra("url", url);
            }

            if (!TextUtils.isEmpty(template)) {
                intent.putExtra("template", template);
            }
        }

        safedk_BaseActivity_startActivity(splash.activity, intent);
        // Finishing after the start call takes the splash screen off the back stack, so going back
        // does not return to it.
        splash.activity.finish();
    }

    // Reports the call to the SafeDK logger, then starts the activity if there is an intent.
    public static void safedk_BaseActivity_startActivity(BaseActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lqrcodegenerator/qrcreator/qrmaker/createqrcode/base/BaseActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
