/*
 * A vertical LinearLayout that inflates a child layout holding a progress bar, an icon and a text,
 * then shows either the spinner, the icon with its text, or nothing. The private status drives
 * refreshView, which sets the visibility of the container and its children. Setting emptyStatus or
 * calling hide goes through refreshView, while endLoading and showLoading set visibility directly.
 * The child views are looked up only in the constructor, so every later !! access depends on that
 * inflation having succeeded.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.annotation.StringRes
import androidx.core.widget.ContentLoadingProgressBar

import com.my.hi.scan.client.R

class EmptyLayout : LinearLayout {

    companion object {
        const val STATUS_HIDE = 1001

        const val STATUS_LOADING = 1002
        const val STATUS_NO_DATA = 1003
        const val STATUS_LOADING_HIDE = 1004
    }

    private var progressBar: ContentLoadingProgressBar? = null
    private var iconView: ImageView? = null
    private var descView: TextView? = null

    /**
     * Starts at STATUS_LOADING, so the refreshView call in the constructor shows the spinner by
     * default.
     */
    @EmptyStatus
    private var status = STATUS_LOADING

    var emptyStatus: Int
        get() = status
        set(@EmptyStatus mStatus) {
            status = mStatus
            refreshView()
        }

    @StringRes
    var emptyDescId = R.string.e7
        set(@StringRes mEmptyDescId) {
            field = mEmptyDescId
            // Updates the text at once, even when the status is not STATUS_NO_DATA.
            descView!!.setText(emptyDescId)
        }

    @DrawableRes
    var emptyIconId = R.drawable.ly
        set(@DrawableRes mEmptyIconId) {
            field = mEmptyIconId
            iconView!!.setImageResource(emptyIconId)
        }

    @JvmOverloads
    constructor(context: Context, atts: AttributeSet? = null) : super(context, atts) {
        orientation = LinearLayout.VERTICAL
        inflate(context, R.layout.cu, this)
        // look up the progress bar, icon and description views
        progressBar = findViewById<View>(R.id.no) as ContentLoadingProgressBar
        iconView = findViewById<View>(R.id.h0) as ImageView
        descView = findViewById<View>(R.id.gz) as TextView
        // Applies the initial status once the child views exist.
        refreshView()
    }

    private fun refreshView() {
        // A value outside the four constants reaches the empty branch and leaves every visibility
        // unchanged.
        when (status) {
            STATUS_HIDE -> visibility = View.GONE
            STATUS_LOADING -> {
                visibility = View.VISIBLE
                iconView!!.visibility = View.GONE
                descView!!.visibility = View.GONE
                progressBar!!.visibility = View.VISIBLE
            }
            STATUS_NO_DATA -> {
                visibility = View.VISIBLE
                progressBar!!.visibility = View.GONE
                iconView!!.setImageResource(emptyIconId)
                descView!!.setText(emptyDescId)
                iconView!!.visibility = View.VISIBLE
                descView!!.visibility = View.VISIBLE
            }
            // The outcome matches STATUS_HIDE: the container is gone, but the children keep their
            // last visibility.
            STATUS_LOADING_HIDE -> visibility = View.GONE
            else -> {
            }
        }
    }

    fun endLoading() {
        status = STATUS_HIDE
        // INVISIBLE rather than GONE keeps the layout's space in its parent, unlike hide.
        visibility = View.INVISIBLE
        iconView!!.visibility = View.GONE
        descView!!.visibility = View.GONE
        progressBar!!.visibility = View.INVISIBLE
    }

    fun hide() {
        status = STATUS_HIDE
        refreshView()
    }

    fun setEmptyResId(@StringRes emptyText: Int, @DrawableRes icon: Int) {
        emptyDescId = emptyText
        emptyIconId = icon
        iconView!!.setImageResource(emptyIconId)
        descView!!.setText(emptyDescId)
    }

    fun showLoading() {
        // This acts only while status is STATUS_LOADING, so after endLoading or hide it does
        // nothing until emptyStatus is set back.
        if (status == STATUS_LOADING) {
            visibility = View.VISIBLE
            iconView!!.visibility = View.GONE
            descView!!.visibility = View.GONE
            progressBar!!.visibility = View.VISIBLE
        }
    }

    /**
     * Source retention means only lint checks these values, and nothing is enforced at runtime.
     */
    @IntDef(STATUS_LOADING, STATUS_NO_DATA, STATUS_HIDE, STATUS_LOADING_HIDE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class EmptyStatus
}
