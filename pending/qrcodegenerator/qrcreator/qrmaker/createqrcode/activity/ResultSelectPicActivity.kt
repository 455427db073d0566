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
import h.a.b.d_2
import h.a.b.e_2
import h.a.b.l_2
import h.a.b.m_2
import h.a.b.s
import ja.burhanrashid52.photoeditor.PhotoEditorView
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
    var editor: e_2? = null
    var imageUri: Uri? = null
    var lastResumeTime: Long = 0

    override fun getResID(): Int {
        return R.layout.aa
    }

    override fun initView(view: View?) {
        findViewById<ToolbarView>(ViewIds.toolbar).setToolbarTitle(R.string.a3)
        findViewById<ToolbarView>(ViewIds.toolbar).setWhiteStyle()
        findViewById<ToolbarView>(ViewIds.toolbar).setToolbarLeftResources(R.drawable.i0)
        findViewById<ToolbarView>(ViewIds.toolbar).setToolbarRightBtnCheckShow(true)
        findViewById<ToolbarView>(ViewIds.toolbar).setToolbarRightBtnShow(false)
        findViewById<ToolbarView>(ViewIds.toolbar).setOnToolbarClickListener(SelectPicToolbarListener(this))
        findViewById<ToolbarView>(ViewIds.toolbar).setOnToolbarRightCheckClickListener { v ->
            if (!App.instance.isAdFree()) {
                TextActions.instance.showVipGuide(this, 21)
                Analytics.getInstance2().logEvent("vip_guide_add_to_picture_show")
            } else {
                onSaveClicked()
                Analytics.getInstance2().logEvent("addtopic_save")
            }
        }
        imageUri = Uri.parse(intent.getStringExtra("img_uri"))
        try {
            findViewById<PhotoEditorView>(ViewIds.photoEditorView).source.setImageURI(imageUri)
        } catch (e: ClassCastException) {
        }
        val builder = e_2.b_2(this, findViewById<PhotoEditorView>(ViewIds.photoEditorView))
        builder.h = true
        editor = e_2(builder)
        findViewById<PhotoEditorView>(ViewIds.photoEditorView).setEditor(editor)
        editor?.i = this
        val data = intent.data
        if (data != null) {
            try {
                val selectedImage: Bitmap = BitmapFactory.decodeStream(
                        contentResolver.openInputStream(data))
                editor?.a(selectedImage)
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
        findViewById<PhotoEditorView>(ViewIds.photoEditorView).setBackgroundColor(0)
        PermissionHelper.request(this, arrayOf<String>(), object : PermissionCallback {
            override fun onResult(result: Boolean) {
                if (result) {
                    Analytics.getInstance2().logEvent("permission_storage_allow")
                }
                // ignore a save that comes right after the screen was shown
                if (System.currentTimeMillis() - lastResumeTime < 500) return
                showProgressDialog(App.getInstance().resources.getString(R.string.dt))
                editor?.a()
                App.getInstance().executeInBackground(object : Runnable {
                    override fun run() {
                        var bitmap: Bitmap? = null

                        try {
                            bitmap = editor?.b()
                            val intent = Intent(this@ResultSelectPicActivity, ResultShowPicActivity::class.java)
                            intent.data = AssetReader.saveBitmapToUri(bitmap, "custom/result_bitmap_uri")
                            startActivity(intent)
                            if (bitmap != null) {
                                QrShareUtils.saveBitmapToGallery(this@ResultSelectPicActivity, bitmap, null)
                            }
                        } catch (e: Exception) {
                        }
                        dismissProgressDialog()
                    }
                })
            }

            override fun onShowRationale() {
                Analytics.getInstance2().logEvent("permission_storage_show")
            }

            override fun onCancel() {
                Analytics.getInstance2().logEvent("permission_storage_cancel")
            }
        })
    }

    override fun onStartViewChangeListener(viewType: s?) {
    }

    fun onEditTextChangeListener(rootView: View?, text: String?) {
    }

    override fun onAddViewListener(viewType: s?, numberOfAddedViews: Int) {
    }

    override fun onRemoveViewListener(viewType: s?, numberOfAddedViews: Int) {
    }

    override fun onBrushUp() {
    }

    fun onStopViewChangeListener(viewType: s?) {
    }

    override fun onTouchUp() {
        Analytics.getInstance2().logEvent("addtopic_change")

    }

    override fun onResume() {
        super.onResume()
        editor?.let {
            for (i in 0 until it.c.childCount) {
                val child = it.c.getChildAt(i)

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
