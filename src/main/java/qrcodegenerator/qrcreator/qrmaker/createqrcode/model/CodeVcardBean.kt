/*
 * Holds a contact card's text fields, a style picture name for each, four flags, three
 * nullable-float rectangles named head, second and content, three sizes and two colour strings.
 * copy overwrites all of them from another instance, and toString reports only isVcard.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model

/**
 *
 * VCard 二维码
 *
 */


class CodeVcardBean {
    var isVcard = false //是否是添加的名片二维码
    var name: String? = null //姓名
    var tel: String? = null //电话
    var company: String? = null //公司
    var email: String? = null //邮箱
    var address: String? = null //地址

    var namePic: String? = null //姓名式样
    var telPic: String? = null //电话式样
    var companyPic: String? = null //公司式样
    var emailPic: String? = null //邮箱式样
    var addressPic: String? = null //地址式样

    /**
     * These flags and the rectangles, sizes and colours below are only stored and copied in this
     * class; nothing here reads them.
     */
    var isHeadCenter: Boolean = false
    var isHeadBold: Boolean = false
    var isCompanyHead: Boolean = false
    var isCompanySecond: Boolean = false

    /**
     * Each rectangle defaults to 0f on all four sides; the values are Float?, so a caller may
     * store null, which copy passes on as it is.
     */
    var headLeft: Float? = 0f
    var headTop: Float? = 0f
    var headRight: Float? = 0f
    var headBottom: Float? = 0f

    var secondLeft: Float? = 0f
    var secondTop: Float? = 0f
    var secondRight: Float? = 0f
    var secondBottom: Float? = 0f

    var contentLeft: Float? = 0f
    var contentTop: Float? = 0f
    var contentRight: Float? = 0f
    var contentBottom: Float? = 0f

    var lineSpace: Float? = 0f
    var imgSize: Float? = 0f
    var contentSize: Float? = 0f

    /**
     * Colours are kept as strings defaulting to "#000000", and unlike the other text fields they
     * are non-null.
     */
    var ImgColor: String = "#000000"
    var textColor: String = "#000000"

    /**
     * Assigns every one of the bean's fields from t, so afterwards both beans hold the same
     * values; a null t leaves this bean untouched.
     */
    fun copy(t: CodeVcardBean?) {
        if (t == null) {
            return
        }
        isVcard = t.isVcard
        name = t.name
        tel = t.tel
        company = t.company
        email = t.email
        address = t.address
        namePic = t.namePic
        telPic = t.telPic
        companyPic = t.companyPic
        emailPic = t.emailPic
        addressPic = t.addressPic
        isHeadCenter = t.isHeadCenter
        isHeadBold = t.isHeadBold
        isCompanyHead = t.isCompanyHead
        isCompanySecond = t.isCompanySecond
        headLeft = t.headLeft
        headTop = t.headTop
        headRight = t.headRight
        headBottom = t.headBottom
        secondLeft = t.secondLeft
        secondTop = t.secondTop
        secondRight = t.secondRight
        secondBottom = t.secondBottom
        contentLeft = t.contentLeft
        contentTop = t.contentTop
        contentRight = t.contentRight
        contentBottom = t.contentBottom
        lineSpace = t.lineSpace
        imgSize = t.imgSize
        contentSize = t.contentSize
        ImgColor = t.ImgColor
        textColor = t.textColor
    }

    override fun toString(): String {
        return "Vcard [ isVcard $isVcard ]"
    }


}
