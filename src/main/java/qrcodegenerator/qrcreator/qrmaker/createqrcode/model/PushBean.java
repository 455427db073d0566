/*
 * Public string fields only; even vip is a String, so callers test it as text rather than as a
 * boolean.
 */
package qrcodegenerator.qrcreator.qrmaker.createqrcode.model;

/** Payload of a push message, handed from the image loader to the notification. */
public class PushBean {
    public String title;
    public String body;
    public String image;
    public String vip;
    public String url;
    public String template;
}
