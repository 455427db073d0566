/*
 * Runs a membership purchase screen with two selectable plans, a 12-hour offer countdown and a
 * restore-purchases toolbar action. initView binds the views and reads the "from" and "source"
 * extras into the key and source passed to analytics and to BillingManager.startConnection. It
 * fills prices from userPrefs and posts helper actions when a sale price is still empty. A plan or
 * offer click goes through updateOfferPanel, which swaps visibility and sets selectedPlanState for
 * the continue button. onResume starts countdownTimer with tickRunnable, which re-posts
 * updateCountdownRunnable; onStop stops the timer, and onDestroy ends the billing connection and
 * releases the animation.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.billing;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import base.common.util.DateFormatter;

import com.airbnb.lottie.LottieAnimationView;
import com.my.hi.scan.client.R;

import app.analytics.Analytics;
import app.billing.BillingManager;
import app.billing.VipBilling5NewScrollFader;
import app.billing.VipBilling5NewSecondaryAction;
import app.billing.VipBilling5NewPrimaryAction;
import app.billing.BillingSourceFormatter;
import app.qrcode.render.PeriodicTimer;
import app.qrcode.render.FlagChecker;
import app.qrcode.render.event.EventMessage;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomScrollView;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView;

/**
 * 会员购买页
 */
public class VipBillingActivity5New extends BaseActivity implements ToolbarView.OnToolbarClick, View.OnClickListener {

    /**
     * Stays -1 until updateOfferPanel sets it to 12 or 13. While it is -1, the continue button
     * starts no purchase. refreshPriceViews picks the z6 group as the default only while it is
     * still -1.
     */
    public int selectedPlanState = -1;

    public BillingManager billingManager;

    /**
     * Filled in initView and sent with the show event and with startConnection. sourceName is ""
     * rather than null whenever the "source" extra is missing or empty.
     */
    public String vipTypeKey = "";
    public String sourceName = "";

    public View continueButton;
    public TextView continueTextView;
    public LottieAnimationView lottieView;
    /**
     * Each price has a pair of views, and both get the same text and the same paint flags, so the
     * two always match.
     */
    public TextView oldPriceView;
    public TextView oldPriceCopyView;
    public TextView priceView;
    public TextView priceCopyView;
    public TextView planOldPriceView;
    public TextView planOldPriceCopyView;
    public TextView planPriceView;
    public TextView planPriceCopyView;
    public View planLayoutA;
    public View planLayoutB;
    public View offerPanelB;
    public View offerPanelA;

    /**
     * A tens view and a ones view for each unit of the countdown, filled only through
     * setDigitPair.
     */
    public TextView hourTensView, hourOnesView, minuteTensView, minuteOnesView, secondTensView, secondOnesView;
    public TextView bottomTextA;
    public TextView bottomTextB;

    @Override
    public int getResID() {
        return R.layout.al;
    }

    /**
     * Started in onResume and stopped in onStop. updateCountTime also stops it once the countdown
     * can no longer run.
     */
    public final PeriodicTimer countdownTimer = new PeriodicTimer(1000L);

    @Override
    public void initView(View contentView) {
        // Owned by this screen for its whole life; onDestroy calls endConnection on it.
        billingManager = new BillingManager(this);

        continueButton = contentView.findViewById(R.id.a00);
        continueTextView = contentView.findViewById(R.id.a02);
        lottieView = contentView.findViewById(R.id.dg);

        oldPriceView = contentView.findViewById(R.id.a29);
        oldPriceCopyView = contentView.findViewById(R.id.a2_);
        priceView = contentView.findViewById(R.id.a2b);
        priceCopyView = contentView.findViewById(R.id.a2c);
        planOldPriceView = contentView.findViewById(R.id.ze);
        planOldPriceCopyView = contentView.findViewById(R.id.zf);
        planPriceView = contentView.findViewById(R.id.zh);
        planPriceCopyView = contentView.findViewById(R.id.zi);
        planLayoutA = contentView.findViewById(R.id.a1v);
        planLayoutB = contentView.findViewById(R.id.a1u);
        offerPanelB = contentView.findViewById(R.id.z7);
        offerPanelA = contentView.findViewById(R.id.z6);
        offerPanelA = contentView.findViewById(R.id.z6);
        bottomTextA = contentView.findViewById(R.id.zs);
        bottomTextB = contentView.findViewById(R.id.zr);
        LottieAnimationView animationView = lottieView;
        LottieOnCompositionLoadedListener loadedListener = new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                // The listener stays registered after the first load, so the field is checked
                // again each time it fires. onDestroy removes all such listeners.
                if (lottieView != null) {
                    lottieView.playAnimation();
                }
            }
        };
        // Notify at once if the composition is already loaded, then keep the listener
        animationView.addLottieOnCompositionLoadedListener(loadedListener);

        Intent intent = getIntent();
        int from = intent.getIntExtra("from", -1);
        // TextUtils.isEmpty treats null and "" alike, so a missing extra also becomes "".
        if (TextUtils.isEmpty(sourceName = intent.getStringExtra("source"))) {
            sourceName = "";
        }

        // Built from the "from" extra, which defaults to -1, together with the fixed "5".
        vipTypeKey = BillingSourceFormatter.getVipSourceKey(from, "5");

        // The parameter joins key and source with "&"; an empty source gives a value like "key&".
        Analytics.getInstance2().logParamEvent("vip_show", "key_vip_show", vipTypeKey + "&" + sourceName);
        Analytics.getInstance2().logEvent("vip_show5");

        continueButton.setOnClickListener(this);
        planLayoutA.setOnClickListener(this);
        planLayoutB.setOnClickListener(this);
        offerPanelB.setOnClickListener(this);
        offerPanelA.setOnClickListener(this);

        ((TextView) contentView.findViewById(R.id.a05)).setMovementMethod(ScrollingMovementMethod.getInstance());
        ToolbarView toolbarView = contentView.findViewById(R.id.wv);
        toolbarView.setToolbarLayoutBackGround(R.color.hi);
        toolbarView.setToolbarLeftResources(R.drawable.i1);
        toolbarView.setToolbarLeftBackground(R.drawable.dn);
        toolbarView.setToolbarRightBtnShow(true);
        toolbarView.setToolbarRightBtnBackground(null);
        toolbarView.setToolbarRightBtnForeground(ContextCompat.getDrawable(App.instance, R.drawable.dm));
        toolbarView.setToolbarRightBtnTextSize(App.instance.getResources().getDimensionPixelOffset(R.dimen.k6));
        toolbarView.setToolbarRightBtnText(App.instance.getResources().getString(R.string.n0));
        toolbarView.setOnToolbarClickListener(this);
        View vStatusBar = contentView.findViewById(R.id.ud);
        ViewGroup.LayoutParams vStatusParam = vStatusBar.getLayoutParams();
        vStatusParam.height = DateFormatter.getStatusBarHeight(App.instance);
        vStatusBar.setLayoutParams(vStatusParam);

        hourTensView = contentView.findViewById(R.id.a0a);
        hourOnesView = contentView.findViewById(R.id.a0b);
        minuteTensView = contentView.findViewById(R.id.a0f);
        minuteOnesView = contentView.findViewById(R.id.a0g);
        secondTensView = contentView.findViewById(R.id.a1f);
        secondOnesView = contentView.findViewById(R.id.a1g);
        CustomScrollView mScrollView = contentView.findViewById(R.id.a1e);
        final View headerView = contentView.findViewById(R.id.a1o);
        final int scrollDistance = App.instance.getResources().getDimensionPixelOffset(R.dimen.lh);
        mScrollView.setScrollViewListener(new VipBilling5NewScrollFader(this, scrollDistance, headerView));

        // Runs before the price checks below, so any prices already cached in userPrefs show at
        // once.
        refreshPriceViews();

        // The primary action runs right away only when no in-app sale price is cached. The
        // secondary action runs 2000 ms later only when no yearly sale price is cached.
        if (TextUtils.isEmpty(App.instance.userPrefs.getInAppSale8Price())) {
            App.instance.mainHandler.post(new VipBilling5NewPrimaryAction(this));
        }
        if (TextUtils.isEmpty(App.instance.userPrefs.getYearlySale8Price())) {
            App.instance.mainHandler.postDelayed(new VipBilling5NewSecondaryAction(this), 2000);
        }

        // The first-seen time is written only once, so the 12-hour countdown keeps its start
        // across later visits.
        if (App.instance.userPrefs.getVipNewUserTime() == 0) {
            App.instance.userPrefs.setVipNewUserTime(System.currentTimeMillis());
        }
    }

    /**
     * Each tick first removes any pending countdown update, so at most one is queued, then posts a
     * new one 100 ms later. Exceptions are swallowed so a tick can never crash the screen.
     */
    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                App.instance.mainHandler.removeCallbacks(updateCountdownRunnable);
                App.instance.mainHandler.postDelayed(updateCountdownRunnable, 100);
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * The boolean from updateCountTime is ignored here; stopping the timer happens inside that
     * method.
     */
    public final Runnable updateCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountTime();
        }
    };

    /**
     * Each price block changes only when its sale price is non-empty; otherwise the views keep
     * their current text. setFlags replaces every paint flag with strike-through and anti-alias,
     * which crosses out the original prices. It runs from initView and again for billing events.
     */
    public final void refreshPriceViews() {
        if (!TextUtils.isEmpty(App.instance.userPrefs.getInAppSale8Price())) {
            String priceSale = App.instance.userPrefs.getInAppSale8Price();
            String priceOri = App.instance.userPrefs.getInAppPrice();

            oldPriceView.setText(priceOri);
            oldPriceCopyView.setText(priceOri);
            priceView.setText(priceSale);
            priceCopyView.setText(priceSale);
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            oldPriceCopyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        if (!TextUtils.isEmpty(App.instance.userPrefs.getYearlySale8Price())) {
            String sale = App.instance.userPrefs.getYearlySale8Price();
            String ori = App.instance.userPrefs.getYearlyPrice();

            planOldPriceView.setText(ori);
            planOldPriceCopyView.setText(ori);
            planPriceView.setText(sale);
            planPriceCopyView.setText(sale);
            planOldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            planOldPriceCopyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        // Selects the z6/z7 group by default, which sets state 13, but only for users who are not
        // ad-free and have not picked a plan yet.
        if (!App.instance.isAdFree()) {
            if (selectedPlanState == -1) {
                updateOfferPanel(R.id.z6);
            }

        }

        bottomTextA.setText(App.instance.getResources().getString(R.string.ny));
        bottomTextB.setText(App.instance.getResources().getString(R.string.ny));
        // Ad-free users get different text and a disabled continue button. Others get the button
        // re-enabled, which matters when this runs again after an event.
        if (App.instance.isAdFree()) {
            continueTextView.setText(R.string.my);
            continueButton.setEnabled(false);
        } else {
            continueTextView.setText(R.string.mz);
            continueButton.setEnabled(true);
        }
    }

    // Offer countdown of 12 hours from the stored start time
    public final boolean updateCountTime() {
        try {
            long createTime = App.instance.userPrefs.getVipNewUserTime();
            if (createTime == 0L) {
                createTime = System.currentTimeMillis();
                App.instance.userPrefs.setVipNewUserTime(createTime);
            }
            long leftTime = createTime + 12 * 60 * 60 * 1000 - System.currentTimeMillis();
            Log.e("VipSpecial", "updateCountTime leftTime = " + leftTime);

            if (leftTime <= 0) {
                setDigitPair(hourTensView, hourOnesView, 0L);
                setDigitPair(minuteTensView, minuteOnesView, 0L);
                setDigitPair(secondTensView, secondOnesView, 0L);
                countdownTimer.stop();
                return false;
            } else if (leftTime >= 1 * 24 * 60 * 60 * 1000) {
                setDigitPair(hourTensView, hourOnesView, 0L);
                setDigitPair(minuteTensView, minuteOnesView, 0L);
                setDigitPair(secondTensView, secondOnesView, 0L);
                countdownTimer.stop();
                return false;
            }
            final long leftSeconds = leftTime / 1000;
            long second = leftSeconds % 60;
            long minute = ((leftSeconds / 60) % 60);
            long hour = ((leftSeconds / 3600) % 60);
            setDigitPair(hourTensView, hourOnesView, hour);
            setDigitPair(minuteTensView, minuteOnesView, minute);
            setDigitPair(secondTensView, secondOnesView, second);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Shows the last two decimal digits: 7 gives "0" and "7", 45 gives "4" and "5", and 123 gives
     * "2" and "3". If either view is null, nothing is set.
     */
    public final void setDigitPair(TextView tensView, TextView onesView, long value) {
        if (tensView == null || onesView == null) {
            return;
        }
        final String tens = String.valueOf((value / 10) % 10);
        final String ones = String.valueOf((value / 1) % 10);
        tensView.setText(tens);
        onesView.setText(ones);
    }


    @Override
    public void onRightClicked(View view) {
        // The toast and the restore event fire on every click. The queries run only when more than
        // 4000 ms have passed since the last accepted click. Because lastRestoreClickTime starts
        // at 0, the first click always passes.
        if (!isFinishing()) {
            Toast.makeText(this, R.string.mk, Toast.LENGTH_SHORT).show();
            Analytics.getInstance2().logEvent("adfree_restore");
            long clickNow = System.currentTimeMillis();
            if (clickNow - lastRestoreClickTime > 4000) {
                lastRestoreClickTime = clickNow;
                // Subscriptions are queried at once and in-app purchases 2000 ms later. When the
                // network is down, each query logs a failure event instead. Both check
                // billingManager first.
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

        }
    }

    /**
     * Time in ms of the last restore click that triggered queries; read and written only by
     * onRightClicked.
     */
    public long lastRestoreClickTime;


    @Override
    public void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // The continue case logs both click events even when no purchase starts because no plan is
        // selected.
        switch (view.getId()) {
            case R.id.a00:
                if (billingManager != null) {
                    if (selectedPlanState != -1) {
                        billingManager.startConnection(selectedPlanState, vipTypeKey, sourceName, null);
                    }
                }
                Analytics.getInstance2().logEvent("vip_continue_click");
                Analytics.getInstance2().logEvent("vip_continue_click5");

                break;
            case R.id.a1u:
            case R.id.a1v:
            case R.id.z6:
            case R.id.z7:
                updateOfferPanel(view.getId());
                break;
        }

    }

    /**
     * Returns without changes unless priceView and planOldPriceView are bound. An a1u or a1v click
     * shows planLayoutB, offerPanelB and bottomTextA and sets state 12. A z6 or z7 click shows the
     * opposite set and sets state 13. INVISIBLE keeps each view's space, so the layout does not
     * shift. Any other id leaves everything unchanged.
     */
    public final void updateOfferPanel(int id) {
        if (priceView == null || planOldPriceView == null) {
            return;
        }
        if (id == R.id.a1u || id == R.id.a1v) {
            planLayoutB.setVisibility(View.VISIBLE);
            planLayoutA.setVisibility(View.INVISIBLE);
            offerPanelA.setVisibility(View.INVISIBLE);
            bottomTextB.setVisibility(View.INVISIBLE);
            offerPanelB.setVisibility(View.VISIBLE);
            bottomTextA.setVisibility(View.VISIBLE);
            selectedPlanState = 12;
        } else if (id == R.id.z6 || id == R.id.z7) {
            planLayoutB.setVisibility(View.INVISIBLE);
            planLayoutA.setVisibility(View.VISIBLE);
            offerPanelA.setVisibility(View.VISIBLE);
            bottomTextB.setVisibility(View.VISIBLE);
            offerPanelB.setVisibility(View.INVISIBLE);
            bottomTextA.setVisibility(View.INVISIBLE);
            selectedPlanState = 13;
        }
    }

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.ai;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // The digits are refreshed once right away so they are current before the timer's first
        // tick.
        super.onResume();
        updateCountTime();
        countdownTimer.start(new PeriodicTimer.TaskHolder(tickRunnable));
    }

    @Override
    public void onStop() {
        super.onStop();

        // Stopping here keeps ticks off the main handler while the screen is hidden; onResume
        // starts the timer again.
        countdownTimer.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // An animation still running is cancelled after its listeners are removed, so no callback
        // reaches lottieView after destruction.
        if (billingManager != null) {
            billingManager.endConnection();
        }
        if (lottieView != null) {
            lottieView.removeAllLottieOnCompositionLoadedListener();
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
            }
        }
    }

    /**
     * Codes other than 1011 and 1012 are ignored.
     */
    @Override
    public void onEvent(EventMessage message) {
        // Both events refresh the price and purchase state views
        if (message.code == 1011) {
            refreshPriceViews();
        } else if (message.code == 1012) {
            refreshPriceViews();
        }
    }
}
