/*
 * Mutable model of one code design whose parts live in their own beans. copy duplicates a whole
 * design by running copyWithChange first, then restoring the frame, the background and the six
 * change flags from the source, so both methods share the deep copy of the other parts.
 * copyWithChange always resets frame to a fresh empty bean and background to null, and sets every
 * flag to true. Nested beans are replaced with fresh copies instead of being shared, so the source
 * and this bean can be edited separately.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model;

/**
 * One code design (a template's data.json, or the design being edited): frame, background,
 * foreground, eyes, dots, logo, caption and vCard layout. The *Change flags tell whether the
 * template lets that part be changed.
 */
public class CodeBean {
    private long id;
    private boolean vip;
    private String inputType;
    /**
     * frame, codePoint and logo start as empty beans, while foreground, background, codeEye, text
     * and vCard start as null, so callers must null-check those five.
     */
    private CodeFrameBean frame = new CodeFrameBean();
    private ForegroundBean foreground;
    private BackgroundBean background;
    private CodeEyeBean codeEye;
    private CodePointBean codePoint = new CodePointBean();
    private CodeLogoBean logo = new CodeLogoBean();
    private CodeTextBean text;
    private CodeVcardBean vCard;
    private boolean backChange;
    private boolean foreChange;
    private boolean codeEyeChange;
    private boolean codePointChange;
    private boolean logoChange;
    private boolean textChange;
    private boolean isEditBean;

    /**
     * Copies every part of t into new beans, so later edits of one do not touch the other; a null
     * source leaves this bean unchanged.
     */
    public void copy(CodeBean t) {
        if (t == null) {
            return;
        }
        // This runs first so that the reset frame, cleared background and all-true flags it leaves
        // are overwritten just below by the source's values; reversing the order would lose them.
        copyWithChange(t);
        // Both branches make a new frame, so frame is never null after copy, even when the
        // source's frame is null.
        if (t.frame == null) {
            frame = new CodeFrameBean();
        } else {
            frame = new CodeFrameBean();
            frame.copy(t.frame);
        }
        // Unlike frame, a null background in the source stays null here.
        if (t.background == null) {
            background = null;
        } else {
            background = new BackgroundBean();
            background.copy(t.background);
        }
        // These lines restore the source's flags, which copyWithChange set to true; for example, a
        // template with logoChange false keeps false here.
        backChange = t.backChange;
        foreChange = t.foreChange;
        codeEyeChange = t.codeEyeChange;
        codePointChange = t.codePointChange;
        logoChange = t.logoChange;
        textChange = t.textChange;
    }

    /**
     * Copies t without its frame and background, the template's fixed decoration, so that a part
     * the template does not let change can be shown on a plain code; every part then counts as
     * changeable. A null source leaves this bean unchanged.
     */
    public void copyWithChange(CodeBean t) {
        if (t == null) {
            return;
        }
        // The id is carried over, not reset, along with vip, inputType and the edit marker.
        id = t.id;
        vip = t.vip;
        inputType = t.inputType;
        isEditBean = t.isEditBean;
        // Frame and background are dropped, not copied, whatever the source holds.
        frame = new CodeFrameBean();
        background = null;
        if (t.foreground == null) {
            foreground = null;
        } else {
            foreground = new ForegroundBean();
            foreground.copy(t.foreground);
        }
        if (t.codeEye == null) {
            codeEye = null;
        } else {
            codeEye = new CodeEyeBean();
            codeEye.copy(t.codeEye);
        }
        // codePoint and logo can end up null here, although a new CodeBean starts with empty ones,
        // when the source's are null.
        if (t.codePoint == null) {
            codePoint = null;
        } else {
            codePoint = new CodePointBean();
            codePoint.copy(t.codePoint);
        }
        if (t.logo == null) {
            logo = null;
        } else {
            logo = new CodeLogoBean();
            logo.copy(t.logo);
        }
        if (t.text == null) {
            text = null;
        } else {
            // Text is rebuilt through its accessors instead of a copy method; only the text,
            // colour, font and vip are carried into the new bean.
            text = new CodeTextBean();
            text.setText(t.text.getText());
            text.setTextColor(t.text.getTextColor());
            text.setFont(t.text.getFont());
            text.setVip(t.text.getVip());
        }
        if (t.vCard == null) {
            vCard = null;
        } else {
            vCard = new CodeVcardBean();
            vCard.copy(t.vCard);
        }
        // Every part is marked changeable whatever the source says; for example, a template with
        // backChange false yields true here.
        backChange = true;
        foreChange = true;
        codeEyeChange = true;
        codePointChange = true;
        logoChange = true;
        textChange = true;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public boolean getVip() { return vip; }
    public void setVip(boolean vip) { this.vip = vip; }
    public String getInputType() { return inputType; }
    public void setInputType(String inputType) { this.inputType = inputType; }
    public CodeFrameBean getFrame() { return frame; }
    public void setFrame(CodeFrameBean frame) { this.frame = frame; }
    public ForegroundBean getForeground() { return foreground; }
    public void setForeground(ForegroundBean foreground) { this.foreground = foreground; }
    public BackgroundBean getBackground() { return background; }
    public void setBackground(BackgroundBean background) { this.background = background; }
    public CodeEyeBean getCodeEye() { return codeEye; }
    public void setCodeEye(CodeEyeBean codeEye) { this.codeEye = codeEye; }
    public CodePointBean getCodePoint() { return codePoint; }
    public void setCodePoint(CodePointBean codePoint) { this.codePoint = codePoint; }
    public CodeLogoBean getLogo() { return logo; }
    public void setLogo(CodeLogoBean logo) { this.logo = logo; }
    public CodeTextBean getText() { return text; }
    public void setText(CodeTextBean text) { this.text = text; }
    public CodeVcardBean getVCard() { return vCard; }
    public void setVCard(CodeVcardBean vCard) { this.vCard = vCard; }
    public boolean getBackChange() { return backChange; }
    public void setBackChange(boolean backChange) { this.backChange = backChange; }
    public boolean getForeChange() { return foreChange; }
    public void setForeChange(boolean foreChange) { this.foreChange = foreChange; }
    public boolean getCodeEyeChange() { return codeEyeChange; }
    public void setCodeEyeChange(boolean codeEyeChange) { this.codeEyeChange = codeEyeChange; }
    public boolean getCodePointChange() { return codePointChange; }
    public void setCodePointChange(boolean codePointChange) { this.codePointChange = codePointChange; }
    public boolean getLogoChange() { return logoChange; }
    public void setLogoChange(boolean logoChange) { this.logoChange = logoChange; }
    public boolean getTextChange() { return textChange; }
    public void setTextChange(boolean textChange) { this.textChange = textChange; }
    public boolean isEditBean() { return isEditBean; }
    public void setEditBean(boolean editBean) { this.isEditBean = editBean; }
}
