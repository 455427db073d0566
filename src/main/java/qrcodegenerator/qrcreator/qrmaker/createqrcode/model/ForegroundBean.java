/*
 * Holds the foreground styling of a QR code as nullable fields: start, middle and end colour
 * strings, a type, an angle and a picture name. copy() moves all of them from another bean, and
 * isEdit() tells whether the colours or picture differ from the plain default. Every field is
 * public, so the getters and setters are not the only way to read or change them.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model;

import android.text.TextUtils;

public final class ForegroundBean {
  public Integer angle;
  public String endColor;
  public String midColor;
  public String picName;
  public String startColor;
  public Integer type;
  /**
   * Read by copy() and written by it, but getVip() does not return this value.
   */
  public boolean vip = false;

  /**
   * Copies colours, type, angle, picName and vip; a null source leaves this bean unchanged.
   */
  public final void copy(ForegroundBean other) {
    if (other != null) {
      this.startColor = other.startColor;
      this.midColor = other.midColor;
      this.endColor = other.endColor;
      this.type = other.type;
      this.angle = other.angle;
      this.picName = other.picName;
      this.vip = other.vip;
    }
  }

  public final Integer getAngle() {
    return angle;
  }

  public final String getEndColor() {
    return endColor;
  }

  public final String getMidColor() {
    return midColor;
  }

  public final String getPicName() {
    return picName;
  }

  public final String getStartColor() {
    return startColor;
  }

  public final Integer getType() {
    return type;
  }

  // VIP is always off
  public final boolean getVip() {
    return false;
  }

  /**
   * Only startColor, endColor and picName are checked; midColor, type and angle never make a bean
   * count as edited. If both ends are exactly "#FF000000" (opaque black), the bean is unedited
   * even with a picture set. Otherwise any non-empty colour or picName counts. For example, start
   * "#FF000000" with end null passes the first check, then the non-empty start gives true.
   */
  public final boolean isEdit() {
    if (TextUtils.equals(startColor, "#FF000000") && TextUtils.equals(endColor, "#FF000000")) {
      return false;
    } else {
      return !TextUtils.isEmpty(startColor) || !TextUtils.isEmpty(endColor) || !TextUtils.isEmpty(
          picName);
    }
  }

  public final void setAngle(Integer num) {
    this.angle = num;
  }

  public final void setEndColor(String color) {
    this.endColor = color;
  }

  public final void setMidColor(String color) {
    this.midColor = color;
  }

  public final void setPicName(String name) {
    this.picName = name;
  }

  public final void setStartColor(String color) {
    this.startColor = color;
  }

  public final void setType(Integer num) {
    this.type = num;
  }

  public final void setVip(boolean b) {
    this.vip = false;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Null fields print as the text "null", because StringBuilder.append(String) does this for a
    // null argument.
    sb.append(startColor == null ? null : startColor)
        .append(" endColor ")
        .append(endColor == null ? null : endColor)
        .append(" picName ")
        .append(picName == null ? null : picName)
        .append(" ]");
    return sb.toString();
  }
}
