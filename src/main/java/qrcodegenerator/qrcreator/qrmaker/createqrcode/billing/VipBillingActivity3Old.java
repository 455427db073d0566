/*
 * Runs a two-plan subscription offer screen with a 12-hour countdown. It shows yearly and monthly
 * prices read from user prefs, lets the user pick a plan, and starts a purchase through
 * BillingManager with the chosen plan code. initView binds the views, logs show events, wires the
 * listeners and posts helper tasks when prices are missing. refreshPrices redraws the prices and
 * the continue button, and onEvent reruns it for codes 1011 and 1012. onResume starts a one-second
 * timer whose runnable posts updateCountdown to the main handler; onStop and the countdown's end
 * stop it.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.billing;

import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import base.common.util.DateFormatter;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;

import com.airbnb.lottie.LottieAnimationView;
import com.my.hi.scan.client.R;

import app.billing.BillingManager;
import app.billing.BillingSourceFormatter;
import app.billing.VipBilling3OldOnShowTask;
import app.billing.VipBilling3OldScrollFader;
import app.billing.VipBilling3OldSecondaryAction;
import app.analytics.Analytics;
import app.qrcode.render.event.EventMessage;
import app.qrcode.render.FlagChecker;
import app.qrcode.render.PeriodicTimer;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomScrollView;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView;

public class VipBillingActivity3Old extends BaseActivity implements ToolbarView.OnToolbarClick, View.OnClickListener {
    public BillingManager billingManager;
    public View continueButton;
    public LottieAnimationView animationView;
    public TextView yearlyOriginalPriceA;
    public TextView yearlyOriginalPriceB;
    public TextView yearlyPriceA;
    public TextView yearlyPriceB;
    public TextView monthlyOriginalPriceA;
    public TextView monthlyOriginalPriceB;
    public TextView monthlyPriceA;
    public TextView monthlyPriceB;
    public View planOneTab;
    public View planTwoTab;
    public View planOneContent;
    public View planTwoContent;
    public TextView planTwoNote;
    public TextView planOneNote;

    public TextView continueLabel;
    /**
     * Plan code for the chosen plan: -1 means none yet, 10 means the plan-two views are shown, and
     * 11 means the plan-one views are shown. The continue click only starts a purchase when this
     * is not -1.
     */
    public int selectedState = -1;
    /**
     * Time in milliseconds of the last restore tap that was accepted. It starts at 0, so the first
     * tap passes the 4000 ms gap check.
     */
    public long lastRestoreTime;
    /**
     * Built in initView from the "from" extra. It is joined with source as "key&source" in the
     * vip_show event, and both are passed to startConnection.
     */
    public String sourceKey = "";
    public String source = "";
    public TextView hoursTens;
    public TextView hoursOnes;
    public TextView minutesTens;
    public TextView minutesOnes;
    public TextView secondsTens;
    public TextView secondsOnes;

    /**
     * Fires about every 1000 ms once onResume starts it. It is stopped in onStop and when the
     * countdown ends.
     */
    public final PeriodicTimer tickTimer = new PeriodicTimer(1000L);
    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Removing any pending refresh before posting a new one keeps at most one
                // countdown update queued, even if ticks arrive faster than the main thread runs
                // them. Any exception here is dropped so a tick never throws out of the timer.
                App.instance.mainHandler.removeCallbacks(refreshCountdownRunnable);
                App.instance.mainHandler.postDelayed(refreshCountdownRunnable,100);
            } catch (Exception ignore) {

            }
        }
    };
    public final Runnable refreshCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountdown();
        }
    };

    /**
     * Each price block runs only when its current price is non-empty. Both A and B views get the
     * same text. setFlags replaces every paint flag with strike-through plus anti-alias, so the
     * original price is drawn struck out.
     */
    public final void refreshPrices() {
        if (!TextUtils.isEmpty(App.instance.userPrefs.getYearlyPrice())) {
            String yearlyPrice = App.instance.userPrefs.getYearlyPrice();
            String yearlyOriginalPrice = App.instance.userPrefs.getYearlyOriginPrice();
            yearlyOriginalPriceA.setText(yearlyOriginalPrice);
            yearlyOriginalPriceB.setText(yearlyOriginalPrice);
            yearlyPriceA.setText(yearlyPrice);
            yearlyPriceB.setText(yearlyPrice);
            yearlyOriginalPriceA.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            yearlyOriginalPriceB.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        }
        if (!TextUtils.isEmpty(App.instance.userPrefs.getMonthPrice())) {
            String monthlyPrice = App.instance.userPrefs.getMonthPrice();
            String monthlyOriginalPrice = App.instance.userPrefs.getMonthPriceOld();
            monthlyOriginalPriceA.setText(monthlyOriginalPrice);
            monthlyOriginalPriceB.setText(monthlyOriginalPrice);
            monthlyPriceA.setText(monthlyPrice);
            monthlyPriceB.setText(monthlyPrice);
            monthlyOriginalPriceA.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            monthlyOriginalPriceB.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        }
        // Picks plan one (code 11) by default, but only while the user is not ad-free and nothing
        // is chosen yet. Once selectedState leaves -1, later refreshes keep the user's choice.
        if (!App.instance.isAdFree() && selectedState == -1) {
            updatePlanState(R.id.z6);
        }
        planOneNote.setText(App.instance.getResources().getString(R.string.ny));
        planTwoNote.setText(App.instance.getResources().getString(R.string.ny));
        // An ad-free user sees label my and a disabled button, so onClick never gets the continue
        // tap. Otherwise the button is re-enabled with label mz.
        if (App.instance.isAdFree()) {
            continueLabel.setText(R.string.my);
            continueButton.setEnabled(false);
        } else {
            continueLabel.setText(R.string.mz);
            continueButton.setEnabled(true);
        }
    }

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
        return R.layout.aj;
    }

    @Override
    public void initView(View rootView) {
        // Created first, so the billing manager exists before any listener set below can fire.
        billingManager = new BillingManager(this);
        continueButton = rootView.findViewById(R.id.a00);
        continueLabel = rootView.findViewById(R.id.a02);
        animationView = rootView.findViewById(R.id.dg);
        yearlyOriginalPriceA = rootView.findViewById(R.id.a29);
        yearlyOriginalPriceB = rootView.findViewById(R.id.a2_);
        yearlyPriceA = rootView.findViewById(R.id.a2b);
        yearlyPriceB = rootView.findViewById(R.id.a2c);
        monthlyOriginalPriceA = rootView.findViewById(R.id.ze);
        monthlyOriginalPriceB = rootView.findViewById(R.id.zf);
        monthlyPriceA = rootView.findViewById(R.id.zh);
        monthlyPriceB = rootView.findViewById(R.id.zi);
        planOneTab = rootView.findViewById(R.id.a1v);
        planTwoTab = rootView.findViewById(R.id.a1u);
        planTwoContent = rootView.findViewById(R.id.z7);
        planOneContent = rootView.findViewById(R.id.z6);
        planOneContent = rootView.findViewById(R.id.z6);
        planTwoNote = rootView.findViewById(R.id.zs);
        planOneNote = rootView.findViewById(R.id.zr);
        // Playback waits until the composition has loaded. onDestroy removes this listener and
        // cancels any running animation.
        LottieAnimationView animationView1 = animationView;
        // Start the animation once its composition has been loaded.
        LottieOnCompositionLoadedListener listener = new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                if (animationView != null)
                    animationView.playAnimation();
            }
        };
        animationView1.addLottieOnCompositionLoadedListener(listener);

        // "from" is -1 when the extra is missing. A null or empty source becomes "" so the logged
        // key never carries "null".
        int from = getIntent().getIntExtra("from",-1);
        source = getIntent().getStringExtra("source");
        if (TextUtils.isEmpty(source))
            source = "";
        sourceKey = BillingSourceFormatter.getVipSourceKey(from, "3");
        Analytics.getInstance2().logParamEvent("vip_show", "key_vip_show", sourceKey + "&" + source);
        Analytics.getInstance2().logEvent("vip_show3");
        continueButton.setOnClickListener(this);
        planOneTab.setOnClickListener(this);
        planTwoTab.setOnClickListener(this);
        planTwoContent.setOnClickListener(this);
        planOneContent.setOnClickListener(this);
        TextView privacyUrl = (TextView) rootView.findViewById(R.id.a05);
        privacyUrl.setMovementMethod(ScrollingMovementMethod.getInstance());
        ToolbarView toolbarView = rootView.findViewById(R.id.wv);
        toolbarView.setToolbarLayoutBackGround(R.color.hi);
        toolbarView.setToolbarLeftResources(R.drawable.i1);
        toolbarView.setToolbarLeftBackground(R.drawable.dn);
        toolbarView.setToolbarRightBtnShow(true);
        toolbarView.setToolbarRightBtnBackground(null);
        toolbarView.setToolbarRightBtnForeground(ContextCompat.getDrawable(App.instance, R.drawable.dm));
        toolbarView.setToolbarRightBtnTextSize(App.instance.getResources().getDimensionPixelOffset(R.dimen.k6));
        toolbarView.setToolbarRightBtnText(App.instance.getResources().getString(R.string.n0));
        toolbarView.setOnToolbarClickListener(this);
        // Sets the placeholder's height to the status bar height, so the content below starts
        // under the status bar rather than behind it.
        View statusBarPlaceholder = rootView.findViewById(R.id.ud);
        ViewGroup.LayoutParams param = statusBarPlaceholder.getLayoutParams();
        param.height = DateFormatter.getStatusBarHeight(App.instance);
        statusBarPlaceholder.setLayoutParams(param);

        hoursTens = (TextView) rootView.findViewById(R.id.a0a);
        hoursOnes = (TextView) rootView.findViewById(R.id.a0b);
        minutesTens = (TextView) rootView.findViewById(R.id.a0f);
        minutesOnes = (TextView) rootView.findViewById(R.id.a0g);
        secondsTens = (TextView) rootView.findViewById(R.id.a1f);
        secondsOnes = (TextView) rootView.findViewById(R.id.a1g);

        CustomScrollView scrollView = (CustomScrollView) rootView.findViewById(R.id.a1e);
        View target = rootView.findViewById(R.id.a1k);
        // The scroll listener gets this dimension offset and the a1k view. The scroll view reports
        // its scroll events to it.
        int targetY = App.instance.getResources().getDimensionPixelOffset(R.dimen.lh);
        VipBilling3OldScrollFader behaviorListener = new VipBilling3OldScrollFader(this, targetY, target);
        scrollView.setScrollViewListener(behaviorListener);
        // Stored prices are drawn right away. When a price is still empty, a helper task is
        // posted: at once for the yearly price, and after 2000 ms for the monthly one.
        refreshPrices();
        if (TextUtils.isEmpty(App.instance.userPrefs.getYearlyPrice())) {
            App.instance.mainHandler.post(new VipBilling3OldOnShowTask(this));
        }
        if (TextUtils.isEmpty(App.instance.userPrefs.getMonthPrice())) {
            App.instance.mainHandler.postDelayed(new VipBilling3OldSecondaryAction(this), 2000L);
        }
        // Records the first time the screen is shown, only if no time is stored yet. The countdown
        // is measured from this value.
        if (App.instance.userPrefs.getVipOldUserTime() == 0L) {
            App.instance.userPrefs.setVipOldUserTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Draws the digits right away so they are correct before the first timer tick.
        updateCountdown();
        tickTimer.start(new PeriodicTimer.TaskHolder(tickRunnable));
    }

    /**
     * Returns true while time remains and the digits were drawn. It returns false when the time is
     * up, when the value is out of range, or on any exception. Example: 1 h 0 min 5 s after the
     * stored start, leftTime is 39,595,000 ms, so leftSecond is 39595, sec is 55, min is 59 and
     * hour is 10, shown as 10:59:55.
     */
    public final boolean updateCountdown() {
        try {
            long start = App.instance.userPrefs.getVipOldUserTime();
            if (start == 0L) {
                start = System.currentTimeMillis();
                App.instance.userPrefs.setVipOldUserTime(start);
            }
            long leftTime = start + 12L * 60L * 60L * 1000L - System.currentTimeMillis();
            Log.e("VipSpecial", "updateCountTime leftTime = " + leftTime);
            if (leftTime <= 0) {
                setDigits(hoursTens, hoursOnes, 0L);
                setDigits(minutesTens, minutesOnes, 0L);
                setDigits(secondsTens, secondsOnes, 0L);
                tickTimer.stop();
                return false;
            }
            // A value of 24 h or more only happens when the stored start lies at least 12 h in the
            // future, for example after the device clock moves back. The screen then shows zeros
            // and stops, the same as on expiry.
            if (leftTime >= 24L * 60L * 60L * 1000L) {
                setDigits(hoursTens, hoursOnes, 0L);
                setDigits(minutesTens, minutesOnes, 0L);
                setDigits(secondsTens, secondsOnes, 0L);
                tickTimer.stop();
                return false;
            }
            long leftSecond = leftTime / 1000L;
            long sec = leftSecond % 60L;
            long min = leftSecond / 60L % 60L;
            // Here leftTime is under 12 h, so hour is at most 11 and the % 60 has no effect.
            long hour = leftSecond / 3600L % 60L;
            setDigits(hoursTens, hoursOnes, hour);
            setDigits(minutesTens, minutesOnes, min);
            setDigits(secondsTens, secondsOnes, sec);
            return true;
        } catch (Exception ignore) {}
        return false;
    }

    /**
     * Writes the tens digit and the ones digit of num, so 7 shows as "0" and "7". Any hundreds
     * digit would be lost. Nothing is written when either view is null.
     */
    public final void setDigits(TextView tens, TextView ones, long num) {
        if (tens != null && ones != null) {
            tens.setText(num / 10 % 10 + "");
            ones.setText(num / 1 % 10 + "");
        }
    }

    @Override
    public void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Every tap on a screen that is not finishing shows the toast and logs an event. Queries run
     * only when more than 2L * 2000L = 4000 ms have passed since the last accepted tap.
     * Subscriptions are queried at once and in-app purchases 2000 ms later. Each query checks the
     * network first and logs a none_network failure if there is none.
     */
    @Override
    public void onRightClicked(View view) {
        if (!VipBillingActivity3Old.this.isFinishing()) {
            Toast.makeText(this, R.string.mk, Toast.LENGTH_SHORT).show();
            Analytics.getInstance2().logEvent("adfree_restore");
            long now = System.currentTimeMillis();
            if (now - lastRestoreTime > 2L * 2000L) {
                lastRestoreTime = now;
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

    @Override
    public void onClick(View view) {
        // The four plan views send their own id to updatePlanState. The continue button starts
        // billing only when a plan is chosen and the manager exists, but its two click events are
        // logged either way.
        switch (view.getId()) {
            case R.id.z7:
            case R.id.z6:
            case R.id.a1u:
            case R.id.a1v:
                updatePlanState(view.getId());
                break;
            case R.id.a00:
                if (billingManager != null) {
                    if (selectedState != -1) {
                        billingManager.startConnection(selectedState, sourceKey,source, null);
                    }
                }
                Analytics.getInstance2().logEvent("vip_continue_click");
                Analytics.getInstance2().logEvent("vip_continue_click3");
                break;
            default:
                break;
        }
    }

    /**
     * Returns early until the price views are bound. Either tab id (a1u or a1v) shows the plan-two
     * views and sets code 10, and either content id (z6 or z7) shows plan one and sets code 11.
     * Any other id changes nothing.
     */
    public final void updatePlanState(int selected) {
        if(yearlyPriceA == null || monthlyOriginalPriceA == null)
            return;
        if (selected == R.id.a1u || selected == R.id.a1v) {
            planTwoTab.setVisibility(View.VISIBLE);
            planOneTab.setVisibility(View.INVISIBLE);
            planOneContent.setVisibility(View.INVISIBLE);
            planOneNote.setVisibility(View.INVISIBLE);
            planTwoContent.setVisibility(View.VISIBLE);
            planTwoNote.setVisibility(View.VISIBLE);
            selectedState = 10;
        } else if (selected == R.id.z6 || selected == R.id.z7) {
            planTwoTab.setVisibility(View.INVISIBLE);
            planOneTab.setVisibility(View.VISIBLE);
            planOneContent.setVisibility(View.VISIBLE);
            planOneNote.setVisibility(View.VISIBLE);
            planTwoContent.setVisibility(View.INVISIBLE);
            planTwoNote.setVisibility(View.INVISIBLE);
            selectedState = 11;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the billing connection when the screen is destroyed.
        if (billingManager != null) {
            billingManager.endConnection();
        }

        if (animationView != null) {
            animationView.removeAllLottieOnCompositionLoadedListener();
            if (animationView.isAnimating()) {
                animationView.cancelAnimation();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops ticking while the screen is not visible. onResume redraws the digits and restarts
        // the timer.
        tickTimer.stop();
    }

    @Override
    public void onEvent(EventMessage message) {
        // Event codes 1011 and 1012 both redraw the prices and the button state. Any other code is
        // ignored.
        if (message.code == 1011) {
            refreshPrices();
        } else if (message.code == 1012) {
            refreshPrices();
        }
    }
}
