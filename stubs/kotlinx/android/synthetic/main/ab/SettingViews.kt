/*
 * Stand-in for the views that the Kotlin Android Extensions plugin (kotlinx.android.synthetic; in no current
 * Kotlin) made for layout ab: each property finds its view. The rows and check boxes that SettingActivity's
 * onClick tells apart by R.id carry those ids in the layout, so its branches are reached.
 */
package kotlinx.android.synthetic.main.ab

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.my.hi.scan.client.R
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView

val Activity.toolbar: ToolbarView get() = findViewById<ToolbarView>(R.id.toolbar)!!
val Activity.statusbar_holder: View get() = findViewById<View>(R.id.statusbar_holder)!!
/**
 * The plugin names each property after its view's id, but this property and several below find
 * views by other ids, such as R.id.dq here.
 */
val Activity.beep_layout: View get() = findViewById<View>(R.id.dq)!!
val Activity.beep_check: CompoundButton get() = findViewById<CompoundButton>(R.id.dr)!!
val Activity.vibrate_layout: View get() = findViewById<View>(R.id.yi)!!
val Activity.vibrate_check: CompoundButton get() = findViewById<CompoundButton>(R.id.yj)!!
val Activity.clipboard_layout: View get() = findViewById<View>(R.id.fe)!!
val Activity.clipboard_check: CompoundButton get() = findViewById<CompoundButton>(R.id.ff)!!
val Activity.website_layout: View get() = findViewById<View>(R.id.a2w)!!
val Activity.website_check: CompoundButton get() = findViewById<CompoundButton>(R.id.a2x)!!
val Activity.error_level_layout: View get() = findViewById<View>(R.id.h_)!!
val Activity.img_format_layout: View get() = findViewById<View>(R.id.l6)!!
val Activity.img_size_layout: View get() = findViewById<View>(R.id.lf)!!
val Activity.feedback_layout: View get() = findViewById<View>(R.id.ig)!!
val Activity.rate_layout: View get() = findViewById<View>(R.id.qv)!!
val Activity.faq_layout: View get() = findViewById<View>(R.id.i5)!!
val Activity.share_layout: View get() = findViewById<View>(R.id.tj)!!
val Activity.language_layout: View get() = findViewById<View>(R.id.mt)!!
val Activity.policy_layout: View get() = findViewById<View>(R.id.qo)!!
val Activity.setting_subs_layout: View get() = findViewById<View>(R.id.te)!!
val Activity.storage_layout: View get() = findViewById<View>(R.id.storage_layout)!!
val Activity.restore_layout: View get() = findViewById<View>(R.id.restore_layout)!!
val Activity.version_tv2: TextView get() = findViewById<TextView>(R.id.version_tv2)!!
val Activity.language_tv2: TextView get() = findViewById<TextView>(R.id.language_tv2)!!
val Activity.img_format_tv2: TextView get() = findViewById<TextView>(R.id.img_format_tv2)!!
val Activity.img_size_tv2: TextView get() = findViewById<TextView>(R.id.img_size_tv2)!!
val Activity.error_level_tv2: TextView get() = findViewById<TextView>(R.id.error_level_tv2)!!
