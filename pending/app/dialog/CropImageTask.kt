package app.dialog

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import app.resource.ids.ViewIds
import app.qrcode.render.AssetReader
import b.m.a.l.a
import b.m.a.l.b_2
import com.steelkiwi.cropiwa.CropIwaView
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditSelectPicActivity

/**
 * Crops the chosen image, saves it as PNG and returns its Uri as the result.
 */
class CropImageTask(activity: EditSelectPicActivity) : Runnable {
    val mActivity: EditSelectPicActivity = activity

    override fun run() {
        val cropIwaView = mActivity.findViewById<CropIwaView>(ViewIds.crop_view)
        val cropRequest = mActivity.cropRequest
        val overlayView = cropIwaView.a_4
        overlayView.g()
        val rectF = RectF(overlayView.g)
        val imgInfo = cropIwaView.b_4
        var bitmap: Bitmap? = null
        val offsetRectF = RectF(imgInfo.e)
        val transformation = a(a.a(rectF, rectF), a.a(rectF, offsetRectF))
        val mask = cropIwaView.c.n.b()
        val context = cropIwaView.context
        val uri = cropIwaView.f
        try {
            val origin = b_2.d.a(context, uri, cropRequest.a, cropRequest.b)
            // Scale only goes up: a crop width of 1080 over an image width of 540 gives 2, while
            // over 2160 gives 0.5, which is kept at 1.
            val rate = rectF.width() / origin.width
            var scale = 0f
            if (rate > 1f) {
                scale = rate
            } else {
                scale = 1f
            }
            val matrix = Matrix()
            matrix.postScale(scale, scale)
            matrix.postRotate(0f, 0f, 0f)
            bitmap = transformation.a(
                Bitmap.createBitmap(origin, 0, 0, origin.width, origin.height, matrix, true), true)
            bitmap = mask.a(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (bitmap != null) {
            val intent = Intent()
            // The file is named by a millisecond timestamp, so saves get distinct names unless two
            // fall in the same millisecond.
            intent.data = AssetReader.saveBitmapPng(bitmap, "custom/${System.currentTimeMillis()}")
            mActivity.setResult(-1, intent)
        } else {
            mActivity.setResult(0)
        }
        // The loading dialog is hidden and the activity finished on every path.
        mActivity.hideLoadingDialog()
        mActivity.finish()
    }
}
