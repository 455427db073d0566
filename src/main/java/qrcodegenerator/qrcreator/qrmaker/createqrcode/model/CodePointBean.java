/*
 * Holds the dot style of a code; copy takes over another bean's settings in place and gives this
 * bean its own matrix list.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model;

import java.util.ArrayList;

/**
 * Style of the data modules ("dots"): type 1/101/102 draws the matrix pictures (first, cycling,
 * random), 2 squares, 3 rounded, 4 circles, 501-503 joined shapes. cover is the preview picture.
 */
public class CodePointBean {
    /**
     * A new bean starts as squares (type 2) with an empty, non-null matrix.
     */
    private int type = 2;
    private ArrayList<CodeStyleBean> matrix = new ArrayList<>();
    private String cover;
    private boolean vip;

    /** Copies every field from other in place; a null source leaves this bean unchanged. */
    public void copy(CodePointBean other) {
        if (other == null) {
            return;
        }
        type = other.type;
        // A fresh list, so adding or removing entries on either bean leaves the other alone; the
        // CodeStyleBean entries themselves are shared, and a null list stays null.
        matrix = other.matrix == null ? null : new ArrayList<>(other.matrix);
        cover = other.cover;
        vip = other.vip;
    }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public ArrayList<CodeStyleBean> getMatrix() { return matrix; }
    public void setMatrix(ArrayList<CodeStyleBean> matrix) { this.matrix = matrix; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public boolean getVip() { return vip; }
    public void setVip(boolean vip) { this.vip = vip; }
}
