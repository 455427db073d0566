/*
 * Pairs two int ids, a picture id and a description id, for one VIP feature entry. The constructor
 * sets both ids, and the public fields and setters can change them later.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model;

public class VipFeature {
  public VipFeature(int png,int txt){
    this.picResId =  png;
    this.descResId = txt;
  }
  public int picResId;

  public int descResId;

  public int getDescResId() {
    return descResId;
  }

  public int getPicResId() {
    return picResId;
  }

  public void setDescResId(int descResId) {
    this.descResId = descResId;
  }

  public void setPicResId(int picResId) {
    this.picResId = picResId;
  }
}
