/*
 * Hides the tapped view itself by setting it to GONE, so it also stops taking layout space; a null
 * view is ignored.
 */
package qrcode.app.main.core.callback

import android.view.View
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.MainActivity

/**
 * A tap on the home screen's first-run guide closes it, as back does.
 */
class GuideCoverClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        v?.visibility = View.GONE
    }
}
