/*
 * Plain holder for a code's background: a picture name, a colour string and a vip flag, each with
 * a getter and setter. copy overwrites all three fields from another bean; CodeBean.copy uses it
 * to give each design its own background.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model;

/** Background of a code: a colour "#rrggbb" or a picture name under the template assets. */
public class BackgroundBean {
    private String picName;
    private String color;
    private boolean vip;

    /** Copies every field from other in place; a null source leaves this bean unchanged. */
    public void copy(BackgroundBean other) {
        if (other == null) {
            return;
        }
        picName = other.picName;
        color = other.color;
        vip = other.vip;
    }

    public String getPicName() { return picName; }
    public void setPicName(String picName) { this.picName = picName; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public boolean getVip() { return vip; }
    public void setVip(boolean vip) { this.vip = vip; }
}
