/*
 * Shows the result screen for a code generated in the app. It reads the type and text from the
 * launching intent, parses a CodeBean from JSON, shows its cover in a thumbnail and a full-screen
 * zoomable view, and builds a History record for the text. When no history id is passed, the visit
 * counts as a new creation: it runs a background task on the IO executor, then either shows a
 * rating dialog or tries an interstitial ad. onClick routes taps to sharing, saving as a
 * favourite, picking a gallery picture (answered in onActivityResult under 1106), the full-screen
 * view or the VIP offer. onResume tries to fill, or else hides, a native ad card each time the
 * screen returns.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager

import base.common.util.DateFormatter
import com.bumptech.glide.Glide

import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.my.hi.scan.client.R

import app.resource.ids.ViewIds
import app.analytics.Analytics
import app.qr.code.core.callback.CreateResultBackgroundTask
import app.dialog.ResultAdLoader
import app.qr.code.core.callback.ResultRequestCallback
import app.qr.code.core.callback.ResultSaveCallback
import app.dialog.DialogDismissListener
import app.dialog.DialogShowListener
import app.qr.code.core.callback.ToolbarBackListener
import app.qr.code.core.callback.ToolbarShareListener
import app.history.AppDatabase
import app.qrcode.render.FlagChecker
import app.qr.code.core.util.Counter
import app.qrcode.render.TextActions
import app.qrcode.render.QrShareUtils
import app.billing.BillingSourceFormatter

import ads.core.AdController
import ads.core.AdManager
import app.analytics2.AdTracker

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.RippleTransitionView
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.photoview.PhotoView

/**
 * APP内生成 生成的code 的 result页
 */
class CreateResultActivity : BaseActivity(), View.OnClickListener {

    /**
     * Becomes true only when the freshly built History reports historyType -1 and is filled in as
     * a created entry; nothing in this class clears it.
     */
    var needInsert: Boolean = false
    var createType: String? = null
    var createText: String? = null
    var jsonBean: String? = null
    var codeBean: CodeBean? = null
    var history: History? = null
    /**
     * Works as a toggle for showStorageDialog: at 0 the next call shows the dialog, at 1 the next
     * call resets it to 0 instead, so repeated calls show the dialog on every other call.
     */
    var storageDialogCount = 0L
    /**
     * Read by onStorageDialogConfirm to choose ResultSaveCallback when true and
     * ResultRequestCallback when false; nothing in this class sets it.
     */
    var storagePermissionGranted = false
    var bitmap: Bitmap? = null
    /**
     * Lets the favourite update be queued at most once per screen instance: it is set before the
     * IO task starts and never reset.
     */
    private var favoriteSaving: Boolean = false

    override fun getResID(): Int {
        return R.layout.a3
    }

    override fun initView(view: View) {
        // Back and the right-hand toolbar button are handled by listener objects that wrap this
        // activity.
        findViewById<ToolbarView>(ViewIds.toolbar)!!.run {
            setToolbarTitle(R.string.ie)
            setWhiteStyle()
            setToolbarRightBtn1Show(true)
            setToolbarRightBtn1Res(R.drawable.ls)
            setOnToolbarClickListener(ToolbarBackListener(this@CreateResultActivity))
            setOnToolbarRightClickListener(ToolbarShareListener(this@CreateResultActivity))
        }
        findViewById<LinearLayout>(ViewIds.viewcode_share_btn)!!.setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.viewcode_redecorate)!!.setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.viewcode_btn)!!.setOnClickListener(this)
        findViewById<FrameLayout>(ViewIds.viewcode_add_btn)!!.setOnClickListener(this)
        findViewById<ImageView>(ViewIds.viewcode_img_content)!!.setOnClickListener(this)
        findViewById<CardView>(ViewIds.viewcode_vip)!!.setOnClickListener(this)
        findViewById<TextView>(ViewIds.viewcode_vip_btn)!!.setOnClickListener(this)
        findViewById<PhotoView>(ViewIds.photo_view).setOnClickListener(this)

        // Ad-free users never see the VIP card; nothing in this class makes it visible again.
        if (App.instance.isAdFree()) {
            findViewById<CardView>(ViewIds.viewcode_vip)!!.visibility = View.GONE
        }
        intent.let {
            createType = it.getStringExtra("type")
            createText = it.getStringExtra("text")
            val from = it.getStringExtra("from")
            // -1 means the screen was not opened from a saved history entry, and that sentinel
            // decides below whether this visit counts as a new creation.
            val hisID = it.getLongExtra("history_id", -1)
            val hisTime = it.getLongExtra("history_time", -1)
            // The field's current value, null on first initialisation, is passed in and replaced
            // with the JSON that Gson parses just below.
            jsonBean = DateFormatter.loadCodeBeanJson(this@CreateResultActivity, jsonBean)
            val windowManager = (application.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            val screenPoint = Point()
            windowManager.defaultDisplay.getSize(screenPoint)
            // Gson returns null for a null JSON string, so codeBean then stays null and cover
            // loading is skipped.
            codeBean = Gson().fromJson(jsonBean, CodeBean::class.java)
            codeBean?.run {
                try {
                    // The same cover URI feeds both the thumbnail and the full-screen view; any
                    // exception while parsing or loading is swallowed, leaving the images as laid
                    // out.
                    if (!TextUtils.isEmpty(codeBean!!.frame?.cover)) {
                        val parse = Uri.parse(codeBean!!.frame?.cover)
                        Glide.with(this@CreateResultActivity).load(parse).into(findViewById<ImageView>(ViewIds.viewcode_img_content)!!)
                        Glide.with(this@CreateResultActivity).load(parse).into(findViewById<PhotoView>(ViewIds.photo_view))
                    }
                } catch (e: Exception) {
                }
            }
            // The ZXing Result carries no raw bytes or points, and its timestamp is set at
            // construction, so a new creation is stamped with the current time.
            val rawResult = Result(createText, null, null, BarcodeFormat.QR_CODE)
            val resultHandler = DateFormatter.parseResult(this@CreateResultActivity, rawResult)
            history = History()
            history!!.rawText = rawResult.text
            history!!.format = rawResult.barcodeFormat.toString()
            // Entries reopened from history keep their stored id and time instead of the fresh
            // timestamp.
            if (hisID != -1L) {
                history!!.id = hisID
                history!!.time = hisTime
            } else {
                history!!.time = rawResult.timestamp
            }

            //保证能创建History对象
            if (history != null) {
                // Only a History still at type -1 is filled in as a created entry of type 3, with
                // the display text as display and name, the CodeBean JSON as details, and a result
                // type chosen from createType.
                if (history!!.historyType == -1) {
                    needInsert = true
                    history!!.historyType = 3
                    val text = resultHandler.displayText.toString()
                    history!!.display = text
                    history!!.name = text
                    history!!.details = jsonBean
                    QrShareUtils.setResultTypeByName(history, createType)
                }
            }

            if (hisID != -1L) {
                history?.id = hisID
            } else {
                // For a new creation, the background task starts on the IO executor and the
                // persisted creation count is raised by one before choosing between a rating
                // prompt and an ad.
                App.instance.executeIo(CreateResultBackgroundTask(this@CreateResultActivity))
                val previousCreatTimes = App.instance.userPrefs.creatTimes
                var timesShowed = App.instance.userPrefs.fivestarCreatedShowTimes

                var isClicked = App.instance.userPrefs.fivestarClicked

                val creatTimes = previousCreatTimes + 1
                App.instance.userPrefs.creatTimes = creatTimes
                // Reset on every new creation; only the middle branch below turns it back on.
                Counter.enableCounter = false

                // Once the rating prompt has been clicked it is never offered again, and only the
                // interstitial path runs.
                if (isClicked) {
                    showIntersAd()
                } else {
                    // rating prompt once past the first creation, again past the third
                    if (((((timesShowed == 0 &&
                                    creatTimes >
                                    1) ||
                                    (timesShowed == 1 && creatTimes >
                                            3))))) {
                        // Trace: creation 1 gives creatTimes 1, which is not above 1, so the ad
                        // branch runs. Creation 2 shows this dialog and raises the shown count to
                        // 1. Creation 3 (3 is not above 3) goes to the ad branch. Creation 4 shows
                        // the dialog again and the count becomes 2. After that, the timesShowed <=
                        // 2 branch runs.
                        TextActions.showRateDialog(this, App.instance.resources.getString(R.string.fb))
                        App.instance.userPrefs.fivestarCreatedShowTimes = (timesShowed + 1)
                    } else if (timesShowed <= 2) {
                        // Counter is enabled only in this branch, just before the interstitial
                        // attempt.
                        Counter.enableCounter = true
                        showIntersAd()
                    } else {
                        showIntersAd()
                    }
                }
            }

            showReDecorate(hisID, codeBean)

            Analytics.getInstance2().logEvent("result_show_all")
            if (!TextUtils.isEmpty(from)) {
                Analytics.getInstance2().logEvent("result_show_" + from)
            }
            DateFormatter.postEvent(1023)
        }
    }

    /**
     * Acts only for a new creation with a parsed bean: an edited bean shows viewcode_btn and hides
     * the redecorate button, otherwise the reverse happens and a default-show event is logged.
     * Reopened history entries leave both as laid out.
     */
    fun showReDecorate(hisID: Long, bean: CodeBean?) {
        if (hisID == -1L && bean != null) {
            if (bean.isEditBean) {
                findViewById<LinearLayout>(ViewIds.viewcode_btn)!!.visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.viewcode_redecorate)!!.visibility = View.GONE
            } else {
                findViewById<LinearLayout>(ViewIds.viewcode_btn)!!.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.viewcode_redecorate)!!.visibility = View.VISIBLE
                Analytics.getInstance2().logEvent("result_default_show")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1106 is the gallery request sent from onClick. The picked image URI goes to
        // ResultSelectPicActivity as the string extra img_uri, with the cover URI as the intent
        // data when one exists.
        if (requestCode == 1106 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.data != null) {
                val intent = Intent(this, ResultSelectPicActivity::class.java)
                if (codeBean != null &&
                    !TextUtils.isEmpty(codeBean?.frame?.cover)) {
                    intent.data = Uri.parse(codeBean?.frame?.cover)
                }
                intent.putExtra("img_uri", "" + data.data)
                startActivity(intent)
            }
        } else if (requestCode == 1107) {
            // Sets the content image from the data of the intent that started this activity, not
            // from the returned data.
            findViewById<ImageView>(ViewIds.viewcode_img_content)!!.setImageURI(intent.data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // While the full-screen photo layout is showing, Back collapses it and restores the status
        // bar colour instead of leaving; only a real exit logs result_back.
        if (findViewById<RippleTransitionView>(ViewIds.photo_view_layout)!!.visibility == View.VISIBLE) {
            findViewById<RippleTransitionView>(ViewIds.photo_view_layout)!!.unexpand()
            DateFormatter.setStatusBarColor(this@CreateResultActivity, ContextCompat.getColor(App.instance, R.color.dg))
        } else {
            super.onBackPressed()
            Analytics.getInstance2().logEvent("result_back")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.yv -> {
                DateFormatter.requestPermissions(this@CreateResultActivity, arrayOf(), ResultRequestCallback(this@CreateResultActivity))
                Analytics.getInstance2().logEvent("result_share")
            }
            R.id.yu -> {
                Analytics.getInstance2().logEvent("result_decorate_click")
                DateFormatter.postEvent(1021)
                finish()
            }
            R.id.yq -> {
                DateFormatter.showToast(R.string.iq)
                Analytics.getInstance2().logEvent("result_save_to_template")
                // The toast and the event fire on every tap, but the flag lets only the first tap
                // queue the update.
                if (favoriteSaving) return
                else {
                    favoriteSaving = true
                    // The update waits on blockingGet, so it runs on the IO executor rather than
                    // the main thread. It marks the record with favType 1 and then posts event
                    // 1007.
                    App.instance.executeIo(Runnable {
                        if (history != null) {
                            history!!.favType = 1
                            AppDatabase.getInstance().historyDao.update(history!!).blockingGet()
                            DateFormatter.postEvent(1007)
                        }
                    })
                }
            }
            R.id.yp -> {
                // Request code 1106 ties this pick to onActivityResult, which forwards the chosen
                // image; a native ad for the addtopic_native placement starts loading at the same
                // time.
                DateFormatter.openGallery(this@CreateResultActivity, 1106)
                Analytics.getInstance2().logEvent("result_add_to_picture")
                AdManager.getLoader("addtopic_native", this).load(this)
            }
            R.id.yt -> {
                // Zoom is reset to 1.0 before expanding, so the full-screen view opens unzoomed,
                // and the status bar turns black to match it.
                findViewById<PhotoView>(ViewIds.photo_view).setScale(1.0f)
                findViewById<RippleTransitionView>(ViewIds.photo_view_layout)!!.expand()
                DateFormatter.setStatusBarColor(this@CreateResultActivity, Color.BLACK)
                Analytics.getInstance2().logEvent("result_thumbnail_click")
            }
            R.id.ql -> {
                findViewById<RippleTransitionView>(ViewIds.photo_view_layout)!!.unexpand()
                DateFormatter.setStatusBarColor(this@CreateResultActivity, ContextCompat.getColor(App.instance, R.color.dg))
            }
            R.id.z0, R.id.z1 -> {
                //get VIP
                BillingSourceFormatter.logVipArgs(this@CreateResultActivity, 5, null, "result_vip_click")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        App.instance.isAdFree()
        Analytics.getInstance2().logAdArrive("resultpage")
        // This runs on every resume, so becoming ad-free while away removes and hides an ad
        // already placed in the card.
        if (App.instance.isAdFree()) {
            Analytics.getInstance2().logAdClose("resultpage")
            findViewById<CardView>(ViewIds.viewcode_ad_card)?.run {
                removeAllViews()
            }
            findViewById<CardView>(ViewIds.viewcode_ad_card)?.run {
                visibility = View.GONE
            }
        } else {
            Analytics.getInstance2().logAdOpen("resultpage")
            // The check's result decides whether an ad is attempted at all; with no network, only
            // a no-network event is logged.
            val isBelow24 = FlagChecker.isNetworkConnected()
            if (isBelow24) {
                Analytics.getInstance2().logAdNetwork("resultpage")
                val list = ArrayList<String>()
                list.add("")
                list.add("lovin_media")
                list.add("")
                // A ready ad is taken from AdManager first. Only if none is available does a load
                // for resultpage_naive start, with ResultAdLoader as the callback.
                var ad: AdController? = AdManager.obtain(this, list,
                    "resultpage_naive",
                    "addtopic_native", "scanresult_native")
                if (ad != null) {
                    showNativeAd(ad)
                } else {
                    AdManager.getLoader("resultpage_naive", this).load(this,
                        3,
                        500L,
                        ResultAdLoader(this))
                }
            } else {
                Analytics.getInstance2().logAdNoNetwork("resultpage")
            }
        }
    }

    /**
     * Builds the ad's view with the placement's params; if createView returns null, nothing
     * changes and no show is logged. Otherwise the card's old content is replaced and the card
     * made visible under a transition begun on the contents card. A new load is then started for
     * the same placement.
     */
    fun showNativeAd(ad: AdController) {
        val params = AdManager.paramsFor("resultpage_naive")

        ad.setSecondaryListener(ResultPageAdListener())
        val adView = ad.createView(this, params)
        if (adView != null) {
            TransitionManager.beginDelayedTransition(findViewById<LinearLayout>(ViewIds.viewcode_contents_card)!!)
            findViewById<CardView>(ViewIds.viewcode_ad_card)?.run {
                removeAllViews()
            }
            findViewById<CardView>(ViewIds.viewcode_ad_card)?.run {
                addView(adView)
            }
            findViewById<CardView>(ViewIds.viewcode_ad_card)?.run {
                visibility = View.VISIBLE
            }
            AdTracker.get().logAdEvent(ad, "ad_resultpage_adshow")
            Analytics.getInstance2().logAdShow("resultpage")
            AdManager.getLoader("resultpage_naive", this).load(this)
        }
    }

    /**
     * Shows an interstitial only when at least one creation is recorded and more than 45000 ms
     * have passed since the last one stored here; for example, an ad at time T blocks another
     * until T + 45 s. The time is stored only when an ad was obtained and shown.
     */
    fun showIntersAd() {
        Analytics.getInstance2().logAdArrive("resultback")
        if (App.instance.userPrefs.creatTimes >= 1
            && System.currentTimeMillis() - App.instance.userPrefs.createResultInterTime > 45000) {
            if (!App.instance.isAdFree()) {
                Analytics.getInstance2().logAdOpen("resultback")
                val isBelow24 = FlagChecker.isNetworkConnected()
                if (isBelow24) {
                    Analytics.getInstance2().logAdNetwork("resultback")
                    val adList = ArrayList<String>()
                    adList.add("ab_interstitial_h")
                    adList.add("lovin_media_interstitial")
                    adList.add("ab_interstitial")
                    var ad: AdController? = AdManager.obtain(this, adList,
                        "resultback",
                        "scanresult_back",
                        "splash")
                    if (ad != null) {
                        ad.setSecondaryListener(ResultBackAdListener())
                        ad.show(this, "resultback")
                        App.instance.userPrefs.createResultInterTime = System.currentTimeMillis()
                        Analytics.getInstance2().logAdShow("resultback")
                        AdTracker.get().logAdEvent(ad, "ad_resultback_adshow")
                    }
                } else {
                    Analytics.getInstance2().logAdNoNetwork("resultback")
                }
            } else {
                Analytics.getInstance2().logAdClose("resultback")
            }
        } else {
            Analytics.getInstance2().logAdClose("resultback")
        }
    }

    fun showStorageDialog() {
        // Shows only when the count is 0 and the activity is not finishing. The count is raised
        // before building the dialog, so the next call resets it rather than opening a second
        // dialog.
        if (storageDialogCount == 0L && !isFinishing) {
            storageDialogCount++
            val dialogView = LayoutInflater.from(this).inflate(R.layout.bl, null, false)
            val icon = dialogView.findViewById<ImageView>(R.id.qe)
            val title = dialogView.findViewById<TextView>(R.id.qg)
            val desc = dialogView.findViewById<TextView>(R.id.qf)
            val confirm = dialogView.findViewById<TextView>(R.id.qc)
            val close = dialogView.findViewById<View>(R.id.qd)
            icon!!.setImageResource(R.drawable.m1)
            title!!.setText(R.string.i7)
            desc!!.setText(R.string.i4)
            // A one-element array handed to both the confirm handler and DialogDismissListener, so
            // a confirm tap is visible through the same object when the dialog is dismissed.
            val isDialogConfirmed = booleanArrayOf(false)
            val dialog = CustomDialog.Builder(this).setView(dialogView).setCloseIconShow(false)
                .setOnShowListener(DialogShowListener())
                .setDismissListener(DialogDismissListener(isDialogConfirmed, this)).create()
            confirm!!.setOnClickListener { onStorageDialogConfirm(isDialogConfirmed, dialog, this, it) }
            close!!.setOnClickListener { onStorageDialogClose(dialog, it) }
            dialog.show()
        } else if (storageDialogCount >= 1) {
            storageDialogCount = 0
        }
    }

    companion object {
        @JvmStatic
        fun onStorageDialogConfirm(isDialogConfirmed: BooleanArray, dialog: CustomDialog?,
                                   activity: CreateResultActivity, view: View?) {
            // Set before dismiss() so the array held by the dismiss listener is already true when
            // dismissal runs.
            isDialogConfirmed[0] = true
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
            // Both branches request an empty permission array; storagePermissionGranted only picks
            // ResultSaveCallback over ResultRequestCallback.
            val granted = activity.storagePermissionGranted
            if (granted) {
                DateFormatter.requestPermissions(
                    activity, arrayOf(),
                    ResultSaveCallback(activity)
                )
            } else {
                DateFormatter.requestPermissions(
                    activity, arrayOf(),
                    ResultRequestCallback(activity)
                )
            }
        }

        @JvmStatic
        fun onStorageDialogClose(dialog: CustomDialog?, view: View?) {
            // Dismisses without touching the confirm array, so it stays false for the dismiss
            // listener.
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }
}
