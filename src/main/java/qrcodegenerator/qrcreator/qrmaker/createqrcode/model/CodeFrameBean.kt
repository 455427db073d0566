/*
 * Holds a frame's picture names, GIF flag, rotation, cover and two nullable-float rectangles, one
 * named frame and one named text; copy overwrites this instance field by field from another.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model

import android.text.TextUtils

/**
 *
 * 带参数的 qrCode 实体类
 *
 */

class CodeFrameBean {
    var picName: String? = null
    var picTopName: String? = null
    var isGif: Boolean = false
    var rotate: Int = 0
    var cover: String? = null

    var frameLeft: Float? = 0f
    var frameTop: Float? = 0f
    var frameRight: Float? = 0f
    var frameBottom: Float? = 0f

    var textLeft: Float? = 0f
    var textTop: Float? = 0f
    var textRight: Float? = 0f
    var textBottom: Float? = 0f

    /**
     * Returns true only when picName is non-null and non-empty, so a freshly constructed bean
     * reports false.
     */
    fun isEdit(): Boolean {
        return !TextUtils.isEmpty(picName)
    }

    /**
     * Copies every field from t into this object; a null t leaves it unchanged.
     */
    fun copy(t: CodeFrameBean?) {
        if (t == null) {
            return
        }
        picName = t.picName
        picTopName = t.picTopName
        isGif = t.isGif
        cover = t.cover
        frameLeft = t.frameLeft
        frameTop = t.frameTop
        frameRight = t.frameRight
        frameBottom = t.frameBottom
        textLeft = t.textLeft
        textTop = t.textTop
        textRight = t.textRight
        textBottom = t.textBottom
        rotate = t.rotate
    }

    override fun toString(): String {
        return "Frame [ picName $picName ]"
    }
}
