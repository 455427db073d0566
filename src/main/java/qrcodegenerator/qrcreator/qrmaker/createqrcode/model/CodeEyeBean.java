/*
 * Flat holder for the finder-pattern style: picture names and inner and outer colour strings for
 * three eyes, plus a mirror flag, a cover and a vip flag, each with a getter and setter. copy
 * overwrites all twelve fields from another bean. CodeBean uses it to build an independent copy of
 * a design's eye style.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model;

/**
 * Style of the three finder patterns ("eyes"): pictures and inner/outer colours for the top-left
 * eye and, with the suffixes R and B, for the top-right and bottom-left ones. mirror draws the
 * other two eyes as mirror images of the first picture.
 */
public class CodeEyeBean {
    /**
     * cover is a separate string from the three picture names and is copied the same way.
     */
    private String cover;
    private String picName;
    private String picNameR;
    private String picNameB;
    /**
     * Colours are kept as strings and never parsed here, so any value, valid or not, passes
     * through copy unchanged.
     */
    private String innerColor;
    private String innerColorR;
    private String innerColorB;
    private String outerColor;
    private String outerColorR;
    private String outerColorB;
    private boolean mirror;
    private boolean vip;

    /** Copies every field from other in place; a null source leaves this bean unchanged. */
    public void copy(CodeEyeBean other) {
        if (other == null) {
            return;
        }
        // Plain field assignment is enough because Java strings are immutable, so sharing them
        // with other still leaves the two beans independent.
        cover = other.cover;
        picName = other.picName;
        picNameR = other.picNameR;
        picNameB = other.picNameB;
        innerColor = other.innerColor;
        innerColorR = other.innerColorR;
        innerColorB = other.innerColorB;
        outerColor = other.outerColor;
        outerColorR = other.outerColorR;
        outerColorB = other.outerColorB;
        mirror = other.mirror;
        vip = other.vip;
    }

    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getPicName() { return picName; }
    public void setPicName(String picName) { this.picName = picName; }
    public String getPicNameR() { return picNameR; }
    public void setPicNameR(String picNameR) { this.picNameR = picNameR; }
    public String getPicNameB() { return picNameB; }
    public void setPicNameB(String picNameB) { this.picNameB = picNameB; }
    public String getInnerColor() { return innerColor; }
    public void setInnerColor(String innerColor) { this.innerColor = innerColor; }
    public String getInnerColorR() { return innerColorR; }
    public void setInnerColorR(String innerColorR) { this.innerColorR = innerColorR; }
    public String getInnerColorB() { return innerColorB; }
    public void setInnerColorB(String innerColorB) { this.innerColorB = innerColorB; }
    public String getOuterColor() { return outerColor; }
    public void setOuterColor(String outerColor) { this.outerColor = outerColor; }
    public String getOuterColorR() { return outerColorR; }
    public void setOuterColorR(String outerColorR) { this.outerColorR = outerColorR; }
    public String getOuterColorB() { return outerColorB; }
    public void setOuterColorB(String outerColorB) { this.outerColorB = outerColorB; }
    public boolean getMirror() { return mirror; }
    public void setMirror(boolean mirror) { this.mirror = mirror; }
    public boolean getVip() { return vip; }
    public void setVip(boolean vip) { this.vip = vip; }
}
