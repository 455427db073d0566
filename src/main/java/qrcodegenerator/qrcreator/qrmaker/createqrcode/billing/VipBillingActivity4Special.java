/*
 * Shows a time-limited discount purchase screen with two plans, a subscription and a one-time
 * purchase, priced at one of four discount tiers read from user preferences. initView binds the
 * views, logs the show events, picks the tier, fills the prices through refreshPrices, and posts
 * helper actions when cached sale prices are still empty. Event codes 1011 and 1012 re-run
 * refreshPrices, so prices that arrive later replace the placeholders. switchPlanView turns the
 * chosen plan and tier into requestCode, which the continue button passes to
 * BillingManager.startConnection. A 24-hour countdown starts from a first-visit time kept in
 * preferences. A PeriodicTimer drives it between onResume and onStop.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.billing;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import base.common.util.DateFormatter;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.my.hi.scan.client.R;

import app.analytics.Analytics;
import app.billing.BillingManager;
import app.billing.BillingSourceFormatter;
import app.billing.VipBilling4SpecialSecondaryAction;
import app.billing.VipBilling4SpecialPrimaryAction;
import app.billing.VipBilling4SpecialScrollFader;
import app.qrcode.render.PeriodicTimer;
import app.qrcode.render.FlagChecker;
import app.qrcode.render.event.EventMessage;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomScrollView;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView;

public class VipBillingActivity4Special extends BaseActivity implements ToolbarView.OnToolbarClick, View.OnClickListener {

    /**
     * Created in initView and released with endConnection in onDestroy; the null checks in click
     * handlers and posted runnables keep them from touching it if it was never created.
     */
    public BillingManager billingManager;
    public TextView purchaseButtonText;

    // 价格
    // 折扣多少
    public TextView discountLabel;
    public TextView discountLabelBottom;

    public TextView oldPriceTop; // 原价
    public TextView oldPriceBottom; // 原价
    public TextView priceTop; // 现价
    public TextView priceBottom; // 现价

    public TextView discountOldTop; // 原价
    public TextView discountOldBottom; // 原价
    public TextView finalPriceTop;  // 现价
    public TextView finalPriceBottom; // 现价

    public View promoLayout;
    public View restoreLayout;

    /**
     * -1 means no plan is selected yet. switchPlanView stores 6 to 13 here, and the continue
     * button does nothing but log while the value is still -1.
     */
    public int requestCode = -1;
    /**
     * Built from the "from" intent extra and the screen tag "4"; sent with every purchase start
     * and with the vip_show event.
     */
    public String fromKey = "";
    /**
     * Kept non-null so that the analytics value fromKey + "&" + source_id never contains the text
     * "null".
     */
    public String source_id = "";

    public enum DiscountTier { // 折扣的档次
        D3,
        D5,
        D6,
        D8
    }
    /**
     * Chosen once in initView from the stored discount. It selects both the displayed percentage
     * and the request codes in switchPlanView.
     */
    public DiscountTier discountTier = DiscountTier.D5;

    // 按钮
    public View continueButton;

    // 动画
    public LottieAnimationView animationView;

    // 限时折扣
    public TextView tvHourDecade;
    public TextView tvHourUnit;
    public TextView tvMinuteDecade;
    public TextView tvMinuteUnit;
    public TextView tvSecondDecade;
    public TextView tvSecondUnit;

    public View restoreButton;
    public View continueLayout;

    @Override
    public int getStatusBarColor() {
        return R.color.ai;
    }

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }

    @Override
    public int getResID() {
        return R.layout.ak;
    }

    @Override
    public void initView(View contentView) {
        billingManager = new BillingManager(this);

        continueButton = contentView.findViewById(R.id.a00);
        purchaseButtonText = contentView.findViewById(R.id.a02);
        animationView = contentView.findViewById(R.id.dg);

        oldPriceTop = contentView.findViewById(R.id.a29);
        oldPriceBottom = contentView.findViewById(R.id.a2_);
        priceTop = contentView.findViewById(R.id.a2b);
        priceBottom = contentView.findViewById(R.id.a2c);

        discountOldTop = contentView.findViewById(R.id.ze);
        discountOldBottom = contentView.findViewById(R.id.zf);
        finalPriceTop = contentView.findViewById(R.id.zh);
        finalPriceBottom = contentView.findViewById(R.id.zi);

        promoLayout = contentView.findViewById(R.id.a1v);
        restoreLayout = contentView.findViewById(R.id.a1u);

        restoreButton = contentView.findViewById(R.id.z7);
        continueLayout = contentView.findViewById(R.id.z6);
        continueLayout = contentView.findViewById(R.id.z6);

        discountLabel = contentView.findViewById(R.id.zs);
        discountLabelBottom = contentView.findViewById(R.id.zr);

        // 动画加载完成后开始播放
        LottieOnCompositionLoadedListener compositionListener = composition -> {
            if (animationView != null) {
                animationView.playAnimation();
            }
        };
        // A listener added after the composition has already loaded is called at once.
        animationView.addLottieOnCompositionLoadedListener(compositionListener);

        // Falls back to -1 when the launching intent carries no "from" extra.
        int openType = getIntent().getIntExtra("from", -1);
        source_id = getIntent().getStringExtra("source");
        if (TextUtils.isEmpty(source_id)) {
            source_id = "";
        }
        fromKey = BillingSourceFormatter.getVipSourceKey(openType, "4");

        // 展示相关
        Analytics.getInstance2().logParamEvent("vip_show", "key_vip_show", fromKey + "&" + source_id);
        Analytics.getInstance2().logEvent("vip_show4");


        // 按钮
        continueButton.setOnClickListener(this);
        promoLayout.setOnClickListener(this);
        restoreLayout.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        continueLayout.setOnClickListener(this);

        // 描述
        TextView contentText = contentView.findViewById(R.id.a05);
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());

        // 折扣档次
        int discount = App.instance.userPrefs.getVipSpecialDiscount();
        if (discount == 3) { // 70%
            discountTier = DiscountTier.D3;
        } else if (discount == 5) { // 50%
            discountTier = DiscountTier.D5;
        } else if (discount == 6) { // 40%
            discountTier = DiscountTier.D6;
        } else if (discount == 8) { // 20%
            discountTier = DiscountTier.D8;
        } else { // 默认展示折扣5
            discountTier = DiscountTier.D5;
        }


        // header
        ToolbarView toolbarView = contentView.findViewById(R.id.wv);
        toolbarView.setToolbarLayoutBackGround(R.color.hi);
        toolbarView.setToolbarLeftResources(R.drawable.i1);
        toolbarView.setToolbarLeftBackground(R.drawable.dn);
        toolbarView.setToolbarRightBtnShow(true);
        toolbarView.setToolbarRightBtnBackground(null);
        Drawable foreground = ContextCompat.getDrawable(App.instance, R.drawable.dm);
        toolbarView.setToolbarRightBtnForeground(foreground);
        toolbarView.setToolbarRightBtnTextSize(App.instance.getResources().getDimensionPixelOffset(R.dimen.k6));
        toolbarView.setToolbarRightBtnText(App.instance.getResources().getString(R.string.n0));
        toolbarView.setOnToolbarClickListener(this);

        View topLayoutView = contentView.findViewById(R.id.ud);
        ViewGroup.LayoutParams layoutParams = topLayoutView.getLayoutParams();
        // Sets the spacer view to the status bar height, so content under the dark status bar is
        // not covered by it.
        layoutParams.height = DateFormatter.getStatusBarHeight(App.instance);
        topLayoutView.setLayoutParams(layoutParams);


        CustomScrollView scrollView = contentView.findViewById(R.id.a1e); // 滑动容器
        TextView percent = contentView.findViewById(R.id.a1l); // 百分比
        View arrow = contentView.findViewById(R.id.a1k);
        tvHourDecade = contentView.findViewById(R.id.a15);
        tvHourUnit = contentView.findViewById(R.id.a16);
        tvMinuteDecade = contentView.findViewById(R.id.a17);
        tvMinuteUnit = contentView.findViewById(R.id.a18);
        tvSecondDecade = contentView.findViewById(R.id.a19);
        tvSecondUnit = contentView.findViewById(R.id.a1_);

        int scrollDistance = App.instance.getResources().getDimensionPixelOffset(R.dimen.lh);
        // The fader receives the scroll distance in pixels and the arrow view. It is fed scroll
        // events from the custom scroll view.
        scrollView.setScrollViewListener(new VipBilling4SpecialScrollFader(this, scrollDistance, arrow));

        // Holds only the number, without the percent sign. The percent text view supplies its own
        // layout around it, while refreshPrices builds separate strings such as "70%" for the
        // labels.
        String discountPercent = "70";
        if (discountTier == DiscountTier.D3) {
            discountPercent = "70";
        } else if (discountTier == DiscountTier.D5) {
            discountPercent = "50";
        } else if (discountTier == DiscountTier.D6) {
            discountPercent = "40";
        } else if (discountTier == DiscountTier.D8) {
            discountPercent = "20";
        }
        percent.setText(discountPercent);

        // Fills whatever prices are already cached and, on first open, selects the one-time plan
        // by default.
        refreshPrices();

        // Runs only when the cached tier-5 yearly sale price is empty. Posting defers the action
        // until after initView returns.
        if (TextUtils.isEmpty(App.instance.userPrefs.getYearlySale5Price())) {
            App.instance.mainHandler.post(new VipBilling4SpecialPrimaryAction(this));
        }

        if (TextUtils.isEmpty(App.instance.userPrefs.getInAppSale5Price())) {
            // The in-app action is delayed 2000 ms, so it runs after the yearly action posted
            // above.
            App.instance.mainHandler.postDelayed(new VipBilling4SpecialSecondaryAction(this), 2000);
        }
    }

    /**
     * Reads the cached yearly and in-app prices for the current tier and writes them into both the
     * top and bottom copies of each price view. The original price is shown struck through next to
     * the sale price. A price pair is only written when its sale price is non-empty, so empty
     * cache entries leave the views' previous text in place. Called from initView and again on
     * events 1011 and 1012.
     */
    public final void refreshPrices() {
        String currentPriceDisplay = null;
        String originalPriceDisplay = null;
        String discountedPriceDisplay = null;
        String originalDiscountedPriceDisplay = null;
        // Matches the D5 branch, so the label still reads 50% if no branch below runs.
        String shownDiscountString = "50%";

        if (discountTier == DiscountTier.D3) {
            shownDiscountString = "70%";

            if (!TextUtils.isEmpty(App.instance.userPrefs.getYearlySale3Price())) {
                currentPriceDisplay = App.instance.userPrefs.getYearlySale3Price();
                originalPriceDisplay = App.instance.userPrefs.getYearlyPrice();
            }

            if (!TextUtils.isEmpty(App.instance.userPrefs.getInAppSale3Price())) {
                discountedPriceDisplay = App.instance.userPrefs.getInAppSale3Price();
                originalDiscountedPriceDisplay = App.instance.userPrefs.getInAppPrice();
            }
        } else if (discountTier == DiscountTier.D5) {
            shownDiscountString = "50%";

            if (!TextUtils.isEmpty(App.instance.userPrefs.getYearlySale5Price())) {
                currentPriceDisplay = App.instance.userPrefs.getYearlySale5Price();
                originalPriceDisplay = App.instance.userPrefs.getYearlyPrice();
            }

            if (!TextUtils.isEmpty(App.instance.userPrefs.getInAppSale5Price())) {
                discountedPriceDisplay = App.instance.userPrefs.getInAppSale5Price();
                originalDiscountedPriceDisplay = App.instance.userPrefs.getInAppPrice();
            }
        } else if (discountTier == DiscountTier.D6) {
            shownDiscountString = "40%";

            if (!TextUtils.isEmpty(App.instance.userPrefs.getYearlySale6Price())) {
                currentPriceDisplay = App.instance.userPrefs.getYearlySale6Price();
                originalPriceDisplay = App.instance.userPrefs.getYearlyPrice();
            }

            if (!TextUtils.isEmpty(App.instance.userPrefs.getInAppSale6Price())) {
                discountedPriceDisplay = App.instance.userPrefs.getInAppSale6Price();
                originalDiscountedPriceDisplay = App.instance.userPrefs.getInAppPrice();
            }
        } else if (discountTier == DiscountTier.D8) {
            shownDiscountString = "20%";

            if (!TextUtils.isEmpty(App.instance.userPrefs.getYearlySale8Price())) {
                currentPriceDisplay = App.instance.userPrefs.getYearlySale8Price();
                originalPriceDisplay = App.instance.userPrefs.getYearlyPrice();
            }

            if (!TextUtils.isEmpty(App.instance.userPrefs.getInAppSale8Price())) {
                discountedPriceDisplay = App.instance.userPrefs.getInAppSale8Price();
                originalDiscountedPriceDisplay = App.instance.userPrefs.getInAppPrice();
            }
        }

        // The original yearly price is written only together with a non-empty sale price. With a
        // cached sale price but no yearly price, the struck-through view gets null text.
        if (!TextUtils.isEmpty(currentPriceDisplay)) {
            oldPriceTop.setText(originalPriceDisplay);
            oldPriceBottom.setText(originalPriceDisplay);
            priceTop.setText(currentPriceDisplay);
            priceBottom.setText(currentPriceDisplay);
            // setFlags replaces all paint flags, so anti-aliasing has to be restated next to
            // strike-through or the text would lose it.
            oldPriceTop.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            oldPriceBottom.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        if (!TextUtils.isEmpty(discountedPriceDisplay)) {
            discountOldTop.setText(originalDiscountedPriceDisplay);
            discountOldBottom.setText(originalDiscountedPriceDisplay);
            finalPriceTop.setText(discountedPriceDisplay);
            finalPriceBottom.setText(discountedPriceDisplay);
            discountOldTop.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            discountOldBottom.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        // 未购买且尚未选择时，默认选中一次性支付
        if (!App.instance.isAdFree()) {
            if (requestCode == -1) {
                switchPlanView(R.id.z6);
            }
        }

        // Both labels format the same string resource with the percentage text, for example "40%"
        // for D6.
        discountLabel.setText(App.instance.getResources().getString(R.string.nz, shownDiscountString));
        discountLabelBottom.setText(App.instance.getResources().getString(R.string.nz, shownDiscountString));

        // Users who are already ad-free get a different button text and a disabled continue
        // button, so no purchase can start.
        if (App.instance.isAdFree()) {
            purchaseButtonText.setText(R.string.my);
            continueButton.setEnabled(false);
        } else {
            purchaseButtonText.setText(R.string.mz);
            continueButton.setEnabled(true);
        }
    }

    /**
     * 更新倒计时
     *
     * @return 是否可以继续刷新
     */
    public final boolean updateCountdown() {
        // Returns true only while time is left and the digits were updated. Any exception is
        // swallowed and reported as false, the same as an expired timer.
        boolean ret = false;
        try {
            long vipSpecialUserTime = App.instance.userPrefs.getVipSpecialUserTime(); // 用户首次进入时间
            // Zero means no first-visit time is stored, so the current time is saved and the
            // 24-hour window starts now.
            if (vipSpecialUserTime == 0) { // 没有记录
                vipSpecialUserTime = System.currentTimeMillis();
                App.instance.userPrefs.setVipSpecialUserTime(vipSpecialUserTime);
            }

            // The deadline is first visit plus 86,400,000 ms. Opening the screen 10 hours after
            // the first visit leaves 50,400,000 ms, which shows as 14:00:00.
            long leftTime = vipSpecialUserTime + 24 * 60 * 60 * 1000 - System.currentTimeMillis();

            Log.e("VipSpecial", "updateCountTime leftTime = " + leftTime);

            // Once the window has passed, the timer is stopped and the digits stay at 00:00:00 on
            // every later call.
            if (leftTime <= 0) { // 已经走完
                showTimeDigits(tvHourDecade, tvHourUnit, 0);
                showTimeDigits(tvMinuteDecade, tvMinuteUnit, 0);
                showTimeDigits(tvSecondDecade, tvSecondUnit, 0);
                countdownTimer.stop();
            } else if (leftTime < 24 * 60 * 60 * 1000) { // 假设经过时间小于一天的，那么进行计算加载
                // Example: leftTime 3,723,000 ms is 3723 s, giving second 3, minute 62 % 60 = 2
                // and hour 1, shown as 01:02:03. In this branch leftTime is under one day, so hour
                // is at most 23.
                long second = (leftTime / 1000) % 60;
                long minute = (leftTime / 1000 / 60) % 60;
                long hour = (leftTime / 1000 / 3600) % 60;

                showTimeDigits(tvHourDecade, tvHourUnit, hour);
                showTimeDigits(tvMinuteDecade, tvMinuteUnit, minute);
                showTimeDigits(tvSecondDecade, tvSecondUnit, second);

                ret = true;
            } else {
                // Reached when leftTime is a full day or more, which only happens if the stored
                // time is not earlier than the current clock. It is handled like expiry.
                showTimeDigits(tvHourDecade, tvHourUnit, 0);
                showTimeDigits(tvMinuteDecade, tvMinuteUnit, 0);
                showTimeDigits(tvSecondDecade, tvSecondUnit, 0);
                countdownTimer.stop();
            }
        } catch (Exception e) { // 出现异常
        }

        return ret;
    }

    /**
     * Splits a value into its tens and ones digits: 7 shows as "0" and "7", 45 as "4" and "5".
     * Only the last two digits of larger values are shown.
     */
    public final void showTimeDigits(TextView tvDecade, TextView tvUnit, long time) {
        if (tvDecade != null && tvUnit != null) {
            tvDecade.setText("" + ((time / 10) % 10));
            tvUnit.setText("" + ((time / 1) % 10));
        }
    }


    /**
     * Ticks every 1000 ms while started. It is restarted in each onResume and stopped in onStop or
     * when the countdown ends.
     */
    public final PeriodicTimer countdownTimer = new PeriodicTimer(1000L);

    @Override
    public void onResume() {
        super.onResume();
        // Updates the digits at once, so a resumed screen does not show stale time until the first
        // tick.
        updateCountdown();
        countdownTimer.start(new PeriodicTimer.TaskHolder(countdownTickRunnable));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops ticking while the screen is not visible. onResume recalculates from the stored
        // time, so no seconds are lost.
        countdownTimer.stop();
    }

    /**
     * Each tick drops any pending check before posting a new one 100 ms later. At most one
     * countdown update is waiting on the main handler at any time.
     */
    public final Runnable countdownTickRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                App.instance.mainHandler.removeCallbacks(countdownCheckRunnable);
                App.instance.mainHandler.postDelayed(countdownCheckRunnable, 100);
            } catch (Exception ignore) {
            }
        }
    };

    /**
     * Runs on the main handler, so updateCountdown changes the text views on the UI thread.
     */
    public final Runnable countdownCheckRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountdown();
        }
    };


    // ToolbarView.OnToolbarClick
    @Override
    public void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onRightClicked(View view) {
        // The toast and the restore event are logged on every tap; only the billing queries below
        // are throttled.
        if (isFinishing()) return;
        Toast.makeText(this, R.string.mk, Toast.LENGTH_SHORT).show();
        Analytics.getInstance2().logEvent("adfree_restore");

        // 避免频繁点击
        long realClickTime = System.currentTimeMillis();
        // Taps within 4000 ms of the last accepted one skip the queries. Taps at 0, 3500 and 4100
        // ms query at 0 and 4100. The field starts at 0, so the first tap always passes.
        if (realClickTime - lastRestoreClickTime <= 4000) {
            return;
        }
        lastRestoreClickTime = realClickTime;

        // Subscriptions are queried right away and in-app purchases 2000 ms later. Each query
        // first checks the network and logs a failure reason instead when offline.
        App.instance.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (billingManager != null) {
                    if (FlagChecker.INSTANCE.isNetworkConnected()) {
                        billingManager.querySubscriptions();
                    } else {
                        Analytics.getInstance2().logParamEvent("adfree_request_fail", "reason", "none_network");
                    }
                }
            }
        });


        App.instance.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (billingManager != null) {
                    if (FlagChecker.INSTANCE.isNetworkConnected()) {
                        billingManager.queryInAppPurchases();
                    } else {
                        Analytics.getInstance2().logParamEvent("adfree_request_fail", "reason", "none_network");
                    }
                }
            }
        }, 2000);
    }

    /**
     * Time in ms of the last restore tap that actually started queries.
     */
    public long lastRestoreClickTime;

    @Override
    public void onClick(View view) {
        // Tapping any of the four plan views only changes the selection. Only the continue button
        // starts billing.
        switch (view.getId()) {
            case R.id.a00://底部continue
                // Without a selected plan no connection starts, but both click events are still
                // logged.
                if (billingManager != null && requestCode != -1) {
                    billingManager.startConnection(requestCode, fromKey, source_id, null);
                }
                Analytics.getInstance2().logEvent("vip_continue_click");
                Analytics.getInstance2().logEvent("vip_continue_click4");
                break;
            case R.id.a1u: // 订阅
            case R.id.a1v: // 订阅
            case R.id.z6:
            case R.id.z7:
                switchPlanView(view.getId());
                break;
        }
    }



    /**
     * Shows the selected state of one plan and hides it on the other, then stores the request code
     * for that plan at the current tier. Ids other than the four plan ids change nothing.
     */
    public final void switchPlanView(int id) {
        // Returns early if the price views are not bound yet, so a call before initView finishes
        // does nothing.
        if (priceTop == null || discountOldTop == null) {
            return;
        }

        // Subscription plan: D3, D5, D6 and D8 map to even codes 6, 8, 10 and 12.
        if (id == R.id.a1u || id == R.id.a1v){ // 点击订阅
            restoreLayout.setVisibility(View.VISIBLE);
            promoLayout.setVisibility(View.INVISIBLE);

            continueLayout.setVisibility(View.INVISIBLE);
            discountLabelBottom.setVisibility(View.INVISIBLE);

            restoreButton.setVisibility(View.VISIBLE);
            discountLabel.setVisibility(View.VISIBLE);

            if (discountTier == DiscountTier.D3) { // 70%
                requestCode = 6;
            } else if (discountTier == DiscountTier.D5) { // 50%
                requestCode = 8;
            } else if (discountTier == DiscountTier.D6) { // 40%
                requestCode = 10;
            } else if (discountTier == DiscountTier.D8) { // 20%
                requestCode = 12;
            }
        } else if (id == R.id.z6 || id == R.id.z7) { // 一次性支付
            // One-time plan: the same tiers map to odd codes 7, 9, 11 and 13, each one above its
            // subscription code.
            restoreLayout.setVisibility(View.INVISIBLE);
            promoLayout.setVisibility(View.VISIBLE);

            continueLayout.setVisibility(View.VISIBLE);
            discountLabelBottom.setVisibility(View.VISIBLE);

            restoreButton.setVisibility(View.INVISIBLE);
            discountLabel.setVisibility(View.INVISIBLE);

            if (discountTier == DiscountTier.D3) { // 70%
                requestCode = 7;
            } else if (discountTier == DiscountTier.D5) { // 50%
                requestCode = 9;
            } else if (discountTier == DiscountTier.D6) { // 40%
                requestCode = 11;
            } else if (discountTier == DiscountTier.D8) { // 20%
                requestCode = 13;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingManager != null) {
            // Releases the billing connection opened through startConnection.
            billingManager.endConnection(); // 解绑
        }

        if (animationView != null) {
            // Removes the composition listener so a later load cannot call playAnimation on this
            // destroyed screen, then stops any animation that is still running.
            animationView.removeAllLottieOnCompositionLoadedListener();
            if (animationView.isAnimating()) {
                animationView.cancelAnimation();
            }
        }
    }

    @Override
    public void onEvent(EventMessage message) {
        // Both price update codes run the same refresh; other codes are ignored.
        final int what = message.code;
        switch (what) {
            case 1011:
                refreshPrices();
                break;
            case 1012:
                refreshPrices();
                break;
            default:
                break;
        }
    }
}
