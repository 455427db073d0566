package qrcodegenerator.qrcreator.qrmaker.createqrcode.model;

/** Payload of a push message, handed from the image loader to the notification. */
public class PushBean {
}
