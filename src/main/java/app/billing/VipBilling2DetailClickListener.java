/*
 * Opens VipBillingActivity2Detail when the bound view is clicked, starting it from the
 * VipBillingActivity2 it holds. The start goes through startActivityLogged, which writes a Logger
 * line before calling BaseActivity.startActivity.
 */
package app.billing;

import android.content.Intent;
import android.view.View;

import com.safedk.android.utils.Logger;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.base.BaseActivity;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity2;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.billing.VipBillingActivity2Detail;

public class VipBilling2DetailClickListener implements View.OnClickListener {
    public final VipBillingActivity2 activity;

    public VipBilling2DetailClickListener(VipBillingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, VipBillingActivity2Detail.class);
        startActivityLogged(activity, intent);
    }

    /**
     * Logging happens even for a null intent; the null check only skips the start. onClick always
     * passes a non-null intent.
     */
    public static void startActivityLogged(BaseActivity baseActivity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lqrcodegenerator/qrcreator/qrmaker/createqrcode/base/BaseActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        baseActivity.startActivity(intent);
    }
}
