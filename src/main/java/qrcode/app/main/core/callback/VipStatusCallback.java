package qrcode.app.main.core.callback;

/**
 * Activity callbacks that the home screen registers on the application, like InitCallback: the first
 * commit holds no body for them.
 */
public class VipStatusCallback extends InitCallback {
}
