/*
 * A plain carrier for EventBus. Posting it, for example through DateFormatter.postEvent, delivers
 * its code to every subscriber of EventMessage.
 */
package app.qrcode.render.event;

import android.os.Bundle;

/**
 * Message posted on the EventBus; code tells the screens what happened (1001 barcode ready, 1004
 * history changed, 1013 VIP state changed, ...). Only the code is read by the subscribers.
 */
public class EventMessage {
    public int code;

    public EventMessage(int code, String tag, Object obj, Bundle extras) {
        this.code = code;
    }

    public EventMessage(int code) {
        this.code = code;
    }
}
