/*
 * Reports whether the app has an active, connected network, using the application instance as its
 * context.
 */
package app.qrcode.render

import android.content.Context
import android.net.ConnectivityManager
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App

object FlagChecker {

    fun isNetworkConnected(): Boolean {
        val cm = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetwork = cm?.activeNetworkInfo
        // A missing connectivity service and no active network both give false.
        return activeNetwork != null && activeNetwork.isConnected
    }

}
