/*
 * Crops the image in the activity's CropIwaView and hands the result back to the caller. It reads
 * the overlay's crop rectangle and the image bounds, loads the image at the cropRequest size,
 * scales it up if needed, crops it, and applies the view's shape mask. The result is saved as a
 * PNG. After that, the progress dialog is dismissed and the activity finishes, whether or not the
 * crop succeeded.
 */
package app.dialog

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import app.resource.ids.ViewIds
import app.qrcode.render.AssetReader
import com.steelkiwi.cropiwa.image.CropArea
import com.steelkiwi.cropiwa.image.CropIwaBitmapManager
import com.steelkiwi.cropiwa.CropIwaView
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditSelectPicActivity

class CropImageTask(activity: EditSelectPicActivity) : Runnable {
    val mActivity: EditSelectPicActivity = activity

    override fun run() {
        val cropIwaView = mActivity.findViewById<CropIwaView>(ViewIds.crop_view)
        val cropRequest = mActivity.cropRequest
        val overlayView = cropIwaView!!.overlayView
        val rectF = RectF(overlayView.cropRect)
        val imgInfo = cropIwaView!!.imageView
        var bitmap: Bitmap? = null
        val offsetRectF = RectF(imgInfo.imageBounds)
        // The crop area is built from the crop rectangle and from the displayed image bounds, and
        // later maps the crop onto the loaded bitmap.
        val transformation = CropArea(CropArea.create(rectF, rectF), CropArea.create(rectF, offsetRectF))
        val mask = cropIwaView!!.shape
        val context = cropIwaView!!.context
        val uri = cropIwaView!!.imageUri
        try {
            val origin = CropIwaBitmapManager.get().loadToMemory(context, uri, cropRequest!!.width, cropRequest.height)
            // Scale only ever enlarges. For example, a crop rect 800 wide over a 400-wide bitmap
            // gives rate 2, so the bitmap is doubled. A 1000-wide bitmap gives 0.8, so scale stays
            // 1.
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
            bitmap = transformation.applyCropTo(
                Bitmap.createBitmap(origin, 0, 0, origin.width, origin.height, matrix, true), true)
            bitmap = mask.applyMaskTo(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (bitmap != null) {
            val intent = Intent()
            // The file name under custom/ comes from the current time in milliseconds, so each
            // crop gets its own file.
            intent.data = AssetReader.saveBitmapPng(bitmap, "custom/${System.currentTimeMillis()}")
            mActivity.setResult(-1, intent)
        } else {
            mActivity.setResult(0)
        }
        mActivity.dismissProgressDialog()
        mActivity.finish()
    }
}
