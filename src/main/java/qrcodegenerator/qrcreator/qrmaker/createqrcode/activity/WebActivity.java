/*
 * In-app browser for a URL or a search query passed in the intent. initView creates the WebView in
 * code and adds it to a container. If that creation fails, the intent goes to an outside
 * web-search or view activity and this screen closes. MyWebViewClient keeps http links inside the
 * view and sends other schemes to browsable activities. MyWebChromeClient feeds the title,
 * full-screen video and the progress bar, and updateProgress and progressHandler add a simulated
 * progress creep between real updates. finish() may show an interstitial ad first; the finishing
 * flag makes the later call close for real.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import base.common.util.DateFormatter;

import com.my.hi.scan.client.R;

import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.List;

import app.qrcode.render.Dialogs;
import app.qrcode.render.DismissListener;
import app.qrcode.render.CancelListener;
import app.qrcode.render.DownloadConfirmListener;
import app.qrcode.render.FlagChecker;
import app.qrcode.render.PopupMenuHelper;
import app.qrcode.render.TextActions;
import app.qrcode.render.event.EventMessage;
import app.analytics.Analytics;
import app.clipboard.ShareHelper;
import app.analytics2.AdTracker;

import ads.core.AdListener;
import ads.core.AdManager;
import ads.core.AdController;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomViewController;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.WebViewBar;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "WebActivity";
    public WebView webView;
    public View errorView;
    public CustomViewController customViewController;
    /**
     * Updated on first load, on every link taken in the view and when a page finishes; the share
     * and open-externally menu items use it.
     */
    public String currentUrl;
    public View overlayView;
    public WebViewBar progressBar;
    public ToolbarView toolbar;
    /**
     * Progress on a 0 to 400 scale, shared by the real and simulated updates.
     */
    public int progress = 0;
    /**
     * Set after onDestroy so pending progress messages do nothing.
     */
    public boolean destroyed = false;

    /**
     * When true, finish() closes at once without the ad path.
     */
    public boolean finishing = false;

    /**
     * First call: when the user is not ad-free, the network is up and an interstitial is
     * available, the overlay is shown. After 500 ms the ad is shown, and 500 ms after that the
     * overlay is hidden and finish() is called again, which now reaches super.finish(). Every
     * other branch closes directly. Each branch logs its own analytics event.
     */
    @Override
    public void finish() {
        if (finishing) {
            super.finish();
        } else {
            Analytics.getInstance2().logAdArrive("");
            if (!App.instance.isAdFree()) {
                Analytics.getInstance2().logAdOpen("");
                if (FlagChecker.INSTANCE.isNetworkConnected()) {
                    Analytics.getInstance2().logAdNetwork("");
                    final ArrayList<String> adPlacements = new ArrayList<>();
                    adPlacements.add("ab_interstitial_h");
                    adPlacements.add("lovin_media_interstitial");
                    adPlacements.add("ab_interstitial");
                    // The placements are tried as a list; a null result means no ad is ready, and
                    // the screen closes at once.
                    final AdController interstitialAd = AdManager.obtain(WebActivity.this, adPlacements,
                            "scanresult_back", "resultback", "splash");

                    if (interstitialAd != null) {
                        // The secondary listener only logs a click event when the ad is dismissed.
                        interstitialAd.setSecondaryListener(new AdListener() {
                            @Override
                            public void onOpened(AdController interstitialAd) {

                            }

                            @Override
                            public void onDismissed(AdController interstitialAd) {
                                Analytics.getInstance2().logAdClick("");
                            }

                            @Override
                            public void onCompleted(AdController interstitialAd) {

                            }

                            @Override
                            public void onError(String s) {

                            }
                        });
                        // Event 1020 is broadcast and the status bar turns black while the overlay
                        // covers the page.
                        DateFormatter.postEvent(1020);
                        DateFormatter.setStatusBarColor(WebActivity.this, Color.BLACK);
                        // Set before the delay, so another finish() in the meantime (such as a
                        // second back press) closes at once instead of asking for a new ad.
                        finishing = true;
                        overlayView.setVisibility(View.VISIBLE);
                        overlayView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishing = true;
                                if (overlayView != null) {
                                    // The close is queued before show() is called, so it runs 500
                                    // ms later whatever the ad is doing.
                                    App.instance.mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finishing = true;
                                            if (overlayView != null) {
                                                overlayView.setVisibility(View.GONE);
                                            }
                                            finish();
                                        }
                                    }, 500);
                                    interstitialAd.show(WebActivity.this, "");
                                    Analytics.getInstance2().logAdShow("");
                                    AdTracker.get().logAdEvent(interstitialAd, "");
                                }
                            }
                        }, 500);

                    } else {
                        super.finish();
                    }
                } else {
                    Analytics.getInstance2().logAdNoNetwork("");
                    super.finish();
                }
            } else {
                Analytics.getInstance2().logAdClose("");
                super.finish();
            }

        }
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    public int getStatusBarColor() {
        return R.color.jl;
    }


    @Override
    public int getResID() {
        return R.layout.ap;
    }

    @Override
    public void initView(View root) {
        if (this.getIntent() == null) {
            finish();
        }
        // Reset so the first finish() on this screen goes through the ad path.
        finishing = false;

        toolbar = (ToolbarView) root.findViewById(R.id.wv);
        progressBar = (WebViewBar) root.findViewById(R.id.q9);
        ViewGroup viewGroup = (ViewGroup) this.findViewById(R.id.a2v);
        errorView = root.findViewById(R.id.yc);
        overlayView = this.findViewById(R.id.nn);

        final View backView = root.findViewById(R.id.ww);
        final View refreshView = root.findViewById(R.id.h9);
        final View menuView = root.findViewById(R.id.wz);

        backView.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        menuView.setOnClickListener(this);

        toolbar.setToolbarTitleColor(ContextCompat.getColor(App.instance, R.color.ha));
        toolbar.setToolbarLayoutBackGround(R.color.jl);
        toolbar.setToolbarLeftResources(R.drawable.o6);
        toolbar.setToolbarLeftBackground(R.drawable.dq);

        toolbar.setToolbarRightBtn1Show(true);
        toolbar.setToolbarRightBtn1Res(R.drawable.apktool_validate_name_0x7f080212);

        // The WebView is built in code rather than inflated, so an exception from its constructor
        // can be caught here.
        try {
            webView = new WebView(this);
            viewGroup.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            try {
                final Intent i;
                // Fallback: a non-empty "query" extra becomes ACTION_WEB_SEARCH; otherwise the
                // intent's data URI is opened with ACTION_VIEW.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("query"))) {
                    String query = getIntent().getStringExtra("query");
                    i = new Intent(Intent.ACTION_WEB_SEARCH);
                    i.putExtra("query", query);
                } else {
                    i = new Intent(Intent.ACTION_VIEW, getIntent().getData());
                }
                startActivity(i);
            } catch (ActivityNotFoundException anf) {
                Dialogs.DialogBuilder builder = new Dialogs.DialogBuilder(WebActivity.this);
                builder.setTitle(R.string.a7, (String) null);
                builder.setNegativeButton(R.string.ge, (String) null, (Dialogs.ButtonCallback) null);
                builder.setPositiveButton(android.R.string.ok, null, true, null);
                builder.getDialog().build();
            }
            finish();
            return;
        }
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setBackgroundColor(ContextCompat.getColor(App.instance, R.color.jl));
        WebSettings settings = webView.getSettings();
        // JavaScript is on. Pinch zoom works without on-screen controls, and the wide viewport
        // with overview mode fits pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setMinimumFontSize(1);
        settings.setMinimumLogicalFontSize(1);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultFontSize(16);
        settings.setDefaultFixedFontSize(13);
        settings.setSupportMultipleWindows(false);
        settings.setEnableSmoothTransition(true);
        settings.setAllowContentAccess(true);
        // File URLs may load, but they cannot read other files or reach other origins.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAppCacheEnabled(true);

        // The app cache lives in the private "cache" directory and is capped at 5 * 1024 * 1024 =
        // 5,242,880 bytes.
        settings.setAppCachePath(this.getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setAppCacheMaxSize(5 * 1024 * 1024);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(this.getDir("", Context.MODE_PRIVATE).getPath());
        settings.setDomStorageEnabled(true);
        //https
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, an https page may not load http subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // Third-party cookies are per WebView and exist only from API 21, hence the second
            // version check.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        webView.setHorizontalScrollBarEnabled(false);

        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        // A download needs confirmation in a dialog. The confirm listener and the dismiss listener
        // share one BooleanRef, so a value set by one is seen by the other.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                TextActions textActions = TextActions.INSTANCE;
                WebActivity activity = WebActivity.this;
                // Downloads with an empty URL are ignored without a dialog.
                if (!TextUtils.isEmpty(url) && activity != null) {
                    // shared between the dialog callbacks
                    Ref.BooleanRef dialogRef = new Ref.BooleanRef();
                    Dialogs.DialogBuilder builder = new Dialogs.DialogBuilder(activity);
                    builder.setTitle(Integer.valueOf(R.string.ob), null);
                    builder.setPositiveButton(Integer.valueOf(android.R.string.ok), null, true,
                            new DownloadConfirmListener(dialogRef, textActions, activity, url));
                    builder.setNegativeButton(Integer.valueOf(android.R.string.cancel), null, null);
                    builder.setOnDismissListener(new DismissListener(dialogRef));
                    builder.setOnShowListener(new CancelListener());
                    builder.getDialog().build();
                }
            }
        });

        if (!TextUtils.isEmpty(getIntent().getStringExtra("query"))) {
            final String pattern = "https://www.google.com/search?source=android-browser&q={searchTerms}";
            // The query is put in place of {searchTerms}. For example, "cats" gives ...&q=cats,
            // which is loaded and shown as the first title.
            final String query = pattern.replace("{searchTerms}", getIntent().getStringExtra("query"));
            currentUrl = query;
            webView.loadUrl(query);
            toolbar.setToolbarTitle(query);
        } else {
            // Without a query, the intent's data string is the page to load.
            currentUrl = getIntent().getDataString();
            webView.loadUrl(getIntent().getDataString());
            toolbar.setToolbarTitle(getIntent().getDataString());
        }

        // Starts loading the "scanresult_back" placement, the same name that finish() passes when
        // it asks for an interstitial.
        AdManager.getLoader("scanresult_back", this).load(this);
    }

    /**
     * Back first steps through the WebView history. Only when there is none left does the screen
     * go through super.onBackPressed(), which reaches the ad path in finish(). If the WebView was
     * never created, the press does nothing.
     */
    @Override
    public void onBackPressed() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onEvent(EventMessage event) {

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            // The error view is hidden before reloading; onReceivedError shows it again if the
            // reload fails.
            case R.id.h9:
                if (webView != null) {
                    errorView.setVisibility(View.GONE);
                    webView.reload();
                }
                break;
            case R.id.ww:
                finish();
                break;
            case R.id.wz:
                // The menu can share currentUrl, reload the page, or hand currentUrl to
                // TextActions.openUrl.
                PopupMenu.OnMenuItemClickListener l = new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        switch (id) {
                            case R.id.lt:
                                ShareHelper.shareText(currentUrl, v.getContext());
                                break;
                            case R.id.mg:
                                if (webView != null) {
                                    errorView.setVisibility(View.GONE);
                                    webView.reload();
                                }
                                break;
                            case R.id.md:
                                TextActions.INSTANCE.openUrl(WebActivity.this, currentUrl);
                                break;
                        }
                        return true;
                    }
                };
                PopupMenuHelper.INSTANCE.showMenu(v.getContext(), v, R.menu.e, l);
                break;
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                final String scheme = Uri.parse(url).getScheme();
                if (scheme == null || scheme.startsWith("http")) {
                    currentUrl = url;
                    view.loadUrl(url);
                } else {
                    final PackageManager pm = getPackageManager();
                    final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // a web page may only reach browsable activities, never a fixed component
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // The intent starts only if some activity resolves it. Any exception, such as
                    // a URISyntaxException from parseUri, is swallowed and the link is dropped.
                    List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (infos != null && infos.size() > 0) {
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
            }
            return true;
        }

        /**
         * Shows the error view over the page; the refresh button or the menu's reload item hides
         * it.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (webView != null) {
                errorView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        /**
         * Takes the final URL after redirects, so share and open-externally use the address that
         * actually loaded.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            currentUrl = url;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        /**
         * Maps 0 to 100 onto the bar's 0 to 400 scale; for example, 50 becomes 200.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            final int maxProgress = 400;
            updateProgress(maxProgress * newProgress / 100);
        }

        /**
         * The controller is created on first use and keeps the WebView and the full-screen view,
         * so onHideCustomView can undo the swap.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (customViewController == null) {
                customViewController = new CustomViewController(WebActivity.this);
            }
            if (WebActivity.this.webView != null) {
                customViewController.onShowCustomView(webView, view, callback);
            }
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            if (customViewController != null) {
                customViewController.onHideCustomView();
            }
        }

        /**
         * The page title replaces the URL or query set as the first title.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (toolbar != null) {
                toolbar.setToolbarTitle(title);
            }
        }
    }

    /**
     * Turning off JavaScript and removing both clients stops callbacks from touching views after
     * destruction. The destroyed flag then makes queued progress messages do nothing.
     */
    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
        }
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * resumeTimers() restarts JavaScript timers, which are shared by all WebViews in the process.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    /**
     * Each 1001 message steps the simulated progress forward: +4 below 200, +2 below 300, +1 below
     * 360. Each step calls updateProgress, which posts the next tick after 15 ms. From 0 that is
     * 50 ticks to 200, 50 to 300 and 60 to 360. At 360 or above the loop stops until a real update
     * arrives. If the bar already shows 400 or more, progress is set to 400 and the loop ends.
     */
    public Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!destroyed) {
                final Bundle data = msg.getData();
                if (data != null) {
                    if (msg.what == 1001) {
                        if (progress >= 400) {
                            return;
                        }
                        if (progressBar != null) {
                            if (progressBar.mProgress >= 400) {
                                progress = 400;
                                updateProgress(progress);
                            } else if (progress < 360) {
                                if (progress < 200) {
                                    progress += 4;
                                } else if (progress < 300) {
                                    progress += 2;
                                } else {
                                    progress += 1;
                                }
                                updateProgress(progress);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Progress only moves forward: a value below the bar's current one is ignored and no tick is
     * posted. For example, with the bar at 120, a real 25% (100) is dropped. Each accepted value
     * syncs the field, sets the bar and posts a tick, so real and simulated updates can each keep
     * a chain of 1001 messages pending.
     */
    public void updateProgress(int progress) {
        if (progressBar != null) {
            if (progressBar.mProgress <= progress) {
                this.progress = progress;
                progressBar.setProgress(progress);
                progressHandler.sendEmptyMessageDelayed(1001, 15);
            }
        }
    }
}
