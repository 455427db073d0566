/*
 * Stand-in for the views that the Kotlin Android Extensions plugin (kotlinx.android.synthetic; in no current
 * Kotlin) made for layout a6: each property finds its view.
 */
package kotlinx.android.synthetic.main.a6

import android.app.Activity
import android.widget.ExpandableListView
import com.my.hi.scan.client.R
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView

/**
 * Each read searches again, whereas the plugin caches the views it finds for each activity.
 */
val Activity.toolbar: ToolbarView get() = findViewById<ToolbarView>(R.id.toolbar)!!
val Activity.expand_view: ExpandableListView get() = findViewById<ExpandableListView>(R.id.expand_view)!!
