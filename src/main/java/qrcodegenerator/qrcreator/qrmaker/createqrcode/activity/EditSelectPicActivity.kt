/*
 * Shows an image, passed as a URI string in the "img_uri" extra, in a crop view under a white
 * toolbar whose clicks go to EditSelectPicToolbarListener. The current URI is also held in a
 * CropIwaSaveConfig, imported under the alias AdSdkManager. Both the crop view and this config are
 * rebuilt when a new image comes back through request code 1105. startTime is reset at setup and
 * on every resume, and the back key finishes the screen as cancelled.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig as AdSdkManager
import com.my.hi.scan.client.R
import kotlinx.android.synthetic.main.a5.*
import app.dialog.EditSelectPicToolbarListener
import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity

class EditSelectPicActivity : BaseActivity() {

    var startTime = 0L
    lateinit var imageUri: Uri
    var cropRequest: AdSdkManager? = null

    override fun getResID(): Int {
        return R.layout.a5
    }

    override fun initView(view: View?) {
        toolbar.setToolbarTitle("")
        toolbar.setWhiteStyle()

        toolbar.setToolbarRightBtnShow(true)
        toolbar.setToolbarRightBtnText(getString(R.string.du))
        toolbar.setOnToolbarClickListener(EditSelectPicToolbarListener(this))

        // The launching screen is expected to supply the image location as the string extra
        // "img_uri".
        imageUri = Uri.parse(intent.getStringExtra("img_uri"))
        crop_view.setImageUri(imageUri)
        cropRequest = AdSdkManager(imageUri)
        startTime = System.currentTimeMillis()
    }

    /**
     * Shows BaseActivity's progress dialog with the given text.
     */
    fun showLoadingDialog(context: Context, text: String) {
        showProgressDialog(text)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for request 1105 replaces the image, and a null Intent leaves
        // the current image and config as they are. Every other result goes to the base class.
        if (requestCode == 1105 && resultCode == Activity.RESULT_OK) {
            data ?: return
            // The view and cropRequest are set from the same returned URI, so the config always
            // matches the image on screen.
            crop_view.setImageUri(data.data)
            cropRequest = AdSdkManager(data.data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back sets RESULT_CANCELED, finishes, and returns true so the default back handling does
        // not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Restarts the timer on every return to the screen, not only at creation.
        startTime = System.currentTimeMillis()
    }

}
