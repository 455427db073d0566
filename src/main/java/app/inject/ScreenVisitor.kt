/*
 * Visitor with one callback for App and one for each screen type, each taking a nullable instance.
 * AppUtils.getVisitor returns the implementation that App exposes as componentLazy.
 */
package app.inject

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.EditActivity2
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.MainActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.activity.SettingActivity
import qrcodegenerator.qrcreator.qrmaker.createqrcode.fragment.MineFragment

interface ScreenVisitor {
    fun visitApp(app: App?)
    fun visitEditActivity2(editActivity2: EditActivity2?)
    fun visitMainActivity(mainActivity: MainActivity?)
    fun visitSettingActivity(settingActivity: SettingActivity?)
    fun visitMineFragment(mineFragment: MineFragment?)
}
