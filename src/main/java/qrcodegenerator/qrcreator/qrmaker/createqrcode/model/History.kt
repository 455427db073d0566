/*
 * Carries one history record with raw text, result types, format, name, display and details
 * strings, plus type, favourite type, time and id, and can travel as a Parcelable. writeToParcel
 * and the parcel constructor handle the same eleven fields in the same order, and CREATOR builds
 * instances through that constructor.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model

import android.os.Parcel
import android.os.Parcelable

/**
 *
 * 历史二维码的实体类
 *
 */


class History() : Parcelable {

    /**
     * Defaults to -1 until set; favType, time, id and the result types default to 0.
     */
    var historyType: Int = -1

    var favType: Int = 0

    var time: Long = 0

    var id: Long = 0

    var rawText: String? = null

    var resultType: Int = 0

    var resultSecondType: Int = 0

    var format: String? = null

    var name: String? = null

    var display: String? = null

    var details: String? = null

    /**
     * Reads in exactly the order writeToParcel writes: id, rawText, the two result ints, four
     * strings, historyType, favType, time; reordering either side shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        rawText = parcel.readString()
        resultType = parcel.readInt()
        resultSecondType = parcel.readInt()
        format = parcel.readString()
        name = parcel.readString()
        display = parcel.readString()
        details = parcel.readString()
        historyType = parcel.readInt()
        favType = parcel.readInt()
        time = parcel.readLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(rawText)
        parcel.writeInt(resultType)
        parcel.writeInt(resultSecondType)
        parcel.writeString(format)
        parcel.writeString(name)
        parcel.writeString(display)
        parcel.writeString(details)
        parcel.writeInt(historyType)
        parcel.writeInt(favType)
        parcel.writeLong(time)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<History> = object : Parcelable.Creator<History> {
            override fun createFromParcel(parcel: Parcel): History {
                return History(parcel)
            }

            override fun newArray(size: Int): Array<History?> {
                return arrayOfNulls(size)
            }
        }
    }


}
