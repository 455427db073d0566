/*
 * Builds the profile tab: entries open creation history, scan history, favorite templates,
 * settings, a rating dialog, an external family page and a feedback dialog, and two VIP cards sit
 * above them. initView registers this fragment as the click listener for every entry, and onClick
 * dispatches on the clicked view's id, logging an analytics event and the route "N" in most
 * branches. Which VIP card shows depends on App.instance.isAdFree() and is recomputed in initView,
 * onHiddenChanged and onResume. The feedback dialog's OK handler and its dismiss callback share a
 * one-element flag array.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog as AppDialog
import base.common.util.DateFormatter
import app.rate.dialog.RateAppDialog
import com.my.hi.scan.client.R
import com.safedk.android.utils.Logger
import app.resource.ids.ViewIds
import app.billing.BillingSourceFormatter
import app.ui.callback.RateUsDialogListener
import app.analytics.Analytics
import app.qrcode.render.DeviceUtils
import app.inject.AppUtils.getVisitor
import app.qrcode.render.Dialogs
import app.qrcode.render.event.EventMessage
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.FavTemplateActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.HistoryCreateActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.HistoryScanActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SettingActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseFragment
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView

class MineFragment : BaseFragment(), View.OnClickListener {

    private var debugCount = 0

    init {
        // Reads the application's componentLazy property as soon as the fragment is constructed,
        // before any lifecycle callback runs.
        App.instance.componentLazy
    }

    /**
     * Runs dependency injection for this fragment, then names the layout to inflate; the layout id
     * is returned whether or not injection succeeded.
     */
    override fun getResID(): Int {
        try {
            // A detached fragment makes context!! throw, and that exception is caught below like
            // any injection failure, so the fragment still gets its layout.
            context!!.getVisitor().visitMineFragment(this)
        } catch (e: Exception) {
            // Injection is skipped when the app component is unavailable.
        }
        return R.layout.c6
    }


    /**
     * Wires the ten clickable views to onClick, styles the toolbar and texts, and chooses the
     * initial VIP card; this uses requireView(), so it must run only after the layout has been
     * inflated.
     */
    override fun initView(view: View) {
        requireView().findViewById<ConstraintLayout>(ViewIds.layout_create_history).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(ViewIds.layout_scan_history).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(ViewIds.layout_favorites).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(ViewIds.layout_setting).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(ViewIds.layout_rate).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(ViewIds.layout_family).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(ViewIds.layout_feedback).setOnClickListener(this)
        requireView().findViewById<CardView>(ViewIds.vip_already_layout).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tv_vip_join_btn).setOnClickListener(this)
        requireView().findViewById<CardView>(ViewIds.vip_billing_layout).setOnClickListener(this)

        // The placeholder view's height is set to the system status bar height, so the content
        // below starts under the bar.
        val statusbarHolder = requireView().findViewById<View>(ViewIds.statusbar_holder)
        val statusBarParams = statusbarHolder.layoutParams
        statusBarParams.height = DateFormatter.getStatusBarHeight(App.instance)
        statusbarHolder.layoutParams = statusBarParams
        requireView().findViewById<ToolbarView>(ViewIds.toolbar).setToolbarTitle(R.string.ab)
        requireView().findViewById<ToolbarView>(ViewIds.toolbar).setWhiteStyle()
        requireView().findViewById<ToolbarView>(ViewIds.toolbar).setToolbarBackShow(false)

        // One Typeface is loaded from the app's assets and shared by every label below, so the
        // font file is read once per initView call.
        val typeface = Typeface.createFromAsset(activity?.assets, "font/" + "UbuntuM.ttf")
        requireView().findViewById<TextView>(ViewIds.tv_vip_already).typeface = typeface
        requireView().findViewById<TextView>(ViewIds.tv_vip_join_title).typeface = typeface
        requireView().findViewById<TextView>(ViewIds.tv_vip_join_des1).typeface = typeface
        requireView().findViewById<TextView>(ViewIds.tv_vip_join_des2).typeface = typeface
        requireView().findViewById<TextView>(ViewIds.tv_vip_join_des3).typeface = typeface
        requireView().findViewById<TextView>(ViewIds.tv_vip_join_btn).typeface = typeface
        requireView().findViewById<TextView>(ViewIds.tv_create_history).typeface = typeface
        requireView().findViewById<TextView>(ViewIds.tv_scan_history).typeface = typeface
        requireView().findViewById<TextView>(ViewIds.tv_favorites_template).typeface = typeface
        requireView().findViewById<TextView>(ViewIds.tv_setting).typeface = typeface
        requireView().findViewById<TextView>(ViewIds.tv_rate_us).typeface = typeface
        requireView().findViewById<TextView>(ViewIds.tv_feedback).typeface = typeface

        // The two VIP cards are mutually exclusive: non-paying users see the purchase card,
        // ad-free users see the "already VIP" card. The same branch is repeated in onHiddenChanged
        // and onResume, so any change must be made in all three places.
        if (!App.instance.isAdFree()) {
            requireView().findViewById<CardView>(ViewIds.vip_already_layout).visibility = View.GONE
            requireView().findViewById<CardView>(ViewIds.vip_billing_layout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CardView>(ViewIds.vip_already_layout).visibility = View.VISIBLE
            requireView().findViewById<CardView>(ViewIds.vip_billing_layout).visibility = View.GONE
        }

    }

    /**
     * Dispatches on R.id values, while initView registers listeners through ViewIds constants;
     * both sets must name the same views for a tap to reach a branch.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.zv -> {
                // The two VIP branches pass different numeric codes and source strings to the
                // billing logger; activity?.let skips the call when the fragment is detached.
                activity?.let { BillingSourceFormatter.logVipArgs(it, 4, null, "vip_already_buy") }
                Analytics.getInstance2().logRoute("N")
            }
            R.id.zy, R.id.y1 -> {
                activity?.let { BillingSourceFormatter.logVipArgs(it, 3, null, "vip_show_mine_click") }
                Analytics.getInstance2().logRoute("N")
            }
            R.id.mz -> {
                startFragmentActivity(this, Intent(activity, HistoryCreateActivity::class.java))
                Analytics.getInstance2().logEvent("mine_create_history")
                Analytics.getInstance2().logRoute("N")
            }
            R.id.n4 -> {
                startFragmentActivity(this, Intent(activity, HistoryScanActivity::class.java))
                Analytics.getInstance2().logEvent("mine_scan_history")
                Analytics.getInstance2().logRoute("N")
            }
            R.id.n1 -> {
                startFragmentActivity(this, Intent(activity, FavTemplateActivity::class.java))
                Analytics.getInstance2().logEvent("mine_favorite")
                Analytics.getInstance2().logRoute("N")
            }
            // Unlike the history and favorites branches, settings is launched through the
            // fragment's own startActivity and not through startFragmentActivity, so it skips that
            // helper's log line.
            R.id.n5 -> {
                val intent1 = Intent(
                    activity,
                    SettingActivity::class.java
                )
                startActivity(intent1)
                Analytics.getInstance2().logEvent("mine_setting")
                Analytics.getInstance2().logRoute("N")
            }
            R.id.n3 -> {
                // The rating dialog opens only when the hosting activity is not finishing, while
                // the analytics below are logged on every tap.
                if (!activity?.isFinishing!! && activity != null) {
                    RateAppDialog.show(activity, null, RateUsDialogListener(this))
                }
                Analytics.getInstance2().logEvent("mine_rate")
                Analytics.getInstance2().logRoute("N")
            }
            // Opens an external page through ACTION_VIEW; any exception, for example when no app
            // can handle the link, is swallowed. This branch logs no analytics.
            R.id.n0 -> {
                try {
                    val intent1 = Intent(
                        android.content.Intent.ACTION_VIEW,
                        android.net.Uri.parse("https://docs.example/doc/family")
                    )
                    startActivity(intent1)
                } catch (e: Exception) {
                }
            }
            R.id.n2 -> {
                showFeedbackDialog(true)
                Analytics.getInstance2().logEvent("mine_feedback_click")
                Analytics.getInstance2().logRoute("N")
            }
        }
    }

    override fun isDarkStatusBar(): Boolean {
        return true
    }

    override fun onEvent(event: EventMessage) {

    }


    /**
     * A fragment shown again through a hide/show transaction gets this callback instead of
     * onResume, so the "mine_show" event and the VIP card state are refreshed here when it becomes
     * visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            Analytics.getInstance2().logEvent("mine_show")
            val isPro = App.instance.isAdFree()
            if (!isPro) {
                requireView().findViewById<CardView>(ViewIds.vip_already_layout).visibility = View.GONE
                requireView().findViewById<CardView>(ViewIds.vip_billing_layout).visibility = View.VISIBLE
            } else {
                requireView().findViewById<CardView>(ViewIds.vip_already_layout).visibility = View.VISIBLE
                requireView().findViewById<CardView>(ViewIds.vip_billing_layout).visibility = View.GONE
            }
        }
    }

    /**
     * Covers a return from another activity; isVisible() keeps a hidden tab from logging
     * "mine_show" or touching its cards.
     */
    override fun onResume() {
        super.onResume()
        if (isVisible()) {
            Analytics.getInstance2().logEvent("mine_show")
            val isPro = App.instance.isAdFree()
            if (!isPro) {
                requireView().findViewById<CardView>(ViewIds.vip_already_layout).visibility = View.GONE
                requireView().findViewById<CardView>(ViewIds.vip_billing_layout).visibility = View.VISIBLE
            } else {
                requireView().findViewById<CardView>(ViewIds.vip_already_layout).visibility = View.VISIBLE
                requireView().findViewById<CardView>(ViewIds.vip_billing_layout).visibility = View.GONE
            }
        }
    }

    /**
     * Builds and shows a feedback dialog; with sendByEmail true the text goes to an email app,
     * otherwise it is sent to analytics. It does nothing when there is no activity or the activity
     * is finishing.
     */
    fun showFeedbackDialog(sendByEmail: Boolean) {
        if (activity == null || activity?.isFinishing == true) {
            return
        }
        val layout = LayoutInflater.from(activity).inflate(R.layout.be, null, false)
        val textOkBtn = layout.findViewById<TextView>(R.id.ih)
        val textNoBtn = layout.findViewById<TextView>(R.id.ie)
        val editTitle = layout.findViewById<EditText>(R.id.apktool_validate_name_0x7f090152)
        // A one-element array so the OK click lambda can set a flag that DismissListener, holding
        // the same array, can read after the dialog closes; the Cancel button leaves it false.
        val positiveClicked = booleanArrayOf(false)

        val dialog = Dialogs().apply {
            this.context = activity!!
            this.hasCustomView = true
            this.customView = layout
            this.message = null
            this.cancelable = true
            this.hasShow = true
            this.showCallback = ShowListener()
            this.hasDismiss = true
            this.dismissCallback = DismissListener(positiveClicked)
        }.build()

        textOkBtn.setOnClickListener {
            val feedbackString = editTitle.text.toString()
            if (sendByEmail) {
                // Empty feedback only shows a toast and returns early, so the dialog stays open
                // and the flag stays false.
                if (TextUtils.isEmpty(feedbackString)) {
                    DateFormatter.showToast(R.string.mh)
                    return@setOnClickListener
                }
                val intent =
                    Intent(Intent.ACTION_SEND)
                intent.putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf("feedback@qrapp.example")
                )
                intent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    "QR Generator 1.02.10.0927"
                )
                // Device details are joined with underscores, for example a brand, model, SDK
                // level 30 and locale en_US give "Brand_Model_30_en_US_" followed by the device
                // info. They are appended after three line breaks under the user's text.
                val mobileInfo =
                    Build.BRAND.toString() + "_" + Build.MODEL.toString() + "_" + Build.VERSION.SDK_INT + "_" + App.instance.resources.configuration.locale.toString() + "_" + DeviceUtils.getDeviceInfo(
                        App.instance
                    )
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    feedbackString + "\n" + "\n" + "\n" + mobileInfo
                )
                intent.type = "plain/text"
                // The gm package is tried first; if starting it throws, for instance because that
                // app is absent, the package is cleared and a chooser with an empty title lets the
                // user pick any handler.
                try {
                    intent.setPackage("com.google.android.gm")
                    startFragmentActivity(this, intent)
                } catch (e: Exception) {
                    intent.setPackage(null)
                    startFragmentActivity(
                        this, Intent.createChooser(
                            intent,
                            ""
                        )
                    )
                }
            } else {
                // Only non-empty text is logged as an event parameter, but the confirmation toast
                // appears either way.
                if (!TextUtils.isEmpty(feedbackString)) {
                    Analytics.getInstance2().logParamEvent("setting_page_feedback_msg", "value", feedbackString)
                }
                DateFormatter.showToast(R.string.mg)
            }
            // Set only after the send or log step, just before dismissal, so the dismiss callback
            // sees true only for an OK completion.
            positiveClicked[0] = true

            dismissOnClick(dialog, it)
        }

        textNoBtn.setOnClickListener {
            dismissOnClick(dialog, it)
        }
    }

    /**
     * Dismisses only a dialog that exists and is still showing, so a repeated tap after closing
     * does nothing.
     */
    private fun dismissOnClick(dialog: AppDialog?, it: View) {
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    class ShowListener : Dialogs.ShowCallback {
        override fun onShown(dialog: AppDialog) {
        }

    }

    /**
     * Keeps a reference to the array that the OK handler writes, not a copy of its value, so the
     * flag read here reflects the click.
     */
    class DismissListener(private val positiveClicked: BooleanArray) : Dialogs.DismissCallback {
        override fun onDismissed(dialog: AppDialog) {
            if (positiveClicked[0]) {
            }
        }

    }

    companion object {
        // Starts an activity from the fragment; a null intent is ignored.
        @JvmStatic
        fun startFragmentActivity(fragment: Fragment, intent: Intent?) {
            // The log line is written on every call, before the null check.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }
}
