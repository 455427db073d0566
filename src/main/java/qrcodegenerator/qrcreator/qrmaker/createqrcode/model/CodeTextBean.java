/*
 * Plain holder of a caption's text, colour, font and vip flag; every field stays null or false
 * until its setter runs.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model;

/** Caption drawn with a code. */
public class CodeTextBean {
    private String text;
    private String textColor;
    private String font;
    private boolean vip;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getTextColor() { return textColor; }
    public void setTextColor(String textColor) { this.textColor = textColor; }
    public String getFont() { return font; }
    public void setFont(String font) { this.font = font; }
    public boolean getVip() { return vip; }
    public void setVip(boolean vip) { this.vip = vip; }
}
