/*
 * Holds up to five named pictures with transient bitmaps and picks one bitmap to return. getPic
 * first calls checkBitmap, which gathers the non-null bitmaps in slot order into list, then
 * chooses an index by mode, with order keeping the position between calls for stepping. Only
 * picName is written to and read from a Parcel, in matching order.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import java.util.Random

/**
 *
 * 样式的实体类
 *
 */
open class CodeStyleBean() : Parcelable {

    var picName: String? = null
    var picName2: String? = null
    var picName3: String? = null
    var picName4: String? = null
    var picName5: String? = null

    @Transient var bitmap: Bitmap? = null
    @Transient var bitmap2: Bitmap? = null
    @Transient var bitmap3: Bitmap? = null
    @Transient var bitmap4: Bitmap? = null
    @Transient var bitmap5: Bitmap? = null

    var type: Int = 2
    // 当前到第几张
    var order: Int = -1

    /**
     * Filled by checkBitmap in slot order bitmap to bitmap5, skipping nulls, so index 0 is the
     * first non-null slot.
     */
    @Transient var list: ArrayList<Bitmap>? = null

    var arrayX: Int = 1
    var arrayY: Int = 1

    var codeTarget: Int = 1

    constructor(parcel: Parcel) : this() {
        picName = parcel.readString()
    }

    fun checkBitmap() {
        if (bitmap != null || bitmap2 != null || bitmap3 != null || bitmap4 != null || bitmap5 != null) {
            list = ArrayList()
        }

        if (bitmap != null) list?.add(this.bitmap!!)
        if (bitmap2 != null) list?.add(this.bitmap2!!)
        if (bitmap3 != null) list?.add(this.bitmap3!!)
        if (bitmap4 != null) list?.add(this.bitmap4!!)
        if (bitmap5 != null) list?.add(this.bitmap5!!)
    }

    /**
     * Mode 101 steps through the list: order starts at -1, so with three bitmaps successive calls
     * return indices 0, 1, 2, 0. Mode 102 picks a random index below the size, and 0 or any other
     * value returns index 0. Returns null when list is null or empty.
     */
    fun getPic(type: Int): Bitmap? {
        checkBitmap()
        if (list == null || list!!.size == 0) {
            return null
        }
        val random: Random
        var index = 0
        when (type) {
            0 -> {
                // 不处理
            }
            101 -> {
                index = ++order % list!!.size
            }
            102 -> {
                random = Random()
                index = random.nextInt(list!!.size)
            }
        }
        return list!![index]
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(picName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CodeStyleBean> = object : Parcelable.Creator<CodeStyleBean> {
            override fun createFromParcel(parcel: Parcel): CodeStyleBean {
                return CodeStyleBean(parcel)
            }

            override fun newArray(size: Int): Array<CodeStyleBean?> {
                return arrayOfNulls(size)
            }
        }
    }


}
