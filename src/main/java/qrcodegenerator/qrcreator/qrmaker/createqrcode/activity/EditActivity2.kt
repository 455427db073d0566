/*
 * Runs the QR code style editor: a live preview view sits above seven panels that share one
 * container, and tab index 0 to 6 picks which panel is visible. Two CodeBean copies hold the
 * state: editBean collects changes from the panel callbacks, and savedBean keeps the committed
 * result. The toolbar check button copies editBean into savedBean, unless a paid background or
 * logo blocks it. Pressing back inside a panel copies savedBean back into editBean, which throws
 * away uncommitted changes. Paid picks from non-ad-free users open a purchase dialog with a
 * preview bean instead of being applied. The activity also manages the banner ad, the first-run
 * guide overlay, the screenshot content observer and analytics events.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnticipateInterpolator
import android.view.animation.ScaleAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.TextUtilsCompat

import base.common.util.DateFormatter

import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.AddressBookParsedResult
import com.my.hi.scan.client.R

import app.prefs.AppPreferences
import app.result.handler.ResultHandler
import app.qrcode.render.DeviceUtils
import app.qrcode.render.Dialogs
import app.qrcode.render.FlagChecker
import app.qrcode.render.ScreenshotObserver
import app.qrcode.render.QrCodeRenderer
import app.qrcode.render.BounceAnimationListener
import app.qrcode.render.AnimationCancelTouchListener
import app.qrcode.render.TextActions

import ads.core.AdListener
import ads.core.AdManager
import ads.core.AdController
import app.analytics2.AdTracker

import app.dialog.GuideClickListener
import app.dialog.EditBannerAdLoader
import app.dialog.EditSaveCallback
import app.dialog.DismissStateListener
import app.dialog.DialogShowListener
import app.dialog.EditToolbarListener
import app.inject.AppUtils.getVisitor
import app.analytics.Analytics
import app.analytics.ConfigReader
import app.qrcode.render.event.EventMessage

import pl.droidsonroids.gif.GifImageView

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseFragment
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.EditColorFragment
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.EditDotsFragment
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.EditEyesFragment
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.EditLogoFragment
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.EditShowFragment
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.EditTemplateFragment
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.EditTextFragment
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.BackgroundBean
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeEyeBean
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeLogoBean
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodePointBean
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeTextBean
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.ForegroundBean
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CodeEditView
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.OnCodeDataClickedListener
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView

class EditActivity2 : BaseActivity(), OnCodeDataClickedListener {
    /**
     * Committed style. initView replaces it with the bean parsed from the launch JSON, panel
     * commits copy editBean into it, and backing out of a panel restores editBean from it.
     */
    var savedBean: CodeBean = CodeBean()
    /**
     * Working style that the panel callbacks change. Its object reference never changes; copy()
     * fills it in place, so the preview and the commit logic always read the same instance.
     */
    var editBean: CodeBean = CodeBean()

    /**
     * Tab 0 panel. onBackPressed checks whether it is hidden to tell that a sub-panel is open.
     */
    var createFragment: EditShowFragment? = null
    private var templateFragment: EditTemplateFragment? = null
    private var colorFragment: EditColorFragment? = null
    private var dotsFragment: EditDotsFragment? = null
    private var eyesFragment: EditEyesFragment? = null
    private var logoFragment: EditLogoFragment? = null
    private var textFragment: EditTextFragment? = null
    /**
     * Holds 0 to 6 and is written only at the end of switchTab; onRightCheckClicked reads it to
     * decide which commit rule applies.
     */
    private var currentTab = 0              // 当前tab
    /**
     * Serialized CodeBean from the "code_bean_json" extra, or from DateFormatter.loadCodeBeanJson
     * when that extra is empty.
     */
    private var codeBeanJson: String? = ""
    var type: String? = ""
    var text: String? = ""
    var from: String? = ""
    /**
     * When non-empty, this name is used instead of from as the suffix of the edit_show and
     * edit_change_back analytics events.
     */
    private var fromOut: String? = ""
    /**
     * Set by each panel commit. Once true, back on tab 0 shows the exit dialog instead of closing
     * the screen directly.
     */
    var hasEdits = false
    /**
     * Set only by the template-panel commit; the other panels set styleEdited instead.
     */
    var colorEdited = false
    var styleEdited = false

    private var quitFlag = false
    var pendingCount = 0
    /**
     * When true, a plain back press that closes the screen also posts event 1018, the same event
     * the exit dialog's quit button posts.
     */
    var shouldReportBack = false
    /**
     * Toggle used by showStorageDialog so that only every other call shows the dialog.
     */
    var storageDialogCount = 0

    /**
     * Set when event 1021 arrives; that event also opens the template panel.
     */
    var vipEventReceived = false

    /**
     * Created lazily on the first guide request and then reused, so removeCallbacks can cancel the
     * exact instance that was posted.
     */
    private var randomEditRunnable: Runnable? = null
    private var resumeFlag: Boolean = false

    lateinit var userPreferences: AppPreferences
    var startTime: Long = 0
    var isSaving = false
    var fromOneTap = false

    /**
     * Static helpers that receive the activity explicitly; the toolbar and the storage dialog's
     * click lambdas call them.
     */
    companion object {
        /**
         * Commits the open panel's edits. Tab 0 does nothing. Tabs 1, 3, 4 and 6 always copy
         * editBean into savedBean and return to tab 0. Tabs 2 and 5 first check for paid content
         * when the user is not ad-free. Example: the background "back/b1.png" commits, but a
         * background picName outside "back/" opens purchase dialog 10 and leaves the user on the
         * color panel with editBean unchanged.
         */
        internal fun onRightCheckClicked(activity: EditActivity2, v: View?) {
            if (v != null) {
                // Closes the soft keyboard for the clicked view's window before the panel is
                // hidden.
                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            }

            when (activity.currentTab) {
                0 -> {
                }
                1 -> {
                    // template
                    activity.savedBean.copy(activity.editBean)
                    activity.updateToolbar(0)
                    activity.switchTab(0)
                    activity.hasEdits = true
                    activity.colorEdited = true
                }
                2 -> {
                    // color
                    if (!App.instance.isAdFree() && activity.editBean.background != null
                            && !TextUtils.isEmpty(activity.editBean.background!!.picName)
                            && !activity.editBean.background!!.picName!!.startsWith("back/")) {
                        // 普通用户使用收费的背景，弹出收费的背景
                        TextActions.showVipNewDialog(activity, 10)
                        Analytics.getInstance2().logEvent("vip_guide_backimage_show")
                    } else {
                        activity.savedBean.copy(activity.editBean)
                        activity.updateToolbar(0)
                        activity.switchTab(0)
                        activity.hasEdits = true
                        activity.styleEdited = true
                    }
                }
                3 -> {
                    // dots
                    activity.savedBean.copy(activity.editBean)
                    activity.updateToolbar(0)
                    activity.switchTab(0)
                    activity.hasEdits = true
                    activity.styleEdited = true
                }
                4 -> {
                    // eyes
                    activity.savedBean.copy(activity.editBean)
                    activity.updateToolbar(0)
                    activity.switchTab(0)
                    activity.hasEdits = true
                    activity.styleEdited = true
                }
                5 -> {
                    // logo
                    if (!App.instance.isAdFree() && activity.editBean.logo != null
                            && !TextUtils.isEmpty(activity.editBean.logo!!.picName)
                            && !activity.editBean.logo!!.picName!!.startsWith("logo/")) {
                        // 普通用户使用收费的logo
                        TextActions.showVipNewDialog(activity, 14)
                        Analytics.getInstance2().logEvent("vip_guide_logoback_show")
                    } else if (!App.instance.isAdFree() && activity.editBean.logo != null
                            && !TextUtils.isEmpty(activity.editBean.logo!!.text)) {
                        // 普通用户使用文字logo
                        TextActions.showVipNewDialog(activity, 15)
                        Analytics.getInstance2().logEvent("vip_guide_logo_text_back_show")
                    } else {
                        activity.savedBean.copy(activity.editBean)
                        activity.updateToolbar(0)
                        activity.switchTab(0)
                        activity.hasEdits = true
                        activity.styleEdited = true
                    }
                }
                6 -> {
                    // text
                    activity.savedBean.copy(activity.editBean)
                    activity.updateToolbar(0)
                    activity.switchTab(0)
                    activity.hasEdits = true
                    activity.styleEdited = true
                }
            }
        }

        /**
         * Marks the shared one-element flag before dismissing, so the DismissStateListener given
         * the same array sees that the positive button closed the dialog. It then runs the same
         * permission request as checkSaveStoragePermission.
         */
        internal fun onStorageDialogPositive(positiveClicked: BooleanArray, dialog: CustomDialog?, activity: EditActivity2, v: View?) {
            positiveClicked[0] = true
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }

            // The request passes an empty permission array, and EditSaveCallback receives the
            // outcome.
            DateFormatter.requestPermissions(activity, arrayOf<String>(), EditSaveCallback(activity))
        }

        /**
         * Close button handler: it only dismisses the dialog, so the shared flag stays false for
         * the dismiss listener.
         */
        internal fun onStorageDialogDismiss(dialog: CustomDialog?, v: View?) {
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    /**
     * Same permission request as the storage dialog's positive button, but without showing the
     * dialog.
     */
    fun checkSaveStoragePermission() {
        DateFormatter.requestPermissions(this, arrayOf<String>(), EditSaveCallback(this))
    }

    /**
     * Builds one analytics key that encodes a saved style and logs it under
     * result_save_success_home. Present parts are joined in a fixed order with no separators: id,
     * foreground colors, image keywords, background, eye, dots, logo, text color and font, then
     * ":" and the lowercased country code. Example: id 12, foreground startColor "#FF0000",
     * nothing else set, country "US" gives "12#FF0000:us".
     */
    fun sendDataEvent(bean: CodeBean) {
        val builder = StringBuilder(100)
        // An id of 0 is treated as unset and left out.
        if (bean.id != 0L) {
            builder.append("" + bean.id)
        }
        if (!TextUtils.isEmpty(bean.foreground?.startColor)) {
            builder.append("" + bean.foreground?.startColor)
        }
        if (!TextUtils.isEmpty(bean.foreground?.endColor)) {
            builder.append("" + bean.foreground?.endColor)
        }
        if (!TextUtils.isEmpty(bean.foreground?.picName)) {
            // Only bundled foreground images (path containing "fore/fore_") contribute a keyword;
            // any other image, such as one picked by the user, is reduced to the fixed marker
            // ":FPimage".
            if (bean.foreground?.picName!!.contains("fore/fore_")) {
                builder.append("" + getEventParamsKeyWord(bean.foreground?.picName))
            } else {
                builder.append(":FPimage")
            }
        }
        // A background image takes precedence, and the background color is reported only when
        // there is no image.
        if (!TextUtils.isEmpty(bean.background?.picName)) {
            if (bean.background?.picName!!.contains("back/back_")) {
                builder.append("" + getEventParamsKeyWord(bean.background?.picName))
            } else {
                builder.append(":Bimage")
            }
        } else if (!TextUtils.isEmpty(bean.background?.color)) {
            builder.append("" + bean.background?.color)
        }
        // Eye and dot images contribute keywords without a path check; getEventParamsKeyWord
        // returns an empty string for names of 10 characters or fewer.
        if (!TextUtils.isEmpty(bean.codeEye?.picName)) {
            builder.append("" + getEventParamsKeyWord(bean.codeEye?.picName))
        }
        if (!TextUtils.isEmpty(bean.codeEye?.outerColor)) {
            builder.append("" + bean.codeEye?.outerColor)
        }
        if (!TextUtils.isEmpty(bean.codeEye?.innerColor)) {
            builder.append("" + bean.codeEye?.innerColor)
        }
        if (!TextUtils.isEmpty(bean.codePoint?.cover)) {
            builder.append("" + getEventParamsKeyWord(bean.codePoint?.cover))
        }
        if (!TextUtils.isEmpty(bean.logo?.picName)) {
            if (bean.logo?.picName!!.contains("logo/logo_")) {
                builder.append("" + getEventParamsKeyWord(bean.logo?.picName))
            } else {
                builder.append(":Limage")
            }
        }
        // Text color and font are reported only when the code has caption text.
        if (!TextUtils.isEmpty(bean.text?.text)) {
            if (!TextUtils.isEmpty(bean.text?.textColor)) {
                builder.append("" + bean.text?.textColor)
            }
        }
        if (!TextUtils.isEmpty(bean.text?.text)) {
            if (!TextUtils.isEmpty(bean.text?.font)) {
                builder.append("" + getEventFontKeyWord(bean.text?.font))
            }
        }
        val code = DeviceUtils.getCountryCode(this).toLowerCase()
        builder.append(":" + code)
        // The builder's initial capacity of 100 is not a limit: the key can grow longer. When it
        // does, a separate over-length event is logged, and the full key is still sent afterwards.
        if (builder.length > 100) {
            Analytics.getInstance2().logEvent("result_save_length_over")
        }
        Analytics.getInstance2().logParamEvent("result_save_success_home", "key", builder.toString())
    }

    /**
     * The context argument is unused; this only forwards the text to the base class's
     * showProgressDialog.
     */
    fun showLoadingDialog(context: Context, text: String?) {
        showProgressDialog(text)
    }

    /**
     * The counter makes calls alternate. The first call, with the count at 0, shows the dialog and
     * sets the count to 1. The next call only resets it to 0. The call after that shows the dialog
     * again. When the activity is finishing and the count is 0, nothing happens and the count
     * stays 0.
     */
    fun showStorageDialog() {
        if (storageDialogCount == 0 && !isFinishing) {
            storageDialogCount++
            val view = LayoutInflater.from(this).inflate(R.layout.bl, null, false)
            val iconView = view.findViewById<ImageView>(R.id.qe)
            val titleView = view.findViewById<TextView>(R.id.qg)
            val descView = view.findViewById<TextView>(R.id.qf)
            val positiveView = view.findViewById<TextView>(R.id.qc)
            val closeView = view.findViewById<View>(R.id.qd)
            iconView!!.setImageResource(R.drawable.m1)
            titleView!!.setText(R.string.i7)
            descView!!.setText(R.string.i5)
            // A mutable array box, so the click lambda and the separately built
            // DismissStateListener share one flag.
            val positiveClicked = booleanArrayOf(false)
            val dialog = CustomDialog.Builder(this).setView(view).setCloseIconShow(false)
                    .setOnShowListener(DialogShowListener())
                    .setDismissListener(DismissStateListener(positiveClicked, this)).create()
            positiveView!!.setOnClickListener { v -> onStorageDialogPositive(positiveClicked, dialog, this, v) }
            closeView!!.setOnClickListener { v -> onStorageDialogDismiss(dialog, v) }
            dialog.show()
        } else if (storageDialogCount >= 1) {
            storageDialogCount = 0
        }
    }

    /**
     * Sets the toolbar for a tab. Tab 0 and any unknown index get the main title, a text right
     * button, no check button and the h8 left icon. Tabs 1 to 6 each get their own title, the
     * check button instead of the text button, and the i0 left icon.
     */
    fun updateToolbar(index: Int) {
        when (index) {
            0 -> {
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarTitle(R.string.dp)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarRightBtnShow(true)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarRightBtnText(getString(R.string.ms))
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarRightBtnCheckShow(false)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarLeftResources(R.drawable.h8)
            }
            1 -> {
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarTitle(R.string.af)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarRightBtnShow(false)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarRightBtnCheckShow(true)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarLeftResources(R.drawable.i0)
            }
            2 -> {
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarTitle(R.string.b4)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarRightBtnShow(false)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarRightBtnCheckShow(true)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarLeftResources(R.drawable.i0)
            }
            3 -> {
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarTitle(R.string.dn)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarRightBtnShow(false)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarRightBtnCheckShow(true)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarLeftResources(R.drawable.i0)
            }
            4 -> {
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarTitle(R.string.eu)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarRightBtnShow(false)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarRightBtnCheckShow(true)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarLeftResources(R.drawable.i0)
            }
            5 -> {
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarTitle(R.string.gb)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarRightBtnShow(false)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarRightBtnCheckShow(true)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarLeftResources(R.drawable.i0)
            }
            6 -> {
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarTitle(R.string.kd)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarRightBtnShow(false)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarRightBtnCheckShow(true)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarLeftResources(R.drawable.i0)
            }
            else -> {
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarTitle(R.string.dp)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarRightBtnShow(true)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarRightBtnText(getString(R.string.ms))
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarRightBtnCheckShow(false)
                findViewById<ToolbarView>(R.id.toolbar)!!
                        .setToolbarLeftResources(R.drawable.h8)
            }
        }
    }

    /**
     * Saves guideEditMaskingShowed so the overlay never returns; initView and getStatusBarColor
     * both read that flag. It then hides the overlay views, switches the status bar to the normal
     * color, and asks the tab 0 panel to show its template ripple.
     */
    fun hideGuideCover() {
        App.instance.userPrefs.guideEditMaskingShowed = true
        findViewById<ConstraintLayout>(R.id.guide_cover)!!.visibility = View.GONE
        findViewById<View>(R.id.guide_content_frame_top_holder)!!.visibility = View.GONE
        findViewById<View>(R.id.guide_content_frame_holder)!!.visibility = View.GONE
        // Uses the same color resource that getStatusBarColor returns once the guide has been
        // seen, so the bar looks the same on later launches.
        DateFormatter.setStatusBarColor(this, ContextCompat.getColor(App.instance, R.color.dg))
        createFragment?.showTemplateRipple()
    }

    /**
     * Confirms leaving the screen with unsaved commits. The negative button is the quit path: it
     * sets quit, posts event 1018 and finishes. The positive button has no handler and only closes
     * the dialog. The dismiss listener logs "not quit" only if quit is still false when it runs.
     */
    fun showExitDialog() {
        Analytics.getInstance2().logEvent("edit_change_back")
        if (!TextUtils.isEmpty(fromOut)) {
            Analytics.getInstance2().logEvent("edit_change_back_" + fromOut)
        }
        var quit = false
        val builder = Dialogs.DialogBuilder(this)
        builder.setTitle(R.string.d0)
        builder.setPositiveButton(R.string.cy)
        builder.setNegativeButton(R.string.cz
        ) { dialog ->
            quit = true
            Analytics.getInstance2().logEvent("edit_change_back_quit")
            DateFormatter.postEvent(1018)
            finish()
        }
        builder.setOnDismissListener { dialog ->
            //点击弹框确认按钮后，不做任何处理；
            if (!quit) {
                Analytics.getInstance2().logEvent("edit_change_back_not_quit")
            }
        }
        builder.dialog.build()
    }

    /**
     * Shortens a font name for analytics to the three characters just before its last three.
     * Example: for a 14-character name the result is indices 8 to 10. A null name gives an empty
     * string. A name too short for the slice throws inside the try, and the full name is returned
     * unchanged.
     */
    fun getEventFontKeyWord(fontCodeName: String?): String? {
        var eventCode = fontCodeName
        if (fontCodeName != null) {
            try {
                if (fontCodeName.endsWith("")) {
                    eventCode = fontCodeName.substring(fontCodeName.length - 6, fontCodeName.length - 3)
                } else if (fontCodeName.endsWith("")) {
                    eventCode = fontCodeName.substring(fontCodeName.length - 6, fontCodeName.length - 3)
                }
            } catch (e: Exception) {
            }

        } else {
            eventCode = ""
        }
        return eventCode
    }

    /**
     * Extracts a five-character keyword from an asset name; besides fonts, it is used for image
     * names and dot covers. For ".gif" names it takes the five characters before the extension,
     * e.g. "eye/eye_00012.gif" gives "00012". Otherwise it assumes a five-character extension,
     * e.g. "dot/dot_00012.webp" gives "00012". Null names, and names of 10 characters or fewer,
     * give an empty string.
     */
    fun getEventParamsKeyWord(fontCodeName: String?): String {
        var eventCode = ""
        if (fontCodeName != null && fontCodeName.length > 10) {
            if (fontCodeName.endsWith(".gif")) {
                eventCode = fontCodeName.substring(fontCodeName.length - 9, fontCodeName.length - 4)
            } else {
                eventCode = fontCodeName.substring(fontCodeName.length - 10, fontCodeName.length - 5)
            }
        }
        return eventCode
    }

    /**
     * Returns this screen's layout to the base class. Exceptions from the visitor call are
     * swallowed, so they never block inflation.
     */
    override fun getResID(): Int {
        try {
            getVisitor().visitEditActivity2(this)
        } catch (e: Exception) {

        }

        return R.layout.a4
    }

    /**
     * Runs once when the screen is set up, in this order: window and ad setup, toolbar wiring,
     * bean and extras loading, contact detection, panel creation, preview setup, the first-run
     * guide and analytics. Panel creation must finish before switchTab(0), because switchTab uses
     * the panel fields with !!.
     */
    override fun initView(view: View?) {
        if (!App.instance.isAdFree()) {
            // For users who are not ad-free, the window is marked secure, so the system blocks
            // screenshots and screen recording of it.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        // The "resultback" ad is preloaded here only after at least one code has been created;
        // onResume preloads it on every resume regardless.
        if (App.instance.userPrefs.creatTimes >= 1) {
            AdManager.getLoader("resultback", this).preload(this)
        }

        findViewById<ToolbarView>(R.id.toolbar)!!
                .setToolbarTitle(R.string.dp)
        findViewById<ToolbarView>(R.id.toolbar)!!
                .setWhiteStyle()
        findViewById<ToolbarView>(R.id.toolbar)!!
                .setOnToolbarClickListener(EditToolbarListener(this))
        findViewById<ToolbarView>(R.id.toolbar)!!
                .setOnToolbarRightCheckClickListener { v -> onRightCheckClicked(this, v) }

        codeBeanJson = intent.getStringExtra("code_bean_json")
        // The extra takes priority over DateFormatter.loadCodeBeanJson. When both are empty,
        // savedBean and editBean stay default CodeBean instances.
        if (TextUtils.isEmpty(codeBeanJson)) {
            codeBeanJson = DateFormatter.loadCodeBeanJson(this, codeBeanJson)
        }
        if (!TextUtils.isEmpty(codeBeanJson)) {
            savedBean = Gson().fromJson<CodeBean>(codeBeanJson, CodeBean::class.java)
            // editBean is filled from savedBean by copy, so the two stay separate objects and
            // panel edits do not reach savedBean until a commit.
            editBean.copy(savedBean)
        }
        type = intent.getStringExtra("type")
        text = intent.getStringExtra("text")
        from = intent.getStringExtra("from")
        fromOut = intent.getStringExtra("from_out")

        var isShowVcard = false
        // Wraps the content text in a ZXing Result so the scan-result parser can classify it. Only
        // a contact (AddressBookParsedResult) changes anything here.
        val rawResult = Result(text, null, null, BarcodeFormat.QR_CODE, 0L)
        val parseResult = DateFormatter.parseResult(this, rawResult)
        if (parseResult is ResultHandler) {
            val actualResult = parseResult.result
            if (actualResult is AddressBookParsedResult) {
                findViewById<CodeEditView>(R.id.code_edit)!!.setContactData(actualResult)
                // The contact data is always shown in the preview, but the vCard option in the
                // template panel is enabled only for left-to-right locales.
                isShowVcard = TextUtilsCompat.getLayoutDirectionFromLocale(resources.configuration.locale) != View.LAYOUT_DIRECTION_RTL
            }
        }

        "edit - " + codeBeanJson

        // After the activity is recreated, the fragment manager already holds the panels, so they
        // are looked up by tag and reused instead of adding duplicates.
        val managerCreate = supportFragmentManager.findFragmentByTag("CREATE-FRAGMENT")
        if (managerCreate is EditShowFragment) {
            createFragment = managerCreate
        }
        val managerTemplate = supportFragmentManager.findFragmentByTag("TEMPLATE-FRAGMENT")
        if (managerTemplate is EditTemplateFragment) {
            templateFragment = managerTemplate
        }
        val managerColor = supportFragmentManager.findFragmentByTag("COLOR-FRAGMENT")
        if (managerColor is EditColorFragment) {
            colorFragment = managerColor
        }
        val managerDots = supportFragmentManager.findFragmentByTag("DOTS-FRAGMENT")
        if (managerDots is EditDotsFragment) {
            dotsFragment = managerDots
        }
        val managerEyes = supportFragmentManager.findFragmentByTag("EYES-FRAGMENT")
        if (managerEyes is EditEyesFragment) {
            eyesFragment = managerEyes
        }
        val managerLogo = supportFragmentManager.findFragmentByTag("LOGO-FRAGMENT")
        if (managerLogo is EditLogoFragment) {
            logoFragment = managerLogo
        }
        val managerText = supportFragmentManager.findFragmentByTag("TEXT-FRAGMENT")
        if (managerText is EditTextFragment) {
            textFragment = managerText
        }

        // Panels that were not found are created, added to the shared container ft with their
        // tags, and given this activity as their callback listener where needed.
        if (createFragment == null) {
            createFragment = EditShowFragment(object : EditShowFragment.SetFragmentInter {
                override fun onItemSelected(i: Int) {
                    switchTab(i)
                }
            })
            supportFragmentManager.beginTransaction().add(R.id.ft, createFragment!!, "CREATE-FRAGMENT").commitAllowingStateLoss()
        }
        if (templateFragment == null) {
            templateFragment = EditTemplateFragment(this, text, type)
            supportFragmentManager.beginTransaction().add(R.id.ft, templateFragment!!, "TEMPLATE-FRAGMENT").commitAllowingStateLoss()
            templateFragment!!.setShowVcard(isShowVcard)
        }
        if (colorFragment == null) {
            colorFragment = EditColorFragment(this)
            supportFragmentManager.beginTransaction().add(R.id.ft, colorFragment!!, "COLOR-FRAGMENT").commitAllowingStateLoss()
        }
        if (dotsFragment == null) {
            dotsFragment = EditDotsFragment()
            supportFragmentManager.beginTransaction().add(R.id.ft, dotsFragment!!, "DOTS-FRAGMENT").commitAllowingStateLoss()
            dotsFragment!!.setCodeDataListener(this)
        }
        if (eyesFragment == null) {
            eyesFragment = EditEyesFragment()
            supportFragmentManager.beginTransaction().add(R.id.ft, eyesFragment!!, "EYES-FRAGMENT").commitAllowingStateLoss()
            eyesFragment!!.setCodeDataListener(this)
        }
        if (logoFragment == null) {
            logoFragment = EditLogoFragment(this)
            supportFragmentManager.beginTransaction().add(R.id.ft, logoFragment!!, "LOGO-FRAGMENT").commitAllowingStateLoss()
            logoFragment!!.setCodeDataListener(this)
        }
        if (textFragment == null) {
            textFragment = EditTextFragment()
            supportFragmentManager.beginTransaction().add(R.id.ft, textFragment!!, "TEXT-FRAGMENT").commitAllowingStateLoss()
            textFragment!!.setCodeDataListener(this)
        }

        // Applies the queued add transactions now, so the hide transactions below and switchTab
        // act on fragments that are already attached.
        supportFragmentManager.executePendingTransactions()

        // Every editing panel starts hidden; switchTab(0) then shows only the tab 0 panel.
        supportFragmentManager.beginTransaction().hide(templateFragment!!).commitAllowingStateLoss()
        supportFragmentManager.beginTransaction().hide(colorFragment!!).commitAllowingStateLoss()
        supportFragmentManager.beginTransaction().hide(dotsFragment!!).commitAllowingStateLoss()
        supportFragmentManager.beginTransaction().hide(eyesFragment!!).commitAllowingStateLoss()
        supportFragmentManager.beginTransaction().hide(logoFragment!!).commitAllowingStateLoss()
        supportFragmentManager.beginTransaction().hide(textFragment!!).commitAllowingStateLoss()

        switchTab(0)

        // The preview gets the working bean, the content text and the GIF view to draw into.
        findViewById<CodeEditView>(R.id.code_edit)!!.setCodeData(editBean)
        findViewById<CodeEditView>(R.id.code_edit)!!.setContent(text)
        findViewById<CodeEditView>(R.id.code_edit)!!.setGifView(findViewById<GifImageView>(R.id.code_gif))
        findViewById<CodeEditView>(R.id.code_edit)!!.setOnCodeDataChangedListener(object : CodeEditView.OnCodeDataChanged {
            // When the preview forces a change of its own, the activity adopts the new bean into
            // editBean, redraws with it and shows a long toast.
            override fun onForceChanged(newBean: CodeBean?) {
                editBean.copy(newBean)
                findViewById<CodeEditView>(R.id.code_edit)!!.setCodeData(newBean)
                Toast.makeText(this@EditActivity2, R.string.apktool_validate_name_0x7f1100a3, Toast.LENGTH_LONG).show()

            }
        })

        // The guide overlay appears only for a user who has created no codes and has not seen the
        // guide; every other case calls hideGuideCover, which also persists the flag and resets
        // the status bar.
        if (App.instance.userPrefs.creatTimes == 0) {
            if (!App.instance.userPrefs.guideEditMaskingShowed) {
                // Sample code for the guide: a default bean with its gradient colors cleared and
                // an angle of 135, rendered at 0.4 scale.
                val bean = CodeBean()
                bean.foreground?.startColor = ""
                bean.foreground?.midColor = ""
                bean.foreground?.endColor = ""
                bean.foreground?.angle = 135
                val result = QrCodeRenderer.createQrBitmap(App.instance, "Please give us 5 stars!", bean, 0.4f)
                val typeface = Typeface.createFromAsset(assets, "font/UbuntuM.ttf")
                findViewById<ConstraintLayout>(R.id.guide_cover)!!.visibility = View.VISIBLE
                findViewById<View>(R.id.guide_content_frame_top_holder)!!.visibility = View.VISIBLE
                findViewById<View>(R.id.guide_content_frame_top_masker)!!.visibility = View.VISIBLE
                findViewById<View>(R.id.guide_content_frame_holder)!!.visibility = View.VISIBLE
                findViewById<View>(R.id.guide_content_frame_holder)!!.setBackgroundResource(R.color.hi)
                findViewById<TextView>(R.id.guide_btn)!!.setTypeface(typeface)
                findViewById<TextView>(R.id.guide_right_btn_text)!!.typeface = typeface
                val arrowUpTop = findViewById<ImageView>(R.id.guide_arrow_up_top)
                arrowUpTop?.visibility = View.VISIBLE
                val guideTextGroupTop = findViewById<LinearLayout>(R.id.guide_text_group_top)
                guideTextGroupTop?.visibility = View.VISIBLE
                val guideRightBtn = findViewById<FrameLayout>(R.id.guide_right_btn)
                guideRightBtn?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.guide_arrow_bottom_bottom)!!.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.guide_text_group_bottom)!!.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.guide_text_group)!!.visibility = View.GONE
                findViewById<ImageView>(R.id.guide_arrow_up)!!.visibility = View.GONE
                findViewById<ImageView>(R.id.guide_arrow_bottom)!!.visibility = View.GONE
                findViewById<ImageView>(R.id.guide_sample_img_bottom)!!.setImageBitmap(result)
                findViewById<TextView>(R.id.guide_text_top)!!.setText(R.string.fk)
                findViewById<TextView>(R.id.guide_text_bottom)!!.setText(R.string.fj)
                findViewById<TextView>(R.id.guide_btn)!!.setText(R.string.ff)
                findViewById<TextView>(R.id.guide_text_top)!!.typeface = typeface
                findViewById<TextView>(R.id.guide_text_bottom)!!.typeface = typeface

                // Taps on the cover or on the content holder both go to GuideClickListener.
                findViewById<ConstraintLayout>(R.id.guide_cover)!!.setOnClickListener(GuideClickListener(this))
                findViewById<View>(R.id.guide_content_frame_holder)!!.setOnClickListener(GuideClickListener(this))
            } else {
                hideGuideCover()
            }
        } else {
            hideGuideCover()
        }

        // Hidden even if switchTab(0) above just made it visible. Later switches to tab 0 or 1 can
        // show it again, but only when it is clickable.
        findViewById<ImageView>(R.id.code_random_edit)!!.visibility = View.GONE
        findViewById<View>(R.id.code_random_edit_bg)!!.visibility = View.GONE

        // The from_out value, when present, replaces from as the suffix of the edit_show event.
        Analytics.getInstance2().logEvent("edit_show")
        if (!TextUtils.isEmpty(fromOut)) {
            Analytics.getInstance2().logEvent("edit_show_" + fromOut!!)
        } else {
            Analytics.getInstance2().logEvent("edit_show_$from")
        }
        val mCountryCode = DeviceUtils.getCountryCode(App.instance)
        val code = mCountryCode.toLowerCase()
        if (TextUtils.equals(code, "") || TextUtils.equals(code, "") || TextUtils.equals(code, "") || TextUtils.equals(code, "")) {
            // Remote config value 1 or 2 picks which template-row event is logged; any other value
            // logs none.
            if (ConfigReader.getLongOrDefault("TEMPLATE_ROW0815") == 1L) {
                Analytics.getInstance2().logEvent("edit_show_3l")
            } else if (ConfigReader.getLongOrDefault("TEMPLATE_ROW0815") == 2L) {
                Analytics.getInstance2().logEvent("edit_show_2l")
            }
            Analytics.getInstance2().logRoute("")
        } else {
            Analytics.getInstance2().logRoute("")
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request 1105 returns a picked image. A missing URI returns silently without calling
        // super. A valid URI opens EditSelectPicActivity with the URI passed as a string extra.
        if (requestCode == 1105 && resultCode == RESULT_OK) {
            if (data == null || data.data == null) {
                return
            }

            val intent = Intent(this, EditSelectPicActivity::class.java)
            intent.putExtra("img_uri", "" + data.data!!)
            startActivity(intent)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Background pick. A paid background from a user who is not ad-free leaves editBean and the
     * preview untouched. Instead it builds a separate preview bean with the new background and
     * opens purchase dialog 9. A free pick, or any pick by an ad-free user, is applied to the
     * preview and to editBean.
     */
    override fun onBackColorClicked(bean: BackgroundBean?) {
        if (bean == null) {
            return
        }

        if (bean.vip && !App.instance.isAdFree()) {
            val bean2 = CodeBean()
            // The preview bean is filled with copyWithChange until the background has been changed
            // (backChange), and with plain copy after that.
            if (!editBean.backChange) {
                bean2.copyWithChange(editBean)
            } else {
                bean2.copy(editBean)
            }
            bean2.background = bean
            var eventCode = ""
            if (!TextUtils.isEmpty(bean.picName)) {
                eventCode += getEventParamsKeyWord(bean.picName)
            }
            TextActions.showVipDialog(this, text, bean2, 9, eventCode)
            Analytics.getInstance2().logEvent("vip_guide_edit_bcolor_show")
        } else {
            findViewById<CodeEditView>(R.id.code_edit)!!.setBackgroundBean(bean)
            editBean.background = bean
        }
    }

    /**
     * Back is handled in priority order: a visible guide overlay is closed first; an open
     * sub-panel returns to tab 0 and discards its uncommitted changes by restoring editBean from
     * savedBean; tab 0 with commits asks for confirmation; otherwise the screen closes normally.
     */
    override fun onBackPressed() {
        val guideCover = findViewById<ViewGroup>(R.id.guide_cover)

        if (guideCover != null && guideCover.visibility == View.VISIBLE) {
            hideGuideCover()
        } else if (createFragment!!.isHidden) {
            switchTab(0)
            editBean.copy(savedBean)
            findViewById<CodeEditView>(R.id.code_edit)!!.setCodeData(savedBean)
        } else if (hasEdits) {
            showExitDialog()
        } else {
            super.onBackPressed()

            if (shouldReportBack) {
                DateFormatter.postEvent(1018)
            }
        }
    }

    /**
     * Applies a whole bean, such as a template, to the preview and then copies it into editBean.
     * There is no paid check here.
     */
    override fun onCodeDataClicked(bean: CodeBean?) {
        findViewById<CodeEditView>(R.id.code_edit)!!.setCodeData(bean)
        editBean.copy(bean)
    }

    /**
     * Eye pick, following the same paid and free split as backgrounds; paid picks open dialog 12
     * with the eye image keyword.
     */
    override fun onCodeEyeClicked(bean: CodeEyeBean?) {
        if (bean == null) {
            return
        }

        if (bean.vip && !App.instance.isAdFree()) {
            val bean2 = CodeBean()
            if (!editBean.codeEyeChange) {
                bean2.copyWithChange(editBean)
            } else {
                bean2.copy(editBean)
            }
            bean2.codeEye = bean
            // The A/B test flags are written at most once, because abTestRecord is set the first
            // time this runs with a config value of 2.
            if (ConfigReader.getLongOrDefault("") == 2L) {
                if (!App.instance.userPrefs.abTestRecord) {
                    App.instance.userPrefs.abTestRecord = true
                    if (!App.instance.isAdFree()) {
                        App.instance.userPrefs.abTestExcute = true
                    }
                }
            }
            TextActions.showVipDialog(this, text, bean2, 12, "" + getEventParamsKeyWord(bean.picName))
            Analytics.getInstance2().logEvent("vip_guide_edit_eye_show")
        } else {
            findViewById<CodeEditView>(R.id.code_edit)!!.setCodeEyeBean(bean)
            editBean.codeEye = bean
        }
    }

    /**
     * Dot pick; paid picks open dialog 11 with the "Dot:" keyword.
     */
    override fun onCodePointClicked(bean: CodePointBean?) {
        if (bean == null) {
            return
        }

        if (bean.vip && !App.instance.isAdFree()) {
            val bean2 = CodeBean()
            // Plain copy is used only when dots were already changed and the background has no
            // image; every other case uses copyWithChange.
            if (!editBean.codePointChange) {
                bean2.copyWithChange(editBean)
            } else {
                if (TextUtils.isEmpty(editBean.background?.picName)) {
                    bean2.copy(editBean)
                } else {
                    bean2.copyWithChange(editBean)
                }
            }
            bean2.codePoint = bean
            TextActions.showVipDialog(this, text, bean2, 11, "Dot:" + getEventParamsKeyWord(bean.cover))
            Analytics.getInstance2().logEvent("vip_guide_edit_dot_show")
        } else {
            findViewById<CodeEditView>(R.id.code_edit)!!.setCodePointBean(bean)
            editBean.codePoint = bean
        }
    }

    /**
     * Merges a partial text update into a fresh copy of the current caption. Only one field of the
     * incoming bean is used: textColor if non-empty, else font together with its vip flag, else
     * text (which may be null). Example: an update with both a color and a font only changes the
     * color. A null update changes nothing.
     */
    override fun onCodeTextChanged(bean: CodeTextBean?) {
        val codeTextBean = CodeTextBean()
        codeTextBean.textColor = editBean.text?.textColor
        codeTextBean.font = editBean.text?.font
        codeTextBean.text = editBean.text?.text
        if (editBean.text != null) {
            // The current caption's vip flag carries over, so a paid font chosen earlier still
            // triggers the purchase check when only the color or text changes.
            codeTextBean.vip = editBean.text!!.vip
        }

        if (!TextUtils.isEmpty(bean?.textColor)) {
            codeTextBean.textColor = bean?.textColor
        } else if (!TextUtils.isEmpty(bean?.font)) {
            codeTextBean.font = bean?.font
            codeTextBean.vip = bean!!.vip
        } else {
            codeTextBean.text = bean?.text
        }

        if (bean != null && codeTextBean.vip && !App.instance.isAdFree()) {
            val bean2 = CodeBean()
            if (!editBean.textChange) {
                bean2.copyWithChange(editBean)
            } else {
                bean2.copy(editBean)
            }
            // The preview bean shown in the purchase dialog gets placeholder text, so the font is
            // visible even when the caption is empty.
            if (TextUtils.isEmpty(codeTextBean.text)) {
                codeTextBean.text = "QR Code Generator"
            }
            bean2.text = codeTextBean
            var eventCode = ""
            if (!TextUtils.isEmpty(codeTextBean.font)) {
                eventCode += "TextFont:" + getEventFontKeyWord(codeTextBean.font)
            }
            TextActions.showVipDialog(this, text, bean2, 16, eventCode)
            Analytics.getInstance2().logEvent("vip_guide_edit_font_show")
        } else if (bean != null) {
            findViewById<CodeEditView>(R.id.code_edit)!!.setText(codeTextBean)
            editBean.text = codeTextBean
        }
    }

    /**
     * Only event 1021 is handled: it records that the event arrived and opens the template panel.
     * All other codes are ignored.
     */
    override fun onEvent(event: EventMessage?) {
        if (event == null) {
            return
        }

        if (event.code == 1021) {
            vipEventReceived = true
            switchTab(1)
        }
    }

    /**
     * Foreground pick. A paid pick opens dialog 8, keyed by the image keyword or by "ForeColor:"
     * and the start color. A free pick is applied directly.
     */
    override fun onForeColorClicked(bean: ForegroundBean?) {
        if (bean == null) {
            return
        }

        if (bean.vip && !App.instance.isAdFree()) {
            val bean2 = CodeBean()
            // Plain copy is used only when the foreground was already changed and the background
            // has no image; every other case uses copyWithChange.
            if (editBean.foreChange) {
                if (TextUtils.isEmpty(editBean.background?.picName)) {
                    bean2.copy(editBean)
                } else {
                    bean2.copyWithChange(editBean)
                }
            } else {
                bean2.copyWithChange(editBean)
            }
            bean2.foreground = bean
            var eventCode = ""
            if (!TextUtils.isEmpty(bean.picName)) {
                eventCode += getEventParamsKeyWord(bean.picName)
            } else {
                eventCode += "ForeColor:" + bean.startColor
            }
            TextActions.showVipDialog(this, text, bean2, 8, eventCode)
            Analytics.getInstance2().logEvent("vip_guide_edit_fcolor_show")
        } else {
            findViewById<CodeEditView>(R.id.code_edit)!!.setForegroundBean(bean)
            editBean.foreground = bean
        }
    }

    /**
     * Logo pick. A paid pick opens dialog 13. A free pick is merged into a copy of the current
     * logo, and the first non-empty field wins: text color, then font, then picture, then text. A
     * picture clears the logo text, font and color. Text clears the picture.
     */
    override fun onLogoClicked(bean: CodeLogoBean?) {
        if (bean == null) {
            return
        }

        if (bean.vip && !App.instance.isAdFree()) {
            val bean2 = CodeBean()
            if (!editBean.logoChange) {
                bean2.copyWithChange(editBean)
            } else {
                bean2.copy(editBean)
            }
            bean2.logo = bean
            TextActions.showVipDialog(this, text, bean2, 13, "Logo:" + getEventParamsKeyWord(bean.picName))
            Analytics.getInstance2().logEvent("vip_guide_edit_logo_show")
        } else {
            // Only textColor, font, text and picName are copied, not the vip flag. The tab 5
            // commit check therefore relies on picName and text, not on vip.
            val codeLogoBean = CodeLogoBean()
            codeLogoBean.textColor = editBean.logo?.textColor
            codeLogoBean.font = editBean.logo?.font
            codeLogoBean.text = editBean.logo?.text
            codeLogoBean.picName = editBean.logo?.picName

            if (!TextUtils.isEmpty(bean.textColor)) {
                codeLogoBean.textColor = bean.textColor
            } else if (!TextUtils.isEmpty(bean.font)) {
                codeLogoBean.font = bean.font
            } else {
                if (!TextUtils.isEmpty(bean.picName)) {
                    codeLogoBean.text = ""
                    codeLogoBean.font = ""
                    codeLogoBean.textColor = ""
                    codeLogoBean.picName = bean.picName
                } else {
                    codeLogoBean.text = bean.text
                    codeLogoBean.picName = ""
                }
            }

            findViewById<CodeEditView>(R.id.code_edit)!!.setLogo(codeLogoBean)
            editBean.logo = codeLogoBean
        }
    }

    /**
     * Every time the screen becomes visible it refreshes the banner, restarts the random-edit
     * guide, registers the screenshot observer and preloads the "resultback" ad.
     */
    override fun onResume() {
        super.onResume()

        App.instance.isAdFree()

        Analytics.getInstance2().logAdArrive("edit_banner")
        // Users who are not ad-free first try a ready ad from the three listed network keys. With
        // no ad ready, they start a loader with EditBannerAdLoader as its callback. Without
        // network access, only the no-network event is logged.
        if (!App.instance.isAdFree()) {
            Analytics.getInstance2().logAdOpen("edit_banner")
            if (FlagChecker.isNetworkConnected()) {
                Analytics.getInstance2().logAdNetwork("edit_banner")
                val networks = ArrayList<String>()
                networks.add("ab_banner_h")
                networks.add("lovin_banner")
                networks.add("ab_banner")
                val ad = AdManager.obtain(this, networks, *arrayOf("edit_banner"))

                if (ad != null) {
                    showBanner(ad)
                } else {
                    AdManager.getLoader("edit_banner", this).load(this, 3, 500L, EditBannerAdLoader(this))
                }
            } else {
                Analytics.getInstance2().logAdNoNetwork("edit_banner")
            }
        } else {
            Analytics.getInstance2().logAdClose("edit_banner")
            // Ad-free users get the banner container emptied and hidden, which also covers a
            // banner shown before the user became ad-free.
            if (findViewById<CardView>(R.id.banner) != null) {
                findViewById<CardView>(R.id.banner)!!.removeAllViews()
                findViewById<CardView>(R.id.banner)!!.visibility = View.GONE
            }
        }

        showRandomEditGuide()
        // 1.开启相册观察者
        if (ScreenshotObserver.instance == null) {
            ScreenshotObserver.instance = ScreenshotObserver()
        }
        ScreenshotObserver.instance?.let {
            if (!it.enabled) {
                // Watches external images. notifyForDescendants is true only on Android 10 and
                // later, so on those versions changes to child image URIs also reach the observer.
                App.instance.contentResolver.registerContentObserver(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q,
                        it
                )
                it.enabled = true
            }
        }

        AdManager.getLoader("resultback", this).preload(this)
    }

    override fun onStop() {
        super.onStop()

        // 2.反注册相册观察者
        ScreenshotObserver.instance!!.let {
            // Unregisters only if registered, and resets the observer's image count and enabled
            // flag so the next onResume registers it again from a clean state.
            if (it.enabled) {
                App.instance.contentResolver.unregisterContentObserver(it)
                it.lastImageCount = 0
                it.enabled = false
            }
        }
    }

    /**
     * 显示随机二维码引导
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showRandomEditGuide() {
        // The guide runs only while the random-edit button is clickable and its animation has
        // never been shown. A new request cancels any pending post before posting again after 1000
        // ms, so repeated resumes restart the delay instead of stacking.
        if (findViewById<ImageView>(R.id.code_random_edit)!!.isClickable) {
            val prefs = App.instance.userPrefs
            if (!prefs.editRandomAnimeShowed) {
                if (randomEditRunnable == null) {
                    randomEditRunnable = Runnable {
                        val view = findViewById<ImageView>(R.id.code_random_edit)
                        if (view != null) {
                            view.setOnTouchListener(AnimationCancelTouchListener(view))

                            // Scales the button around its center from 1 to 1.2 over 500 ms; one
                            // reverse repeat brings it back, so one pulse takes about one second.
                            val apear = ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                            apear.duration = 500
                            apear.interpolator = AnticipateInterpolator()
                            apear.repeatMode = Animation.REVERSE
                            apear.repeatCount = 1
                            apear.setAnimationListener(BounceAnimationListener(view))
                            view.startAnimation(apear)
                        }
                        // The flag is saved even if the view is gone, so the guide is tried only
                        // once.
                        App.instance.userPrefs.editRandomAnimeShowed = true
                    }
                }
                if (randomEditRunnable != null) {
                    App.instance.mainHandler.removeCallbacks(randomEditRunnable!!)
                    App.instance.mainHandler.postDelayed(randomEditRunnable!!, 1000)
                }
            }
        }
    }

    /**
     * 停止随机二维码引导
     */
    fun stopRandomEditGuide() {
        // Does nothing if the guide was never scheduled. Otherwise it cancels the pending post,
        // marks the guide as shown even if it never played, and stops a running animation.
        if (randomEditRunnable != null) {
            App.instance.mainHandler.removeCallbacks(randomEditRunnable!!)
            val prefs = App.instance.userPrefs
            prefs.editRandomAnimeShowed = true
            findViewById<ImageView>(R.id.code_random_edit)!!.animation?.cancel()
        }
    }

    override fun getStatusBarColor(): Int {
        // Returns the guide color only while the first-run overlay is pending, which matches the
        // same condition in initView; otherwise it returns the color that hideGuideCover applies.
        return if (App.instance.userPrefs.creatTimes == 0) {
            if (!App.instance.userPrefs.guideEditMaskingShowed) {
                R.color.dp
            } else R.color.dg
        } else R.color.dg
    }

    /**
     * 切换tab页
     *
     * @param index 切换第N页
     */
    fun switchTab(index: Int) {
        // Hides every existing panel, then shows only the requested one. The index must be 0 to 6,
        // because any other value leaves fragment null and the show call fails.
        if (createFragment != null) supportFragmentManager.beginTransaction().hide(createFragment!!).commitAllowingStateLoss()
        if (templateFragment != null) supportFragmentManager.beginTransaction().hide(templateFragment!!).commitAllowingStateLoss()
        if (colorFragment != null) supportFragmentManager.beginTransaction().hide(colorFragment!!).commitAllowingStateLoss()
        if (dotsFragment != null) supportFragmentManager.beginTransaction().hide(dotsFragment!!).commitAllowingStateLoss()
        if (eyesFragment != null) supportFragmentManager.beginTransaction().hide(eyesFragment!!).commitAllowingStateLoss()
        if (logoFragment != null) supportFragmentManager.beginTransaction().hide(logoFragment!!).commitAllowingStateLoss()
        if (textFragment != null) supportFragmentManager.beginTransaction().hide(textFragment!!).commitAllowingStateLoss()

        var fragment: BaseFragment? = null
        when (index) {
            0 -> fragment = createFragment
            1 -> {
                fragment = templateFragment
                Analytics.getInstance2().logEvent("edit_template_click")
                Analytics.getInstance2().logRoute("")
            }
            2 -> {
                fragment = colorFragment
                Analytics.getInstance2().logEvent("edit_color_click")
                Analytics.getInstance2().logRoute("")
            }
            3 -> {
                fragment = dotsFragment
                Analytics.getInstance2().logEvent("edit_dot_click")
                Analytics.getInstance2().logRoute("")
            }
            4 -> {
                fragment = eyesFragment
                Analytics.getInstance2().logEvent("edit_eyes_click")
                Analytics.getInstance2().logRoute("")
            }
            5 -> {
                fragment = logoFragment
                // The logo and text panels are seeded from savedBean, the committed state, so
                // reopening them after a discarded edit shows the saved values.
                logoFragment?.setLogoText(savedBean.logo?.text)
                Analytics.getInstance2().logEvent("edit_logo_click")
                Analytics.getInstance2().logRoute("")
            }
            6 -> {
                fragment = textFragment
                textFragment?.setCodeBeanText(savedBean.text)
                Analytics.getInstance2().logEvent("edit_text_click")
                Analytics.getInstance2().logRoute("")
            }
        }
        supportFragmentManager.beginTransaction().show(fragment!!).commitAllowingStateLoss()

        // Tabs 0 and 1 show the random-edit button and tabs 2 to 6 hide it; both cases cancel the
        // pending guide animation.
        if (findViewById<ImageView>(R.id.code_random_edit)!!.isClickable) {
            // 根据tab显示或隐藏随机二维码按钮
            when (index) {
                0, 1 -> {
                    findViewById<ImageView>(R.id.code_random_edit)!!.visibility = View.VISIBLE
                    findViewById<View>(R.id.code_random_edit_bg)!!.visibility = View.VISIBLE

                    stopRandomEditGuide()
                }
                2, 3, 4, 5, 6 -> {
                    findViewById<ImageView>(R.id.code_random_edit)!!.visibility = View.GONE
                    findViewById<View>(R.id.code_random_edit_bg)!!.visibility = View.GONE

                    stopRandomEditGuide()
                }
            }
        }

        updateToolbar(index)

        // currentTab is updated last, after the panel and toolbar have changed, and the check
        // button's commit logic reads it.
        currentTab = index
    }

    /**
     * Puts a loaded ad into the banner card. The view is created with the parameters for
     * "scanpage_native_banner". Only when both the view and the card exist does it replace the
     * card's contents, show the card, log and track the impression, and preload the next banner.
     */
    fun showBanner(ad: AdController) {
        val uri = AdManager.paramsFor("scanpage_native_banner")
        ad.setSecondaryListener(object : AdListener {
            override fun onCompleted(ad: AdController) {}

            override fun onShown(ad: AdController) {}

            override fun onError(errorMessage: String) {

            }

            // A click is logged when the ad reports onDismissed; the other listener callbacks do
            // nothing.
            override fun onDismissed(ad: AdController) {
                Analytics.getInstance2().logAdClick("edit_banner")
            }
        })

        val view = ad.createView(this, uri)
        if (view != null && findViewById<CardView>(R.id.banner) != null) {
            findViewById<CardView>(R.id.banner)!!.removeAllViews()
            findViewById<CardView>(R.id.banner)!!.addView(view)
            findViewById<CardView>(R.id.banner)!!.visibility = View.VISIBLE
            Analytics.getInstance2().logAdShow("edit_banner")
            AdTracker.get().logAdEvent(ad, "edit_banner")
            AdManager.getLoader("edit_banner", this).preload(this)
        }
    }
}
