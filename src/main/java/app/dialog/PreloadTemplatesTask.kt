/*
 * Writes a cover for stored codes: when loadTabs gives null or an empty list, it saves one for
 * every code from loadCodes, otherwise for the codes each tab lists by id. Tabs with a null or
 * empty id list are skipped, and a null code list ends that branch without saving.
 */
package app.dialog

import app.model.tokens.CodeImageStore
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeBean
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.TabConfigBean

class PreloadTemplatesTask : Runnable {
    override fun run() {
        val tabs = CodeImageStore.instance.loadTabs()
        if (tabs == null || tabs.size == 0) {
            val list: List<CodeBean>? =
                CodeImageStore.instance.loadCodes()
            if (list == null) {
                return
            }
            val first = 0
            // For an empty list last is -1, so the loop body never runs.
            val last = list.size - 1
            var i = first
            while (i <= last) {
                CodeImageStore.instance.saveCover(list[i])
                i++
            }
            return
        } else {
            var i = 0
            val j = tabs.size - 1
            while (i <= j) {
                val bean: TabConfigBean = tabs[i]
                if (bean.list != null && bean.list!!.size != 0) {
                    val list = CodeImageStore.instance.loadCodesByIds(bean.list)
                    if (list != null) {
                        var m = 0
                        val n = list.size - 1
                        while (m <= n) {
                            CodeImageStore.instance.saveCover(list[m])
                            m++
                        }
                    }
                }
                i++
            }
            return
        }
    }
}
