/*
 * Helpers that make random IDs, reach the ScreenVisitor held by App, and compute a shortened MD5
 * hex digest.
 */
package app.inject

import android.content.Context
import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

object AppUtils {
    @JvmStatic
    fun randomId(): String {
        // If hashing throws, the literal "empty" is returned instead of an ID.
        var id = "empty"
        val uid = UUID.randomUUID()
        try {
            id = md5Hex(uid.toString())
        } catch (e: Exception) {
            // ignored
        }
        return id
    }

    /**
     * Throws ClassCastException if the application context is not App.
     */
    @JvmStatic
    fun Context.getVisitor(): ScreenVisitor =
        (applicationContext as App).componentLazy

    /**
     * Each byte becomes two lowercase hex digits: negative bytes are shifted up by 256 and values
     * under 16 are padded with 0. That gives 32 characters, and substring(8, 24) keeps the middle
     * 16.
     */
    @JvmStatic
    @Throws(NoSuchAlgorithmException::class)
    fun md5Hex(message: String): String {
        val digest = MessageDigest.getInstance("MD5")
        digest.update(message.toByteArray())
        val ba = digest.digest()
        val sb = StringBuffer()
        for (i in ba.indices) {
            var b = ba[i].toInt()
            if (b < 0) b += 256
            if (b < 16) sb.append(0)
            sb.append(Integer.toHexString(b))
        }
        return sb.toString().substring(8, 24)
    }
}
