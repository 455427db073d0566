/*
 * Shows a subscription purchase screen with three plan rows, an auto-rolling image banner and a
 * restore button in the toolbar. Prices come from App.instance.userPrefs: updateViews copies them
 * into the rows, shows loading, error or sold-out states when values are empty, and applies a
 * default selection. initView wires everything, calls updateViews once, and posts product fetch
 * tasks when prices are missing. An EventMessage with code 1011 or 1012 re-runs updateViews.
 * selectPlan stores a plan code that the continue button passes to BillingManager.startConnection,
 * and onDestroy ends that connection.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.billing;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import base.common.util.DateFormatter;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.bumptech.glide.Glide;

import com.airbnb.lottie.LottieAnimationView;
import com.my.hi.scan.client.R;

import java.util.ArrayList;
import java.util.List;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.BannerPagerAdapter;
import app.analytics.Analytics;
import app.billing.BillingManager;
import app.billing.BillingSourceFormatter;
import app.billing.DelayedProductFetchTask;
import app.billing.ProductFetchTask;
import app.qrcode.render.FlagChecker;
import app.qrcode.render.event.EventMessage;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.AutoRollZoomViewPager;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView;

public class VipBillingActivity6Second extends BaseActivity implements ToolbarView.OnToolbarClick, View.OnClickListener {
    /*布局*/
    public TextView continueText;//底部继续按钮文字
    public LottieAnimationView animationView;//动画
    public View continueButton;//底部继续按钮

    public TextView primaryPriceText;//年订阅价格
    public View primaryCheck;//年订阅勾
    public TextView secondaryPriceText;//半年订阅价格总金额
    public View secondaryCheck;//半年订阅勾
    public TextView monthlyPriceText;//每月价格总金额
    public View tertiaryCheck;//每月勾
    public View primaryPlanButton;//年订阅按钮
    public View secondaryPlanButton;//半年订阅按钮
    public View tertiaryPlanButton;//每月订阅按钮
    public View loadingView;//加载中
    public View errorView;//加载错误
    public View emptyView;//此国家地区已售空
    public View secondaryHighlight;//半年推荐
    public View tertiaryHighlight;//终生推荐

    public View primaryDivider;//年订阅横杠
    public TextView primaryCurrencyText;//年订阅货币
    public View monthlyDivider;//每月横杠
    public TextView monthlyCurrencyText;//每月货币

    public TextView lifetimePriceText;//终身总价
    public TextView lifetimeDiscountText;//终身折扣多少
    public TextView lifetimeLabel;//终身多少钱一个月

    public BillingManager billingManager;//支付工具类
    /**
     * Holds -1 until selectPlan runs, then 0, 12 or 13. These are the codes handed to
     * billingManager.startConnection, and the continue button does nothing while this is still -1.
     */
    public int selectedPlan = -1;//点击的计划
    public String sourceTag = "";//埋点标签
    public String sourceParam = "";//支付来源

    /**
     * Starts at 0, so the first restore click always passes the 4000 ms check in onRightClicked.
     */
    public long lastRightClickTime;//最后右点击事件的时间

    //轮播图片
    public int[] imageIds = {
            R.drawable.on, R.drawable.ok, R.drawable.oj, R.drawable.op, R.drawable.oo, R.drawable.ol, R.drawable.oi, R.drawable.om
    };
    //高亮的轮播图片
    public int[] highlightIds = {
            R.drawable.om, R.drawable.oo, R.drawable.ol
    };
    //特殊的轮播图片
    public int[] impressiveIds = {
            R.drawable.oo
    };
    //轮播描述文字
    public int[] textIds = {
            R.string.n1, R.string.n7, R.string.n8, R.string.nb, R.string.na, R.string.nc, R.string.n2, R.string.n_
    };

    @Override
    public int getResID() {
        return R.layout.an;
    }

    @Override
    public boolean isDarkStatusBar() {
        return true;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.jl;
    }

    @Override
    public void initView(View view) {
        // Created before anything else so the click handlers and onDestroy can use it. onDestroy
        // calls endConnection on it.
        billingManager = new BillingManager(this);//初始化支付工具类
        continueButton = view.findViewById(R.id.a00);//底部继续按钮
        continueText = view.findViewById(R.id.a02);//底部订阅文字
        animationView = view.findViewById(R.id.dg);//动画

        primaryPriceText = view.findViewById(R.id.a0t);//年订阅价格
        primaryCheck = view.findViewById(R.id.a0w);//年订阅选中
        secondaryPriceText = view.findViewById(R.id.a28);//半年订阅价格总金额
        primaryCurrencyText = view.findViewById(R.id.a26);//年订阅货币
        primaryDivider = view.findViewById(R.id.a27);//年订阅横杠
        secondaryCheck = view.findViewById(R.id.a2h);//半年订阅勾
        monthlyPriceText = view.findViewById(R.id.zd);//每月价格总金额
        monthlyCurrencyText = view.findViewById(R.id.zb);//每月货币
        monthlyDivider = view.findViewById(R.id.zc);//每月横杠
        tertiaryCheck = view.findViewById(R.id.zm);//每月订阅勾
        primaryPlanButton = view.findViewById(R.id.a0h);//年订阅按钮
        secondaryPlanButton = view.findViewById(R.id.a1s);//半年订阅按钮
        tertiaryPlanButton = view.findViewById(R.id.z4);//每月订阅按钮
        loadingView = view.findViewById(R.id.a0o);//加载中
        errorView = view.findViewById(R.id.a23);//加载错误
        emptyView = view.findViewById(R.id.z9);//此国家地区已售空
        lifetimePriceText = view.findViewById(R.id.zo);//终身总价
        lifetimeLabel = view.findViewById(R.id.a0y);//终身多少钱一个月
        lifetimeDiscountText = view.findViewById(R.id.a2j);//终身折扣多少
        secondaryHighlight = view.findViewById(R.id.a2e);//半年推荐
        tertiaryHighlight = view.findViewById(R.id.zj);//终生推荐

        //添加动画加载监听，已加载时立即回调一次
        LottieOnCompositionLoadedListener compositionListener = new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                // The listener can fire after the view is torn down. onDestroy also removes it so
                // no playback starts afterwards.
                if (animationView != null) {
                    animationView.playAnimation();
                }
            }
        };
        // If the composition is already loaded, the listener fires at once as it is added.
        animationView.addLottieOnCompositionLoadedListener(compositionListener);

        Intent intent = getIntent();//获取intent
        // Falls back to -1 when the launching Intent carries no "from" extra.
        int bundle_from = intent.getIntExtra("from", -1);//获取到的来源
        sourceParam = intent.getStringExtra("source");//内购来源
        if (TextUtils.isEmpty(sourceParam)) {//为空置空
            // getStringExtra returns null for a missing extra. Storing "" keeps the logged value
            // and the startConnection argument from being null or the text "null".
            sourceParam = "";
        }

        sourceTag = BillingSourceFormatter.getVipSourceKey(bundle_from, "7");//埋点

        // With sourceTag "t" and an empty source, the value logged is "t&".
        Analytics.getInstance2().logParamEvent("vip_show", "key_vip_show", sourceTag + "&" + sourceParam);//统计
        Analytics.getInstance2().logEvent("vip_show7");//统计

        TextView textView = view.findViewById(R.id.a05);
        // Lets this TextView scroll its own content when the text is taller than the view.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());

        //点击订阅记录
        primaryPlanButton.setOnClickListener(this);
        secondaryPlanButton.setOnClickListener(this);
        tertiaryPlanButton.setOnClickListener(this);
        // All four listeners go to onClick, which tells the rows from the continue button by view
        // id.
        continueButton.setOnClickListener(this);

        AutoRollZoomViewPager viewPager = view.findViewById(R.id.a06);//轮播图
        BannerPagerAdapter adapter = new BannerPagerAdapter();//适配器
        List<View> itemViews = new ArrayList<>();
        //列表循环，每个都创建一个view
        for (int i = 0; i < imageIds.length; i++) {
            //判断是否是高亮的轮播图
            boolean highlight = false;
            // A linear membership test over highlightIds that stops at the first match.
            for (int highlightId : highlightIds) {
                if (imageIds[i] == highlightId) {
                    highlight = true;
                    break;
                }
            }
            //是否是特殊的轮播图片
            boolean impressive = false;
            for (int impressiveId : impressiveIds) {
                if (imageIds[i] == impressiveId) {
                    impressive = true;
                    break;
                }
            }
            View itemView;
            if (highlight) {
                itemView = LayoutInflater.from(this).inflate(R.layout.fm, null, false);//高亮的布局
            } else {
                itemView = LayoutInflater.from(this).inflate(R.layout.fl, null, false);//普通的布局
            }

            View hotspot = itemView.findViewById(R.id.ib);
            if (impressive) {
                hotspot.setVisibility(View.GONE);//特殊的轮播图不展示热点
            } else {
                hotspot.setVisibility(View.VISIBLE);//普通的图片展示热点
            }

            ImageView slideImage = itemView.findViewById(R.id.i9);//轮播图片
            TextView slideText = itemView.findViewById(R.id.i8);//轮播文字
            // Passing an Integer makes Glide treat the value as a drawable resource id and load it
            // asynchronously into the ImageView.
            Glide.with(this).asBitmap().load(Integer.valueOf(imageIds[i])).into(slideImage);//设置图片
            slideText.setText(textIds[i]);//设置文字

            itemViews.add(itemView);//加到集合
        }

        adapter.views.clear();//先把数据装进去
        adapter.views.addAll(itemViews);
        viewPager.setAdapter(adapter);//轮播图设置适配器

        // Eight slides give (2147483647 / 2) / 8 = 1073741823 / 8 = 134217727.
        int multiplier = (Integer.MAX_VALUE / 2) / itemViews.size();//从中间位置开始，可以左右无限滑动
        // 134217727 * 8 = 1073741816 is an exact multiple of the slide count near the middle of
        // the int range. The pager can scroll far both ways, and the start position lines up with
        // slide index 0.
        viewPager.setCurrentItem(multiplier * itemViews.size());//起始位置对齐到第一张
        viewPager.start();

        ToolbarView toolbarView = view.findViewById(R.id.wv);//toolbar
        toolbarView.setToolbarLayoutBackGround(R.color.hi);//toolbar的背景颜色
        toolbarView.setToolbarLeftResources(R.drawable.i0);//toolbar左图标
        toolbarView.setToolbarLeftBackground(R.drawable.dq);//toolbar左背景
        toolbarView.setToolbarRightBtnBackground(ContextCompat.getDrawable(App.instance, R.drawable.e4));
        toolbarView.setToolbarRightBtnTextSize(App.instance.getResources().getDimensionPixelOffset(R.dimen.k6));
        toolbarView.setToolbarRightBtnTextColor(ContextCompat.getColor(App.instance, R.color.ha));
        toolbarView.setToolbarRightBtnShow(true);
        toolbarView.setToolbarRightBtnText(App.instance.getResources().getString(R.string.n0));
        toolbarView.setOnToolbarClickListener(this);

        View toolbarTopView = view.findViewById(R.id.ud);//toolbar上面
        ViewGroup.LayoutParams layoutParams = toolbarTopView.getLayoutParams();
        // Sizes the spacer above the toolbar to the status bar height, so the toolbar content
        // starts below the status bar.
        layoutParams.height = DateFormatter.getStatusBarHeight(App.instance);
        toolbarTopView.setLayoutParams(layoutParams);//设置这个高度给toolbarTopView

        // Shows cached prices, or the loading and sold-out states, before any fetch has run.
        updateViews();//先调一次

        //半年套餐定价为空 则去刷一次
        if (TextUtils.isEmpty(App.instance.userPrefs.getYearlySale8Price())) {
            // Runs on the main handler after initView returns. Only the half-year price is checked
            // here, even though updateViews also needs the yearly price and symbol.
            App.instance.mainHandler.post(new ProductFetchTask(this));
        }

        //每月套餐定价为空 则延迟去刷一次
        if (TextUtils.isEmpty(App.instance.userPrefs.getMonthPrice())) {
            // The monthly fetch is posted 2000 ms later instead of right away.
            App.instance.mainHandler.postDelayed(new DelayedProductFetchTask(this), 2000);
        }
    }

    //点击选择的套餐
    public final void selectPlan(int planId) {
        // The reset steps below also use the check views, highlights and lifetime texts, but only
        // these four fields are null-checked.
        if (primaryPriceText == null || secondaryPriceText == null || primaryCurrencyText == null || monthlyPriceText == null) {
            return;
        }

        //恢复初始状态
        primaryCheck.setVisibility(View.GONE);//年订阅的对号
        secondaryCheck.setVisibility(View.GONE);//半年订阅的对号
        tertiaryCheck.setVisibility(View.GONE);//每月订阅的对号
        secondaryHighlight.setVisibility(View.GONE);//半年推荐
        tertiaryHighlight.setVisibility(View.GONE);//终身推荐

        primaryPriceText.setTextColor(ContextCompat.getColor(App.instance, R.color.jj));
        secondaryPriceText.setTextColor(ContextCompat.getColor(App.instance, R.color.jj));
        monthlyPriceText.setTextColor(ContextCompat.getColor(App.instance, R.color.jj));
        lifetimeLabel.setTextColor(ContextCompat.getColor(App.instance, R.color.jj));
        lifetimeDiscountText.setTextColor(ContextCompat.getColor(App.instance, R.color.jj));
        lifetimePriceText.setTextColor(ContextCompat.getColor(App.instance, R.color.jj));


        //选中的套餐
        if (planId == R.id.a0h) {
            primaryCheck.setVisibility(View.VISIBLE);//显示年订阅勾
            primaryPriceText.setTextColor(ContextCompat.getColor(App.instance, R.color.jg));//年订阅的价格设置主题颜色
            // Each row also recolours one of the three lifetime texts: the label with a0h, the
            // discount with a1s, the price with z4.
            lifetimeLabel.setTextColor(ContextCompat.getColor(App.instance, R.color.jg));
            selectedPlan = 0;//选中年订阅
        } else if (planId == R.id.a1s) {
            secondaryCheck.setVisibility(View.VISIBLE);//显示半年勾
            secondaryHighlight.setVisibility(View.VISIBLE);//半年推荐
            secondaryPriceText.setTextColor(ContextCompat.getColor(App.instance, R.color.jg));//半年订阅的价格设置主题颜色

            lifetimeDiscountText.setTextColor(ContextCompat.getColor(App.instance, R.color.jg));
            // A a1s click maps to code 12 and a z4 click to 13. These codes, not the view ids,
            // reach billingManager.
            selectedPlan = 12;//选中半年
        } else if (planId == R.id.z4) {//选中每月订阅
            tertiaryCheck.setVisibility(View.VISIBLE);//每月订阅的对号
            tertiaryHighlight.setVisibility(View.VISIBLE);//终身推荐

            monthlyPriceText.setTextColor(ContextCompat.getColor(App.instance, R.color.jg));//每月订阅的价格设置主题颜色
            lifetimePriceText.setTextColor(ContextCompat.getColor(App.instance, R.color.jg));
            selectedPlan = 13;//每月订阅
        }
    }


    //部分货币代号后换行
    public final StringBuilder formatPrice(String price) {
        StringBuilder stringBuilder = new StringBuilder(price);
        // The prefix is matched case-sensitively at the start of the string. For example,
        // "IDR15000" becomes "IDR\n15000", splitting the price over two lines. Other strings are
        // returned unchanged. The argument must not be null; every caller passes a value it has
        // just checked is non-empty.
        if (price.startsWith("IDR") || price.startsWith("COP") || price.startsWith("BDT")) {
            stringBuilder.insert(3, "\n");
        }
        return stringBuilder;
    }

    /**
     * This refreshes all price sections from App.instance.userPrefs. It is safe to call
     * repeatedly, because every branch sets both the visible and the hidden state.
     */
    public final void updateViews() {
        if (TextUtils.isEmpty(App.instance.userPrefs.getYearlyPrice())//年订阅价格
                || TextUtils.isEmpty(App.instance.userPrefs.getYearlyPriceSymbol())//年订阅货币代号
                || TextUtils.isEmpty(App.instance.userPrefs.getYearlySale8Price())) {//半年订阅的价格
            // The loading and error views are both made visible together in this state. The yearly
            // and half-year rows stay disabled, so selectPlan cannot be reached for them.
            loadingView.setVisibility(View.VISIBLE);//加载中
            errorView.setVisibility(View.VISIBLE);//加载异常
            primaryPriceText.setVisibility(View.GONE);//年订阅的价格
            primaryCurrencyText.setVisibility(View.GONE);//年订阅的货币类型
            primaryDivider.setVisibility(View.GONE);//年订阅的横杠
            secondaryPriceText.setVisibility(View.GONE);//半年订阅的价格总金额
            primaryPlanButton.setEnabled(false);//年订阅按钮不可点击
            secondaryPlanButton.setEnabled(false);//半年订阅按钮不可点击
        } else {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            primaryPriceText.setVisibility(View.VISIBLE);
            primaryCurrencyText.setVisibility(View.VISIBLE);
            primaryDivider.setVisibility(View.VISIBLE);
            secondaryPriceText.setVisibility(View.VISIBLE);
            primaryPlanButton.setEnabled(true);
            secondaryPlanButton.setEnabled(true);

            primaryPriceText.setText(formatPrice(App.instance.userPrefs.getYearlyPrice()));//年订阅的价格文字
            secondaryPriceText.setText(formatPrice(App.instance.userPrefs.getYearlySale8Price()));//半年订阅的价格文字

            String primaryCurrency = App.instance.userPrefs.getYearlyPriceSymbol();//年订阅的货币类型
            primaryCurrencyText.setText(primaryCurrency);//文字
            // The half-year row is chosen by default only when the user is not ad-free and has not
            // picked a plan yet. A later refresh through onEvent therefore keeps an earlier
            // choice.
            if (!App.instance.isAdFree() && selectedPlan == -1) {
                selectPlan(R.id.a1s);//默认选中半年
            }
        }

        //每月套餐定价为空，显示此国家地区售空
        if (TextUtils.isEmpty(App.instance.userPrefs.getMonthPrice()) || TextUtils.isEmpty(App.instance.userPrefs.getYearlyPriceSymbol())) {
            emptyView.setVisibility(View.VISIBLE);//此国家地区为空
            monthlyPriceText.setVisibility(View.GONE);//每月价格总金额
            monthlyCurrencyText.setVisibility(View.GONE);//每月货币
            monthlyDivider.setVisibility(View.GONE);//每月横杠
            tertiaryPlanButton.setEnabled(false);
        } else {
            emptyView.setVisibility(View.GONE);
            monthlyPriceText.setVisibility(View.VISIBLE);
            monthlyCurrencyText.setVisibility(View.VISIBLE);
            monthlyDivider.setVisibility(View.VISIBLE);
            tertiaryPlanButton.setEnabled(true);

            monthlyPriceText.setText(formatPrice(App.instance.userPrefs.getMonthPrice()));//设置每月总价

            String monthlyCurrency = App.instance.userPrefs.getYearlyPriceSymbol();//每月订阅的货币类型
            monthlyCurrencyText.setText(monthlyCurrency);//文字
        }

        //已处于订阅状态时，底部订阅按钮相关文字和点击事件置灰
        if (App.instance.isAdFree()) {
            continueText.setText(R.string.my);
            continueButton.setEnabled(false);//不可点击
        } else {
            continueText.setText(R.string.mz);
            continueButton.setEnabled(true);
        }
    }

    @Override
    public void onBackClicked(View view) {
        //toolbar返回键
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRightClicked(View rightView) {
        // The toast and the adfree_restore event fire on every click. Only the billing queries
        // below are throttled.
        if (!isFinishing()) {
            //点击恢复购买文字
            Toast.makeText(this, R.string.mk, Toast.LENGTH_SHORT).show();
            Analytics.getInstance2().logEvent("adfree_restore");

            long now = System.currentTimeMillis();//当前时间
            // Queries run at most once per 4000 ms. For example, clicks at 0 s, 3 s and 5 s start
            // queries at 0 s and 5 s only.
            if (now - lastRightClickTime > 4000) {//不是快速点击
                lastRightClickTime = now;//记录最后一次点击时间
                // The subscription query is posted right away. The in-app purchase query follows
                // 2000 ms later, and each checks connectivity when it actually runs, not at click
                // time.
                App.instance.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (billingManager != null) {
                            if (FlagChecker.INSTANCE.isNetworkConnected()) {//网络是连接的
                                billingManager.querySubscriptions();
                            } else {//网络不是连接的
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

    //点击事件
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.z4://点击订阅月份布局
            case R.id.a0h://点击订阅1年布局
            case R.id.a1s://点击订阅6个月
                selectPlan(id);//通过id判断是哪个选择的
                break;
            case R.id.a00:
                // Without a selected plan, for example while prices are still loading and no
                // default was applied, the click neither starts billing nor logs the continue
                // events.
                if (billingManager != null && selectedPlan != -1) {
                    billingManager.startConnection(selectedPlan, sourceTag, sourceParam, null);

                    Analytics.getInstance2().logEvent("vip_continue_click");
                    Analytics.getInstance2().logEvent("vip_continue_click6");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingManager != null) {
            // Closes the connection opened for this screen, including any started from the
            // continue button.
            billingManager.endConnection();
        }
        if (animationView != null) {
            // Removing the listener stops a composition that finishes loading after destroy from
            // starting playback.
            animationView.removeAllLottieOnCompositionLoadedListener();//移除加载监听
            if (animationView.isAnimating()) {
                animationView.cancelAnimation();
            }
        }
    }

    //重写用于监听发送过来的事件，收到后刷新界面
    @Override
    public void onEvent(EventMessage message) {
        // Codes 1011 and 1012 both rebuild the price sections from userPrefs. Any other code is
        // ignored.
        switch (message.code) {
            case 1011:
                updateViews();
                break;
            case 1012:
                updateViews();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
