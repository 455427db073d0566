/*
 * Holds a versioned list of tab configurations.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model

class TabListConfigBean {

    var version = 0L
    var list: ArrayList<TabConfigBean>? = null

}
