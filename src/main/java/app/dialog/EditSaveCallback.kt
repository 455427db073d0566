/*
 * Handles the storage permission callbacks around the editor's save action: it logs when the
 * request is shown, reopens the activity's storage dialog on cancel, and on any result starts a
 * save. onResult checks and sets the activity's isSaving and shouldReportBack flags, shows a
 * loading dialog and passes a SaveTask to App.instance.executeIo. SaveTask reads and writes the
 * same activity fields, turns editBean into a stored savedBean with a rendered cover, and opens
 * CreateResultActivity with it. It clears isSaving on success or failure, so that flag is what
 * keeps saves from overlapping.
 */
package app.dialog

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import app.analytics.Analytics
import app.analytics.ConfigReader
import app.qrcode.render.PermissionHelper.PermissionCallback
import app.qrcode.render.AssetReader
import app.qrcode.render.CodeBeanCache
import app.qrcode.render.DeviceUtils
import app.qrcode.render.QrCodeRenderer
import app.qrcode.render.QrShareUtils
import app.resource.ids.ViewIds
import com.google.gson.Gson
import com.my.hi.scan.client.R
import pl.droidsonroids.gif.GifImageView
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.CreateResultActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditActivity2
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.CodeFrameBean
import qrcodegenerator.qrcreator.qrmaker.createqrcode.model.SettingConfig
import java.util.Locale
import java.util.UUID

class EditSaveCallback(private val activity: EditActivity2) : PermissionCallback {
    override fun onRequestShown() {
        Analytics.getInstance2().logEventAndNotify("permission_storage_show")
    }

    override fun onCancel() {
        activity.showStorageDialog()
        Analytics.getInstance2().logEventAndNotify("permission_storage_cancel")
    }

    /**
     * The save continues whether or not granted is true; granted only decides whether the allow
     * event is logged.
     */
    override fun onResult(granted: Boolean) {
        if (granted) {
            Analytics.getInstance2().logEventAndNotify("permission_storage_allow")
        }
        // isSaving is set below and cleared only by SaveTask, so a result that arrives while a
        // save runs logs at most the allow event and starts no second task.
        if (activity.isSaving) {
            return
        }
        // The country code is lowercased before matching, so a code of "IN" still matches "in".
        val country = DeviceUtils.getCountryCode(App.instance).lowercase(Locale.getDefault())
        if ((TextUtils.equals(
                country,
                "in"
            ) || TextUtils.equals(
                country, "id"
            ) || TextUtils.equals(
                country, "br"
            ) || TextUtils.equals(
                country,
                "mx"
            ))
        ) {
            // Inside these four countries, a TEMPLATE_ROW0815 value of 1 logs save_click_3l, 2
            // logs save_click_2l and any other value logs neither; save_click below is logged in
            // every case.
            if (ConfigReader.getLongOrDefault("TEMPLATE_ROW0815") == 1L) {
                Analytics.getInstance2().logEventAndNotify("save_click_3l")
            } else if (ConfigReader.getLongOrDefault("TEMPLATE_ROW0815") == 2L) {
                Analytics.getInstance2().logEventAndNotify("save_click_2l")
            }
        }
        Analytics.getInstance2().logEventAndNotify("save_click")
        // isEdited is only ever set to true here, never cleared.
        if (activity.hasEdits) {
            if (!App.instance.userPrefs.isEdited) {
                App.instance.userPrefs.isEdited = true
            }
        }
        if (activity.fromOneTap && !activity.hasEdits) {
            Analytics.getInstance2().logEventAndNotify("onetap_change_save_success")
        }
        // shouldReportBack (a save was made) is read before it is set to true below, so these events fire only on a repeat
        // save.
        if (activity.shouldReportBack && activity.hasEdits) {
            Analytics.getInstance2()
                .logEventAndNotify("result_back_edit_change_save")
        } else if (activity.shouldReportBack) {
            Analytics.getInstance2()
                .logEventAndNotify("result_back_edit_no_change_save")
        }
        // Both flags are set before the loading dialog and the task, so the early return above
        // already blocks a second result while SaveTask is queued.
        activity.isSaving = true
        activity.shouldReportBack = true
        var tips: String = activity.getResources().getString(R.string.edit_loading)

        // The GIF loading text is chosen from editBean's frame, which is the state before SaveTask
        // copies it into savedBean.
        if (activity.editBean != null && activity.editBean.frame != null) {
            val frame: CodeFrameBean = activity.editBean.frame
            if (frame.isGif) {
                tips = activity.getResources().getString(R.string.edit_gif_loading)
            }
        }

        activity.showLoadingDialog(activity, tips)

        // Any non-zero savedBean id sets isTemplated.
        if (activity.savedBean.id != 0L) {
            App.instance.userPrefs.isTemplated = true
        }
        // Needs both vipEventReceived and editBean.isEditBean to be true; neither flag is changed
        // here.
        if (activity.vipEventReceived && activity.editBean.isEditBean) {
            Analytics.getInstance2().logEventAndNotify("result_decorate_change_success")
        }
        // SaveTask receives only the activity and reads all its input from the fields prepared
        // above.
        App.instance.executeIo(
            SaveTask(
                activity
            )
        )
    }

    /**
     * Copies the edit into savedBean, stores custom images, renders the code as a GIF or bitmap,
     * stores the cover and opens CreateResultActivity. Any exception ends in an error event,
     * dialog dismissal and an isSaving reset.
     */
    internal class SaveTask(private val activity: EditActivity2) : Runnable {
        override fun run() {
            try {
                // config is a fresh object filled from userPrefs, so the error level raise below
                // affects only this render and is not written back to the preferences.
                val config = SettingConfig()
                config.errorLevel = App.instance.userPrefs.errorLevel
                config.imgSize = App.instance.userPrefs.imgSize
                config.imgFormat = App.instance.userPrefs.imgFormat

                // savedBean is overwritten with editBean first, so every later check reads the
                // edited values.
                activity.savedBean.copy(activity.editBean)
                // Point lists and all five bitmaps are cleared on each matrix entry before
                // savedBean is serialized with Gson below.
                if (activity.savedBean.codePoint != null && activity.savedBean.codePoint?.matrix != null && activity.savedBean.codePoint?.matrix != null) {
                    for (bean in activity.savedBean.codePoint?.matrix!!) {
                        if (bean.list != null) {
                            bean.list?.clear()
                        }
                        bean.list = null
                        bean.bitmap = null
                        bean.bitmap2 = null
                        bean.bitmap3 = null
                        bean.bitmap4 = null
                        bean.bitmap5 = null
                    }
                }

                // A foreground picName without the fore/ prefix is treated as a source URI: it is
                // stored as a PNG under custom/ plus the current time and a random UUID, and the
                // new URI is written into both savedBean and editBean so they stay in step.
                if (activity.savedBean.foreground != null && !TextUtils.isEmpty(activity.savedBean.foreground?.picName)) {
                    val foregroundUri: String? = activity.savedBean.foreground?.picName
                    if (!foregroundUri!!.startsWith("fore/")) {
                        val uri = AssetReader.saveUriAsPng(
                            foregroundUri,
                            "custom/" + System.currentTimeMillis() + UUID.randomUUID()
                        )
                        activity.savedBean.foreground?.picName = uri.toString()
                        activity.editBean.foreground?.picName = uri.toString()
                    }
                }

                // Logo images follow the same rule as the foreground, with logo/ as the prefix
                // that is left as it is.
                if (activity.savedBean.logo != null && !TextUtils.isEmpty(activity.savedBean.logo?.picName)) {
                    val logoUri = activity.savedBean.logo?.picName
                    if (!logoUri!!.startsWith("logo/")) {
                        val uri = AssetReader.saveUriAsPng(
                            logoUri,
                            "custom/" + System.currentTimeMillis() + UUID.randomUUID()
                        )
                        activity.savedBean.logo?.picName = uri.toString()
                        activity.editBean.logo?.picName = uri.toString()
                    }
                }

                // Logo text forces an error level of at least 2; for example a configured level of
                // 0 or 1 becomes 2, while 3 stays 3.
                if (activity.savedBean.logo != null && !TextUtils.isEmpty(activity.savedBean.logo?.text) && config.errorLevel < 2) {
                    config.errorLevel = 2
                }

                if (activity.savedBean.background != null && !TextUtils.isEmpty(activity.savedBean.background?.picName)) {
                    val backgroundUri = activity.savedBean.background?.picName
                    // The background is stored as a GIF when the code_gif view currently shows a
                    // drawable, and as a PNG otherwise.
                    if (!backgroundUri!!.startsWith("back/")) {
                        val uri: Uri?
                        if (activity.findViewById<GifImageView>(ViewIds.code_gif)!!.drawable != null) {
                            uri = AssetReader.saveGifFromUri(
                                backgroundUri,
                                "custom/" + System.currentTimeMillis() + UUID.randomUUID()
                            )
                        } else {
                            uri = AssetReader.saveUriAsPng(
                                backgroundUri,
                                "custom/" + System.currentTimeMillis() + UUID.randomUUID()
                            )
                        }
                        activity.savedBean.background?.picName = uri.toString()
                        activity.editBean.background?.picName = uri.toString()
                    }
                }

                // A frame is created when missing because the steps below set isGif and cover on
                // it through !!.
                if (activity.savedBean.frame == null) {
                    activity.savedBean.frame = CodeFrameBean()
                }

                var b: Bitmap?
                val uri: Uri?
                if (activity.findViewById<GifImageView?>(ViewIds.code_gif)!!.drawable != null) {
                    val gifUri = QrCodeRenderer.saveQrCodeAsGif(
                        activity,
                        activity.text,
                        activity.savedBean,
                        config,
                        1.0f
                    )
                    uri = AssetReader.saveGifFromUri(
                        gifUri?.toString(),
                        "custom/" + System.currentTimeMillis() + UUID.randomUUID()
                    )
                    activity.savedBean.frame!!.isGif = true
                } else {
                    b = QrCodeRenderer.renderQrCode(
                        App.instance, activity.text,
                        activity.savedBean, config, 1.0f
                    )
                    // Only a non-null bitmap goes to the gallery, but saveCover is called with b
                    // in either case.
                    if (b != null) {
                        QrShareUtils.saveBitmapToGallery(activity, b, config)
                    }
                    // This cover name has no custom/ prefix, unlike the GIF branch.
                    uri = AssetReader.saveCover(b, "" + System.currentTimeMillis() + UUID.randomUUID(), config)
                }

                // The cover is set before the event and the JSON, so both carry the stored cover
                // URI.
                activity.savedBean.frame!!.cover = uri.toString()
                activity.sendDataEvent(activity.savedBean)
                val createResultJson: String? = Gson().toJson(activity.savedBean)
                // Cached before either start attempt is made.
                CodeBeanCache.codeBeanJson = createResultJson
                AssetReader.clearCache()
                // If starting with the JSON extra throws, the activity is started again without
                // it, and the JSON then remains only in CodeBeanCache.codeBeanJson.
                try {
                    val intent = Intent(activity, CreateResultActivity::class.java)
                    intent.putExtra("type", activity.type)
                    intent.putExtra("text", activity.text)
                    intent.putExtra("from", activity.from)
                    intent.putExtra("code_bean_json", createResultJson)
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    val intent = Intent(activity, CreateResultActivity::class.java)
                    intent.putExtra("type", activity.type)
                    intent.putExtra("text", activity.text)
                    intent.putExtra("from", activity.from)
                    activity.startActivity(intent)
                }
                activity.dismissProgressDialog()
                // noSaveClick makes save_first_click log once, with homeActiveTimes as its key.
                if (App.instance.userPrefs.noSaveClick) {
                    App.instance.userPrefs.noSaveClick = false
                    val key = App.instance.userPrefs.homeActiveTimes
                    Analytics.getInstance2()
                        .logParamEventOnly("save_first_click", "key", key.toString())
                }
                if (TextUtils.equals(activity.from, "template") && !activity.hasEdits) {
                    Analytics.getInstance2().logEvent("template_no_change_save")
                }
                if (activity.colorEdited && !activity.styleEdited) {
                    Analytics.getInstance2().logEvent("template_change_tem_save")
                }
                // Edit flags are reset only on success; shouldReportBack stays true, so the next
                // save in this activity logs the result_back events.
                activity.isSaving = false
                activity.hasEdits = false
                activity.colorEdited = false
                activity.styleEdited = false
                activity.fromOneTap = false
                Analytics.getInstance2().logRoute("H")
            } catch (e: Exception) {
                // Error messages are cut to their first 98 characters: a 150-character message
                // keeps characters 0 to 97, and a null message becomes an empty string.
                var msg = e.message
                if (msg != null && msg.length >= 99) {
                    msg = msg.substring(0, 98)
                }
                if (msg == null) {
                    msg = ""
                }
                // Only isSaving is reset on failure; hasEdits and the other edit flags keep their
                // values, so a retry sees the same edit state.
                activity.dismissProgressDialog()
                activity.isSaving = false
                Analytics.getInstance2()
                    .logParamEvent("edit_change_save_error", "reason", msg)
            }
        }
    }
}
