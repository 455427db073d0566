/*
 * Lets the user place an image over a base picture with PhotoEditor and then save the combined
 * picture. initView loads the base from the "img_uri" string extra and adds the overlay bitmap
 * decoded from the intent's data URI. The toolbar check button saves only for ad-free users and
 * shows a VIP dialog for everyone else. Saving asks for permission, renders the editor to a bitmap
 * on a worker thread, writes it as a PNG, opens ResultShowPicActivity with it and also saves it to
 * the gallery. lastResumeTime, stamped in initView and onResume, blocks saves that arrive within
 * 500 ms of the screen being shown.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.qrcode.render.PermissionHelper
import com.my.hi.scan.client.R
import ja.burhanrashid52.photoeditor.OnPhotoEditorListener as d_2
import ja.burhanrashid52.photoeditor.PhotoEditor as e_2
import com.my.hi.scan.client.R.drawable as l_2
import com.my.hi.scan.client.R.id as m_2
import ja.burhanrashid52.photoeditor.ViewType as s
import ja.burhanrashid52.photoeditor.PhotoEditorView
import ja.burhanrashid52.photoeditor.SaveSettings
import kotlinx.coroutines.runBlocking
import app.resource.ids.ViewIds
import app.analytics.Analytics
import app.dialog.SelectPicToolbarListener
import app.qrcode.render.AssetReader
import app.qrcode.render.QrShareUtils
import app.qrcode.render.TextActions
import app.qrcode.render.PermissionHelper.PermissionCallback
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView

class ResultSelectPicActivity : BaseActivity(), d_2 {
    /**
     * Built in initView; it is null until then, so every use goes through ?.
     */
    var editor: e_2? = null
    var imageUri: Uri? = null
    /**
     * Time in milliseconds of the last initView or onResume, read by the permission callback in
     * onSaveClicked.
     */
    var lastResumeTime: Long = 0

    override fun getResID(): Int {
        return R.layout.aa
    }

    override fun initView(view: View?) {
        findViewById<ToolbarView>(ViewIds.toolbar)!!.setToolbarTitle(R.string.a3)
        findViewById<ToolbarView>(ViewIds.toolbar)!!.setWhiteStyle()
        findViewById<ToolbarView>(ViewIds.toolbar)!!.setToolbarLeftResources(R.drawable.i0)
        findViewById<ToolbarView>(ViewIds.toolbar)!!.setToolbarRightBtnCheckShow(true)
        findViewById<ToolbarView>(ViewIds.toolbar)!!.setToolbarRightBtnShow(false)
        findViewById<ToolbarView>(ViewIds.toolbar)!!.setOnToolbarClickListener(SelectPicToolbarListener(this))
        // Users who are not ad-free get the VIP dialog (argument 21) instead of a save.
        findViewById<ToolbarView>(ViewIds.toolbar)!!.setOnToolbarRightCheckClickListener { v ->
            if (!App.instance.isAdFree()) {
                TextActions.showVipNewDialog(this, 21)
                Analytics.getInstance2().logEvent("vip_guide_add_to_picture_show")
            } else {
                onSaveClicked()
                Analytics.getInstance2().logEvent("addtopic_save")
            }
        }
        imageUri = Uri.parse(intent.getStringExtra("img_uri"))
        // A ClassCastException here is swallowed, leaving the source image unset.
        try {
            findViewById<PhotoEditorView>(ViewIds.photoEditorView)!!.source.setImageURI(imageUri)
        } catch (e: ClassCastException) {
        }
        // Text added in the editor can be pinch-scaled. This activity is registered as the
        // listener, so finishing a view change logs an event.
        val builder = e_2.Builder(this, findViewById<PhotoEditorView>(ViewIds.photoEditorView)!!)
        builder.isTextPinchScalable = true
        editor = builder.build()
        editor?.setOnPhotoEditorListener(this)
        val data = intent.data
        if (data != null) {
            try {
                // The stream is closed by use. If decoding or adding fails, no overlay is added,
                // but the success event below is still logged.
                val selectedImage: Bitmap = contentResolver.openInputStream(data)!!.use { BitmapFactory.decodeStream(it) }
                editor?.addImage(selectedImage)
            } catch (e: Exception) {
            }
        }
        Analytics.getInstance2().logEvent("addtopic_load_pic_success")
        lastResumeTime = System.currentTimeMillis()

    }

    override fun onBackPressed() {
        super.onBackPressed()
        Analytics.getInstance2().logEvent("addtopic_back")

    }

    fun onSaveClicked() {
        // Sets the editor view's background to color 0 (fully transparent) before the picture is
        // captured.
        findViewById<PhotoEditorView>(ViewIds.photoEditorView)!!.setBackgroundColor(0)
        PermissionHelper.request(this, arrayOf<String>(), object : PermissionCallback {
            override fun onResult(result: Boolean) {
                if (result) {
                    Analytics.getInstance2().logEvent("permission_storage_allow")
                }
                // ignore a save that comes right after the screen was shown
                if (System.currentTimeMillis() - lastResumeTime < 500) return
                // For example, with a resume at 1000 ms and the callback at 1300 ms, the gap of
                // 300 is under 500, so the method returns before the progress dialog appears.
                showProgressDialog(App.instance.resources.getString(R.string.dt))
                // Clears the editor's helper box before the bitmap is captured.
                editor?.clearHelperBox()
                // Runs on a worker thread so that runBlocking waits for saveAsBitmap without
                // blocking the UI thread.
                App.instance.executeWorker(object : Runnable {
                    override fun run() {
                        var bitmap: Bitmap? = null

                        try {
                            bitmap = runBlocking { editor?.saveAsBitmap(SaveSettings.Builder().build()) }
                            val intent = Intent(this@ResultSelectPicActivity, ResultShowPicActivity::class.java)
                            // The PNG's URI is passed as the new activity's data.
                            // ResultShowPicActivity is started before the gallery copy is written.
                            intent.data = AssetReader.saveBitmapPng(bitmap, "custom/result_bitmap_uri")
                            startActivity(intent)
                            if (bitmap != null) {
                                QrShareUtils.saveBitmapToGallery(this@ResultSelectPicActivity, bitmap, null)
                            }
                        } catch (e: Exception) {
                        }
                        // Runs whether or not the save threw, because the catch above swallows
                        // every Exception.
                        dismissProgressDialog()
                    }
                })
            }

            override fun onRequestShown() {
                Analytics.getInstance2().logEvent("permission_storage_show")
            }

            override fun onCancel() {
                Analytics.getInstance2().logEvent("permission_storage_cancel")
            }
        })
    }

    /**
     * Of the PhotoEditor callbacks, only onStopViewChangeListener does anything; the rest are
     * empty.
     */
    override fun onStartViewChangeListener(viewType: s) {
    }

    override fun onEditTextChangeListener(rootView: View, text: String, colorCode: Int) {
    }

    override fun onAddViewListener(viewType: s, numberOfAddedViews: Int) {
    }

    override fun onRemoveViewListener(viewType: s, numberOfAddedViews: Int) {
    }

    fun onBrushUp() {
    }

    /**
     * Logs an edit event each time the user finishes moving or changing an added view.
     */
    override fun onStopViewChangeListener(viewType: s) { onTouchUp()
    }

    override fun onTouchSourceImage(event: android.view.MotionEvent) {
    }

    fun onTouchUp() {
        Analytics.getInstance2().logEvent("addtopic_change")

    }

    /**
     * Restyles every direct child of the editor view: it puts the rounded border on the frame,
     * hides the close and edit icons and shows the drag icon. It then restamps lastResumeTime so
     * the 500 ms save check counts from this resume.
     */
    override fun onResume() {
        super.onResume()
        editor?.let {
            val parent = findViewById<PhotoEditorView>(ViewIds.photoEditorView)!!
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)

                val frmBorder = child.findViewById<FrameLayout>(m_2.frmBorder)
                if (frmBorder != null) {
                    frmBorder.setBackgroundResource(l_2.rounded_border_tv)
                }
                val imgPhotoEditorClose = child.findViewById<ImageView>(m_2.imgPhotoEditorClose)
                if (imgPhotoEditorClose != null) {
                    imgPhotoEditorClose.visibility = View.GONE
                }

                val imgEdit = child.findViewById<ImageView>(m_2.imgEdit)
                val imgDrag = child.findViewById<ImageView>(m_2.imgDrag)

                if (imgEdit != null) {
                    imgEdit.visibility = View.GONE
                }
                if (imgDrag != null) {
                    imgDrag.visibility = View.VISIBLE
                }
            }
        }
        lastResumeTime = System.currentTimeMillis()
    }

}
