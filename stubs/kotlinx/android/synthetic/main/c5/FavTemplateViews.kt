/*
 * Stand-in for the views that the Kotlin Android Extensions plugin (kotlinx.android.synthetic; in no current
 * Kotlin) made for layout c5: each property finds its view.
 */
package kotlinx.android.synthetic.main.c5

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.my.hi.scan.client.R
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.EmptyLayout
import qrcodegenerator.qrcreator.qrmaker.createqrcode.view.ToolbarView

/**
 * Each read searches again, whereas the plugin caches the views it finds for each activity.
 */
val Activity.toolbar: ToolbarView get() = findViewById<ToolbarView>(R.id.toolbar)!!
val Activity.history_recyclerview: RecyclerView get() = findViewById<RecyclerView>(R.id.history_recyclerview)!!
val Activity.refresh_layout: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.refresh_layout)!!
val Activity.empty_layout: EmptyLayout get() = findViewById<EmptyLayout>(R.id.empty_layout)!!
