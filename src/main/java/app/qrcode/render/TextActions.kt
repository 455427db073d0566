/*
 * Collects Activity-level UI helpers for making codes: opening links, rating and feedback prompts,
 * upgrade prompts that preview a styled code, option-list dialogs, and passing a code on for
 * editing or sharing. The dialog helpers inflate a layout and fill its views. They then build a
 * dialog through Dialogs.DialogBuilder or CustomDialog.Builder, and only after that attach the
 * click handlers that need the dialog object to dismiss it. Code data travels as CodeBean: it is
 * parsed from History.details with Gson, or turned back into JSON for ChooseTypeActivity. Premium
 * options and templates check App.instance.isAdFree() and go to BillingSourceFormatter.logVipArgs
 * instead of running the action.
 */
package app.qrcode.render

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.OptionAdapter
import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.OptionAdapter.OptionItem
import app.analytics.Analytics
import app.billing.BillingSourceFormatter
import com.afollestad.materialdialogs.MaterialDialog as AppDialog
import base.common.util.DateFormatter
import app.model.tokens.CodeImageStore
import app.rate.dialog.RateAppDialog

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.my.hi.scan.client.R

import java.util.ArrayList

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.ChooseTypeActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.History
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog

/**
 * Has no fields, so each helper keeps its working state in local variables that its listeners
 * capture; callers pass in the Activity or Context on every call.
 */
object TextActions {

    // ---------------------------------------------------------------
    // 打开URL
    // ---------------------------------------------------------------
    fun openUrl(activity: Activity, url: String?) {
        // A null URL returns silently, with no dialog or toast.
        if (url == null) return
        // Uri.parse does not validate the string, so a malformed URL is only caught when
        // startActivity fails.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            // When no installed app handles ACTION_VIEW for this URI, an informational dialog with
            // a single OK button is built. Any other exception is swallowed and nothing is shown.
            val dialogBuilder = Dialogs.DialogBuilder(activity)
            dialogBuilder.setTitle(R.string.a7, null)
            dialogBuilder.setMessage(R.string.ge, null, null)
            dialogBuilder.setPositiveButton(android.R.string.ok, null, true, null)
            dialogBuilder.dialog.build()
        } catch (ignored: Exception) {
        }
    }

    // ---------------------------------------------------------------
    // 显示评分对话框
    // ---------------------------------------------------------------
    fun showRateDialog(activity: Activity?, from: String?) {
        // A null or finishing Activity makes the call do nothing, so the rating dialog never
        // attaches to a window that is going away.
        if (activity != null && !activity.isFinishing) {
            RateAppDialog.show(activity,
                    from,
                    object : RateAppDialog.RateListener {
                        override fun onShown() {
                            val analytics = Analytics.getInstance2()
                            analytics.logEventAndNotify("setting_rate_us_show")
                        }

                        // Only five stars leads to the store listing for this app's own package
                        // name.
                        override fun onFiveStars() {
                            StoreUtils.openStore(activity, App.instance.packageName)
                            // fivestarClicked is set for every rating from one to five stars. It
                            // therefore records that a rating was given, not that the rating was
                            // five stars.
                            App.instance.userPrefs.fivestarClicked = true
                            val analytics = Analytics.getInstance2()
                            analytics.logEventAndNotify("setting_rate_us_5_start_click")
                        }

                        // Ratings from four down to one open the in-app feedback dialog instead of
                        // the store; each rating logs its own event name.
                        override fun onFourStars() {
                            showFeedbackDialog(activity)
                            App.instance.userPrefs.fivestarClicked = true
                            val analytics = Analytics.getInstance2()
                            analytics.logEventAndNotify("setting_rate_us_4_start_click")
                        }

                        override fun onThreeStars() {
                            showFeedbackDialog(activity)
                            App.instance.userPrefs.fivestarClicked = true
                            val analytics = Analytics.getInstance2()
                            analytics.logEventAndNotify("setting_rate_us_3_start_click")
                        }

                        override fun onTwoStars() {
                            showFeedbackDialog(activity)
                            App.instance.userPrefs.fivestarClicked = true
                            val analytics = Analytics.getInstance2()
                            analytics.logEventAndNotify("setting_rate_us_2_start_click")
                        }

                        override fun onOneStar() {
                            showFeedbackDialog(activity)
                            App.instance.userPrefs.fivestarClicked = true
                            val analytics = Analytics.getInstance2()
                            analytics.logEventAndNotify("setting_rate_us_1_start_click")
                        }

                        // Choosing later only logs an event and leaves fivestarClicked unchanged,
                        // so the prompt is not marked as answered.
                        override fun onLater() {
                            val analytics = Analytics.getInstance2()
                            analytics.logEventAndNotify("setting_rate_us_later")
                        }
                    })
        }
    }

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The dialog is dismissed only when it is non-null and showing, so repeat calls or a null
     * dialog do nothing; sender is not read.
     */
    fun dismissDialog(dialog: CustomDialog?, sender: View) {
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * Stops when there is no Activity, or when Gson returns null for History.details, as it does
     * for empty JSON.
     */
    fun requestCoverSave(context: Activity?, history: History) {
        if (context == null) {
            return
        }
        val gson = Gson()
        val codeBean = gson.fromJson(history.details, CodeBean::class.java)
        if (codeBean != null) {
            // The listener receives the frame's cover, or null when the code has no frame; the
            // permission array passed is empty.
            DateFormatter.requestPermissions(context, arrayOf<String>(),
                    StoragePermissionListener(context, if (codeBean.frame == null) null else codeBean!!.frame!!.cover))
        }
    }

    // ---------------------------------------------------------------
    // 显示反馈对话框
    // ---------------------------------------------------------------
    fun showFeedbackDialog(activity: Activity?) {
        if (activity == null || activity.isFinishing) {
            return
        }
        // Inflated with no parent, so the root's layout params come only from the dialog's
        // custom-view container.
        val view = LayoutInflater.from(activity).inflate(R.layout.be, null, false)
        val tvNo = view.findViewById<View>(R.id.ih) as TextView
        val tvMaybeLater = view.findViewById<View>(R.id.ie) as TextView
        val inputEditText = view.findViewById<View>(R.id.apktool_validate_name_0x7f090152) as EditText
        // A one-element array lets the click lambdas below set a flag that the dismiss callback
        // can read.
        val mIsOperate = booleanArrayOf(false)
        val dialog = Dialogs.DialogBuilder(activity)
                .setCustomView(null, view, true)
                .setOnShowListener(object : Dialogs.ShowCallback {
                    override fun onShown(dialog: AppDialog) {
                    }
                })
                .setOnDismissListener(object : Dialogs.DismissCallback {
                    override fun onDismissed(dialog: AppDialog) {
                        val isOperated = mIsOperate[0]
                    }
                })
                .dialog.build()

        // Sending logs the typed text as an event parameter only when it is non-empty. The toast
        // and the dismissal happen even when nothing was typed.
        tvNo.setOnClickListener { v ->
            mIsOperate[0] = true
            val message = inputEditText.text.toString()
            if (!TextUtils.isEmpty(message)) {
                Analytics.getInstance2().logParamEvent("setting_page_feedback_msg", "value", message)
            }
            DateFormatter.showToast(R.string.mg)
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
        tvMaybeLater.setOnClickListener { v ->
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    /**
     * Callback set for showItemListDialog: onItemClick fires only for options that are not blocked
     * behind the upgrade, and onDismissed fires only while isConfirmed is false.
     */
    interface DialogActionListener {
        fun onItemClick(dialog: AppDialog, itemView: View, position: Int, option: OptionItem)
        fun onShown(dialog: AppDialog)
        fun onDismissed(dialog: AppDialog)
    }

    /**
     * entryType selects the title and preview. For example, 7 renders the code and uses title ni;
     * 12 renders it with title nf; 5 clears the preview and uses nf. For types 6–9, 11–13 and 16
     * with a null codeBean, nothing is set and the layout's defaults remain.
     */
    fun showVipDialog(activity: Activity, isNot9Action: String?, codeBean: CodeBean?, entryType: Int, entryName: String) {
        // The typeface is loaded from assets again on every call; it styles both the title and the
        // action button.
        val room = Typeface.createFromAsset(activity.assets, "font/UbuntuM.ttf")
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.bh, null, false)
        val dialogImageView = dialogView.findViewById<View>(R.id.a0c) as ImageView
        val ivGlassImg = dialogView.findViewById<View>(R.id.a1j) as ImageView
        val dialogTitle = dialogView.findViewById<View>(R.id.a1n) as TextView
        val dialogAction = dialogView.findViewById<View>(R.id.a00) as TextView
        dialogTitle.typeface = room
        dialogAction.typeface = room
        when (entryType) {
            6, 7 -> {
                if (codeBean != null) {
                    // isNot9Action is passed as the code content together with scale 0.6f. share()
                    // renders at 1f.
                    val qrBitmap = QrCodeRenderer.createQrBitmap(App.instance, isNot9Action, codeBean, 0.6f)
                    applyCoverLayout(dialogView, codeBean)
                    dialogTitle.setText(R.string.ni)
                    // Glide shows the color placeholder until the bitmap is loaded into the image
                    // view.
                    Glide.with(App.instance).load(qrBitmap).placeholder(R.color.dg).into(ivGlassImg)
                }
            }
            8, 9, 11, 12, 13, 16 -> {
                if (codeBean != null) {
                    val qrBitmap = QrCodeRenderer.createQrBitmap(App.instance, isNot9Action, codeBean, 0.6f)
                    applyCoverLayout(dialogView, codeBean)
                    dialogTitle.setText(R.string.nf)
                    Glide.with(App.instance).load(qrBitmap).placeholder(R.color.dg).into(ivGlassImg)
                }
            }
            else -> {
                ivGlassImg.setImageBitmap(null)
                dialogTitle.setText(R.string.nf)
            }
        }
        // Tapping outside cancels the dialog, and the close button dismisses it; neither path logs
        // anything.
        val builder = CustomDialog.Builder(activity).setView(dialogView)
                .setOnShowListener {
                    val app = App.instance
                    // Block screenshots of the preview for users without the ad-free upgrade
                    if (!app.isAdFree()) {
                        val window = it.window
                        window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
                    }
                }
                .setDismissListener(object : CustomDialog.OnDismissListener {
                    override fun onCloseClicked(dialog: CustomDialog) {
                        dialog.dismiss()
                    }

                    override fun onDismiss() {}
                })
                .setCanceledOnTouchOutside(true)
        val dialog = builder.create()
        dialog.show()
        // The handler is attached after show() so that it can dismiss the created dialog. It
        // passes entryName to the billing call as the source label.
        dialogAction.setOnClickListener {
            BillingSourceFormatter.logVipArgs(activity, entryType, entryName, null)
            dialog.dismiss()
        }
    }

    /**
     * Unlike showVipDialog, this renders no code: each type gets a fixed drawable and title. Types
     * other than 10, 21, 14 and 15 set only the title and keep the layout's default image.
     */
    fun showVipNewDialog(activity: Activity, entryType: Int) {
        val room = Typeface.createFromAsset(activity.assets, "font/UbuntuM.ttf")
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.bi, null, false)
        val ivGlassImg = dialogView.findViewById<View>(R.id.a1j) as ImageView
        val dialogTitle = dialogView.findViewById<View>(R.id.a1n) as TextView
        val dialogAction = dialogView.findViewById<View>(R.id.a00) as TextView
        dialogTitle.typeface = room
        dialogAction.typeface = room

        when (entryType) {
            10 -> {
                dialogTitle.setText(R.string.ng)
                ivGlassImg.setImageResource(R.drawable.nh)
            }
            21 -> {
                dialogTitle.setText(R.string.ne)
                ivGlassImg.setImageResource(R.drawable.ng)
            }
            14, 15 -> {
                dialogTitle.setText(R.string.nh)
                ivGlassImg.setImageResource(R.drawable.nq)
            }
            else -> dialogTitle.setText(R.string.nh)
        }
        val builder = CustomDialog.Builder(activity).setView(dialogView)
                .setDismissListener(object : CustomDialog.OnDismissListener {
                    override fun onCloseClicked(dialog: CustomDialog) {
                        dialog.dismiss()
                    }

                    override fun onDismiss() {}
                })
                .setCanceledOnTouchOutside(true)
        val dialog = builder.create()
        dialog.show()
        // Every type goes through logVipArgs with no name. Types 10, 21, 14 and 15 also log their
        // own click event, so 14 and 15 share a look but are counted separately.
        dialogAction.setOnClickListener {
            BillingSourceFormatter.logVipArgs(activity, entryType, null, null)
            if (entryType == 10) {
                Analytics.getInstance2().logEventAndNotify("vip_guide_backimage_click")
            } else if (entryType == 21) {
                Analytics.getInstance2().logEventAndNotify("vip_guide_add_to_picture_click")
            } else if (entryType == 14) {
                Analytics.getInstance2().logEventAndNotify("vip_show_logoback_click")
            } else if (entryType == 15) {
                Analytics.getInstance2().logEventAndNotify("vip_show_logo_text_back_click")
            }
            dialog.dismiss()
        }
    }

    /**
     * Positions the code's window inside the background preview by setting constraint weights on
     * four spacer views around it. All weights are first reset to 0, so a missing background,
     * missing image or zero-width rect leaves zero weights.
     */
    fun applyCoverLayout(dialogView: View, codeBean: CodeBean) {
        val ivGlassImg = dialogView.findViewById<View>(R.id.a0c) as ImageView
        val iconFrame = dialogView.findViewById<View>(R.id.a09)
        val bgFrame1 = dialogView.findViewById<View>(R.id.a08)
        val bgFrame2 = dialogView.findViewById<View>(R.id.a0_)
        val bgFrame3 = dialogView.findViewById<View>(R.id.a07)

        val param1 = iconFrame.layoutParams as ConstraintLayout.LayoutParams
        val param2 = bgFrame2.layoutParams as ConstraintLayout.LayoutParams
        val param3 = bgFrame1.layoutParams as ConstraintLayout.LayoutParams
        val param4 = bgFrame3.layoutParams as ConstraintLayout.LayoutParams

        param1.horizontalWeight = 0f
        param2.verticalWeight = 0f
        param3.horizontalWeight = 0f
        param4.verticalWeight = 0f

        val frame = codeBean.background
        if (frame != null && !TextUtils.isEmpty(frame.picName)) {
            // A blank picName or a null result from CodeImageStore skips the background, and the
            // spacers keep their zero weights.
            val backImage = CodeImageStore.instance.loadGif(frame.picName)
            if (backImage != null) {
                Glide.with(App.instance).load(backImage).into(ivGlassImg)
                val codeRect = Rect()
                val validBackRect = Rect()
                // Both rects are filled for the default matrix width at scale 1f; the weights
                // below are ratios of their edges.
                QrCodeRenderer.computeCodeRects(codeBean, QrCodeRenderer.getDefaultMatrixWidth(), 1f, codeRect, validBackRect)

                if (validBackRect.width() != 0) {
                    // Example: codeRect 100×100 and validBackRect (20,10)-(80,70), so width and
                    // height are 60. Left weight is 20/60≈0.33, top 10/60≈0.17, right
                    // (100−80)/60≈0.33 and bottom (100−70)/60=0.5.
                    param1.horizontalWeight = validBackRect.left * 1.0f / validBackRect.width()
                    param2.verticalWeight = validBackRect.top * 1.0f / validBackRect.height()
                    param3.horizontalWeight =  (codeRect.width() - validBackRect.right) * 1.0f / validBackRect.width()
                    param4.verticalWeight = (codeRect.height()- validBackRect.bottom) * 1.0f/ validBackRect.height()
                }
            }
        }

        // Reassigning the layout params makes each view request a new layout; changing the fields
        // alone would not.
        iconFrame.layoutParams = param1
        bgFrame2.layoutParams = param2
        bgFrame1.layoutParams = param3
        bgFrame3.layoutParams = param4
    }

    fun showItemListDialog(activity: Activity?, titleResId: Int, dataSource: ArrayList<OptionItem>,
                           currentValue: Int, vipEntryType: Int, listener: DialogActionListener?) {
        if (activity == null || activity.isFinishing) {
            return
        }

        val view = LayoutInflater.from(activity).inflate(R.layout.bj, null, false)
        val recyclerView = view.findViewById<View>(R.id.gk) as RecyclerView
        val optionAdapter = OptionAdapter()
        // -1 means no current value, so the adapter's own default selection is kept.
        if (currentValue != -1) {
            optionAdapter.selectedPosition = currentValue
        }
        // The options are copied into the adapter's list, so later changes to dataSource's
        // contents do not reach the dialog.
        optionAdapter.options.clear()
        optionAdapter.options.addAll(dataSource)

        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setAdapter(optionAdapter)
        recyclerView.setLayoutManager(layoutManager)
        // No item animator is set, so a change of selection redraws rows at once, without change
        // animations.
        recyclerView.setItemAnimator(null)
        var isConfirmed = false
        val builder = Dialogs.DialogBuilder(activity)
                .setTitle(titleResId)
                .setCustomView(null, view, true)
                .setOnShowListener(object : Dialogs.ShowCallback {
                    override fun onShown(dialog: AppDialog) {
                        if (listener != null) {
                            listener.onShown(dialog)
                        }
                    }
                })
                .setOnDismissListener(object : Dialogs.DismissCallback {
                    override fun onDismissed(dialog: AppDialog) {
                        if (!isConfirmed && listener != null) {
                            listener.onDismissed(dialog)
                        }
                    }
                })
        val dialog = builder.dialog.build()
        // The adapter listener is set after build() so that it can hand the built dialog to
        // onItemClick.
        optionAdapter.listener = object : OptionAdapter.OnOptionClickListener {
            override fun onOptionClick(view: View, position: Int, option: OptionItem) {
                // A badged option chosen by a user without the ad-free upgrade opens the billing
                // flow, with vipEntryType and the option's text. The caller's listener is not told
                // in that case.
                if (!App.instance.isAdFree() && option.showBadge) {
                    BillingSourceFormatter.logVipArgs(activity, vipEntryType, option.text, "vip_show_setting")
                } else {
                    if (listener != null) {
                        listener.onItemClick(dialog!!, view, position, option)
                    }
                }
            }
        }
    }

    /**
     * The finishing check applies to context, which also starts the activity, while activity is
     * passed only to the billing call.
     */
    fun onUpdateClick(context: Activity, activity: Activity?, view: View?, bean: CodeBean) {
        if (context.isFinishing) return

        val isVip = bean.vip
        // A premium template for a user without the upgrade goes to billing as entry type 17, with
        // the bean id as text, and nothing opens.
        if (isVip && !App.instance.isAdFree()) {
            BillingSourceFormatter.logVipArgs(activity, 17, bean.id.toString(), "vip_show_tem_dialog_click")
            Analytics.getInstance2().logEventAndNotify("update_click_vip")
        } else {
            val beanJson = Gson().toJson(bean)
            // The JSON is kept in CodeBeanCache as well as sent as an extra, so the second launch
            // below still leaves it reachable.
            CodeBeanCache.codeBeanJson = beanJson
            Analytics.getInstance2().logEventAndNotify("update_click_normal")
            try {
                val intentToChooseType = Intent(App.instance, ChooseTypeActivity::class.java)
                intentToChooseType.putExtra("code_bean_json", beanJson)
                intentToChooseType.putExtra("from", "template_dialog")
                context.startActivity(intentToChooseType)
            } catch (e: Exception) {
                // If the first launch throws, the activity is started again without the JSON
                // extra; an exception from this second attempt is not caught.
                val intentToChooseType = Intent(App.instance, ChooseTypeActivity::class.java)
                intentToChooseType.putExtra("from", "template_dialog")
                context.startActivity(intentToChooseType)
            }
        }
    }

    /**
     * Exposed as a static method, so Java callers can use it without the object instance.
     */
    @JvmStatic
    fun onExitClick(isOperate: BooleanArray, dialog: CustomDialog?, sender: View) {
        // The flag is set before dismissing, so a dismiss listener that reads it sees the exit as
        // a user action; event 1022 is posted after dismissal.
        isOperate[0] = true
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
        DateFormatter.postEvent(1022)
    }

    /** Shares a saved code as the image its stored details render to. */
    fun share(activity: Activity, history: History) {
        // Stops with no share if the details do not parse or no bitmap is produced. rawText is
        // both the encoded content and the text passed to the share call.
        val codeBean = Gson().fromJson(history.details, CodeBean::class.java) ?: return
        val bitmap = QrCodeRenderer.createQrBitmap(activity, history.rawText, codeBean, 1f) ?: return
        QrShareUtils.shareBitmap(activity, bitmap, null, history.rawText)
    }
}
