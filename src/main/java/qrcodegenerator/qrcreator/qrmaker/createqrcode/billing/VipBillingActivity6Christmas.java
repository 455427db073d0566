package qrcodegenerator.qrcreator.qrmaker.createqrcode.billing;

/**
 * Christmas sale VIP page, started by MainActivity inside its seasonal window. It repeats the
 * special-offer page (same layout, prices, countdown and purchase flow), so it is that page under
 * the name its caller and its price tasks use.
 */
public class VipBillingActivity6Christmas extends VipBillingActivity4Special {
}
