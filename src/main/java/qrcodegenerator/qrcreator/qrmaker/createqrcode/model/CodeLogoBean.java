/*
 * Plain holder for the centre logo settings, read and written through its accessors; copy lets one
 * bean take over another's settings in place, so every holder of this object sees the change.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model;

/** Centre logo of a code: a picture, or a text with its colour and font. */
public class CodeLogoBean {
    private String picName;
    private String text;
    private String textColor;
    private String font;
    private boolean vip;

    /** Copies every field from other in place; a null source leaves this bean unchanged. */
    public void copy(CodeLogoBean other) {
        if (other == null) {
            return;
        }
        // Strings are immutable, so sharing them with other is enough, and after copy the two
        // beans change independently.
        picName = other.picName;
        text = other.text;
        textColor = other.textColor;
        font = other.font;
        vip = other.vip;
    }

    public String getPicName() { return picName; }
    public void setPicName(String picName) { this.picName = picName; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getTextColor() { return textColor; }
    public void setTextColor(String textColor) { this.textColor = textColor; }
    public String getFont() { return font; }
    public void setFont(String font) { this.font = font; }
    public boolean getVip() { return vip; }
    public void setVip(boolean vip) { this.vip = vip; }
}
