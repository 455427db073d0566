/*
 * Asks CodeImageStore to copy each of eight template asset folders, one call at a time in a fixed
 * order from back through vcard; the run has no other steps.
 */
package app.dialog

import app.model.tokens.CodeImageStore

class TemplateAssetWarmup : Runnable {
    override fun run() {
        CodeImageStore.instance.copyAssetDir("template/back/")
        CodeImageStore.instance.copyAssetDir("template/cover/")
        CodeImageStore.instance.copyAssetDir("template/dots/")
        CodeImageStore.instance.copyAssetDir("template/eye/")
        CodeImageStore.instance.copyAssetDir("template/fore/")
        CodeImageStore.instance.copyAssetDir("template/frame/")
        CodeImageStore.instance.copyAssetDir("template/logo/")
        CodeImageStore.instance.copyAssetDir("template/vcard/")
    }
}
