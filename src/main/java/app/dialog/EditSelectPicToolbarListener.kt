/*
 * Handles the image-picker screen's toolbar. Back ends the screen with result 0. The right button,
 * once the start-time guard has passed, shows a loading dialog and hands a CropImageTask for this
 * activity to App's executeIo.
 */
package app.dialog

import android.view.View
import com.my.hi.scan.client.R
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditSelectPicActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView

class EditSelectPicToolbarListener(activity: EditSelectPicActivity) : ToolbarView.OnToolbarClick {
    val mActivity: EditSelectPicActivity = activity

    override fun onBackClicked(view: View?) {
        // Back returns result 0 with no data.
        mActivity.setResult(0)
        mActivity.finish()
    }

    override fun onRightClicked(view: View?) {
        // ignore clicks within 500 ms of the start time
        if (System.currentTimeMillis() - mActivity.startTime >= 500L) {
            // The loading dialog is shown here. CropImageTask hides it and finishes the activity
            // on success and on failure.
            mActivity.showLoadingDialog(mActivity, mActivity.resources.getString(R.string.dt))
            App.instance.executeIo(CropImageTask(mActivity))
        }
    }
}
