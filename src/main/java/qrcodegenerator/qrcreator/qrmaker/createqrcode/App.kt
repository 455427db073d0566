/*
 * Sets up the application process at startup and keeps app-wide state for the rest of the code.
 * The startup path runs in the Application onCreate: it publishes the instance, builds the
 * dependency component, starts analytics and remote config, updates first-launch and new-user
 * flags, records the install source and sets up ads. Locale is applied in attachBaseContext and
 * again on configuration changes. Activity callbacks track when the app goes to the foreground or
 * the background, clearing and then reporting the route trail. The nested provider turns
 * remote-config strings into ad slot settings.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import androidx.multidex.MultiDex
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import ads.api.AdConfig
import ads.api.AdLoadParams
import ads.api.AdSlotConfig
import ads.core.AdManager
import app.analytics.Analytics
import app.analytics.ConfigReader
import app.config.ProductConfig
import app.inject.AppComponent
import app.inject.AppHolder
import app.inject.AppUtils
import app.prefs.AppPreferences
import app.qrcode.render.DeviceUtils
import app.qrcode.render.LanguagePrefs
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.my.hi.scan.client.R
import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class App : MultiDexApplication() {
    /**
     * instance and appComponent are lateinit statics assigned in onCreate; reading either before
     * that throws UninitializedPropertyAccessException.
     */
    companion object AppCompanion {
        @JvmStatic
        lateinit var instance: App
        lateinit var appComponent: AppComponent
        init {
            // Vector drawables from resources are only enabled on KitKat.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
        }

        /**
         * Holds the system locale captured in attachBaseContext, before any user choice is
         * applied.
         */
        private lateinit var locale: Locale
    }

    /**
     * Lets background code post work back to the main thread.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The cached pool creates threads as needed and reuses idle ones, so IO tasks are not queued
     * behind each other.
     */
    private val ioExecutor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * At most 10 worker tasks run at once; any further tasks wait in the pool's queue.
     */
    private val workerExecutor: ExecutorService = Executors.newFixedThreadPool(10)
    /**
     * Counts started but not yet stopped activities; zero means no activity is visible.
     */
    private var startedActivityCount = 0
    /**
     * Starts true so the first activity start counts as entering the foreground.
     */
    private var inBackground = true
    /**
     * Empty until trackInstallSource copies the stored user ID into it.
     */
    private var userId = ""
    /**
     * Not assigned in this class; it must be set before onCreate reaches resetDailyState, which
     * reads it outside any try.
     */
    lateinit var userPrefs: AppPreferences

    /**
     * The order matters: instance is set first because later steps and AdConfigProvider read
     * App.instance, and trackInstallSource fills userId before the callbacks that report it are
     * registered.
     */
    override fun onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lqrcodegenerator/qrcreator/qrmaker/createqrcode/App;->onCreate()V")
        DexBridge.appClassOnCreateBefore(this)
        super.onCreate()
        instance = this
        appComponent = AppComponent.builder().setModule(AppHolder(this)).build() as AppComponent
        try {
            // A failure here also skips Firebase init, the app_active event and the first-open
            // stamp, because they share one try.
            with(AppUtils) { getVisitor() }.visitApp(this)
            FirebaseApp.initializeApp(instance)
            Analytics.getInstance2().logEventAndNotify("app_active")

            ConfigReader.fetchRemoteConfig()
            // This runs only on the first launch; it stamps firstTime, which resetDailyState uses
            // to expire the new-user flag.
            if (!userPrefs.firstOpen) {
                userPrefs.firstTime = System.currentTimeMillis()
                userPrefs.firstOpen = true
            }
        } catch (ignored: Exception) {
        }
        resetDailyState()
        trackInstallSource()
        registerActivityCallbacks()
        initAds()

        try {
            // setDataDirectorySuffix exists from API 28 and must be called before the process uses
            // any WebView, so each process gets its own WebView data directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                currentProcessName()?.let {
                    WebView.setDataDirectorySuffix(it)
                }
            }
        } catch (ignored: Exception) {
        }
    }

    fun executeIo(runnable: Runnable) = ioExecutor.execute(runnable)

    fun executeWorker(runnable: Runnable) = workerExecutor.execute(runnable)

    /**
     * Either a one-time purchase or a subscription is enough to turn ads off.
     */
    fun isAdFree(): Boolean {
        return userPrefs.inAppAlreadyBuy|| userPrefs.subsAlreadyBuy
    }

    /**
     * A userLanguage of 0 follows the system locale; any other value is used as a key into
     * primaryLocales, so a value of 2 selects primaryLocales[2]. A null lookup result is still
     * passed to applyLocale here.
     */
    override fun attachBaseContext(base: Context) {
        locale = LanguagePrefs.getSystemLocale(base)
        val newLocale : Locale? = if (LanguagePrefs.getPrefs(base).userLanguage == 0) {
            locale
        }else  {
            ProductConfig.primaryLocales[LanguagePrefs.getPrefs(base).userLanguage]
        }
        super.attachBaseContext(LanguagePrefs.applyLocale(base, newLocale))
        // Runs after super.attachBaseContext so that the base context is attached.
        MultiDex.install(this)
    }

    /**
     * Applies the chosen language again after a configuration change, using the same rules as
     * attachBaseContext but skipping a null locale; the return value of applyLocale is not used.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val newLocal : Locale? = if (LanguagePrefs.getPrefs(this).userLanguage == 0) {
            LanguagePrefs.getSystemLocale(this)
        } else {
            ProductConfig.primaryLocales[LanguagePrefs.getPrefs(this).userLanguage]
        }
        if (newLocal != null) {
            LanguagePrefs.applyLocale(this, newLocal)
        }
    }

    private fun initAds() {
        val adConfig: AdConfig = AdConfig.AdConfigBuilder()
                .setAdKey("ca-app-pub-0000000000000000~0000000000")
                .setPpKey("generator_base")
                .build()
        AdManager.setDebugMode(true)
        // AdManager.init runs before any registerLayout call, and the provider decides which slots
        // are shown and how each is set up.
        AdManager.init(AdConfigProvider(), this, adConfig, null)
        // The banner layout maps no media, rating or price views, unlike the result-page layout
        // below.
        val scanbanner = AdLoadParams.Builder(R.layout.ct)
                .headlineId(R.id.d6)
                .bodyId(R.id.d5)
                .callToActionId(R.id.cz)
                .iconId(R.id.cx)
                .adChoicesId(R.id.d2)
                .privacyId(R.id.cr)
                .build()
        AdManager.registerLayout("scanpage_native_banner", scanbanner)

        val resultpageParam = AdLoadParams.Builder(R.layout.cy)
                .headlineId(R.id.d6)
                .bodyId(R.id.d5)
                .callToActionId(R.id.cz)
                .iconId(R.id.cx)
                .adChoicesId(R.id.d2)
                .mediaId(R.id.cw)
                .starRatingId(R.id.cq)
                .priceId(R.id.fw)
                .privacyId(R.id.cr)
                .build()
        // One set of layout parameters is shared by three slot names.
        AdManager.registerLayout("resultpage_naive", resultpageParam)
        AdManager.registerLayout("scanresult_native", resultpageParam)
        AdManager.registerLayout("addtopic_native", resultpageParam)
    }

    private fun registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?
            ) {
            }

            // On the change from background to foreground, the route trail is emptied so each
            // report covers one foreground session.
            override fun onActivityStarted(activity: Activity) {
                startedActivityCount++
                if (inBackground) {
                    inBackground = false
                    try {
                        val buffer = Analytics.getInstance2().routeTrail
                        buffer.setLength(0)
                    } catch (ignored: Exception) {
                    }
                }
            }

            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            // The trail is not cleared here; it is cleared on the next foreground start.
            override fun onActivityStopped(activity: Activity) {
                startedActivityCount--
                if (startedActivityCount == 0) {
                    // App went to background: report the collected route, capped in length
                    inBackground = true
                    try {
                        val route = Analytics.getInstance2().routeTrail.toString()
                        var routeKey: String = instance.userId + "#" + route
                        // The key is at most 97 characters: a 120-character key keeps its first 96
                        // characters plus "Z", while a 97-character key is left as it is.
                        if (routeKey.length > 97) {
                            routeKey = routeKey.substring(0, 96) + "Z"
                        }
                        Analytics.getInstance2().logKeyedParamEvent("app_route", "route", routeKey)
                    } catch (ignored: Exception) {
                    }
                }
            }

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) {
            }

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * An installVersion of 0 means it was never set, so it is stamped once with 10123.
     */
    private fun resetDailyState() {
        if (userPrefs.installVersion == 0) {
            userPrefs.installVersion = 10123
        }
        if (!userPrefs.newUser) {
            return
        }
        // The new-user flag expires one day after the first launch
        val now = System.currentTimeMillis()
        val firstTime = userPrefs.firstTime
        val dayInterval = now - firstTime
        // 86,400,000 ms is 24 hours. For example, a launch 90,000,000 ms after firstTime clears
        // the flag. If the clock has moved back, the difference is negative and the user stays
        // new.
        if (dayInterval >= 86400000L) {
            userPrefs.newUser = false
        }
    }

    private fun trackInstallSource() {
        // The random ID is created once and saved, so it stays the same across launches.
        if (TextUtils.isEmpty(userPrefs.userID)) {
            val id: String = AppUtils.randomId()
            userPrefs.userID = id
        }
        userId = userPrefs.userID
        try {
            val pm = getPackageManager()
            val installerPackageName: String? = pm.getInstallerPackageName(instance.getPackageName())
            val country: String = DeviceUtils.getCountryCode(instance)
            // The payload is userId#SDK#brand#country#1.02.10.0927#installer, and a null installer
            // appears as the text "null".
            Analytics.getInstance2().logParamEventOnly("user_install_from", "lens", "$userId#${Build.VERSION.SDK_INT}#${Build.BRAND}#${country}#1.02.10.0927#$installerPackageName")
        } catch (e: Exception) {
            // Failures are sent to Crashlytics and not rethrown, so startup continues.
            FirebaseCrashlytics.getInstance()
                    .recordException(Throwable("getInstallerPackageName error", e))
        }
    }

    /**
     * Reads appComponent on first access and keeps that reference; a later reassignment of
     * appComponent is not seen here.
     */
    val componentLazy by lazy { appComponent  }

    /**
     * Returns the name of the running process whose pid matches this one. It returns null if
     * ActivityManager is unavailable or no entry matches.
     */
    private fun currentProcessName(): String? {
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager?
        val processInfos = am?.runningAppProcesses
        if (processInfos != null && processInfos.size > 0) {
            for (processInfo in processInfos) {
                if (processInfo.pid == Process.myPid()) {
                    // The suffix is the process name. null means no suffix
                    // is set.
                    return processInfo.processName
                }
            }
        }
        return null
    }

    class AdConfigProvider : AdManager.ConfigProvider {
        override fun shouldShowAd(slot: String): Boolean {
            // Ads are for users who have not bought VIP.
            return !instance.isAdFree()
        }

        /**
         * The config is a list of entries separated by ";", each in the form
         * field0:field1[:interval[:limit]]. An empty config gives an empty list. For example,
         * "a:b:600:5" gives an interval of 600 and a limit of 5, and "a:b;" gives a single entry
         * because trailing empty pieces are dropped.
         */
        override fun getAdConfigs(slot: String): MutableList<AdSlotConfig> {
            val config = ConfigReader.remoteConfig.getString(slot)
            val adSlotConfigs: MutableList<AdSlotConfig> = ArrayList()
            if (!TextUtils.isEmpty(config)) {
                val slots: Array<String> =
                    config.split(";").dropLastWhile { it.isEmpty() }.toTypedArray()
                for (tsCfg in slots) {
                    val cfg: Array<String> =
                        tsCfg.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (cfg.size >= 2) {
                        var interval = 0
                        if (cfg.size >= 3) {
                            try {
                                interval = cfg[2].toInt()
                            } catch (ignored: Exception) {
                                Log.e(ConfigReader.TAG, "Wrong config: $config")
                            }
                        }
                        // A missing, unparsable, zero or negative interval becomes 3600.
                        if (interval <= 0) interval = 3600
                        var limit = -1
                        // A limit is read only when there are exactly four fields. A bad limit, or
                        // an explicit -1, falls back to the constructor without a limit.
                        if (cfg.size == 4) {
                            try {
                                limit = cfg[3].toInt()
                            } catch (ignored: Exception) {
                                Log.e(ConfigReader.TAG, "Wrong config: $config")
                            }
                        }
                        val adslotCfg: AdSlotConfig =
                            if (limit == -1) {
                                AdSlotConfig(cfg[0], (cfg[1]), interval)
                            } else {
                                AdSlotConfig(cfg[0], (cfg[1]), interval, limit)
                            }
                        adSlotConfigs.add(adslotCfg)
                    } else {
                        // An entry with fewer than two fields, such as "a", is logged and skipped.
                        Log.e(ConfigReader.TAG, "Wrong config: $tsCfg")
                    }
                }
            }
            return adSlotConfigs
        }
    }
}
