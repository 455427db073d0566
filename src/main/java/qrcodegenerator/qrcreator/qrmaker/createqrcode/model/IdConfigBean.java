/*
 * Holds one long id behind a getter only; unset, it reads 0.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model;

/** A template id in a tab's list. */
public class IdConfigBean {
    private long id;

    public long getId() { return id; }
}
