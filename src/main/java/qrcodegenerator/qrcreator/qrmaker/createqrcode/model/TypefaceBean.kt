/*
 * Describes a font taken from an asset path, with a VIP flag and a Typeface cached after first
 * use.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model

import android.graphics.Typeface

import app.model.tokens.CodeImageStore

class TypefaceBean {
    var typeface: Typeface? = null
    var vip = false
    var typefaceName = ""
    var assetPath = ""
    /**
     * If loading returns null, the next call tries again.
     */
    fun getTextTypeface(): Typeface? {
        if (typeface == null) {
            typeface = CodeImageStore.instance.loadTypeface(assetPath)
        }
        return typeface
    }
}
