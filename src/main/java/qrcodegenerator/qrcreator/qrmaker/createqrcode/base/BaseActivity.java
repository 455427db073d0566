/*
 * Gives every screen a shared lifecycle. The final onCreate does one-time app setup, event-bus
 * registration, the subclass hooks onPreOnCreate, getResID and initView, and status-bar styling,
 * in that fixed order. Activity results and back presses are passed down to hosted fragments. The
 * locale is chosen before the context attaches, and a static counter tracks resumed activities.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import base.common.util.DateFormatter;

import com.my.hi.scan.client.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Locale;

import app.config.ProductConfig;
import app.qrcode.render.LanguagePrefs;
import app.qrcode.render.event.EventMessage;
import app.qrcode.render.PermissionHelper;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;

public abstract class BaseActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;

    /**
     * Runs inside onCreate after event-bus registration and before the layout is set, so setup
     * done here happens before the layout is inflated.
     */
    public void onPreOnCreate(Bundle savedInstanceState) {}

    /**
     * Process-wide flag, so only the first activity created, of any subclass, calls
     * getComponentLazy.
     */
    public static boolean appInitialized;

    /**
     * Delivers the result to the fragment first, then depth-first to each non-null child, so
     * nested fragments at any depth receive it.
     */
    public final void dispatchActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
        List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
        if (childFragments != null) {
            for (Fragment childFragment : childFragments) {
                if (childFragment != null) {
                    dispatchActivityResult(childFragment, requestCode, resultCode, data);
                }
            }
        }
    }

    @Override public void attachBaseContext(Context newBase) {
        // A stored language of 0 means follow the system locale; any other value is used to look
        // up ProductConfig.primaryLocales.
        Locale locale = LanguagePrefs.getPrefs(newBase).getUserLanguage() == 0
                ? LanguagePrefs.getSystemLocale(newBase)
                : ProductConfig.primaryLocales.get(LanguagePrefs.getPrefs(newBase).getUserLanguage());
        super.attachBaseContext(LanguagePrefs.applyLocale(newBase, locale));
    }

    public void dismissProgressDialog() {
        // A finishing or destroyed activity's window may already be gone, so the dialog is left
        // alone; any exception from dismiss is swallowed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Neither super nor anything else writes to outState, so no view or fragment state is saved
     * here for recreation.
     */
    @Override public void onSaveInstanceState(Bundle outState) {}

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getFragments() != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                dispatchActivityResult(fragment, requestCode, resultCode, data);
            }
        }
    }

    @Override public void onBackPressed() {
        boolean isBackPressed = true;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment.isVisible() && fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                // The fragment call comes before the &&, so every visible BaseFragment is asked
                // even after one returns false; a single false cancels the default back action.
                isBackPressed = baseFragment.onBackPressed() && isBackPressed;
            }
        }
        if (!isBackPressed) {
            return;
        }
        super.onBackPressed();
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!appInitialized) {
            appInitialized = true;
            try {
                App.instance.getComponentLazy();
            } catch (Exception ignored) {
            }
        }

        // The @Subscribe methods in this class let registration work even for subclasses that
        // declare none; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        onPreOnCreate(savedInstanceState);
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getResID());
        getWindow().getDecorView().getRootView().setBackgroundResource(R.color.dg);
        // initView receives the decor root, not the content view, so id lookups search the whole
        // window.
        initView(getWindow().getDecorView().getRootView());
        if (isDarkStatusBar()) {
            DateFormatter.enableDarkStatusBar(this);
            DateFormatter.setDarkStatusBarColor(this, ContextCompat.getColor(App.instance, getStatusBarColor()));
        } else {
            DateFormatter.setStatusBarColor(this, ContextCompat.getColor(App.instance, getStatusBarColor()));
        }
        DateFormatter.applyStatusBar(this);
    }

    @Override public void startActivity(Intent intent) {
        if (intent == null) {
            return;
        }
        super.startActivity(intent);
    }

    public abstract int getResID();

    public int getStatusBarColor() {
        return R.color.dg;
    }

    public boolean isDarkStatusBar() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {}

    public abstract void initView(View view);

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears every callback held by the shared PermissionHelper, including any registered by
        // other activities still alive.
        PermissionHelper.getInstance().callbacks.clear();
    }

    @Override public void onPause() {
        super.onPause();
        // Paired with the increment in onResume; for example, moving from A to B goes A resumed
        // (1), A paused (0), B resumed (1).
        resumedActivityCount--;
    }

    @Subscribe
    public void onEvent(EventMessage eventMessage) {

    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper sees the result before super, and only permission names and grant results
        // reach it, since requestCode is not passed.
        PermissionHelper.getInstance().onRequestPermissionsResult(permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static Locale defaultLanguage;

    @Override public void onResume() {
        super.onResume();
        resumedActivityCount++;
    }

    public void showProgressDialog(String message) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Each call builds a new dialog that tapping outside cannot cancel; the field then refers
        // only to this newest one.
        progressDialog = new ProgressDialog(this, R.style.f7);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static int resumedActivityCount;
}
