/*
 * Shows one decoded scan or history record. initView takes the History from the intent extra or
 * from CodeBeanCache and rebuilds a ZXing Result from it. The ResultHandler from
 * DateFormatter.parseResult then supplies the title, icon, text rows and the action buttons laid
 * out in the grid. A record whose history type is -1 gets its display, name and result type filled
 * in, and may then be copied or opened according to user preferences. onResume fills adContainer
 * with a native ad for users who are not ad-free, and finish() may show an interstitial first;
 * finishWithoutAd is the flag that lets finish() go straight to the platform finish.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.URIParsedResult;
import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import base.common.util.DateFormatter;
import app.analytics.Analytics;
import app.capture.ScanFormats;
import app.dialog.ResultBarcodeRunnable;
import app.dialog.ScanResultAdLoader;
import app.dialog.ResultSaveRunnable;
import app.prefs.AppPreferences;
import app.clipboard.ShareHelper;
import app.result.handler.ResultHandler;
import app.result.handler.UriResultActions;
import app.qrcode.render.CodeBeanCache;
import app.qrcode.render.FlagChecker;
import app.qrcode.render.QrShareUtils;
import app.qrcode.render.event.EventMessage;

import ads.api.AdLoadParams;
import ads.core.AdListener;
import ads.core.AdManager;
import ads.core.AdController;
import app.analytics2.AdTracker;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView;

public class ResultActivity extends BaseActivity implements ToolbarView.OnToolbarClick, View.OnClickListener {

    public ToolbarView toolbar;
    public View loadingView;
    public ImageView resultIcon;
    public TextView titleText;
    public TextView timeText;
    public LinearLayout contentLayout;
    public GridLayout gridLayout;
    public CardView editCard;
    public ImageView typeIcon;
    public TextView typeText;
    public CardView adContainer;
    //无广告强制finish
    public boolean finishWithoutAd = false;
    /**
     * True only when initView found history type -1, meaning the record had not been filled in
     * yet; it gates the clipboard copy and the auto-open of URIs.
     */
    public boolean isNewScan = false;
    public Result zxingResult;
    /**
     * Screen width minus twice the R.dimen.l6 margin; set only when there are action buttons,
     * otherwise it keeps its default of 0.
     */
    public int gridWidth;
    public History history;

    @Override
    public int getResID() {
        return R.layout.a9;
    }

    @Override
    public void onRightClicked(View v) {

    }

    @Override
    public void onBackClicked(View v) {
        finish();
    }

    /**
     * Decides whether leaving shows an interstitial first. It returns at once when finishWithoutAd
     * is set, or when the stored result count is at least 1 while the five-star show count is
     * still 0. For example, the first scan raises the count from 0 to 1 in initView, so with a
     * five-star count of 0 the user leaves with no ad. Ad-free users, offline users and cases
     * where AdManager.obtain gives no controller also close directly.
     */
    @Override
    public void finish() {
        if (finishWithoutAd) {
            super.finish();
            return;
        }
        int scanTimes = App.instance.userPrefs.getResultTimes();
        AppPreferences prefs = App.instance.userPrefs;
        // 通过委托属性读取次数
        int fivestarShowTimes = prefs.getFivestarShowTimes();

        if (scanTimes >= 1 && fivestarShowTimes == 0) {
            super.finish();
            return;
        }
        // 返回
        Analytics.getInstance2().logAdArrive("scanresult_back");
        if (!App.instance.isAdFree()) {
            Analytics.getInstance2().logAdOpen("scanresult_back");
            //有下载广告权限
            if (FlagChecker.INSTANCE.isNetworkConnected()) {
                Analytics.getInstance2().logAdNetwork("scanresult_back");
                ArrayList<String> labels = new ArrayList<>();
                labels.add("ab_interstitial_h");
                labels.add("lovin_media_interstitial");
                labels.add("ab_interstitial");
                // A null controller means nothing is ready for these labels and placement keys;
                // the else branch then closes the screen at once.
                final AdController callback = AdManager.obtain(this, labels, "scanresult_back","resultback", "splash");

                if (callback != null) {
                    // None of these callbacks finishes the activity; onDismissed only logs, and
                    // closing is left to the delayed runnable below.
                    callback.setSecondaryListener(new AdListener() {
                        @Override
                        public void onClosed(AdController ad) {
                        }

                        @Override
                        public void onCompleted(AdController ad) {

                        }

                        @Override
                        public void onDismissed(AdController ad) {
                            Analytics.getInstance2().logAdClick("scanresult_back");
                        }

                        @Override
                        public void onError(String errorMessage) {

                        }
                    });
                    DateFormatter.setStatusBarColor(this, Color.BLACK);
                    // Set before the ad runs so that every later finish() call, including the
                    // queued one below, skips this ad branch and closes directly instead of coming
                    // back here.
                    finishWithoutAd = true;
                    loadingView.setVisibility(View.VISIBLE);
                    // Timeline: loadingView appears. After 500 ms the interstitial is shown and a
                    // second 500 ms runnable is queued; that runnable hides loadingView and
                    // finishes. The screen therefore closes about 1000 ms after back was pressed.
                    loadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishWithoutAd = true;
                            if (loadingView != null) {
                                App.instance.mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finishWithoutAd = true;
                                        if (loadingView != null) {
                                            loadingView.setVisibility(View.GONE);
                                        }
                                        ResultActivity.this.finish();
                                    }
                                }, 500);
                                // The close runnable is queued before show is called, so the
                                // finish happens 500 ms later whatever the ad's listener callbacks
                                // do.
                                callback.show(ResultActivity.this, "scanresult_back");
                                Analytics.getInstance2().logAdShow("scanresult_back");
                                AdTracker.get().logAdEvent(callback, "ad_scanresult_back_adshow");
                            }
                        }
                    }, 500);
                } else {
                    super.finish();
                }
            }
            //没有下载广告权限
            else {
                Analytics.getInstance2().logAdNoNetwork("scanresult_back");
                super.finish();
            }
        }
        // 免广告用户
        else {
            Analytics.getInstance2().logAdClose("scanresult_back");
            super.finish();
        }
    }

    @Override
    public void initView(View view) {
        // 初始化确认跳转的标志
        finishWithoutAd = false;

        toolbar = view.findViewById(R.id.wv);
        loadingView = view.findViewById(R.id.nn);
        resultIcon = view.findViewById(R.id.rm);
        titleText = view.findViewById(R.id.ro);
        timeText = view.findViewById(R.id.rn);
        contentLayout = view.findViewById(R.id.rk);
        gridLayout = view.findViewById(R.id.rj);
        editCard = view.findViewById(R.id.rp);
        typeIcon = view.findViewById(R.id.rq);
        typeText = view.findViewById(R.id.rr);
        adContainer = view.findViewById(R.id.ri);
        zxingResult = null;
        history = null;

        // The intent extra takes priority; CodeBeanCache.history is the fallback. With neither
        // source there is nothing to show and the screen closes. finish() here still applies its
        // back-ad checks, because finishWithoutAd was just reset to false.
        if (getIntent() != null) {
            history = getIntent().getParcelableExtra("history");
        }

        if (history == null) {
            history = CodeBeanCache.history;
            if (history == null) {
                finish();
                return;
            }

        }
        // Rebuilds a ZXing Result from the stored raw text, format name and time, with no raw
        // bytes or result points. BarcodeFormat.valueOf throws IllegalArgumentException if the
        // stored format is not an enum constant name.
        zxingResult = new Result(history.getRawText(), null, null, BarcodeFormat.valueOf(history.getFormat()), history.getTime());
        // Cleared once consumed, so a later launch without the extra cannot pick up this record
        // again.
        CodeBeanCache.history = null;

        editCard.setOnClickListener(this);
        //设置标题
        toolbar.setToolbarTitle(R.string.is);
        toolbar.setWhiteStyle();
        toolbar.setOnToolbarClickListener(this);
        ResultHandler parsedResult = DateFormatter.parseResult(ResultActivity.this, zxingResult);

        // Type -1 marks an unfilled record. It becomes type 1, takes the parsed display text as
        // both display and name, and stores the ordinal of ParsedResultType, so reordering that
        // enum would change what stored values mean. Only URI results get a second type.
        if (history.getHistoryType() == -1) {
            isNewScan = true;
            history.setHistoryType(1);
            String text = parsedResult.getDisplayText().toString();
            history.setDisplay(text);
            history.setName(text);
            history.setResultType(parsedResult.getResultType().ordinal());
            if (parsedResult.getResultType() == ParsedResultType.URI) {
                history.setResultSecondType(parsedResult.getSecondType());
            }
            Analytics.getInstance2().logEvent("scan_success");
            // The logged value joins format, result type and second type with " / ", such as
            // QR_CODE / URI / followed by the second type.
            Analytics.getInstance2().logParamEvent("scan_result_show", "result", zxingResult.getBarcodeFormat().toString() + " / " + parsedResult.getResultType().toString() + " / " + parsedResult.getSecondType());
        }

        if (ScanFormats.isBarcode(zxingResult)) {
            typeIcon.setImageResource(R.drawable.nc);
            typeText.setText(R.string.kj);
        } else {
            typeIcon.setImageResource(R.drawable.lo);
            typeText.setText(R.string.jt);
        }


        // Calendar.getInstance uses the default time zone, so the time shown is local to the
        // device.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(zxingResult.getTimestamp());
        String dataDate = DateFormat.format("yyyy-MM-dd HH:mm:ss", calendar).toString();
        timeText.setText(dataDate);

        titleText.setText(parsedResult.getTitleRes());
        resultIcon.setImageResource(parsedResult.getIconResource());

        // Text rows are appended in the handler's order and aligned to the view start, so they
        // follow right-to-left layouts as well.
        List<TextView> textViewList = parsedResult.createTextViews(this);
        for (int i = 0; i < textViewList.size(); i++) {
            TextView textView = textViewList.get(i);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            contentLayout.addView(textView);
        }

        List<ViewGroup> actionList = parsedResult.createButtonViews(this);

        // The grid is built only when there are actions; with none, column would be 0 and
        // gridWidth / column would divide by zero.
        if (actionList.size() != 0) {
            int gridItemWidth;
            int column;
            int row;
            Display display = ((WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            gridWidth = point.x - getResources().getDimensionPixelOffset(R.dimen.l6) * 2;
            // Up to 4 actions share one row; beyond that rows = ceil(n / 4). With 6 actions, (6 -
            // 1) / 4 + 1 = 2 rows, and each cell is gridWidth / 4 wide.
            if (actionList.size() <= 4) {
                column = actionList.size();
                row = 1;
            } else {
                column = 4;
                row = (actionList.size() - 1) / column + 1;
            }

            gridItemWidth = gridWidth / column;

            gridLayout.setColumnCount(column);
            gridLayout.setRowCount(row);
            gridLayout.setUseDefaultMargins(false);
            gridLayout.setOrientation(GridLayout.HORIZONTAL);

            for (int i = 0; i < actionList.size(); i++) {
                ViewGroup group = actionList.get(i);
                gridLayout.addView(group);
                // Cell i goes to row i / column and column i % column; with 4 columns the sixth
                // action (i = 5) lands at row 1, column 1.
                GridLayout.Spec rowSpec = GridLayout.spec(i / column, 1);
                GridLayout.Spec columnSpec = GridLayout.spec(i % column, 1);
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = gridItemWidth;
                group.setLayoutParams(layoutParams);
            }
        }

        // The edit card is always shown for non-barcode results, and for barcodes only when
        // ScanFormats.canWriteCode accepts the result.
        if (ScanFormats.isBarcode(zxingResult)) {
            if (ScanFormats.canWriteCode(zxingResult)) {
                editCard.setVisibility(View.VISIBLE);
            } else {
                editCard.setVisibility(View.GONE);
            }
        } else {
            editCard.setVisibility(View.VISIBLE);
        }
        // Both background tasks get this activity and are queued after the new-scan fields above
        // have been set on history.
        App.instance.executeIo(new ResultSaveRunnable(this));
        App.instance.executeIo(new ResultBarcodeRunnable(this));

        Intent intent = getIntent();
        if (intent != null) {
            // Only launches flagged scan_result raise the stored result count that finish()
            // compares against 1; other launches leave it unchanged.
            boolean scanResult = intent.getBooleanExtra("scan_result", false);
            if (scanResult) {
                // 扫描次数加1
                int currentTimes = App.instance.userPrefs.getResultTimes();
                AppPreferences prefs = App.instance.userPrefs;
                prefs.setResultTimes(currentTimes + 1);
            }
        }

        // Copying and auto-opening apply only to records filled in during this initView, not to
        // records whose type was already set.
        if (isNewScan) {
            AppPreferences prefs = App.instance.userPrefs;
            if (prefs.getCopyToClipboard()) {
                ShareHelper.copyToClipboard(history.getDisplay(), App.instance);
            }
        }

        if (isNewScan) {
            AppPreferences prefs = App.instance.userPrefs;
            if (prefs.getAutoOpenWeb()) {
                // Only a UriResultActions handler is opened; its result field is cast to
                // URIParsedResult to read the address.
                if (parsedResult instanceof UriResultActions) {
                    UriResultActions uriParsedResult = (UriResultActions) parsedResult;
                    uriParsedResult.openUrl(((URIParsedResult) uriParsedResult.result).getURI());
                }
            }
        }


        // Reports RESULT_OK to the caller whether or not the user takes any action.
        setResult(Activity.RESULT_OK);

        // Preloads the scanresult_back placement, which finish() later requests through
        // AdManager.obtain.
        AdManager.getLoader("scanresult_back", this).preload(this);

        Analytics.getInstance2().logRoute("M");
    }

    /**
     * Only the edit card is handled. Barcodes go to ViewCodeActivity, with the record placed both
     * in CodeBeanCache and in an extra; if that launch throws, a second launch from the
     * application context carries no extra and relies on the cache. Other results go to
     * EditActivity2 with the raw text, the type name from QrShareUtils and the source scan_edit; a
     * failed launch is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rp) {
            if (zxingResult != null) {
                if (ScanFormats.isBarcode(zxingResult)) {

                    CodeBeanCache.history = history;

                    try {
                        Intent intent = new Intent(ResultActivity.this, ViewCodeActivity.class);
                        intent.putExtra("history", history);
                        startActivity(intent);
                    } catch (Exception e) {
                        startActivity(new Intent(App.instance, ViewCodeActivity.class));
                    }
                } else {
                    try {
                        Intent intent = new Intent(ResultActivity.this, EditActivity2.class);
                        intent.putExtra("text", history.getRawText());
                        intent.putExtra("type", QrShareUtils.getResultTypeName(history));
                        intent.putExtra("from", "scan_edit");
                        startActivity(intent);
                        Analytics.getInstance2().logEvent("scan_result_decorate_click");
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Event code 1020 only makes the next finish() skip the back ad; it does not close the screen.
     */
    @Override
    public void onEvent(EventMessage msg) {
        int code = msg.code;
        if (code == 1020) {
            finishWithoutAd = true;
        }
    }

    /**
     * Runs on every resume, so the native ad is requested each time the screen returns. A ready
     * controller is shown at once; otherwise the scanresult_native loader is asked to load, with a
     * ScanResultAdLoader built on this activity as the callback. Ad-free users get an emptied,
     * hidden container.
     */
    @Override
    public void onResume() {
        super.onResume();
        App.instance.isAdFree();
        // 曝光
        Analytics.getInstance2().logAdArrive("scan_result");
        if (!App.instance.isAdFree()) {
            Analytics.getInstance2().logAdOpen("scan_result");
            //有下载广告权限
            if (FlagChecker.INSTANCE.isNetworkConnected()) {
                Analytics.getInstance2().logAdNetwork("scan_result");
                ArrayList<String> labels = new ArrayList<>();
                labels.add("adm_h");
                labels.add("lovin_media");
                labels.add("adm");
                AdController adView = AdManager.obtain(this, labels, "scanresult_native", "resultpage_naive", "addtopic_native");
                String message = "result scan getAd: " + adView;
                if (adView != null) {
                    showAdView(adView);
                } else {
                    AdManager.getLoader("scanresult_native", this).load(this, 3, 500L, new ScanResultAdLoader(this));
                }
            }
            //没有下载广告权限
            else {
                Analytics.getInstance2().logAdNoNetwork("scan_result");
            }
        }
        // 免广告用户
        else {
            Analytics.getInstance2().logAdClose("scan_result");
            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static bridge that forwards to showAdView on the given activity.
     */
    public static void onNativeAdLoaded(ResultActivity activity, AdController ad) {
        activity.showAdView(ad);
    }

    /**
     * Builds the ad view with the scanresult_native parameters. Only when a view is produced and
     * adContainer exists does it replace the container's content, make it visible, log the show
     * and preload the next ad; a null view leaves the container as it was.
     */
    public final void showAdView(AdController adView) {
        AdLoadParams adLoadParams = AdManager.paramsFor("scanresult_native");
        // As in finish(), this listener only logs on dismissal and never changes the container.
        adView.setSecondaryListener(new AdListener() {
            @Override
            public void onClosed(AdController ad) {
            }

            @Override
            public void onCompleted(AdController ad) {

            }

            @Override
            public void onDismissed(AdController ad) {
                Analytics.getInstance2().logAdClick("scan_result");
            }

            @Override
            public void onError(String errorMessage) {

            }
        });

        View view = adView.createView(ResultActivity.this, adLoadParams);
        if (view != null) {
            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.addView(view);
                adContainer.setVisibility(View.VISIBLE);
                AdTracker.get().logAdEvent(adView, "ad_scan_result_adshow");
                Analytics.getInstance2().logAdShow("scan_result");
                AdManager.getLoader("scanresult_native", this).preload(this);
            }
        }
    }
}
