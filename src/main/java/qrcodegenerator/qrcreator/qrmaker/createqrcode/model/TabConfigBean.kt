/*
 * Holds one tab: an id, names keyed by string, and its id configs.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model

class TabConfigBean {
    var id = 0L
    var nameMap: Map<String, String>? = null
    var list: ArrayList<IdConfigBean>? = null
}
