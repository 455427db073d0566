/*
 * Stand-in for the views that the Kotlin Android Extensions plugin (kotlinx.android.synthetic; in no current
 * Kotlin) made for layout a5: each property finds its view.
 */
package kotlinx.android.synthetic.main.a5

import android.app.Activity
import com.my.hi.scan.client.R
import com.steelkiwi.cropiwa.CropIwaView
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView

/**
 * Each read looks the view up again and throws at once if it is absent, whereas the plugin caches
 * the views it finds for each activity.
 */
val Activity.toolbar: ToolbarView get() = findViewById<ToolbarView>(R.id.toolbar)!!
val Activity.crop_view: CropIwaView get() = findViewById<CropIwaView>(R.id.crop_view)!!
