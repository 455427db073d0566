/*
 * Runs the app's settings screen. initView points every row at this activity's onClick and fills
 * the switches and value labels from App.instance.userPrefs and string arrays. onClick then picks
 * a branch by view id: it flips a switch and saves it at once, opens a choice dialog whose
 * listener gets this activity, or starts another screen. showFeedbackDialog shares a one-element
 * flag between its dismiss listener and onFeedbackSubmit. onEvent re-checks the subscription row
 * when its event code arrives.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import base.common.util.DateFormatter
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice

import app.rate.dialog.RateAppDialog

import app.qrcode.render.Dialogs
import app.qrcode.render.LanguagePrefs
import app.qrcode.render.TextActions
import app.qrcode.render.event.EventMessage

import com.my.hi.scan.client.R

import app.qrcode.listener.DialogCallback
import app.dialog.ErrorLevelSelectListener
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.MineFragment.DismissListener as FeedbackDismissListener
import app.qrcode.render.CancelListener
import app.dialog.ImgFormatSelectListener
import app.dialog.ImgSizeSelectListener
import app.dialog.DialogDismisser
import app.dialog.ShareAppDialogListener
import app.qrcode.listener.ToolbarClickHandler
import qrcodegenerator.qrcreator.qrmaker.createqrcode.ui.adapter.OptionAdapter
import app.inject.AppUtils.getVisitor
import app.analytics.Analytics

import kotlinx.android.synthetic.main.ab.*

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity

class SettingActivity : BaseActivity(), View.OnClickListener {

    /**
     * Any exception from the visitor call is swallowed, so the layout id is returned whatever that
     * call does.
     */
    override fun getResID(): Int {
        try {
            getVisitor().visitSettingActivity(this)
        }catch (e: Exception){
        }
        return R.layout.ab
    }

    /**
     * Every clickable row and check view uses this activity as its listener, so all taps go
     * through the single onClick below, which branches on view id.
     */
    override fun initView(view: View?) {
        beep_layout.setOnClickListener(this)
        vibrate_layout.setOnClickListener(this)
        website_layout.setOnClickListener(this)
        clipboard_layout.setOnClickListener(this)
        language_layout.setOnClickListener(this)
        storage_layout.setOnClickListener(this)
        img_format_layout.setOnClickListener(this)
        img_size_layout.setOnClickListener(this)
        error_level_layout.setOnClickListener(this)
        setting_subs_layout.setOnClickListener(this)
        rate_layout.setOnClickListener(this)
        feedback_layout.setOnClickListener(this)
        faq_layout.setOnClickListener(this)
        policy_layout.setOnClickListener(this)
        share_layout.setOnClickListener(this)
        restore_layout.setOnClickListener(this)
        // The spacer's height is set to the status bar height, and the params are assigned back so
        // the view is laid out again with the new height.
        val svLp = statusbar_holder.layoutParams
        svLp.height = DateFormatter.getStatusBarHeight(App.instance)
        statusbar_holder.layoutParams = svLp

        toolbar.setToolbarTitle(R.string.lm)
        toolbar.setWhiteStyle()
        toolbar.setToolbarBackShow(true)
        toolbar.setOnToolbarClickListener(ToolbarClickHandler(this))

        // Each switch starts from its stored preference. onClick writes the new state back right
        // after each toggle, so no separate save step exists.
        var prefs = App.instance.userPrefs
        beep_check.isChecked = prefs.playBeep
        vibrate_check.isChecked = prefs.vibrate
        website_check.isChecked = prefs.autoOpenWeb
        clipboard_check.isChecked = prefs.copyToClipboard

        // The same literal is used as the feedback mail subject, so both must be changed together.
        version_tv2.text = "1.02.10.0927"

        // Each label is read from a string array by the int stored in the prefs. The stored value
        // must be a valid index: for example, imgFormat 1 shows the second entry of R.array.b, and
        // an index past the end throws.
        var languageNames = resources.getStringArray(R.array.d)
        language_tv2.text = languageNames[LanguagePrefs.getPrefs(App.instance).userLanguage]
        // Below API level 24 the language row is hidden, but its label is still filled above.
        if (Build.VERSION.SDK_INT < 24) {
            language_layout.visibility = View.GONE
        }

        var imgFormats = resources.getStringArray(R.array.b)
        img_format_tv2.text = imgFormats[App.instance.userPrefs.imgFormat]

        var imgSizes = resources.getStringArray(R.array.c)
        img_size_tv2.text = imgSizes[App.instance.userPrefs.imgSize]

        val errors = resources.getStringArray(R.array.a)
        error_level_tv2.text = errors[App.instance.userPrefs.errorLevel]
        // The feedback row is hidden even though it was given a click listener above.
        feedback_layout.visibility = View.GONE

        // This shares the visibility rule that onEvent applies again later.
        updateSubsVisibility()
    }

    /**
     * Two ids share each toggle branch, so tapping either view flips the same setting. Each branch
     * inverts the check view, then saves its new state. For example, beep checked true becomes
     * false, and playBeep is stored as false.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.dq,  R.id.dr -> {
                if (beep_check.isChecked) {
                    beep_check.isChecked = false
                } else {
                    beep_check.isChecked = true
                }

                App.instance.userPrefs.playBeep = beep_check.isChecked
            }

            R.id.yi,R.id.yj -> {
                if (vibrate_check.isChecked) {
                    vibrate_check.isChecked = false
                } else {
                    vibrate_check.isChecked = true
                }

                App.instance.userPrefs.vibrate = vibrate_check.isChecked
            }
            R.id.fe,R.id.ff -> {
                if (clipboard_check.isChecked) {
                    clipboard_check.isChecked = false
                    Analytics.getInstance2()
                } else {
                    clipboard_check.isChecked = true
                    Analytics.getInstance2()
                }

                App.instance.userPrefs.copyToClipboard = clipboard_check.isChecked
            }
            // The dialog opens with the current errorLevel index pre-selected. Saving the choice
            // is left to ErrorLevelSelectListener, which is given this activity. The isFinishing
            // check keeps the dialog from opening on a closing activity, while the analytics event
            // is logged either way.
            R.id.h_ -> {
                if (!isFinishing) {
                    val checked = App.instance.userPrefs.errorLevel
                    TextActions.showItemListDialog(
                            this@SettingActivity,
                            R.string.ed,
                            arrayListOf(
                                    OptionAdapter.OptionItem("7%", true),
                                    OptionAdapter.OptionItem("15%", false),
                                    OptionAdapter.OptionItem("25%", true),
                                    OptionAdapter.OptionItem("30%", true)),
                            checked,
                            20,
                            ErrorLevelSelectListener(this@SettingActivity)

                            )
                }

                Analytics.getInstance2().logEvent("mine_setting_correction")
            }
            // This follows the same pattern as the error-level branch: the stored imgFormat index
            // is pre-selected and ImgFormatSelectListener handles the pick.
            R.id.l6 -> {
                if (!isFinishing) {
                    val checked = App.instance.userPrefs.imgFormat
                    TextActions.showItemListDialog(
                            this@SettingActivity,
                            R.string.fp,
                            arrayListOf(OptionAdapter.OptionItem("PNG", false),
                                    OptionAdapter.OptionItem("JPEG", true),
                                    OptionAdapter.OptionItem("WebP", true)),
                            checked,
                            18,
                            ImgFormatSelectListener(this@SettingActivity)

                            )
                }

                Analytics.getInstance2().logEvent("mine_setting_format")
            }
            // The stored imgSize index is pre-selected, and ImgSizeSelectListener receives the
            // choice.
            R.id.lf -> {
                if (!isFinishing) {
                    val checked = App.instance.userPrefs.imgSize
                    TextActions.showItemListDialog(
                            this@SettingActivity,
                            R.string.fq,
                            arrayListOf(
                                    OptionAdapter.OptionItem("X1 (800 x 800)", false),
                                    OptionAdapter.OptionItem("X2 (1600 x 1600)", true),
                                    OptionAdapter.OptionItem("X3 (2400 x 2400)", true)),
                            checked,
                            19,
                            ImgSizeSelectListener(this@SettingActivity)

                            )
                }

                Analytics.getInstance2().logEvent("mine_setting_size")
            }

            R.id.a2w, R.id.a2x -> {
                if (website_check.isChecked) {
                    website_check.isChecked = false
                } else {
                    website_check.isChecked = true
                }

                App.instance.userPrefs.autoOpenWeb = website_check.isChecked
            }
            // The mail is first aimed at one fixed mail package. If startActivity throws because
            // that package cannot take it, the package is cleared and a system chooser is shown
            // with the same recipient and subject.
            R.id.ig -> {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "plain/text"
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@app.example"))
                intent.putExtra(Intent.EXTRA_SUBJECT, "1.02.10.0927")
                try {
                    intent.setPackage("com.google.android.gm")
                    startActivity(intent)
                } catch (e: Exception) {
                    // Gmail is not available, let the user pick a mail app
                    intent.setPackage(null)
                    startActivity(Intent.createChooser(intent, ""))
                }
            }
            // A null is passed as the second argument, and DialogCallback gets this activity to
            // handle the rating dialog's result.
            R.id.qv -> {
                if (!isFinishing) {
                    RateAppDialog.show(this@SettingActivity, null,
                            DialogCallback(this@SettingActivity)
                    )
                }

            }
            // If the FAQ screen cannot be started, the exception is ignored and nothing is shown.
            R.id.i5 -> {
                try {
                    startActivity(Intent(App.instance, FaqActivity::class.java))

                } catch (e: Exception) {
                }
            }

            // The positive button hands off to ShareAppDialogListener. DialogDismisser closes the
            // dialog on the negative button.
            R.id.tj -> {
                if (!isFinishing) {
                    Dialogs.DialogBuilder(this@SettingActivity).apply {
                        setTitle(R.string.lq)
                        setMessage(R.string.lr, null, null)
                        setPositiveButton(R.string.lu, null, true,
                                ShareAppDialogListener(this@SettingActivity))
                        setNegativeButton(R.string.g_, null, DialogDismisser())
                    }.dialog.build()
                }

            }

            // The current language index is pre-selected. A pick is saved to
            // userPrefs.userLanguage only when it differs from that index, and the settings screen
            // is then started again with FLAG_ACTIVITY_CLEAR_TOP. Picking the same entry changes
            // nothing.
            R.id.mt -> {
                if (!isFinishing) {
                    val languageIndex = LanguagePrefs.getPrefs(App.instance).userLanguage
                    var isChoose = false
                    MaterialDialog(this).title(R.string.l3).listItemsSingleChoice(
                            res = R.array.d,
                            initialSelection = languageIndex
                    ) { dialog, index, text ->
                        isChoose = true
                        if (index != languageIndex) {
                            App.instance.userPrefs.userLanguage = index
                            val intent = Intent(this, SettingActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            startActivity(intent)
                        }
                    }.positiveButton(R.string.l2).
                            negativeButton(R.string.am).apply {
                        setOnDismissListener { }
                    }.show()
                }
            }

            // If opening the policy page fails, the exception is only printed, so the tap does
            // nothing visible.
            R.id.qo -> {
                try {
                    val uri = Uri.parse("https://app.example/privacy-policy")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // The subscription list is opened and the click is logged, with no isFinishing check.
            R.id.te -> {
                startActivity(Intent(this, SubsListActivity::class.java))
                Analytics.getInstance2().logEvent("me_setting_subscription_click")
            }
        }
    }

    /**
     * The method returns at once if the activity is finishing. positiveClicked is a one-element
     * array so that the dismiss listener and the submit handler read and write the same flag. The
     * close and submit handlers are attached after build, and both work on the dialog that build
     * returned.
     */
    fun showFeedbackDialog() {
        if (isFinishing) {
            return
        }

        val customView = LayoutInflater.from(this).
                inflate(R.layout.be, null, false)
        val submitTv = customView.findViewById<TextView>(R.id.ih)
        val closeTv = customView.findViewById<TextView>(R.id.ie)
        val messageEt = customView.findViewById<EditText>(R.id.apktool_validate_name_0x7f090152)
        var positiveClicked = booleanArrayOf(false)

        val dialog = Dialogs.DialogBuilder(this).apply {
            this.dialog.cancelable = true
            setCustomView(null, customView, true)
            setTitle(null as Int?)
            this.dialog.customViewWrap = true
            setOnShowListener(CancelListener())
            setOnDismissListener(FeedbackDismissListener(positiveClicked))
        }.dialog.build()

        closeTv.setOnClickListener { v ->
            dismissIfShowing(dialog, v)
        }

        submitTv.setOnClickListener { v ->
            // log user msg
            onFeedbackSubmit(positiveClicked, messageEt, dialog, v)
        }

    }
    /**
     * A null dialog does nothing, and dismiss is called only while the dialog is showing.
     */
    private fun dismissIfShowing(dialog: MaterialDialog?, v: View?) {
        dialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
    }


    /**
     * The flag is set before the dialog is dismissed, so the dismiss listener sees true after a
     * submit and false after close or cancel. Non-empty text is logged as an event parameter. The
     * thank-you toast is shown even when the text is empty.
     */
    private fun onFeedbackSubmit(positiveClicked: BooleanArray,
                                 messageEt: EditText, dialog: MaterialDialog?, v: View?) {
        positiveClicked[0] = true

        val content = messageEt.text.toString()
        if (!TextUtils.isEmpty(content)) {
            Analytics.getInstance2().logParamEvent("setting_page_feedback_msg", "value", content)
        }

        DateFormatter.showToast(R.string.mg)

        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }


    /**
     * Only event code 1013 is handled, and it only re-applies the subscription row's visibility. A
     * null event matches no branch.
     */
    override fun onEvent(event: EventMessage?) {
        when (event?.code) {
            1013 -> {
                updateSubsVisibility()
            }
        }
    }

    /**
     * The row is shown if a subscription was bought or the user debug flag is set, and hidden
     * otherwise. The show event is logged on each call that shows the row, including calls from
     * onEvent. Safe calls skip the change when the view is null.
     */
    fun updateSubsVisibility() {
        val prefs = App.instance.userPrefs
        if(prefs.subsAlreadyBuy || prefs.userDebug){
            setting_subs_layout?.run {
                visibility = View.VISIBLE
            }
            Analytics.getInstance2().logEvent("me_setting_subscription_show")
        }else{
            setting_subs_layout?.run {
                visibility = View.GONE
            }
        }
    }

    /**
     * This only calls through to the base class.
     */
    override fun onResume() {
        super.onResume()
    }
}
