/*
 * Shows a plan-purchase screen and hands the chosen plan to BillingManager. initView binds the
 * views, reads the entry source from the Intent, logs the show events, fills an auto-rolling
 * banner pager, styles the toolbar and then calls refreshPurchaseState. refreshPurchaseState reads
 * cached prices from App.instance.userPrefs to enable or disable the month, year and week options,
 * and preselects the year plan. Taps on an option go through selectPlan into selectedPlan, which
 * the continue button passes to startConnection together with fromTag and sourceName. Events 1011
 * and 1012 re-run refreshPurchaseState, the toolbar's right button re-queries purchases, and
 * onResume starts a looping slide-and-fade of bannerImage whose distance is computed in initView.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.billing;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import base.common.util.DateFormatter;
import com.bumptech.glide.Glide;

import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.Locale;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.BannerPagerAdapter;
import app.analytics.Analytics;
import app.billing.BillingManager;
import app.billing.BillingSourceFormatter;
import app.billing.VipBilling2OnShowTask;
import app.billing.VipBilling2OnHideTask;
import app.billing.VipBilling2DetailClickListener;
import app.qrcode.render.DeviceUtils;
import app.qrcode.render.FlagChecker;
import app.qrcode.render.event.EventMessage;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.AutoRollZoomViewPager;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView;

public class VipBillingActivity2 extends BaseActivity implements ToolbarView.OnToolbarClick, View.OnClickListener {

    /**
     * Created in initView and used for the continue click and the purchase re-queries. Its
     * connection is ended in onDestroy.
     */
    public BillingManager billingHelper;

    /**
     * Plan code sent to startConnection: -1 means nothing is chosen, and then the continue click
     * does nothing. 0 is month, 1 is year and 2 is week, as set by selectPlan.
     */
    public int selectedPlan = -1;
    /**
     * Built from the Intent's "from" extra and the suffix "2". It is logged on show and passed to
     * startConnection.
     */
    public String fromTag = "";
    public String sourceName = "";
    public View continueView;
    /**
     * Time of the last restore query that went through, in milliseconds. It starts at 0, so the
     * first tap always passes the 4000 ms throttle.
     */
    public long lastRestoreTime;
    public boolean hasCustomTitle = false;
    public TextView priceMonthText, priceYearText, priceLifetimeText, priceWeekText, priceWeekOriginalText;
    public TextView weekLabel, monthLabel, yearLabel;
    public View monthSelected, yearSelected, weekSelected;
    public View monthOption, yearOption, weekOption;
    public View unavailableMonthHint, unavailableYearHint, unavailableWeekHint;
    /**
     * Horizontal distance in pixels that the banner slides in startBannerAnimation. It is computed
     * once in initView.
     */
    public float length = 0;
    public ImageView bannerImage;
    public TextView continueText;
    //总的banner
    public int[] images = new int[]{
            R.drawable.on,
            R.drawable.ok,
            R.drawable.oj,
            R.drawable.op,
            R.drawable.oo,
            R.drawable.ol,
            R.drawable.oi,
            R.drawable.om
    };
    //使用带标签布局的banner
    public int[] posters = new int[]{
            R.drawable.om,
            R.drawable.oo,
            R.drawable.ol,
    };
    //需要隐藏分割线的banner
    public int[] showHighLight = new int[]{
            R.drawable.oo,
    };
    /**
     * Captions that line up index by index with images. initView reads titles[i] for each
     * images[i].
     */
    public int[] titles = new int[]{
            R.string.n1,
            R.string.n7,
            R.string.n8,
            R.string.nb,
            R.string.na,
            R.string.nc,
            R.string.n2,
            R.string.n_,
    };

    @Override
    public void initView(View rootView) {
        Typeface tf = Typeface.createFromAsset(getAssets(), "font/UbuntuM.ttf");
        // The billing manager is created before any listener is attached, so the continue click
        // and the restore callbacks can find it.
        billingHelper = new BillingManager(this);
        continueView = rootView.findViewById(R.id.a00);
        continueText = rootView.findViewById(R.id.a02);
        bannerImage = rootView.findViewById(R.id.a01);
        priceMonthText = rootView.findViewById(R.id.a0t);
        monthSelected = rootView.findViewById(R.id.a0w);
        priceYearText = rootView.findViewById(R.id.a28);
        priceLifetimeText = rootView.findViewById(R.id.a26);
        yearSelected = rootView.findViewById(R.id.a2h);
        priceWeekText = rootView.findViewById(R.id.zd);
        weekSelected = rootView.findViewById(R.id.zm);
        monthOption = rootView.findViewById(R.id.a0h);
        yearOption = rootView.findViewById(R.id.a1s);
        weekOption = rootView.findViewById(R.id.z4);
        priceWeekOriginalText = rootView.findViewById(R.id.zb);
        unavailableMonthHint = rootView.findViewById(R.id.a0o);
        unavailableYearHint = rootView.findViewById(R.id.a23);
        unavailableWeekHint = rootView.findViewById(R.id.z9);
        Intent intent = getIntent();
        // A missing "from" extra gives -1, and a null "source" is turned into an empty string.
        // This keeps "&" joining and startConnection free of null.
        int entrance = intent.getIntExtra("from", -1);
        sourceName = intent.getStringExtra("source");
        if (TextUtils.isEmpty(sourceName)) {
            sourceName = "";
        }
        fromTag = BillingSourceFormatter.getVipSourceKey(entrance, "2");
        // Logs the source as "fromTag&sourceName". With an empty source it ends in "&".
        Analytics.getInstance2().logParamEvent("vip_show", "key_vip_show", fromTag + "&" + sourceName);
        Analytics.getInstance2().logEvent("vip_show2");

        TextView desc = rootView.findViewById(R.id.a05);

        weekLabel = rootView.findViewById(R.id.zo);
        monthLabel = rootView.findViewById(R.id.a0y);
        yearLabel = rootView.findViewById(R.id.a2j);

        TextView txtTitle1 = rootView.findViewById(R.id.a1b);
        TextView txtTitle2 = rootView.findViewById(R.id.a1c);

        desc.setMovementMethod(ScrollingMovementMethod.getInstance());

        monthOption.setOnClickListener(this);
        yearOption.setOnClickListener(this);
        weekOption.setOnClickListener(this);
        continueView.setOnClickListener(this);

        desc.setTypeface(tf);
        weekLabel.setTypeface(tf);
        monthLabel.setTypeface(tf);
        yearLabel.setTypeface(tf);
        txtTitle1.setTypeface(tf);
        txtTitle2.setTypeface(tf);
        priceMonthText.setTypeface(tf);
        priceLifetimeText.setTypeface(tf);
        priceYearText.setTypeface(tf);
        priceWeekText.setTypeface(tf);
        continueText.setTypeface(tf);

        // Both the lifetime price and the original weekly price are drawn struck through, as
        // crossed-out reference prices.
        priceLifetimeText.setPaintFlags(priceLifetimeText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        priceWeekOriginalText.setPaintFlags(priceWeekOriginalText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        String strContinueText = App.instance.getResources().getString(R.string.mz);
        int screenWidth = DeviceUtils.INSTANCE.getScreenWidth(this);
        float views = App.instance.getResources().getDimension(R.dimen.l_);
        float mHeight = App.instance.getResources().getDimension(R.dimen.l6);
        float mImgWidth = App.instance.getResources().getDimension(R.dimen.k6);
        float arrowText = App.instance.getResources().getDimension(R.dimen.ki);
        float textLength = continueText.getPaint().measureText(strContinueText.toUpperCase());
        // Slide distance equals half the screen width minus half the upper-cased continue text
        // width and four dimension values. Example: a width of 1080 with text 200 wide and
        // dimensions 20, 10, 30 and 40 gives 540 - 100 - 20 - 10 - 30 - 40 = 340. screenWidth / 2
        // is integer division, so an odd width drops half a pixel.
        length = screenWidth / 2 + -(textLength / 2) - (arrowText) - views - (mHeight) - (mImgWidth);
        // Because this is false, the toolbar gets the plain "VIP" title below and discountView
        // stays hidden.
        hasCustomTitle = false;
        //==================   轮播图片的适配
        final AutoRollZoomViewPager viewPager = rootView.findViewById(R.id.a06);
        BannerPagerAdapter adapter = new BannerPagerAdapter();
        //包括图片的所有布局
        ArrayList<View> views1 = new ArrayList<>();
        // Builds one page per image. The layout depends on membership in posters, and the divider
        // visibility depends on membership in showHighLight. Each membership test is a linear scan
        // of a few entries.
        for (int i = 0; i < images.length; i++) {
            View item = null;
            boolean isPromotion = false;
            //是否需要隐藏分割线
            boolean isSpecialType = false;
            for (int j = 0; j < posters.length; j++) {
                if (images[i] == posters[j]) {
                    isPromotion = true;
                    break;
                }
            }
            for (int j = 0; j < showHighLight.length; j++) {
                if (images[i] == showHighLight[j]) {
                    isSpecialType = true;
                    break;
                }
            }
            if (isPromotion) {
                item = LayoutInflater.from(this).inflate(R.layout.fm, null, false);
            } else {
                item = LayoutInflater.from(this).inflate(R.layout.fl, null, false);
            }
            View divider = item.findViewById(R.id.ib);
            if (isSpecialType) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            ImageView image = item.findViewById(R.id.i9);
            TextView txt = item.findViewById(R.id.i8);
            // Glide decodes the drawable as a bitmap into the page's image view. The caption comes
            // from titles at the same index.
            Glide.with(this)
                    .asBitmap()
                    .load(images[i]).into(image);
            txt.setText(titles[i]);
            //配置好每一个图片
            views1.add(item);
        }
        // The adapter's list is replaced rather than appended, so each run of initView leaves
        // exactly one set of pages.
        adapter.views.clear();
        adapter.views.addAll(views1);
        viewPager.setAdapter(adapter);
        // Start index is the largest multiple of the page count not above 1073741823. With the 8
        // images, 1073741823 % 8 = 7, giving 1073741816, an exact multiple of 8.
        int page = 1073741823 - 1073741823 % views1.size();
        viewPager.setCurrentItem(page);
        //设置开始滑动
        viewPager.start();
        //toolbar的逻辑处理，btnText
        ToolbarView toolbarView = rootView.findViewById(R.id.wv);
        toolbarView.setToolbarLayoutBackGround(R.color.hi);
        toolbarView.setToolbarLeftResources(R.drawable.i0);
        toolbarView.setToolbarLeftBackground(R.drawable.dq);
        toolbarView.setToolbarRightBtnBackground(null);
        toolbarView.setToolbarRightBtnForeground(ContextCompat.getDrawable(App.instance, R.drawable.e4));
        toolbarView.setToolbarRightBtnTextSize(App.instance.getResources().getDimensionPixelOffset(R.dimen.k6));
        toolbarView.setToolbarRightBtnTextColor(ContextCompat.getColor(App.instance, R.color.ha));
        toolbarView.setToolbarRightBtnShow(true);
        toolbarView.setToolbarRightBtnText(App.instance.getResources().getString(R.string.n0));
        toolbarView.setOnToolbarClickListener(this);
        if (!hasCustomTitle) {
            toolbarView.setToolbarTitle("VIP");
            toolbarView.setToolbarTitleColor(ContextCompat.getColor(App.instance, R.color.ha));
        }
        View discountView = rootView.findViewById(R.id.a14);
        View restoreBtn = rootView.findViewById(R.id.a13);
        if (hasCustomTitle) {
            discountView.setVisibility(View.VISIBLE);
        } else {
            discountView.setVisibility(View.GONE);
        }
        // Restore-area clicks go to VipBilling2DetailClickListener with this activity.
        restoreBtn.setOnClickListener(new VipBilling2DetailClickListener(this));
        View view = rootView.findViewById(R.id.ud);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Sizes the spacer view to the status bar height so the content starts below the bar.
        params.height = DateFormatter.getStatusBarHeight(App.instance);
        view.setLayoutParams(params);
        //价格的处理
        refreshPurchaseState();
        // The same three-price test that refreshPurchaseState uses for the month and year options.
        // If any of the three is missing, VipBilling2OnShowTask is posted to the main handler.
        if (TextUtils.isEmpty(App.instance.userPrefs.getMonthPrice()) || TextUtils.isEmpty(App.instance.userPrefs.getYearlyPrice()) || TextUtils.isEmpty(App.instance.userPrefs.getYearlyOriginPrice())) {
            App.instance.mainHandler.post(new VipBilling2OnShowTask(this));
        }
        // A missing in-app price posts VipBilling2OnHideTask, but only after 2000 ms.
        if (TextUtils.isEmpty(App.instance.userPrefs.getInAppPrice())) {
            App.instance.mainHandler.postDelayed(new VipBilling2OnHideTask(this), 2000);
        }
    }

    @Override
    public int getStatusBarColor() {
        return R.color.jl;
    }

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }

    @Override
    public int getResID() {
        return R.layout.ah;
    }

    @Override
    public void onBackClicked(View v) {
        finish();
    }

    @Override
    public void onRightClicked(View v) {
        // The toast and the "adfree_restore" event fire on every tap. The queries themselves are
        // throttled so they run at most once per 4000 ms.
        if (!isFinishing()) {
            Toast.makeText(this, R.string.mk, Toast.LENGTH_SHORT).show();
            Analytics.getInstance2().logEvent("adfree_restore");
            long cur = System.currentTimeMillis();
            if ((cur - lastRestoreTime) > 4000) {
                lastRestoreTime = cur;
                // The subscription query runs on the next main-loop turn. The in-app query below
                // follows 2000 ms later, so the two never start together. Each skips with a
                // "none_network" log when offline.
                App.instance.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (billingHelper != null) {
                            if (FlagChecker.INSTANCE.isNetworkConnected()) {
                                billingHelper.querySubscriptions();
                            } else {
                                Analytics.getInstance2().logParamEvent("adfree_request_fail", "reason", "none_network");
                            }
                        }
                    }
                });
                App.instance.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (billingHelper != null) {
                            if (FlagChecker.INSTANCE.isNetworkConnected()) {
                                billingHelper.queryInAppPurchases();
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
    public void onClick(View v) {
        // The three option ids all go to selectPlan. Continue starts billing only once a plan is
        // chosen.
        switch (v.getId()) {
            case R.id.z4:
            case R.id.a0h:
            case R.id.a1s:
                selectPlan(v.getId());
                break;
            case R.id.a00:
                if (billingHelper != null && selectedPlan != -1) {
                    billingHelper.startConnection(selectedPlan, fromTag, sourceName, null);
                    Analytics.getInstance2().logEvent("vip_continue_click");
                    Analytics.getInstance2().logEvent("vip_continue_click2");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (billingHelper != null) {
            billingHelper.endConnection();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ad-free users never start the banner loop. refreshPurchaseState also hides bannerImage
        // for them.
        if (!App.instance.isAdFree()) {
            startBannerAnimation();
        }
    }

    /**
     * Runs one cycle: slide in from the off-centre side to 0 while alpha goes from 0.1 to 1 over
     * 300 ms. Then slide back out while fading, and post runnable after 400 ms to repeat.
     */
    public final void startBannerAnimation() {
        if (bannerImage == null) {
            return;
        }
        // Clears any pending repeat first, so calling this again does not start a second
        // overlapping loop.
        App.instance.mainHandler.removeCallbacks(runnable);
        //轮播banner的动画处理
        String language = Locale.getDefault().getLanguage();
        final ObjectAnimator objectAnimator;
        final ObjectAnimator animator2;
        // For Urdu, Arabic and Persian locales the banner moves on the positive X side. All other
        // languages use -length, mirroring the direction.
        if ("ur".equals(language) || "ar".equals(language) || "fa".equals(language)) {//从右到左滚出
            objectAnimator = ObjectAnimator.ofFloat(bannerImage, "translationX", length,
                    0f);
            animator2 = ObjectAnimator.ofFloat(bannerImage, "translationX",
                    0f, length);
        } else {//从左到右滚出
            objectAnimator = ObjectAnimator.ofFloat(bannerImage, "translationX",
                    -length, 0f);
            animator2 = ObjectAnimator.ofFloat(bannerImage, "translationX",
                    0f, -length);
        }
        // 透明度动画
        final ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(bannerImage, "alpha",
                0.1f, 1f);
        final ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(bannerImage, "alpha",
                1f, 0.1f);
        final AnimatorSet animatorSet = new AnimatorSet();
        final AnimatorSet animatorSet2 = new AnimatorSet();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The second set is built only when the first finishes, so the slide-out always
                // follows a completed slide-in. The 400 ms delay gives the 300 ms slide-out time
                // to end before the next cycle.
                animatorSet2.play(animator2).with(objectAnimator4);
                animatorSet2.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet2.setDuration(300);
                animatorSet2.start();
                App.instance.mainHandler.postDelayed(runnable, 400);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.play(objectAnimator).with(objectAnimator3);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Re-enters startBannerAnimation to keep the loop going. Any exception is swallowed, so a
     * failure simply ends the loop.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                startBannerAnimation();
            } catch (Exception e) {

            }
        }
    };

    /**
     * Prices whose text starts with the prefix IDR, COP or BDT get a line break after their first
     * three characters. For example, "IDR 49.000" becomes "IDR\n 49.000". Callers pass only values
     * that have already passed a TextUtils.isEmpty check, so the builder never receives null.
     */
    public final StringBuilder handlePriceSpecialForArabic(String countryPrice) {
        StringBuilder countryPriceStrBuilder = new StringBuilder(countryPrice);
        if (countryPrice.startsWith("IDR") || countryPrice.startsWith("COP")
                || countryPrice.startsWith("BDT")) {
            countryPriceStrBuilder.insert(3, "\n");
        }
        return countryPriceStrBuilder;
    }

    /**
     * Syncs plan visibility, enabled state, prices and the continue button with
     * App.instance.userPrefs and VIP status. It runs on open and whenever a 1011 or 1012 event
     * arrives.
     */
    public final void refreshPurchaseState() {
        // Month and year are enabled only when all three cached prices are present. The
        // struck-through lifetime price shows the yearly origin price.
        if (TextUtils.isEmpty(App.instance.userPrefs.getMonthPrice()) ||
                TextUtils.isEmpty(App.instance.userPrefs.getYearlyPrice()) ||
                TextUtils.isEmpty(App.instance.userPrefs.getYearlyOriginPrice())) {
            unavailableMonthHint.setVisibility(View.VISIBLE);
            unavailableYearHint.setVisibility(View.VISIBLE);
            priceMonthText.setVisibility(View.GONE);
            priceLifetimeText.setVisibility(View.GONE);
            priceYearText.setVisibility(View.GONE);
            monthOption.setEnabled(false);
            yearOption.setEnabled(false);
        } else {
            unavailableMonthHint.setVisibility(View.GONE);
            unavailableYearHint.setVisibility(View.GONE);
            priceMonthText.setVisibility(View.VISIBLE);
            priceLifetimeText.setVisibility(View.VISIBLE);
            priceYearText.setVisibility(View.VISIBLE);
            monthOption.setEnabled(true);
            yearOption.setEnabled(true);
            priceMonthText.setText(handlePriceSpecialForArabic(App.instance.userPrefs.getMonthPrice()));
            priceYearText.setText(handlePriceSpecialForArabic(App.instance.userPrefs.getYearlyPrice()));
            String lifetimePriceStr = App.instance.userPrefs.getYearlyOriginPrice();
            priceLifetimeText.setText(lifetimePriceStr);
            // Preselects the year plan only when no plan was picked yet, so a refresh from 1011 or
            // 1012 keeps the user's choice.
            if (!App.instance.isAdFree() && selectedPlan == -1) {
                selectPlan(R.id.a1s);
            }
        }

        // The week option depends only on the in-app price. It can be enabled while month and year
        // stay disabled.
        if (TextUtils.isEmpty(App.instance.userPrefs.getInAppPrice())) {
            unavailableWeekHint.setVisibility(View.VISIBLE);
            priceWeekText.setVisibility(View.GONE);
            priceWeekOriginalText.setVisibility(View.GONE);
            weekOption.setEnabled(false);
        } else {
            unavailableWeekHint.setVisibility(View.GONE);
            priceWeekText.setVisibility(View.VISIBLE);
            priceWeekOriginalText.setVisibility(View.VISIBLE);
            weekOption.setEnabled(true);
            priceWeekText.setText(handlePriceSpecialForArabic(App.instance.userPrefs.getInAppPrice()));
            priceWeekOriginalText.setText(App.instance.userPrefs.getInAppOriginPrice());
        }

        // For ad-free users the continue button is disabled and its label switches, so no new
        // purchase can start. The banner is hidden.
        if (App.instance.isAdFree()) {
            continueText.setText(R.string.my);
            continueView.setEnabled(false);
            bannerImage.setVisibility(View.GONE);
        } else {
            continueText.setText(R.string.mz);
            continueView.setEnabled(true);
            bannerImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEvent(EventMessage msg) {
        // Both codes trigger the same refresh. Any other code is ignored.
        switch (msg.code) {
            case 1011:
                refreshPurchaseState();
                break;
            case 1012:
                refreshPurchaseState();
                break;
        }
    }

    /**
     * Returns early if the price views are not bound yet, which is before initView. Otherwise it
     * resets all three options to the unselected colour and highlights only the one matching id.
     * An id other than the three option ids leaves everything unselected and selectedPlan
     * unchanged.
     */
    public final void selectPlan(int id) {
        if (priceMonthText == null || priceYearText == null || priceLifetimeText == null
                || priceWeekText == null) {
            return;
        }
        monthSelected.setVisibility(View.GONE);
        yearSelected.setVisibility(View.GONE);
        weekSelected.setVisibility(View.GONE);
        priceMonthText.setTextColor(ContextCompat.getColor(App.instance, R.color.jj));
        priceYearText.setTextColor(ContextCompat.getColor(App.instance, R.color.jj));
        priceWeekText.setTextColor(ContextCompat.getColor(App.instance, R.color.jj));
        monthLabel.setTextColor(ContextCompat.getColor(App.instance, R.color.jj));
        yearLabel.setTextColor(ContextCompat.getColor(App.instance, R.color.jj));
        weekLabel.setTextColor(ContextCompat.getColor(App.instance, R.color.jj));
        if (id == R.id.a0h) {
            monthSelected.setVisibility(View.VISIBLE);
            priceMonthText.setTextColor(ContextCompat.getColor(App.instance, R.color.jg));
            monthLabel.setTextColor(ContextCompat.getColor(App.instance, R.color.jg));
            selectedPlan = 0;
        } else if (id == R.id.a1s) {
            yearSelected.setVisibility(View.VISIBLE);
            priceYearText.setTextColor(ContextCompat.getColor(App.instance, R.color.jg));
            yearLabel.setTextColor(ContextCompat.getColor(App.instance, R.color.jg));
            selectedPlan = 1;
        } else if (id == R.id.z4) {
            weekSelected.setVisibility(View.VISIBLE);
            priceWeekText.setTextColor(ContextCompat.getColor(App.instance, R.color.jg));
            weekLabel.setTextColor(ContextCompat.getColor(App.instance, R.color.jg));
            selectedPlan = 2;
        }
    }
}
