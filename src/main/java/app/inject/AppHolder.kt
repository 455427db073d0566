/*
 * Wraps the App instance in a single final field so it can be passed around.
 */
package app.inject

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App

class AppHolder {
    @JvmField
    val app:App

    constructor(application: App) {
        app = application
    }
}
