package qrcodegenerator.qrcreator.qrmaker.createqrcode.billing;

/**
 * New-user VIP page. It repeats the new-offer page (same layout, prices, countdown and purchase
 * flow), so it is that page under the name its price tasks use.
 */
public class VipBillingActivity8NewUser extends VipBillingActivity5New {
}
