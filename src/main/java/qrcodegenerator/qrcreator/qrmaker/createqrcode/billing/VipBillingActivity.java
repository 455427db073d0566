/*
 * Shows the paid-plan screen. It has three selectable plan cards, each drawn twice across two
 * parallel view sets, a looping image carousel, a Lottie animation, and toolbar buttons for going
 * back and restoring purchases. initView binds every view, logs the show event with the intent's
 * source, and calls refreshPlans. refreshPlans fills prices from App.instance.userPrefs, or shows
 * placeholders while those values are empty. Event codes 1011 and 1012 run refreshPlans again.
 * selectPlan restyles both view sets and stores the chosen plan in selectedPlan, which the
 * continue button hands to BillingManager together with the two source strings. onDestroy ends the
 * billing connection and stops the animation.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.billing;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.my.hi.scan.client.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.LoopPagerAdapter;
import app.analytics.Analytics;
import app.billing.BillingManager;
import app.billing.BillingSourceFormatter;
import app.billing.VipPageChangeListener;
import app.billing.VipBillingOnShowTask;
import app.billing.VipBillingOnHideTask;
import app.prefs.AppPreferences;
import app.qrcode.render.CurrencyRepository;
import app.qrcode.render.FlagChecker;
import app.qrcode.render.LanguagePrefs;
import app.qrcode.render.event.EventMessage;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CurrencyData;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.AutoRollViewPager;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView;

/**
 * Acts as the click listener for all six cards and the continue button, and as the toolbar
 * listener. All view fields are public and are assigned only in initView, so they are null until
 * it has run.
 */
public class VipBillingActivity extends BaseActivity implements ToolbarView.OnToolbarClick, View.OnClickListener {

    /**
     * Created in initView and its connection ended in onDestroy. Used both for the purchase flow
     * and for the restore queries, which check it for null before use.
     */
    public BillingManager billingManager;
    public TextView carouselTitle;
    /**
     * Six drawable ids; initView inflates one carousel page per entry, in this order.
     */
    public int[] carouselImages =
            new int[]{
                    R.drawable.kj, R.drawable.kl, R.drawable.kk,
                    R.drawable.km, R.drawable.kn, R.drawable.ko
            };
    /**
     * Six string ids; this class itself only reads the first one, as the title shown before any
     * page change.
     */
    public int[] carouselTitles =
            new int[]{
                    R.string.n1, R.string.n7,
                    R.string.n8, R.string.n_,
                    R.string.n6, R.string.na
            };

    public View continueButton;
    public TextView continueText;
    public View plan0Card;
    public TextView plan0Title;
    public TextView plan0Subtitle;
    public TextView plan0Price;
    public TextView plan0Note;
    public View plan1Card;
    public TextView plan1Title;
    public TextView plan1Subtitle;
    public TextView plan1Price;
    public TextView plan1Note;
    public TextView plan1Extra;
    public View plan2Card;
    public TextView plan2Title;
    public TextView plan2Subtitle;
    public TextView footerLabel;

    /**
     * -1 means no plan is chosen yet. selectPlan sets 0, 1 or 2 to match plan0Card, plan1Card or
     * plan2Card (or their Alt twins). The continue button does nothing billing-related while the
     * value is -1.
     */
    public int selectedPlan = -1;
    public LottieAnimationView lottieView;

    /**
     * Adds nothing to the base behaviour; prices are refreshed through onEvent, not here.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Colour resource for the status bar, paired with the light-content flag below.
     */
    @Override
    public int getStatusBarColor() {
        return R.color.jh;
    }

    @Override
    public boolean isDarkStatusBar() {
        return false;
    }

    /**
     * Binds every view, wires listeners, logs the show event, builds the carousel and toolbar,
     * then draws the plans once. This must run before refreshPlans, selectPlan or onClick, since
     * they all read these fields without checking most of them.
     */
    @Override
    public void initView(View view) {
        Typeface.createFromAsset(getAssets(), "font/UbuntuM.ttf");

        // The manager is given this activity and lives until onDestroy calls endConnection.
        billingManager = new BillingManager(this);
        // Each plan view in this first group has a twin in the Alt group bound below. Both groups
        // must be bound for refreshPlans and selectPlan to work.
        continueButton = view.findViewById(R.id.a00);
        continueText = view.findViewById(R.id.a02);
        lottieView = view.findViewById(R.id.dg);
        plan0Title = view.findViewById(R.id.a0k);
        plan0Subtitle = view.findViewById(R.id.a0z);
        primaryLabel = view.findViewById(R.id.a0u);
        plan0Price = view.findViewById(R.id.a0m);
        plan0Note = view.findViewById(R.id.a11);
        plan1Price = view.findViewById(R.id.a29);
        plan1Title = view.findViewById(R.id.a1z);
        plan1Subtitle = view.findViewById(R.id.a2k);
        secondaryLabel = view.findViewById(R.id.a2b);
        plan1Note = view.findViewById(R.id.a21);
        plan1Extra = view.findViewById(R.id.a2m);
        plan2Title = view.findViewById(R.id.zp);
        footerLabel = view.findViewById(R.id.ze);
        plan2Subtitle = view.findViewById(R.id.zt);
        plan0Card = view.findViewById(R.id.a0i);
        plan1Card = view.findViewById(R.id.a1t);
        plan2Card = view.findViewById(R.id.z5);
        placeholderA = view.findViewById(R.id.a0p);
        placeholderB = view.findViewById(R.id.a24);
        priceLoadingA = view.findViewById(R.id.a1x);
        footerLoadingA = view.findViewById(R.id.z_);

        // Alt twins of the views above. Every later update writes the same state to both groups,
        // so a change to one group needs the matching change to the other.
        plan0TitleAlt = view.findViewById(R.id.a0l);
        plan0SubtitleAlt = view.findViewById(R.id.a10);
        primaryLabelAlt = view.findViewById(R.id.a0v);
        plan0PriceAlt = view.findViewById(R.id.a0n);
        plan0NoteAlt = view.findViewById(R.id.a12);
        plan1PriceAlt = view.findViewById(R.id.a2a);
        plan1TitleAlt = view.findViewById(R.id.a20);
        plan1SubtitleAlt = view.findViewById(R.id.a2l);
        secondaryLabelAlt = view.findViewById(R.id.a2d);
        plan1NoteAlt = view.findViewById(R.id.a22);
        plan1ExtraAlt = view.findViewById(R.id.a2n);
        plan2TitleAlt = view.findViewById(R.id.zq);
        footerLabelAlt = view.findViewById(R.id.zg);
        plan2SubtitleAlt = view.findViewById(R.id.zu);
        plan0CardAlt = view.findViewById(R.id.a0j);
        plan1CardAlt = view.findViewById(R.id.a1w);
        plan2CardAlt = view.findViewById(R.id.z8);
        placeholderAltA = view.findViewById(R.id.a0q);
        placeholderAltB = view.findViewById(R.id.a25);
        priceLoadingAlt = view.findViewById(R.id.a1y);
        footerLoadingAlt = view.findViewById(R.id.za);

        // Play the animation as soon as its composition is available.
        LottieAnimationView animationView = lottieView;
        // The listener keeps a reference to this activity. onDestroy removes all such listeners,
        // and the null check covers a callback that arrives after the field is unset.
        LottieOnCompositionLoadedListener compositionListener = new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                if (lottieView != null) {
                    lottieView.playAnimation();
                }
            }
        };
        animationView.addLottieOnCompositionLoadedListener(compositionListener);

        Intent intent = getIntent();
        // A missing "from" extra yields -1, which is still passed on to BillingSourceFormatter.
        int from = intent.getIntExtra("from", -1);

        String source = intent.getStringExtra("source");
        // A null or empty "source" extra becomes "", so the analytics value and the billing call
        // never receive null.
        if (TextUtils.isEmpty(source)) {
            source = "";
        }
        this.sourceExtra = source;

        // fromSource and sourceExtra travel together: they are logged as "fromSource&sourceExtra"
        // (for example "key&" when no source was given) and later passed to startConnection.
        this.fromSource = BillingSourceFormatter.getVipSourceKey(from, "1");
        Analytics.getInstance2().logParamEvent("vip_show", "key_vip_show",
                fromSource + "&" + sourceExtra);
        Analytics.getInstance2().logEvent("vip_show1");

        // All six cards and the continue button share onClick, which tells them apart by view id.
        continueButton.setOnClickListener(this);
        plan0Card.setOnClickListener(this);
        plan1Card.setOnClickListener(this);
        plan2Card.setOnClickListener(this);
        plan0CardAlt.setOnClickListener(this);
        plan1CardAlt.setOnClickListener(this);
        plan2CardAlt.setOnClickListener(this);

        ((TextView) view.findViewById(R.id.a05))
                .setMovementMethod(ScrollingMovementMethod.getInstance());

        // Builds the carousel: one inflated page per image, handed to a looping adapter, with
        // automatic rolling started right away.
        int[] imgs = carouselImages;
        int[] titles = carouselTitles;
        AutoRollViewPager rollPagerView = (AutoRollViewPager) view.findViewById(R.id.a06);
        carouselTitle = (TextView) view.findViewById(R.id.zx);
        LoopPagerAdapter viewPagerAdapter = new LoopPagerAdapter();
        ArrayList<View> viewList = new ArrayList<>();
        for (int i = 0; i < imgs.length; i++) {
            // Inflated without a parent because the adapter is the one that attaches each page to
            // the pager.
            View layout = LayoutInflater.from(this).inflate(R.layout.fr, null, false);

            ImageView smallImage = layout.findViewById(R.id.i9);

            smallImage.setImageResource(imgs[i]);
            viewList.add(layout);
        }
        // Clearing first means the adapter holds exactly these six pages, even if its list already
        // held views.
        viewPagerAdapter.views.clear();
        viewPagerAdapter.views.addAll(viewList);
        rollPagerView.setAdapter(viewPagerAdapter);
        rollPagerView.start();

        // Shows the first title before any page change. The listener added next receives this
        // activity, so it can reach carouselTitle and carouselTitles.
        carouselTitle.setText(titles[0]);

        rollPagerView.addOnPageChangeListener(new VipPageChangeListener(this));

        ToolbarView vToolbar;
        // The right button shows string n0 and is handled by onRightClicked; the left button is
        // handled by onBackClicked.
        vToolbar = (ToolbarView) view.findViewById(R.id.wv);
        vToolbar.setToolbarLayoutBackGround(R.color.hi);
        vToolbar.setToolbarLeftResources(R.drawable.i1);
        vToolbar.setToolbarLeftBackground(R.drawable.dn);
        vToolbar.setToolbarRightBtnShow(true);
        vToolbar.setToolbarRightBtnBackground(null);
        vToolbar.setToolbarRightBtnForeground(
                ContextCompat.getDrawable(App.instance, R.drawable.dm));
        vToolbar.setToolbarRightBtnTextSize(
                App.instance.getResources().getDimensionPixelOffset(R.dimen.k6));
        vToolbar.setToolbarRightBtnText(App.instance.getResources().getString(R.string.n0));
        vToolbar.setOnToolbarClickListener(this);

        // Draws the plans with whatever prices are already cached. Empty values fall through to
        // placeholder and loading states.
        refreshPlans();

        // Uses the same three-field test as hasData in refreshPlans. If any field is empty,
        // VipBillingOnShowTask is posted on the main handler at once.
        if (TextUtils.isEmpty(App.instance.userPrefs.getMonthPrice()) || TextUtils.isEmpty(
                App.instance.userPrefs.getYearlyPrice()) || TextUtils.isEmpty(
                App.instance.userPrefs.getYearlyPriceSymbol())) {
            App.instance.mainHandler.post(new VipBillingOnShowTask(this));
        }
        // A missing in-app price schedules VipBillingOnHideTask on the main handler after 2000 ms.
        if (TextUtils.isEmpty(App.instance.userPrefs.getInAppPrice())) {
            App.instance.mainHandler.postDelayed(new VipBillingOnHideTask(this), 2000);
        }
    }

    /**
     * Rebuilds both view sets from App.instance.userPrefs and can be called repeatedly. It runs
     * from initView and again from onEvent for codes 1011 and 1012. Plans 0 and 1 depend on the
     * month price, the yearly price and the yearly symbol. Plan 2 depends only on the in-app
     * price. The continue button depends on the ad-free flag.
     */
    public final void refreshPlans() {
        // All three stored values must be non-empty. Missing any one of them shows placeholders
        // and disables cards 0 and 1.
        boolean hasData = true;
        if (TextUtils.isEmpty(App.instance.userPrefs.getMonthPrice()) || TextUtils.isEmpty(
                App.instance.userPrefs.getYearlyPrice()) || TextUtils.isEmpty(
                App.instance.userPrefs.getYearlyPriceSymbol())) {
            hasData = false;
        }
        if (hasData) {
            placeholderA.setVisibility(View.GONE);
            placeholderB.setVisibility(View.GONE);
            primaryLabel.setVisibility(View.VISIBLE);
            plan1Price.setVisibility(View.VISIBLE);
            secondaryLabel.setVisibility(View.VISIBLE);
            plan0Card.setEnabled(true);
            plan1Card.setEnabled(true);
            placeholderAltA.setVisibility(View.GONE);
            placeholderAltB.setVisibility(View.GONE);
            primaryLabelAlt.setVisibility(View.VISIBLE);
            plan1PriceAlt.setVisibility(View.VISIBLE);
            secondaryLabelAlt.setVisibility(View.VISIBLE);
            plan0CardAlt.setEnabled(true);
            plan1CardAlt.setEnabled(true);

            // primaryLabel shows the stored month price text and secondaryLabel shows the stored
            // yearly price text unchanged. Only plan1Price shows a derived per-month figure.
            String plan1TitleLabelText = App.instance.userPrefs.getMonthPrice();
            String plan1PriceLabelText = App.instance.userPrefs.getYearlyPrice();
            String periodPrice = "";
            AppPreferences prefs = App.instance.userPrefs;
            String priceSymbol = prefs.getYearlyPriceSymbol();
            // The yearly price is stored in micros; it is shown per month.
            long monthPrice = prefs.getYearlyPrice1000000() / 12;
            // Integer division drops the remainder. For example, 59,990,000 micros / 12 =
            // 4,999,166. A stored value of 0, or anything below 12, gives 0, which keeps the
            // loading indicator up and the price text empty.
            if (monthPrice == 0) {
                priceLoadingA.setVisibility(View.VISIBLE);
                priceLoadingAlt.setVisibility(View.VISIBLE);
                plan1Price.setText("");
                plan1PriceAlt.setText("");
            } else {
                priceLoadingA.setVisibility(View.GONE);
                priceLoadingAlt.setVisibility(View.GONE);
                // Converts micros to units: 4,999,166 / 1,000,000 = 4.999166.
                Double monthValue = monthPrice * 1.0 / 1000000L;
                if (monthValue != null) {
                    BigDecimal bigDecimal = new BigDecimal(monthValue);
                    bigDecimal.setScale(4, BigDecimal.ROUND_HALF_UP);
                    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                    symbols.setDecimalSeparator('.');
                    symbols.setZeroDigit('0');
                    symbols.setMinusSign('-');
                    DecimalFormat formatter;
                    // The pattern keeps at least one integer digit and between one and four
                    // fraction digits. Fixing '.' as the separator lets the string checks below
                    // search for "." whatever the device locale. For example, 4.999166 is
                    // formatted as "4.9992".
                    formatter = new DecimalFormat("####################0.0###", symbols);
                    String getNumWithFormat = formatter.format(bigDecimal);

                    // Finds the currency by exact code match in CurrencyRepository's list; the
                    // first match wins. An unknown code falls back to an entry whose symbol is the
                    // code itself, with two fraction digits.
                    CurrencyData c = null;
                    String currencyCodeStr = priceSymbol;
                    CurrencyRepository currencyTable = CurrencyRepository.getInstance();
                    ArrayList<CurrencyData> arrayList = currencyTable.currencies;
                    for (int j = 0; j < arrayList.size(); j++) {
                        CurrencyData candidate = arrayList.get(j);
                        if (candidate.currencyCode.equals(currencyCodeStr)) {
                            c = candidate;
                            break;
                        }
                    }
                    if (c == null) {
                        CurrencyData cData = new CurrencyData();
                        cData.currencyCode = currencyCodeStr;
                        cData.currencySymbol = currencyCodeStr;
                        cData.fractionDigits = 2;
                        c = cData;
                    }
                    int fractionDigits = c.fractionDigits;

                    // Normalises the number text: blank text becomes "0", and text starting with
                    // "." gets a leading "0", so the BigDecimal parse below always sees an integer
                    // part.
                    if (TextUtils.isEmpty(getNumWithFormat) || (getNumWithFormat != null
                            && getNumWithFormat.trim().length() == 0)) {
                        getNumWithFormat = "0";
                    } else if (getNumWithFormat.indexOf(".") == 0) {
                        if (getNumWithFormat.length() == 1) {
                            getNumWithFormat = "0";
                        } else {
                            getNumWithFormat = "0" + getNumWithFormat;
                        }
                    }
                    // Truncates rather than rounds to the currency's fraction digits. With two
                    // digits, "4.9992" becomes "4.99". With zero digits it becomes "4.", which
                    // BigDecimal still parses as 4. A number with no "." is left alone.
                    int decimalPointLocation = getNumWithFormat.indexOf(".");
                    if (decimalPointLocation != -1) {
                        if (getNumWithFormat.length() - decimalPointLocation - 1 > fractionDigits) {
                            getNumWithFormat = getNumWithFormat.substring(0, decimalPointLocation + fractionDigits + 1);
                        }
                    }

                    boolean isNegative = false;
                    int fractionDigit = c.fractionDigits;
                    String currencySymbol = c.currencySymbol;
                    int format = c.numFormat;
                    String numberPicName = "";
                    int formatInt = 0;
                    // numFormat values 1 to 5 are kept and anything else maps to 0. formatInt
                    // therefore always indexes entries 0 to 5 of
                    // CurrencyRepository.formatPatterns, so that array needs at least six
                    // patterns.
                    switch (format) {
                        default:
                            formatInt = 0;
                            break;
                        case 1:
                            formatInt = 1;
                            break;
                        case 2:
                            formatInt = 2;
                            break;
                        case 3:
                            formatInt = 3;
                            break;
                        case 4:
                            formatInt = 4;
                            break;
                        case 5:
                            formatInt = 5;
                            break;
                    }
                    // The app's chosen locale, not the device locale, decides where the currency
                    // symbol goes further down.
                    String language = LanguagePrefs.getLocale(App.instance).getLanguage();
                    String fractionDigitStr = "";
                    // Builds the fraction part of the pattern: two digits give ".00", and zero
                    // digits give "", so no decimal separator is appended.
                    for (int i = 0; i < fractionDigit; i++) {
                        fractionDigitStr = fractionDigitStr + "0";
                    }
                    if (!TextUtils.isEmpty(fractionDigitStr)) {
                        fractionDigitStr = "." + fractionDigitStr;
                    }

                    DecimalFormatSymbols symbols2 = new DecimalFormat().getDecimalFormatSymbols();
                    // Chooses separators by formatInt: 0 and 3 use decimal '.' with grouping ',';
                    // 1 and 4 use decimal ',' with grouping '.'; 2 uses decimal '.' with a space
                    // for grouping; 5 uses decimal ',' with a space for grouping.
                    if (formatInt == 0 || formatInt == 3) {
                        symbols2.setDecimalSeparator('.');
                        symbols2.setGroupingSeparator(',');
                        symbols2.setZeroDigit('0');
                        symbols2.setMinusSign('-');
                    } else if (formatInt == 1 || formatInt == 4) {
                        symbols2.setDecimalSeparator(',');
                        symbols2.setGroupingSeparator('.');
                        symbols2.setZeroDigit('0');
                        symbols2.setMinusSign('-');
                    } else if (formatInt == 2) {
                        symbols2.setDecimalSeparator('.');
                        symbols2.setGroupingSeparator(' ');
                        symbols2.setZeroDigit('0');
                        symbols2.setMinusSign('-');
                    } else if (formatInt == 5) {
                        symbols2.setDecimalSeparator(',');
                        symbols2.setGroupingSeparator(' ');
                        symbols2.setZeroDigit('0');
                        symbols2.setMinusSign('-');
                    }
                    // The fixed fraction suffix forces exactly fractionDigits digits after the
                    // separator, whatever the base pattern shows for the integer part.
                    DecimalFormat currencyFormat = new DecimalFormat(
                            CurrencyRepository.formatPatterns[formatInt] + fractionDigitStr, symbols2);
                    // Reformats the truncated number in the currency's style. If parsing fails
                    // twice, both the exception and the offending text are sent to Crashlytics,
                    // and the truncated text is shown as it is.
                    try {
                        BigDecimal bd = new BigDecimal(getNumWithFormat);
                        bd.setScale(fractionDigit, BigDecimal.ROUND_HALF_UP);
                        getNumWithFormat = currencyFormat.format(bd);
                    } catch (Exception e) {
                        try {
                            if (getNumWithFormat.contains(",")) {
                                getNumWithFormat.replace(",", ".");
                            }
                            if (getNumWithFormat.contains(" ")) {
                                getNumWithFormat.replace(" ", "");
                            }
                            BigDecimal bd = new BigDecimal(getNumWithFormat);
                            bd.setScale(fractionDigit, BigDecimal.ROUND_HALF_UP);
                            getNumWithFormat = currencyFormat.format(bd);
                        } catch (Exception ex) {
                            FirebaseCrashlytics.getInstance().recordException(ex);
                            FirebaseCrashlytics.getInstance().recordException(
                                    new Exception("getNumWithFormat error " + getNumWithFormat));
                        }
                    }

                    // Both the ASCII hyphen and the Unicode minus sign are stripped, so the sign
                    // can be placed in front of the currency symbol below.
                    if (getNumWithFormat.startsWith("-") || getNumWithFormat.startsWith("−")) {
                        isNegative = true;
                        getNumWithFormat = getNumWithFormat.substring(1);
                    }
                    // For de, fr, it and es the euro sign follows the number, so a formatted
                    // "4.99" becomes "4.99€"; every other symbol, and every other language, puts
                    // the symbol first, as in "€4.99".
                    if ("de".equals(language) || "fr".equals(language) || "it".equals(language)
                            || "es".equals(language)) {
                        if ("€".equals(currencySymbol)) {
                            numberPicName =
                                    (isNegative ? "-" : "") + getNumWithFormat + "" + currencySymbol;
                        } else {
                            numberPicName =
                                    (isNegative ? "-" : "") + currencySymbol + getNumWithFormat + "";
                        }
                    } else {
                        numberPicName = (isNegative ? "-" : "") + currencySymbol + getNumWithFormat + "";
                    }

                    periodPrice = numberPicName;
                }
                // Both view sets always get the same text. The else branch above only shows the
                // loading view and leaves the text empty.
                plan1Price.setText(periodPrice);
                plan1PriceAlt.setText(periodPrice);
            }
            primaryLabel.setText(plan1TitleLabelText);
            secondaryLabel.setText(plan1PriceLabelText);
            primaryLabelAlt.setText(plan1TitleLabelText);
            secondaryLabelAlt.setText(plan1PriceLabelText);
            // Preselects plan 1 only while nothing is chosen. Later refreshes keep the user's
            // choice because selectedPlan is then no longer -1, and ad-free users get no default
            // selection.
            if (!App.instance.isAdFree() && selectedPlan == -1) {
                selectPlan(R.id.a1t);
            }
        } else {
            // INVISIBLE rather than GONE keeps the labels' space in the layout while the
            // placeholders are shown. The disabled cards can no longer be tapped.
            placeholderA.setVisibility(View.VISIBLE);
            placeholderB.setVisibility(View.VISIBLE);
            primaryLabel.setVisibility(View.INVISIBLE);
            plan1Price.setVisibility(View.INVISIBLE);
            secondaryLabel.setVisibility(View.INVISIBLE);
            plan0Card.setEnabled(false);
            plan1Card.setEnabled(false);
            placeholderAltA.setVisibility(View.VISIBLE);
            placeholderAltB.setVisibility(View.VISIBLE);
            primaryLabelAlt.setVisibility(View.INVISIBLE);
            plan1PriceAlt.setVisibility(View.INVISIBLE);
            secondaryLabelAlt.setVisibility(View.INVISIBLE);
            plan0CardAlt.setEnabled(false);
            plan1CardAlt.setEnabled(false);
        }

        // The one-time plan's state is independent of the subscription prices: an empty in-app
        // price alone shows its loading view and disables card 2 in both sets.
        if (TextUtils.isEmpty(App.instance.userPrefs.getInAppPrice())) {
            footerLoadingA.setVisibility(View.VISIBLE);
            footerLabel.setVisibility(View.INVISIBLE);
            plan2Card.setEnabled(false);
            footerLoadingAlt.setVisibility(View.VISIBLE);
            footerLabelAlt.setVisibility(View.INVISIBLE);
            plan2CardAlt.setEnabled(false);
        } else {
            footerLoadingA.setVisibility(View.GONE);
            footerLabel.setVisibility(View.VISIBLE);
            plan2Card.setEnabled(true);
            footerLoadingAlt.setVisibility(View.GONE);
            footerLabelAlt.setVisibility(View.VISIBLE);
            plan2CardAlt.setEnabled(true);
            String plan2TitleLabelText = App.instance.userPrefs.getInAppPrice();
            footerLabel.setText(plan2TitleLabelText);
            footerLabelAlt.setText(plan2TitleLabelText);
        }

        // Ad-free users see string my and a disabled continue button, so no purchase can start
        // from here.
        if (App.instance.isAdFree()) {
            continueText.setText(R.string.my);
            continueButton.setEnabled(false);
        } else {
            continueText.setText(R.string.mz);
            continueButton.setEnabled(true);
        }
    }

    /**
     * Both stay "" until initView reads the intent. After that they are only read, by the continue
     * handler.
     */
    public String fromSource = "";
    public String sourceExtra = "";

    @Override
    public void onClick(View view) {
        // Card ids from both view sets map to the same three plans in selectPlan.
        switch (view.getId()) {
            case R.id.z5:
            case R.id.z8:
            case R.id.a0i:
            case R.id.a0j:
            case R.id.a1t:
            case R.id.a1w:
                selectPlan(view.getId());
                break;
            case R.id.a00:
                // A purchase starts only once a plan has been chosen and the manager exists. Both
                // click events are still logged on every tap.
                if (billingManager != null && selectedPlan != -1) {
                    billingManager.startConnection(selectedPlan, fromSource, sourceExtra, null);
                }
                Analytics.getInstance2().logEvent("vip_continue_click");
                Analytics.getInstance2().logEvent("vip_continue_click1");
                break;
        }
    }

    /**
     * Time of the last restore tap that was allowed through; it starts at 0, so the first tap
     * always passes.
     */
    public long lastRestoreTime;

    /**
     * Restore button handler. The toast and the "adfree_restore" event fire on every tap, but the
     * billing queries run at most once per 4000 ms window.
     */
    @Override
    public void onRightClicked(View view) {
        if (!isFinishing()) {
            Toast.makeText(
                    this, R.string.mk, Toast.LENGTH_SHORT)
                    .show();
            Analytics.getInstance2().logEvent("adfree_restore");
            long currentClickTime = System.currentTimeMillis();
            // Only taps that pass update the timestamp. Taps at 10,000 and 13,000 ms: the second
            // is dropped (3,000 ≤ 4,000). A tap at 14,500 ms passes, because it is 4,500 ms after
            // the last accepted tap.
            if (currentClickTime - lastRestoreTime <= 4000) {
                return;
            } else {
                lastRestoreTime = currentClickTime;
            }
            // Subscriptions are queried on the next main-loop turn and in-app purchases 2000 ms
            // later. Each task checks the network again when it runs, and logs
            // "adfree_request_fail" with reason "none_network" instead of querying when there is
            // no connection.
            App.instance.mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (billingManager != null) {
                                if (FlagChecker.INSTANCE.isNetworkConnected()) {
                                    billingManager.querySubscriptions();
                                } else {
                                    Analytics.getInstance2().logParamEvent("adfree_request_fail",
                                            "reason", "none_network");
                                }
                            }
                        }
                    });
            App.instance.mainHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (billingManager != null) {
                                if (FlagChecker.INSTANCE.isNetworkConnected()) {
                                    billingManager.queryInAppPurchases();
                                } else {
                                    Analytics.getInstance2().logParamEvent("adfree_request_fail",
                                            "reason", "none_network");
                                }
                            }
                        }
                    },
                    2000);
        }
    }

    /**
     * Placeholder and loading views for the first view set; refreshPlans toggles them against the
     * price labels.
     */
    public View placeholderA;
    public View placeholderB;
    public View priceLoadingA;
    public View footerLoadingA;

    // Second set of plan views, kept in step with the set above.
    public TextView plan0TitleAlt;
    public TextView plan0SubtitleAlt;
    public TextView primaryLabelAlt;
    public TextView plan0PriceAlt;
    public TextView plan0NoteAlt;
    public TextView plan1TitleAlt;
    public TextView plan1SubtitleAlt;
    public TextView plan1PriceAlt;
    public TextView secondaryLabelAlt;
    public TextView plan1NoteAlt;
    public TextView plan1ExtraAlt;
    public TextView plan2TitleAlt;
    public TextView footerLabelAlt;
    public TextView plan2SubtitleAlt;
    public View plan0CardAlt;
    public View plan1CardAlt;
    public View plan2CardAlt;

    /**
     * The Alt counterparts of the placeholder and loading views, toggled in lockstep by
     * refreshPlans.
     */
    public View placeholderAltA;
    public View placeholderAltB;
    public View priceLoadingAlt;
    public View footerLoadingAlt;
    /**
     * Month and yearly price labels. selectPlan does nothing unless these two labels and
     * footerLabel are bound.
     */
    public TextView primaryLabel;
    public TextView secondaryLabel;

    /**
     * First resets every card in both sets to the unselected style: colour ha, no fake bold, alpha
     * 0.6 and background fh. It then highlights the card group for viewId and records its index in
     * selectedPlan. An id that matches no case leaves every card dimmed and selectedPlan
     * unchanged.
     */
    public final void selectPlan(int viewId) {
        if (primaryLabel != null && secondaryLabel != null && footerLabel != null) {
            // The locals named plan0PriceText, plan0NoteText, plan1PriceText, plan1NoteText and
            // plan2NoteText actually hold the paints of the Alt title and subtitle views. Only
            // title and subtitle paints are ever made bold.
            TextPaint plan0TitlePaint = plan0Title.getPaint();
            TextPaint plan0SubtitleText = plan0Subtitle.getPaint();
            TextPaint plan1TitleText = plan1Title.getPaint();
            TextPaint plan1SubtitleText = plan1Subtitle.getPaint();
            TextPaint plan2TitleText = plan2Title.getPaint();
            TextPaint plan0PriceText = plan0TitleAlt.getPaint();
            TextPaint plan0NoteText = plan0SubtitleAlt.getPaint();
            TextPaint plan1PriceText = plan1TitleAlt.getPaint();
            TextPaint plan1NoteText = plan1SubtitleAlt.getPaint();
            TextPaint plan2NoteText = plan2TitleAlt.getPaint();

            // strokeColor marks unselected text and checkedColor marks the selected card's text.
            int strokeColor = ContextCompat.getColor(App.instance, R.color.ha);
            int checkedColor = ContextCompat.getColor(App.instance, R.color.jl);

            plan0Title.setTextColor(strokeColor);
            plan0Subtitle.setTextColor(strokeColor);
            plan0Price.setTextColor(strokeColor);
            plan0Note.setTextColor(strokeColor);
            plan1Title.setTextColor(strokeColor);
            plan1Subtitle.setTextColor(strokeColor);
            plan1Price.setTextColor(strokeColor);
            plan1Note.setTextColor(strokeColor);
            plan1Extra.setTextColor(strokeColor);
            plan2Title.setTextColor(strokeColor);
            plan2Subtitle.setTextColor(strokeColor);
            plan0TitleAlt.setTextColor(strokeColor);
            plan0SubtitleAlt.setTextColor(strokeColor);
            plan0PriceAlt.setTextColor(strokeColor);
            plan0NoteAlt.setTextColor(strokeColor);
            plan1TitleAlt.setTextColor(strokeColor);
            plan1SubtitleAlt.setTextColor(strokeColor);
            plan1PriceAlt.setTextColor(strokeColor);
            plan1NoteAlt.setTextColor(strokeColor);
            plan1ExtraAlt.setTextColor(strokeColor);
            plan2TitleAlt.setTextColor(strokeColor);
            plan2SubtitleAlt.setTextColor(strokeColor);

            plan0TitlePaint.setFakeBoldText(false);
            plan0SubtitleText.setFakeBoldText(false);
            plan1TitleText.setFakeBoldText(false);
            plan1SubtitleText.setFakeBoldText(false);
            plan2TitleText.setFakeBoldText(false);
            plan0PriceText.setFakeBoldText(false);
            plan0NoteText.setFakeBoldText(false);
            plan1PriceText.setFakeBoldText(false);
            plan1NoteText.setFakeBoldText(false);
            plan2NoteText.setFakeBoldText(false);

            // Dims every card before the switch, so exactly one card group ends up at full
            // opacity.
            plan0Card.setAlpha(0.6f);
            plan0CardAlt.setAlpha(0.6f);
            plan1Card.setAlpha(0.6f);
            plan1CardAlt.setAlpha(0.6f);
            plan2Card.setAlpha(0.6f);
            plan2CardAlt.setAlpha(0.6f);
            plan0Card.setBackgroundResource(R.drawable.fh);
            plan0CardAlt.setBackgroundResource(R.drawable.fh);
            plan1Card.setBackgroundResource(R.drawable.fh);
            plan1CardAlt.setBackgroundResource(R.drawable.fh);
            plan2Card.setBackgroundResource(R.drawable.fh);
            plan2CardAlt.setBackgroundResource(R.drawable.fh);

            switch (viewId) {
                // Plan 2 highlights only its title and subtitle in each set, because it has no
                // price or note views here.
                case R.id.z5:
                case R.id.z8:
                    plan2Card.setAlpha(1f);
                    plan2CardAlt.setAlpha(1f);
                    plan2Card.setBackgroundResource(R.drawable.fg);
                    plan2CardAlt.setBackgroundResource(R.drawable.fg);
                    plan2Title.setTextColor(checkedColor);
                    plan2TitleAlt.setTextColor(checkedColor);
                    plan2Subtitle.setTextColor(checkedColor);
                    plan2SubtitleAlt.setTextColor(checkedColor);
                    plan2TitleText.setFakeBoldText(true);
                    plan2NoteText.setFakeBoldText(true);
                    selectedPlan = 2;
                    break;
                // Plan 0 also recolours its price and note views, but only its title and subtitle
                // paints become bold.
                case R.id.a0i:
                case R.id.a0j:
                    plan0Card.setAlpha(1f);
                    plan0CardAlt.setAlpha(1f);
                    plan0Card.setBackgroundResource(R.drawable.fg);
                    plan0CardAlt.setBackgroundResource(R.drawable.fg);
                    plan0Title.setTextColor(checkedColor);
                    plan0TitleAlt.setTextColor(checkedColor);
                    plan0Subtitle.setTextColor(checkedColor);
                    plan0SubtitleAlt.setTextColor(checkedColor);
                    plan0Price.setTextColor(checkedColor);
                    plan0PriceAlt.setTextColor(checkedColor);
                    plan0Note.setTextColor(checkedColor);
                    plan0NoteAlt.setTextColor(checkedColor);
                    plan0TitlePaint.setFakeBoldText(true);
                    plan0SubtitleText.setFakeBoldText(true);
                    plan0PriceText.setFakeBoldText(true);
                    plan0NoteText.setFakeBoldText(true);
                    selectedPlan = 0;
                    break;
                // Plan 1 additionally recolours plan1Extra in both sets. Its price text is the
                // per-month figure built in refreshPlans.
                case R.id.a1t:
                case R.id.a1w:
                    plan1Card.setAlpha(1f);
                    plan1CardAlt.setAlpha(1f);
                    plan1Card.setBackgroundResource(R.drawable.fg);
                    plan1CardAlt.setBackgroundResource(R.drawable.fg);
                    plan1Title.setTextColor(checkedColor);
                    plan1TitleAlt.setTextColor(checkedColor);
                    plan1Subtitle.setTextColor(checkedColor);
                    plan1SubtitleAlt.setTextColor(checkedColor);
                    plan1Price.setTextColor(checkedColor);
                    plan1PriceAlt.setTextColor(checkedColor);
                    plan1Note.setTextColor(checkedColor);
                    plan1NoteAlt.setTextColor(checkedColor);
                    plan1Extra.setTextColor(checkedColor);
                    plan1ExtraAlt.setTextColor(checkedColor);
                    plan1TitleText.setFakeBoldText(true);
                    plan1SubtitleText.setFakeBoldText(true);
                    plan1PriceText.setFakeBoldText(true);
                    plan1NoteText.setFakeBoldText(true);
                    selectedPlan = 1;
                    break;
            }

            // Changing a paint's fake-bold flag directly does not schedule a redraw by itself.
            // These calls make the title and subtitle views repaint with the new weight.
            plan0Title.postInvalidate();
            plan0Title.postInvalidate();
            plan0Subtitle.postInvalidate();
            plan1Title.postInvalidate();
            plan1Subtitle.postInvalidate();
            plan2Title.postInvalidate();
            plan0TitleAlt.postInvalidate();
            plan0SubtitleAlt.postInvalidate();
            plan1TitleAlt.postInvalidate();
            plan1SubtitleAlt.postInvalidate();
            plan2TitleAlt.postInvalidate();
        }
    }

    /**
     * The toolbar's left button closes the screen.
     */
    @Override
    public void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onEvent(EventMessage message) {
        int id = message.code;
        switch (id) {
            case 1011:
            case 1012:
                refreshPlans();
                break;
        }
    }

    /**
     * Releases the billing connection and detaches the animation listener, so neither keeps
     * working after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != billingManager) {
            billingManager.endConnection();
        }

        if (lottieView != null) {
            lottieView.removeAllLottieOnCompositionLoadedListener();
            // Cancels the animation only if it is still running when the activity is destroyed.
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Layout resource for this screen; initView looks up all of its views by id.
     */
    @Override
    public int getResID() {
        return R.layout.ag;
    }
}
