/*
 * Shows the image named by the launching intent's URI in a thumbnail and in a zoomable full-screen
 * view, lets the user share it, and fills a native ad card on each resume. Every share button goes
 * through shareTo, which asks DateFormatter.requestPermissions with a StoragePermissionCallback;
 * that callback shares the activity's bitmap on result, or opens showStorageDialog on cancel,
 * whose confirm button starts the share flow again. The bitmap, needsStoragePermission and
 * storageDialogShowCount are shared between the activity, that callback and the dialog handlers.
 * Back first collapses the full-screen view, and only a second back leaves the page.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import base.common.util.DateFormatter

import com.my.hi.scan.client.R

import app.resource.ids.ViewIds
import app.analytics.Analytics
import app.dialog.ResultNativeAdLoader
import app.dialog.ResultDismissListener
import app.dialog.DialogShowListener
import app.dialog.StoragePermissionCallback as StoragePermissionAction
import app.dialog.ResultToolbarListener
import app.dialog.ResultHomeClickListener

import app.qrcode.render.FlagChecker
import app.qrcode.render.QrShareUtils
import app.qrcode.render.PermissionHelper.PermissionCallback

import ads.core.AdListener
import ads.core.AdManager
import ads.core.AdController

import app.analytics2.AdTracker

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.CustomDialog
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.RippleTransitionView
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.photoview.PhotoView

/**
 * 结果页
 */
class ResultShowPicActivity : BaseActivity(), View.OnClickListener {
    /**
     * Comes from the intent data; when it is null, no decode is tried and bitmap stays null.
     */
    private var imageUri: Uri? = null
    /**
     * Left public so StoragePermissionCallback can read it. It stays null when there is no URI,
     * the stream does not open or decoding fails; then neither view gets an image and every share
     * silently does nothing.
     */
    var bitmap: Bitmap? = null
    /**
     * Gates showStorageDialog: the dialog opens only when this is 0. A call while it is 1 resets
     * it to 0 instead, so the dialog appears on every other cancel.
     */
    var storageDialogShowCount = 0
    /**
     * Read by the confirm button to choose between requesting through StoragePermissionAction and
     * sharing directly; the cancel path sets it to false before opening the dialog.
     */
    var needsStoragePermission = false

    override fun getResID(): Int {
        return R.layout.a_
    }

    override fun initView(rootView: View) {
        findViewById<ToolbarView>(ViewIds.toolbar)!!.setToolbarTitle(R.string.ie)
        findViewById<ToolbarView>(ViewIds.toolbar)!!.setWhiteStyle()
        findViewById<ToolbarView>(ViewIds.toolbar)!!.setToolbarRightBtn1Show(true)
        findViewById<ToolbarView>(ViewIds.toolbar)!!.setToolbarRightBtn1Res(R.drawable.ls)
        findViewById<ToolbarView>(ViewIds.toolbar)!!.setOnToolbarClickListener(
            ResultToolbarListener(this@ResultShowPicActivity)
        )
        findViewById<ToolbarView>(ViewIds.toolbar)!!.setOnToolbarRightClickListener(ResultHomeClickListener(this))
        imageUri = intent.data
        if (imageUri != null) {
            // use closes the stream after decoding; a null stream from openInputStream leaves
            // bitmap null.
            bitmap = contentResolver.openInputStream(imageUri!!)?.use { BitmapFactory.decodeStream(it) }
        }
        // Both views get the same bitmap, so the thumbnail and the full-screen view always match.
        if (bitmap != null) {
            findViewById<ImageView>(ViewIds.viewcode_img_content)!!.setImageBitmap(bitmap)
            findViewById<PhotoView>(ViewIds.photo_view)!!.setImageBitmap(bitmap)
        }
        "onEditSave222 " + bitmap?.width + "" + bitmap?.height
        // The four share buttons and both image views all route to onClick, which dispatches on
        // the view id.
        findViewById<LinearLayout>(ViewIds.btn_share)!!.setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.btn_share_whatsapp)!!.setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.btn_share_twitter)!!.setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.btn_share_ins)!!.setOnClickListener(this)
        findViewById<ImageView>(ViewIds.viewcode_img_content)!!.setOnClickListener(this)
        findViewById<PhotoView>(ViewIds.photo_view)!!.setOnClickListener(this)
        Analytics.getInstance2().logEvent("addtopic_result_show")
    }

    override fun onBackPressed() {
        // While the full-screen layout is visible, back collapses it and restores the normal
        // status bar color instead of finishing. The back event is logged only when the page
        // really closes.
        if (findViewById<RippleTransitionView>(ViewIds.photo_view_layout)!!.visibility == View.VISIBLE) {
            findViewById<RippleTransitionView>(ViewIds.photo_view_layout)!!.unexpand()
            DateFormatter.setStatusBarColor(this@ResultShowPicActivity, ContextCompat.getColor(App.instance, R.color.dg))
        } else {
            super.onBackPressed()
            Analytics.getInstance2().logEvent("addtopic_result_back")
        }
    }


    override fun onClick(view: View?) {
        // A click whose id matches no case does nothing.
        when (view?.id) {
            R.id.yt ->{
                // Zoom is reset to 1.0 before expanding, so each opening starts unzoomed; the
                // status bar turns black to match the full-screen view.
                findViewById<PhotoView>(ViewIds.photo_view)!!.setScale(1.0f)
                findViewById<RippleTransitionView>(ViewIds.photo_view_layout)!!.expand()
                DateFormatter.setStatusBarColor(this@ResultShowPicActivity, Color.BLACK)
                Analytics.getInstance2().logEvent("addtopic_result_thumbnail_click")
            }
            // An empty package name makes the callback pass null as the share target.
            R.id.ec -> {
                // 分享
                shareTo("")
                Analytics.getInstance2().logEvent("addtopic_result_share")
            }
            R.id.ed -> {
                shareTo("com.instagram.android")
                Analytics.getInstance2().logEvent("addtopic_result_ins")
            }
            R.id.ee -> {
                shareTo("com.twitter.android")
                Analytics.getInstance2().logEvent("addtopic_result_tw")
            }
            R.id.ef -> {
                shareTo("com.whatsapp")
                Analytics.getInstance2().logEvent("addtopic_result_whatsapp")
            }
            // Collapses the full-screen view the same way back does, restoring the status bar
            // color.
            R.id.ql -> {
                findViewById<RippleTransitionView>(ViewIds.photo_view_layout)!!.unexpand()
                DateFormatter.setStatusBarColor(this@ResultShowPicActivity, ContextCompat.getColor(App.instance, R.color.dg))
            }
        }
    }

    /**
     * Sharing never happens here directly: it waits for the permission callback, which carries the
     * target package and this activity.
     */
    fun shareTo(packageName: String) {
        DateFormatter
            .requestPermissions(
                this@ResultShowPicActivity,
                arrayOf<String>(),
                StoragePermissionCallback(packageName, this)
            )
    }

    /**
     * 分享结果
     */
    private class StoragePermissionCallback(private val packageName: String, private val resultActivity: ResultShowPicActivity) : PermissionCallback {
        /**
         * Only logs that the permission request was shown; it changes no state.
         */
        override fun onRequestShown() {
            Analytics.getInstance2().logEvent("permission_storage_show")
        }

        /**
         * Clears needsStoragePermission before opening the dialog, so its confirm button takes the
         * direct shareTo("") branch.
         */
        override fun onCancel() {
            resultActivity.needsStoragePermission = false
            resultActivity.showStorageDialog()
            Analytics.getInstance2().logEvent("permission_storage_cancel")
        }

        /**
         * The share runs whether or not the permission was granted; isGrant only decides whether
         * the allow event is logged. An empty package name shares with a null target and any other
         * name is passed through; a null bitmap skips both.
         */
        override fun onResult(isGrant: Boolean) {
            if (isGrant) {
                Analytics.getInstance2().logEvent("permission_storage_allow")
            }
            val title: String = App.instance.getString(R.string.lp)
            if (TextUtils.isEmpty(packageName)) {
                if (resultActivity.bitmap != null) {
                    QrShareUtils.shareBitmap(App.instance, resultActivity.bitmap, null, title)
                }
            } else {
                if (resultActivity.bitmap != null) {
                    QrShareUtils.shareBitmap(App.instance, resultActivity.bitmap, packageName, title)
                }
            }
        }
    }


    /**
     * Trace: first call with count 0 shows the dialog and sets count to 1; the next call sees 1,
     * resets it to 0 and shows nothing; the third shows again. While finishing with count 0,
     * nothing happens and the count is unchanged.
     */
    fun showStorageDialog() {
        if (storageDialogShowCount == 0 && !isFinishing) {
            storageDialogShowCount++
            val content = LayoutInflater.from(this).inflate(R.layout.bl, null, false)
            val iv = content.findViewById<ImageView>(R.id.qe)!!
            val mTitle = content.findViewById<TextView>(R.id.qg)!!
            val mMessage = content.findViewById<TextView>(R.id.qf)!!
            val mYes = content.findViewById<TextView>(R.id.qc)!!
            val mNo = content.findViewById<View>(R.id.qd)!!

            iv.setImageResource(R.drawable.m1)
            mTitle.setText(R.string.i7)
            mMessage.setText(R.string.i4)

            // A one-element array lets the confirm handler and ResultDismissListener share a
            // mutable flag, so the dismiss listener can tell a confirm dismissal from any other.
            val positiveClicked = booleanArrayOf(false)

            val dialog = CustomDialog.Builder(this)
                .setView(content)
                .setCloseIconShow(false)
                .setOnShowListener(DialogShowListener())
                .setDismissListener(ResultDismissListener(positiveClicked, this@ResultShowPicActivity))
                .create()
            mYes.setOnClickListener(View.OnClickListener { v -> onStorageDialogConfirm(positiveClicked, dialog, this@ResultShowPicActivity, v) })
            mNo.setOnClickListener { v -> dismissStorageDialog(dialog, v) }
            dialog.show()
        } else if (storageDialogShowCount >= 1) {
            storageDialogShowCount = 0
        }

    }

    /**
     * The flag is set before dismiss so ResultDismissListener already sees it when the dialog
     * closes. Then it either requests again through StoragePermissionAction or calls shareTo(""),
     * which starts the permission flow again without a target package.
     */
    private fun onStorageDialogConfirm(positiveClicked: BooleanArray, dialog: CustomDialog?, activity: ResultShowPicActivity, view: View?) {
        positiveClicked[0] = true
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
        if (activity.needsStoragePermission) {
            DateFormatter.requestPermissions(activity, arrayOf<String>(), StoragePermissionAction(activity))
        } else {
            activity.shareTo("")
        }
    }

    /**
     * The No button only closes the dialog, leaving positiveClicked false for the dismiss
     * listener.
     */
    private fun dismissStorageDialog(dialog: CustomDialog?, view: View?) {
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * The ad card is rechecked on every resume, so turning ad-free on hides and empties it the
     * next time the page returns.
     */
    override fun onResume() {
        super.onResume()
        App.instance.isAdFree()
        Analytics.getInstance2().logAdArrive("addtopic_resultpage")
        if (App.instance.isAdFree()) {
            Analytics.getInstance2().logAdClose("addtopic_resultpage")
            val adContainer: CardView? = findViewById(ViewIds.viewcode_ad_card)
            adContainer?.removeAllViews()
            adContainer?.visibility = View.GONE
        } else {
            Analytics.getInstance2().logAdOpen("addtopic_resultpage")
            // Without a network connection only the no-network event is logged and the card is
            // left as it was.
            if (FlagChecker.isNetworkConnected()) {
                Analytics.getInstance2().logAdNetwork("addtopic_resultpage")
                val list = ArrayList<String>()
                list.add("")
                list.add("lovin_media")
                list.add("")
                // A ready ad is shown at once; otherwise a load is started and
                // ResultNativeAdLoader receives its result.
                val ad = AdManager.obtain(this, list, "addtopic_native", "resultpage_naive", "scanresult_native")
                "create scan getAd: $ad".also {  }
                if (ad != null) {
                    showNativeAd(ad)
                } else {
                    AdManager.getLoader("addtopic_native", this)
                        .load(this, 3, 500, ResultNativeAdLoader(this))
                }
            } else {
                Analytics.getInstance2().logAdNoNetwork("addtopic_resultpage")
            }

        }

    }

    /**
     * Set as the secondary listener on each shown ad; only onDismissed records anything, a click
     * event, and the other callbacks ignore theirs.
     */
    class NativeAdListener : AdListener {
        override fun onDismissed(loadaddAd: AdController) {
            Analytics.getInstance2().logAdClick("addtopic_resultpage")
        }

        override fun onError(error: String) {
        }

        override fun onOpened(loadingAd: AdController) {
        }

        override fun onClosed(result: AdController) {
        }

    }

    /**
     * If createView returns null, nothing is shown, logged or preloaded. The card is emptied
     * before adding, so repeated resumes do not stack ad views, and a preload is requested only
     * after a successful show.
     */
    fun showNativeAd(ad: AdController) {
        val params = AdManager.paramsFor("addtopic_native")
        ad.setSecondaryListener(NativeAdListener())
        ad.createView(this, params)?.also { view ->

            findViewById<CardView>(ViewIds.viewcode_ad_card)?.also {
                it.removeAllViews()
                it.addView(view)
                it.visibility = View.VISIBLE
            }
            AdTracker.get().logAdEvent(ad, "ad_addtopic_resultpage_adshow")
            Analytics.getInstance2().logAdShow("addtopic_resultpage")
            AdManager.getLoader("addtopic_native", this).preload(this)
        }
    }
}
