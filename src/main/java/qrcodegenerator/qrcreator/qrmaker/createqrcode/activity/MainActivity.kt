/*
 * The main screen. It hosts four tab fragments in one container, re-finds them by tag after
 * recreation, and switches between them with hide and show transactions driven by the bottom bar.
 * initView does the startup work: it preloads ads, updates launch counters, handles the launch
 * intent, and runs the splash chain of purchase offers or an interstitial. It also sets up the
 * guide overlay and the sync account and periodic job, and starts a background template-tab load
 * that can open a dialog on the UI thread. handleIntent is shared by initView and onNewIntent, and
 * the first intent shape that matches wins. Offers and ads are gated by counters and timestamps in
 * App.instance.userPrefs.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity

import android.accounts.AccountManager
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.text.TextUtilsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.common.util.DateFormatter

import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResultType
import com.my.hi.scan.client.R
import com.safedk.android.utils.Logger

import ads.core.AdListener
import ads.core.AdManager
import ads.core.AdController
import app.analytics2.AdTracker

import app.resource.ids.ViewIds
import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.CodeDiffCallback
import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.CodeGridAdapter
import app.analytics.Analytics
import app.billing.BillingManager
import app.billing.BillingSourceFormatter
import qrcode.app.main.core.callback.GuideCoverClickListener
import qrcode.app.main.core.callback.InitCallback
import qrcode.app.main.core.callback.VipStatusCallback
import app.inject.AppUtils.getVisitor
import app.dialog.PreloadTemplatesTask
import app.dialog.TemplateAssetWarmup
import app.result.handler.ResultHandler
import app.model.tokens.CodeImageStore
import app.qrcode.render.NoCreateDismissListener
import app.qrcode.render.NoCreateShowListener
import app.qr.code.core.util.Counter
import app.qrcode.render.TimeUtils as DayUtils
import app.qrcode.render.FlagChecker
import app.qrcode.render.StoreUtils as MarketHelper
import app.qrcode.render.QrShareUtils
import app.qrcode.render.CloseDialogListener
import app.qrcode.render.UpdateShowListener
import app.qrcode.render.TextActions
import app.qrcode.render.TimeUtils as TimeChecker
import app.qrcode.render.event.EventMessage

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.alive.AliveJobService
import qrcodegenerator.qrcreator.qrmaker.createqrcode.alive.sync.GenericAccountService
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseFragment
import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity3Old
import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity5New
import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity6Christmas
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.CreateFragment
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.MineFragment
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.ScanFragment
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.TemplateFragment
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.TabConfigBean
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.BottomBarExt
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog

import java.util.Calendar
import java.util.Date

/**
 * description: 主页面
 */
class MainActivity : BaseActivity() {

    /**
     * Filled in initView, either from the fragment manager by tag or freshly created. The non-null
     * assertions in the bar listener and the push routing rely on all four being set there.
     */
    var createFragment: CreateFragment? = null
    var templateFragment: TemplateFragment? = null
    var scanFragment: ScanFragment? = null
    var mineFragment: MineFragment? = null

    /**
     * Created once in initView. The delayed companion helpers query it, and onDestroy ends its
     * connection.
     */
    var adHelper: BillingManager? = null
    /**
     * Holds only the template-list dialog, so that event 1023 in onEvent can dismiss it. The
     * back-press dialog is a local and is never stored here.
     */
    var dialog: CustomDialog? = null
    /**
     * Double-back exit flag. The first press sets it and shows a toast. A second press within 2000
     * ms reaches super.onBackPressed. resetExitPending clears it when the window ends.
     */
    var exitPending = false
    /**
     * Both callbacks are registered on the Application in initView. The Application outlives this
     * activity, so onDestroy must unregister them and drop the references.
     */
    private var vipStatusCallback: VipStatusCallback? = null
    private var initCallback: InitCallback? = null
    /**
     * Read by initView to skip the launch-intent handling and the splash path when the screen is
     * rebuilt.
     */
    private var recreated = false

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
    }

    override fun onPreOnCreate(savedInstanceState: Bundle?) {
        // BaseActivity saves no state, but a recreated screen still gets a bundle, an empty one.
        recreated = savedInstanceState != null
    }

    override fun isDarkStatusBar(): Boolean {
        return true
    }

    /**
     * Before returning the layout id, this registers the activity with the visitor and queues two
     * template warm-up tasks on the IO executor. Any exception from these is swallowed, so the
     * layout id is still returned.
     */
    override fun getResID(): Int {
        try {
            getVisitor().visitMainActivity(this)
            App.instance.executeIo { TemplateAssetWarmup().run(); PreloadTemplatesTask().run() }
        } catch (e: Exception) {
        }
        return R.layout.a7
    }

    /**
     * Order matters here. Fragments must exist before the bottom bar listener and handleIntent use
     * them, and homeActiveTimes is bumped before showIntersAdOrPurches compares it with 1.
     */
    override fun initView(view: View?) {
        if (adHelper == null) {
            adHelper = BillingManager(this)
        }
        // Ad-free users skip all ad preparation. The banner load is posted 100 ms later on the
        // root view, which must therefore be non-null.
        if (!App.instance.isAdFree()) {
            AdManager.getLoader("resultpage_naive", this).preloadEnabled = true
            AdManager.getLoader("scanpage_native_banner", this).preloadEnabled = true
            AdManager.getLoader("scanresult_native", this).preloadEnabled = true
            view!!.postDelayed({
                loadBannerAds(this)
            }, 100)
        }
        // After recreation the fragment manager restores the tagged fragments itself. Looking them
        // up first stops a second copy of each from being added to R.id.ft.
        val f1 = supportFragmentManager.findFragmentByTag("CREATE-FRAGMENT")
        if (f1 is CreateFragment) {
            createFragment = f1
        }

        val f2 = supportFragmentManager.findFragmentByTag("TEMPLATE-FRAGMENT")
        if (f2 is TemplateFragment) {
            templateFragment = f2
        }

        val f3 = supportFragmentManager.findFragmentByTag("SCAN-FRAGMENT")
        if (f3 is ScanFragment) {
            scanFragment = f3
        }

        val f4 = supportFragmentManager.findFragmentByTag("SETTINGS-FRAGMENT")
        if (f4 is MineFragment) {
            mineFragment = f4
        }

        // 用tag 添加Fragment
        if (createFragment == null) {
            createFragment = CreateFragment()
            supportFragmentManager.beginTransaction().add(R.id.ft, createFragment!!, "CREATE-FRAGMENT")
                    .commitAllowingStateLoss()
        }
        if (templateFragment == null) {
            templateFragment = TemplateFragment()
            supportFragmentManager.beginTransaction().add(R.id.ft, templateFragment!!, "TEMPLATE-FRAGMENT")
                    .commitAllowingStateLoss()
        }
        if (scanFragment == null) {
            scanFragment = ScanFragment()
            supportFragmentManager.beginTransaction().add(R.id.ft, scanFragment!!, "SCAN-FRAGMENT")
                    .commitAllowingStateLoss()
        }
        if (mineFragment == null) {
            mineFragment = MineFragment()
            supportFragmentManager.beginTransaction().add(R.id.ft, mineFragment!!, "SETTINGS-FRAGMENT")
                    .commitAllowingStateLoss()
        }
        // Runs the pending adds at once so the hide transactions below act on attached fragments.
        // The create tab is left as the only visible one.
        supportFragmentManager.executePendingTransactions()
        supportFragmentManager.beginTransaction().hide(templateFragment!!)
                .commitAllowingStateLoss()
        supportFragmentManager.beginTransaction().hide(scanFragment!!)
                .commitAllowingStateLoss()
        supportFragmentManager.beginTransaction().hide(mineFragment!!)
                .commitAllowingStateLoss()

        val bnve = findViewById<BottomBarExt>(ViewIds.bottom_navigation)
        // Every tab clears keep-screen-on except the scan tab, which turns it on. Because the
        // window flag is shared, each switch must set it again. All four tabs log route "I".
        bnve.setOnNavigationItemSelectedListener { item ->
            when (item.id) {
                R.id.j8 -> {
                    setKeepScreenOn(false)
                    showFragment(createFragment!!)
                    Analytics.getInstance2().logRoute("I")
                }
                R.id.ja -> {
                    setKeepScreenOn(false)
                    showFragment(templateFragment!!)
                    Analytics.getInstance2().logRoute("I")
                }
                R.id.je -> {
                    setKeepScreenOn(true)
                    showFragment(scanFragment!!)
                    Analytics.getInstance2().logRoute("I")
                }
                R.id.jh -> {
                    setKeepScreenOn(false)
                    showFragment(mineFragment!!)
                    Analytics.getInstance2().logRoute("I")
                }
                else -> {
                }
            }
        }
        // Off by default, since the create tab is the one shown first.
        setKeepScreenOn(false)
        Analytics.getInstance2().logEvent("home_active")
        // The count is read before the increment, so homeTime 0 marks the first home open. For
        // example, on the first launch it reads 0, stores 1 and logs M_home_active. On that same
        // launch showIntersAdOrPurches sees homeActiveTimes == 1.
        val homeTime = App.instance.userPrefs.homeActiveTimes
        App.instance.userPrefs.homeActiveTimes = homeTime + 1
        if (homeTime == 0L) {
            Analytics.getInstance2().logEvent("M_home_active")
        }

        // Runs before the splash check so a shared text, deep link or push payload is handled even
        // when this launch came from the splash screen. A recreation's launch intent was already
        // handled.
        if (!recreated) {
            handleIntent(intent)
        }
        // The splash chain runs only on a fresh start whose intent carries from=splash.
        if (!recreated && intent != null && TextUtils.equals(intent.getStringExtra("from"), "splash")) {
            if (homeTime == 0L) {
                Analytics.getInstance2().logEvent("M_from_splash")
            }
            Analytics.getInstance2().logEvent("from_splash")
            showIntersAdOrPurches()
        }
        // The second red dot shows while the stored tabNewRedVersion is below 10123. onEvent hides
        // it on code 1019.
        if (10123 > App.instance.userPrefs.tabNewRedVersion) {
            findViewById<BottomBarExt>(ViewIds.bottom_navigation).setRed2Visibility(View.VISIBLE)
        } else {
            findViewById<BottomBarExt>(ViewIds.bottom_navigation).setRed2Visibility(View.GONE)
        }

        // After 1000 ms the helper queries in-app purchases through adHelper. It does not show an
        // ad.
        App.instance.mainHandler.postDelayed(Runnable {
            showInterstitialAd(this)
        }, 1000)
        // tabChangeInterCount resets when the last open fell on an earlier day. appOpenTime must
        // be written after this check, or the check would always compare against the current
        // launch.
        if (TimeChecker.isNewDay(App.instance.userPrefs.appOpenTime)) {
            App.instance.userPrefs.tabChangeInterCount = 0
        }
        App.instance.userPrefs.appOpenTime = System.currentTimeMillis()

        // Clears the route trail so this session's route starts again from "A".
        App.instance.userPrefs.notQuitClick = false
        Analytics.getInstance2().routeTrail.setLength(0)
        Analytics.getInstance2().logRoute("A")
        if (App.instance.isAdFree()) {
            Analytics.getInstance2().logEvent("user_vip")
        } else {
            Analytics.getInstance2().logEvent("user_no_vip")
        }

        // 初始化同步服务部分
        DateFormatter.initCache(applicationContext)
        val ctx: Context = applicationContext
        // addAccountExplicitly returns true only when the account is newly added, so the syncable
        // flag, automatic sync and the 3600-second periodic sync are set up once per account. The
        // job with id 1 is scheduled on every init with a 3,600,000 ms (one hour) period.
        // Scheduling the same id replaces the pending job. Failures are swallowed.
        try {
            // Ensure we have a backing account.
            val account = GenericAccountService.createAccount("qrcodegenerator.qrcreator.qrmaker.createqrcode.account")
            // Get an instance of the Android account manager
            val accountManager = ctx.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager?
            if (accountManager != null && accountManager.addAccountExplicitly(account, null, null)) {
                ContentResolver.setIsSyncable(account, "qrcodegenerator.qrcreator.qrmaker.createqrcode", 1)
                ContentResolver.setSyncAutomatically(account, "qrcodegenerator.qrcreator.qrmaker.createqrcode", true)
                val extras = Bundle()
                ContentResolver.addPeriodicSync(account, "qrcodegenerator.qrcreator.qrmaker.createqrcode", extras, 3600L)
            }
            (ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(JobInfo.Builder(1, ComponentName(ctx, AliveJobService::class.java)).setPeriodic(3600000L).build())
        } catch (ignore: Exception) {
        }
        // 初始化同步服务完毕

        vipStatusCallback = VipStatusCallback()
        // Paired with the unregister in onDestroy.
        App.instance.registerActivityLifecycleCallbacks(vipStatusCallback)

        // The guide cover shows at most once, and only when installVersion equals 10123. The flag
        // is saved as soon as the cover is set up, before any click. A back press also hides the
        // cover.
        if (App.instance.userPrefs.installVersion == 10123) {
            if (!App.instance.userPrefs.guideCreateMaskingShowed) {
                // 显示
                val typeface = Typeface.createFromAsset(assets, "font/UbuntuM.ttf")
                findViewById<LinearLayout>(ViewIds.guide_cover).visibility = View.VISIBLE
                findViewById<FrameLayout>(ViewIds.guide_right_btn).visibility = View.GONE
                findViewById<ImageView>(ViewIds.guide_arrow_up).visibility = View.GONE
                findViewById<ImageView>(ViewIds.guide_arrow_bottom).visibility = View.VISIBLE
                val holderLayoutParams = findViewById<View>(ViewIds.guide_statusbar_holder).layoutParams
                holderLayoutParams.height = DateFormatter.getStatusBarHeight(App.instance);
                findViewById<TextView>(ViewIds.guide_text).setText(R.string.fh)
                findViewById<TextView>(ViewIds.guide_btn).setText(R.string.fg)
                findViewById<TextView>(ViewIds.guide_text).setTypeface(typeface)
                findViewById<TextView>(ViewIds.guide_btn).setTypeface(typeface)
                findViewById<TextView>(ViewIds.guide_right_btn_text).setTypeface(typeface)
                // 布局背景;
                findViewById<View>(ViewIds.guide_viewpager_holder).setBackgroundResource(R.color.hi)
                // 保存标志
                App.instance.userPrefs.guideCreateMaskingShowed = true
                findViewById<LinearLayout>(ViewIds.guide_cover).setOnClickListener(GuideCoverClickListener(this))
            } else {
                findViewById<LinearLayout>(ViewIds.guide_cover).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(ViewIds.guide_cover).visibility = View.GONE
        }

        // Each home init for a user who is not ad-free resets these three preferences to 0, 0 and
        // 1.
        if (!App.instance.isAdFree()) {
            App.instance.userPrefs.imgSize = 0
            App.instance.userPrefs.imgFormat = 0
            App.instance.userPrefs.errorLevel = 1
        }

        // Because 10123 is never 0, this loads template tabs on the IO executor whenever
        // installVersion is not 10123.
        if (!(10123 == App.instance.userPrefs.installVersion
                        && App.instance.userPrefs.installVersion != 0)) {
            App.instance.executeIo { loadTemplateTabs(this) }
        }
        initCallback = InitCallback()
        App.instance.registerActivityLifecycleCallbacks(initCallback)
    }

    /**
     * Codes other than 1022, 1019 and 1023 are ignored. Code 1022 finishes only if the activity is
     * not already finishing or destroyed.
     */
    override fun onEvent(eventMessage: EventMessage?) {
        if (eventMessage == null) {
            return
        }
        if (eventMessage.code == 1022) {
            if (!isFinishing && !isDestroyed) {
                finish()
            }
        } else if (eventMessage.code == 1019) {
            // home热红点提示隐藏;
            val bnve = findViewById<BottomBarExt>(ViewIds.bottom_navigation)
            // Safe call, in case the bar is missing from the current layout.
            bnve?.setRed2Visibility(View.GONE)
        } else if (eventMessage.code == 1023) {
            dialog?.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // A one-shot flag. It is cleared before countFiveStar so the check runs once each time it
        // is set.
        if (Counter.enableCounter) {
            Counter.enableCounter = false
            countFiveStar();
        }
        // After each resume, the helper queries subscriptions 3000 ms later.
        App.instance.mainHandler.postDelayed(Runnable {
            showAdOnResume(this)
        }, 3000)
    }

    /**
     * Shows the toast at most twice. The first time is when creatTimes ≥ 1 and no toast has been
     * shown yet. The second is when creatTimes ≥ 3 and one has been shown. For example, with
     * creatTimes 2 and shownTimes 1 nothing happens. At 3 the toast shows and shownTimes becomes
     * 2, which closes both conditions.
     */
    fun countFiveStar() {
        val prefs = App.instance.userPrefs
        val createTimes = prefs.creatTimes
        val shownTimes = prefs.fivestarCreatedShowTimes

        val showFiveStar = createTimes >= 1 && 0 == shownTimes ||
                createTimes >= 3 && 1 == shownTimes
        if (showFiveStar) {
            prefs.fivestarCreatedShowTimes = shownTimes + 1
            val message: String = App.instance.resources.getString(R.string.fb)
            TextActions.showToast(this, message)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the billing connection and unregisters both lifecycle callbacks. Nulling them makes
        // a second destroy pass harmless.
        adHelper?.endConnection()
        vipStatusCallback?.let { App.instance.unregisterActivityLifecycleCallbacks(it) }
        vipStatusCallback = null
        initCallback?.let { App.instance.unregisterActivityLifecycleCallbacks(it) }
        initCallback = null
    }

    override fun onBackPressed() {
        // Every visible BaseFragment is asked, because the loop does not stop early. If any of
        // them returns false, the press is consumed. Otherwise the checks run in order: guide
        // cover, unsaved-input dialog, then double-press exit.
        var showBaseActivityOnback = true
        val fragmentList = supportFragmentManager.fragments
        for (fragment in fragmentList) {
            if (fragment.isVisible && fragment is BaseFragment) {
                val baseFragment = fragment
                if (!baseFragment.onBackPressed()) {
                    showBaseActivityOnback = false
                }
            }
        }

        if (showBaseActivityOnback) {
            val guideView = findViewById<LinearLayout>(ViewIds.guide_cover)
            if (guideView.visibility == View.VISIBLE) {
                guideView.visibility = View.GONE
                return
            }
            // When noCreateClick is set and the create tab still holds input, the press switches
            // to that tab and opens a confirm dialog instead of exiting.
            if (App.instance.userPrefs.noCreateClick && createFragment != null) {
                if (createFragment!!.isInputRemainState) {
                    showFragment(createFragment!!)
                    findViewById<BottomBarExt>(ViewIds.bottom_navigation).setSelectedItem(0)

                    val layout: View = LayoutInflater.from(this).inflate(R.layout.bg, null, false)
                    val image: ImageView = layout.findViewById<ImageView>(R.id.gj)
                    val title: TextView = layout.findViewById<TextView>(R.id.gq)
                    val subtitle: TextView = layout.findViewById<TextView>(R.id.gl)
                    val leftBtn: TextView = layout.findViewById<TextView>(R.id.gf)
                    val rightBtn: TextView = layout.findViewById<TextView>(R.id.gg)
                    val closeBtn: View = layout.findViewById<View>(R.id.gi)
                    image.setImageResource(R.drawable.lf)
                    title.setText(R.string.db)
                    leftBtn.setText(R.string.cy)
                    rightBtn.setText(R.string.cz)
                    subtitle.visibility = View.GONE

                    // A one-element array, so the dismiss listener and the right button's handler
                    // share one mutable flag.
                    val via = booleanArrayOf(false)
                    val dialog = CustomDialog.Builder(this)
                            .setView(layout)
                            .setCloseIconShow(false)
                            .setOnShowListener(NoCreateShowListener())
                            .setDismissListener(NoCreateDismissListener(via))
                            .create()
                    leftBtn.setOnClickListener { v -> TextActions.dismissDialog(dialog, v) }
                    rightBtn.setOnClickListener { v -> TextActions.onExitClick(via, dialog, v) }
                    closeBtn.setOnClickListener { v -> TextActions.dismissDialog(dialog, v) }
                    dialog.show()
                    return
                }
            }

            // A second press inside the 2000 ms window leaves through the default back handling.
            if (exitPending) {
                super.onBackPressed()
                return
            }
            exitPending = true
            DateFormatter.showToast(R.string.a6)

            App.instance.mainHandler.postDelayed(Runnable {
                resetExitPending(this)
            }, 2000)
        }
    }

    /**
     * Intents delivered to the running instance are routed the same way as the launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches reach the scan fragment only while it is visible. The result of the base handler
        // is always returned.
        scanFragment?.let {
            if (scanFragment!!.isVisible) {
                scanFragment!!.onTouchEvent(event)
            }
        }
        return super.onTouchEvent(event)
    }

    fun setKeepScreenOn(enabled: Boolean) {
        val window = window
        if (enabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Hides all four tabs, then shows the target, each in its own transaction committed in order.
     * So the target ends visible even though it was also hidden.
     */
    fun showFragment(fragment: Fragment) {
        templateFragment?.let {
            supportFragmentManager.beginTransaction().hide(templateFragment!!).commitAllowingStateLoss()
        }
        scanFragment?.let {
            supportFragmentManager.beginTransaction().hide(scanFragment!!).commitAllowingStateLoss()
        }
        createFragment?.let {
            supportFragmentManager.beginTransaction().hide(createFragment!!).commitAllowingStateLoss()
        }
        mineFragment?.let {
            supportFragmentManager.beginTransaction().hide(mineFragment!!).commitAllowingStateLoss()
        }
        supportFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
    }

    fun handleIntent(intent: Intent?) {
        if (intent == null) return
        // Every branch returns after it handles its case, and any exception in routing is
        // swallowed. Shared text that is empty falls through to the link and extras checks.
        try {
            val action = intent.action
            val type = intent.type
            if (Intent.ACTION_SEND == action && type != null) {
                if ("text/plain" == type) {
                    val sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
                    if (!TextUtils.isEmpty(sharedText)) {
                        // Wraps the text in a zxing Result marked QR_CODE so the scan parser
                        // classifies it. The type name is used only for analytics, and the raw
                        // text goes to the create fragment.
                        val result = Result(sharedText, null, null, BarcodeFormat.QR_CODE, System.currentTimeMillis())

                        val resultHandler: ResultHandler = DateFormatter.parseResult(this, result)
                        val history = History()
                        // The type is kept as the enum ordinal. The second type is set only for
                        // URI results, and getResultTypeName builds the label from both.
                        history.resultType = resultHandler.resultType.ordinal
                        if (resultHandler.resultType == ParsedResultType.URI) {
                            history.resultSecondType = resultHandler.secondType
                        }

                        val typeName: String = QrShareUtils.getResultTypeName(history)
                        Analytics.getInstance2().logParamEvent("text_share_type", "key", typeName)
                        if (createFragment != null) {
                            createFragment!!.receiveShareText(sharedText)
                        }
                        return
                    }
                }
            }

            // decorate详情页面
            val data = intent.data
            if (data != null
                    && TextUtils.equals(data.scheme, "generator")
                    && TextUtils.equals(data.host, "decorate")) {
                val params = data.getQueryParameter("params")
                val from = data.getQueryParameter("from")
                if (!TextUtils.isEmpty(params)) {
                    val result = Result(params, null, null, BarcodeFormat.QR_CODE, System.currentTimeMillis())

                    val resultHandler: ResultHandler = DateFormatter.parseResult(this, result)
                    val history = History()
                    history.resultType = resultHandler.resultType.ordinal
                    if (resultHandler.resultType == ParsedResultType.URI) {
                        history.resultSecondType = resultHandler.secondType
                    }

                    val typeName: String = QrShareUtils.getResultTypeName(history)

                    // This local shadows the intent parameter. The same from value is sent under
                    // both "from" and "from_out".
                    val intent = Intent(App.instance, EditActivity2::class.java)
                    intent.putExtra("type", typeName)
                    intent.putExtra("text", params)
                    intent.putExtra("from", from)
                    intent.putExtra("from_out", from)
                    safedk_BaseActivity_startActivity(this, intent)
                    return
                }
            }

            // 推送界面
            val bundle = intent.extras
            if (bundle != null) {
                // Any non-zero NotificationType ends routing. An unknown value such as 4 logs
                // nothing but still returns.
                val notify = bundle.getInt("NotificationType", 0)
                if (notify != 0) {
                    val cld: Calendar = Calendar.getInstance()
                    cld.time = Date(System.currentTimeMillis())
                    val hour: Int = cld.get(Calendar.HOUR_OF_DAY)
                    when (notify) {
                        1 -> {
                            showFragment(createFragment!!)
                            findViewById<BottomBarExt>(ViewIds.bottom_navigation).setSelectedItem(0)
                            Analytics.getInstance2().logEvent("notification_nouse_click")
                            Analytics.getInstance2().logParamEvent("notification_click", "key_notification_click", hour.toString())
                        }
                        // Types 2 and 3 both open the template tab (bar item 1) and differ only in
                        // their event name. The logged hour is 0 to 23.
                        2 -> {
                            showFragment(templateFragment!!)
                            findViewById<BottomBarExt>(ViewIds.bottom_navigation).setSelectedItem(1)
                            Analytics.getInstance2().logEvent("notification_noedit_click")
                            Analytics.getInstance2().logParamEvent("notification_click", "key_notification_click", hour.toString())
                        }
                        3 -> {
                            showFragment(templateFragment!!)
                            findViewById<BottomBarExt>(ViewIds.bottom_navigation).setSelectedItem(1)
                            Analytics.getInstance2().logEvent("notification_notem_click")
                            Analytics.getInstance2().logParamEvent("notification_click", "key_notification_click", hour.toString())
                        }
                    }
                    return
                }

                // vip推送
                var str = bundle.getString("vip")
                if (!TextUtils.isEmpty(str)) {
                    // Ad-free users only get a toast, with no offer and no analytics.
                    if (App.instance.isAdFree()) {
                        DateFormatter.showToast(R.string.my)
                        return
                    }
                    val now = System.currentTimeMillis()
                    // The discount from a push is stored at most once per 24 hours, counted from
                    // vipSpecialUserTime. A value that is not a number falls back to 5.
                    val zeroTime = now - App.instance.userPrefs.vipSpecialUserTime
                    // For example, if vipSpecialUserTime is 0, the gap is the whole epoch time and
                    // the discount is saved. If it was saved 10 hours ago, the gap is under
                    // 86,400,000 ms, so the old discount stays, but the args and events below are
                    // still logged.
                    if (zeroTime >= 24 * 3600000) { // 24小时超限了;
                        try {
                            val discount = str!!.toInt()
                            App.instance.userPrefs.vipSpecialDiscount = discount
                        } catch (e: Exception) {
                            App.instance.userPrefs.vipSpecialDiscount = 5
                        }
                        App.instance.userPrefs.vipSpecialUserTime = System.currentTimeMillis()
                    }
                    BillingSourceFormatter.logVipArgs(this, 1, null, null)
                    Analytics.getInstance2().logEvent("fcm_clilck")
                    Analytics.getInstance2().logEvent("fcm_clilck_vip")
                    return
                }

                // 网页
                val url = bundle.getString("url")
                if (!TextUtils.isEmpty(url)) {
                    // The literal "update" opens the store page for this package. Any other value
                    // is opened as a view intent in a new task, and a failure to start it is
                    // swallowed. The two events are logged in both cases.
                    if (TextUtils.equals(url, "update")) {
                        MarketHelper.openStore(this, App.instance.packageName)
                    } else {
                        try {
                            val uri = Uri.parse(url)
                            val jumpIntent = Intent(Intent.ACTION_VIEW, uri)
                            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            safedk_BaseActivity_startActivity(this, jumpIntent)
                        } catch (ignore: Exception) {
                        }
                    }
                    Analytics.getInstance2().logEvent("fcm_clilck")
                    Analytics.getInstance2().logEvent("fcm_clilck_url")
                    return
                }

                // 模板界面
                str = bundle.getString("template")
                // Selects bar item 1 and passes the raw string to setSelectTab. When the extras
                // bundle is present, routing stops here whether or not a template was given.
                if (!TextUtils.isEmpty(str)) {
                    findViewById<BottomBarExt>(ViewIds.bottom_navigation).setSelectedItem(1)
                    templateFragment?.setSelectTab(str)
                    Analytics.getInstance2().logEvent("fcm_clilck")
                    Analytics.getInstance2().logEvent("fcm_clilck_template")
                }
                return
            }
        } catch (ignore: Exception) {
        }
    }


    /**
     * Tries the purchase offers in order. The first that fires opens a billing screen and returns,
     * which skips the interstitial. Users who are not ad-free and get no offer, fall through to
     * the splash interstitial at the end.
     */
    fun showIntersAdOrPurches() {
        Analytics.getInstance2().logAdArrive("splash")
        val now = System.currentTimeMillis()
        if (!App.instance.isAdFree()) {
            if (App.instance.userPrefs.homeActiveTimes == 1L) {
                Analytics.getInstance2().logEvent("M_splash_no_vip")
            }
            Analytics.getInstance2().logEvent("splash_no_vip")

            // 可以展示
            if (now - App.instance.userPrefs.purchesShowTime > 24 * 3600000 && App.instance.userPrefs.purchesShowCount <= 0) {
                if (App.instance.userPrefs.homeActiveTimes == 1L) {
                    Analytics.getInstance2().logEvent("M_splash_show_vip")
                }
                Analytics.getInstance2().logEvent("splash_show_vip")
                // 重置展示
                App.instance.userPrefs.purchesShowTime = now
                App.instance.userPrefs.purchesShowCount++
                BillingSourceFormatter.logVipArgs(this, 1, null, null)
                return
            }

            // 圣诞活动用户，并展示廉洁活动
            val vipChristmasShowTime = App.instance.userPrefs.purchesShowTime
            val vipTime = App.instance.userPrefs.vipOldUserTime
            val cal = Calendar.getInstance()
            cal.set(2021, 11, 1)
            val startDay = DayUtils.startOfDay(cal.timeInMillis)
            cal.set(2022, 0, 3)
            val endDay = DayUtils.startOfDay(cal.timeInMillis)
            val gapA = now - vipChristmasShowTime
            val gapB = now - vipTime
            if (now > startDay
                    && now < endDay
                    && (vipChristmasShowTime == 0L || gapA >= 12 * 3600000 || gapA < 0)
                    && (vipTime == 0L || gapB >= 24 * 3600000 || gapB < 0)) {
                App.instance.userPrefs.purchesShowTime = now
                if (!App.instance.userPrefs.vipChristmas2021Show) {
                    App.instance.userPrefs.vipChristmas2021Show = true
                    val intent = Intent(this, VipBillingActivity6Christmas::class.java)
                    intent.putExtra("from", 1)
                    safedk_BaseActivity_startActivity(this, intent)
                    return
                }
            }

            // 新用户
            if (now - App.instance.userPrefs.purchesShowTime > 48 * 3600000 && !(now > startDay && now < endDay)) {
                if (0L == App.instance.userPrefs.vipNewUserTime) {
                    // creatTimes >= 0 is true for any non-negative count, so only the show count
                    // and the 24 h special gap gate this offer.
                    if (App.instance.userPrefs.creatTimes >= 0) {
                        if (App.instance.userPrefs.vipShowTimes >= 2) {
                            if (now - App.instance.userPrefs.vipSpecialUserTime > 24 * 3600000
                                    || now - App.instance.userPrefs.vipSpecialUserTime < 0) {
                                App.instance.userPrefs.purchesShowTime = now
                                App.instance.userPrefs.vipNewUserTime = now
                                val intent = Intent(this, VipBillingActivity5New::class.java)
                                intent.putExtra("from", 1)
                                safedk_BaseActivity_startActivity(this, intent)
                                return
                            }
                        }
                    }
                }
            }

            // 老廉洁用户;
            if (now - App.instance.userPrefs.purchesShowTime > 48 * 3600000 && !(now > startDay && now < endDay)) {
                // 15 × 24 × 3,600,000 = 1,296,000,000 ms, which still fits in Int. vipTime was
                // read before the seasonal branch, which does not change vipOldUserTime. Setting
                // it below makes this offer fire once.
                if (now - App.instance.userPrefs.firstTime > 15 * 24 * 3600000 && 0L == vipTime) {
                    if (App.instance.userPrefs.creatTimes >= 2) {
                        if (App.instance.userPrefs.vipShowTimes >= 3) {
                            if (now - App.instance.userPrefs.vipSpecialUserTime > 24 * 3600000 ||
                                    now - App.instance.userPrefs.vipSpecialUserTime < 0) {
                                App.instance.userPrefs.purchesShowTime = now
                                App.instance.userPrefs.vipOldUserTime = now
                                val intent = Intent(this, VipBillingActivity3Old::class.java)
                                intent.putExtra("from", 1)
                                safedk_BaseActivity_startActivity(this, intent)
                                return
                            }
                        }
                    }
                }
            }
        }
        // Splash interstitials are skipped while appOpenCount is 0 or below; this is logged with
        // the same VIP event.
        if (App.instance.userPrefs.appOpenCount > 0) {
            if (!App.instance.isAdFree()) {
                Analytics.getInstance2().logAdOpen("splash")
                if (FlagChecker.isNetworkConnected()) {
                    Analytics.getInstance2().logAdNetwork("splash")
                    // Loader names are tried in list order, with "splash", "resultback" and
                    // "scanresult_back" also passed to obtain. If no ad is ready, the splash
                    // loader is told to load for a later call.
                    val facebooks: MutableList<String> = ArrayList()
                    facebooks.add("ab_interstitial_h")
                    facebooks.add("lovin_media_interstitial")
                    facebooks.add("ab_interstitial")
                    val ad = AdManager.obtain(this, facebooks, "splash", "resultback", "scanresult_back")
                    if (ad != null) {
                        ad.setSecondaryListener(SplashAdListener())
                        ad.show(this, "splash")
                        Analytics.getInstance2().logAdShow("splash")
                        AdTracker.get().logAdEvent(ad, "ad_splash_adshow")
                        // Also stamps the tab-change timer, so showTabIntersAd waits two minutes
                        // after a splash ad.
                        App.instance.userPrefs.tabChangeInterTime = now
                    } else {
                        AdManager.getLoader("splash", this).load(this)
                    }
                } else {
                    Analytics.getInstance2().logAdNoNetwork("splash")
                }
            } else {
                Analytics.getInstance2().logAdClose("splash")
            }
        } else {
            Analytics.getInstance2().logAdClose("splash")
        }
    }

    /**
     * An interstitial on tab change. It is skipped while appOpenCount ≤ 0 or within 120,000 ms of
     * the last shown interstitial. For example, an ad at T blocks a tab change at T+90 s but
     * allows one at T+121 s. initView resets the count it raises each day.
     */
    fun showTabIntersAd() {
        Analytics.getInstance2().logAdArrive("tabchange")
        if (App.instance.userPrefs.appOpenCount <= 0) {
            Analytics.getInstance2().logAdClose("tabchange")
            return
        }
        val now = System.currentTimeMillis()
        if (now - App.instance.userPrefs.tabChangeInterTime <= 2 * 60000) {
            Analytics.getInstance2().logAdClose("tabchange")
            return
        }

        if (!App.instance.isAdFree()) {
            Analytics.getInstance2().logAdOpen("tabchange")
            if (FlagChecker.isNetworkConnected()) {
                Analytics.getInstance2().logAdNetwork("tabchange")
                val facebooks: MutableList<String> = ArrayList()
                facebooks.add("ab_interstitial_h")
                facebooks.add("ab_interstitial")
                facebooks.add("lovin_media_interstitial")
                val ad = AdManager.obtain(this, facebooks, "splash", "resultback", "scanresult_back")
                if (ad != null) {
                    ad.setSecondaryListener(TabChangeAdListener())
                    ad.show(this, "tabchange")
                    Analytics.getInstance2().logAdShow("tabchange")
                    AdTracker.get().logAdEvent(ad, "ad_tabchange_adshow")
                    App.instance.userPrefs.tabChangeInterTime = System.currentTimeMillis()
                    App.instance.userPrefs.tabChangeInterCount = App.instance.userPrefs.tabChangeInterCount + 1
                } else {
                    AdManager.getLoader("splash", this).load(this)
                }
            } else {
                Analytics.getInstance2().logAdNoNetwork("tabchange")
            }
        } else {
            Analytics.getInstance2().logAdClose("tabchange")
        }
    }

    /**
     * Only onDismissed does anything, logging a splash ad click. The other callbacks are left
     * empty.
     */
    class SplashAdListener : AdListener {
        override fun onDismissed(ad: AdController) {
            Analytics.getInstance2().logAdClick("splash")
        }

        override fun onError(errorCode: String) {}
        override fun onCompleted(interstitial: AdController) {}
        override fun onClosed(interstitial: AdController) {}
    }

    /**
     * Same as SplashAdListener, but logs under tabchange.
     */
    class TabChangeAdListener : AdListener {
        override fun onDismissed(ad: AdController) {
            Analytics.getInstance2().logAdClick("tabchange")
        }

        override fun onError(errorCode: String) {}
        override fun onCompleted(interstitial: AdController) {}
        override fun onClosed(interstitial: AdController) {}
    }

    companion object {
        /**
         * load the edit banner and scan result native ads.
         */
        private fun loadBannerAds(activity: MainActivity) {
            AdManager.getLoader("edit_banner", activity).load(activity)
            AdManager.getLoader("scanresult_native", activity).load(activity)
        }

        /**
         * Runs a query for in-app purchases, not an ad, and only while online. Offline it logs
         * adfree_request_fail. Nothing happens if adHelper is unset.
         */
        private fun showInterstitialAd(activity: MainActivity) {
            if (activity.adHelper != null) {
                if (FlagChecker.isNetworkConnected()) {
                    activity.adHelper!!.queryInAppPurchases()
                } else {
                    Analytics.getInstance2().logParamEvent("adfree_request_fail", "reason", "none_netork")
                }
            }
        }

        /**
         * Same pattern as showInterstitialAd, but queries subscriptions. onResume calls it 3 s
         * after each resume.
         */
        private fun showAdOnResume(activity: MainActivity) {
            if (activity.adHelper != null) {
                if (FlagChecker.isNetworkConnected()) {
                    activity.adHelper!!.querySubscriptions()
                } else {
                    Analytics.getInstance2().logParamEvent("adfree_request_fail", "reason", "none_netork")
                }
            }
        }

        /**
         * Ends the 2000 ms double-back window started in onBackPressed.
         */
        private fun resetExitPending(activity: MainActivity) {
            activity.exitPending = false
        }

        /**
         * Runs on the IO executor. It looks for the tab with id 1002 and loads its codes. Tabs
         * with a null or empty list are skipped, and the loop ends at tab 1002 or when its codes
         * are missing or start with id 0.
         */
        private fun loadTemplateTabs(activity: MainActivity) {
            val tabs: List<TabConfigBean>? = CodeImageStore.instance.loadTabs()
            // The result is 1 for right-to-left locales, so ltr is false there and vCard codes are
            // removed from the list.
            val localeLang = TextUtilsCompat.getLayoutDirectionFromLocale(activity.resources.getConfiguration().locale)
            val ltr = localeLang != 1

            if (tabs == null || tabs.isEmpty()) {
                return
            }

            for (bean in tabs) {
                if (bean.list == null) {
                    continue
                }
                if (bean.list!!.isEmpty()) {
                    continue
                }
                if (bean.id == 1002L) {
                    val newBeans: MutableList<CodeBean>? = CodeImageStore.instance.loadCodesByIds(bean.list!!)
                    if (newBeans == null || newBeans.size <= 0) {
                        break
                    }
                    val firstId = newBeans[0].id
                    if (firstId == 0L) {
                        break
                    }
                    // The dialog appears only when the first code id changes. The new id is stored
                    // before filtering and posting, so a finishing activity does not retry. For
                    // example, stored 50 with a new first id of 57 stores 57 and shows the dialog,
                    // and a later load with 57 does nothing.
                    if (App.instance.userPrefs.newFirstCodeId != firstId) {
                        App.instance.userPrefs.newFirstCodeId = firstId
                        if (!ltr) {
                            val iterator = newBeans.iterator()
                            while (iterator.hasNext()) {
                                val cur = iterator.next()
                                if (cur.vCard != null && cur.vCard.isVcard) {
                                    iterator.remove()
                                }
                            }
                        }
                        if (!activity.isFinishing) {
                            activity.runOnUiThread { showTemplateListDialog(newBeans, activity) }
                        }
                    }
                    break
                }
            }
        }

        /**
         * Returns with no dialog when filtering left no beans. The list scrolls horizontally. The
         * diff runs from the new adapter's current list to the beans, then the list is replaced
         * and the updates are dispatched.
         */
        private fun showTemplateListDialog(beans: MutableList<CodeBean>?, activity: MainActivity) {
            if (beans == null || beans.isEmpty()) {
                return
            }
            val typeface = Typeface.createFromAsset(activity.assets, "font/UbuntuM.ttf")
            val layout: View = LayoutInflater.from(activity).inflate(R.layout.bn, null, false)

            val title = layout.findViewById<TextView>(R.id.go)
            val subtitle = layout.findViewById<TextView>(R.id.gn)
            val recyclerView = layout.findViewById<RecyclerView>(R.id.gm)
            title.typeface = typeface
            subtitle.typeface = typeface

            val adapter = CodeGridAdapter()
            val manager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.adapter = adapter
            recyclerView.layoutManager = manager

            val result = DiffUtil.calculateDiff(CodeDiffCallback(adapter.codes, beans))
            adapter.codes.clear()
            adapter.codes.addAll(beans)
            result.dispatchUpdatesTo(adapter)

            // Touches outside do not close this dialog. It is stored in activity.dialog so that
            // event 1023 can close it. The item listener is attached after show.
            val dialog = CustomDialog.Builder(activity)
                    .setView(layout)
                    .setCanceledOnTouchOutside(false)
                    .setOnShowListener(UpdateShowListener())
                    .setDismissListener(CloseDialogListener())
                    .create()
            dialog.show()
            adapter.itemClickListener = CodeGridAdapter.OnCodeGridItemClickListener { view, bean -> TextActions.onUpdateClick(activity, activity, view, bean) }
            activity.dialog = dialog
        }

        @JvmStatic
        fun safedk_BaseActivity_startActivity(
                baseActivity: BaseActivity,
                intent: android.content.Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Lqrcodegenerator/qrcreator/qrmaker/createqrcode/base/BaseActivity;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return
            }
            baseActivity.startActivity(intent)
        }
    }

}
