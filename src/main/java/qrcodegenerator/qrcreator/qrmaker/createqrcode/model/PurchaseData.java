/*
 * Record of one subscription purchase; productId is a list, so one purchase can name several
 * products.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model;

import java.util.List;

/** A subscription as stored in the subs_active_list preference and shown in the subscription list. */
public class PurchaseData {
    private String orderId;
    private List<String> productId;
    private long purchaseTime;
    /**
     * purchaseState is kept as a bare int code, with no mapping to names here.
     */
    private int purchaseState;
    private boolean autoRenewing;
    private boolean acknowledged;

    /**
     * Most fields have setters only, so through these methods only productId and autoRenewing are
     * read back.
     */
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public List<String> getProductId() { return productId; }
    public void setProductId(List<String> productId) { this.productId = productId; }
    public void setPurchaseTime(long purchaseTime) { this.purchaseTime = purchaseTime; }
    public void setPurchaseState(int purchaseState) { this.purchaseState = purchaseState; }
    public boolean isAutoRenewing() { return autoRenewing; }
    public void setAutoRenewing(boolean autoRenewing) { this.autoRenewing = autoRenewing; }
    public void setAcknowledged(boolean acknowledged) { this.acknowledged = acknowledged; }
}
