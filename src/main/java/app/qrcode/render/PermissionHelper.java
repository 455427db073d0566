/*
 * Requests runtime permissions through one shared instance and answers a callback for each
 * request. request asks the system only for permissions not yet held and queues the callback in
 * the shared list. When the activity forwards the system's answer, onRequestPermissionsResult
 * answers every queued callback with the same outcome and empties the list. A callback therefore
 * hears onResult once, or onCancel once, per request that reached the system.
 */
package app.qrcode.render;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests runtime permissions for an activity and hands the outcome to a callback. The activity
 * forwards its onRequestPermissionsResult here (BaseActivity does).
 */
public final class PermissionHelper {

    /**
     * onRequestPermissionsResult here takes no request code, so matching it to this value is up to
     * the caller that forwards the result.
     */
    public static final int REQUEST_CODE = 100;

    /**
     * Created eagerly, so getInstance never returns null and request can use the instance
     * directly.
     */
    private static final PermissionHelper instance = new PermissionHelper();

    /**
     * Callbacks waiting for the answer to a system permission dialog.
     */
    public final List<PermissionCallback> callbacks = new ArrayList<>();

    public static PermissionHelper getInstance() {
        return instance;
    }

    /**
     * When every permission is already held the callback gets onResult(false) at once: access is
     * there, but nothing was newly granted. Otherwise the system dialog is shown (onRequestShown)
     * and the answer arrives through onRequestPermissionsResult.
     */
    public static void request(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        // Only missing permissions are asked for; for example, with two requested and one already
        // held, the system dialog lists only the other.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        if (callback != null) {
            // Queued before the system request, so the answer cannot arrive before the callback is
            // waiting. With a null callback the dialog is still shown, but nobody is told the
            // result.
            instance.callbacks.add(callback);
            callback.onRequestShown();
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * All requested permissions granted gives onResult(true); any refusal, or an empty answer (the
     * dialog was dismissed), gives onCancel. Each waiting callback is answered once.
     */
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // With no callback waiting, the answer is ignored.
        if (callbacks.isEmpty()) {
            return;
        }
        // An empty answer counts as a refusal.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        // Copying and clearing before calling means a callback that starts a new request from
        // inside joins a fresh list and is not answered by this result.
        List<PermissionCallback> waiting = new ArrayList<>(callbacks);
        callbacks.clear();
        for (PermissionCallback callback : waiting) {
            // Example: grantResults {GRANTED, DENIED} sets granted to false, so every waiting
            // callback, even one queued by an unrelated request, gets onCancel.
            if (granted) {
                callback.onResult(true);
            } else {
                callback.onCancel();
            }
        }
    }

    public interface PermissionCallback {
        /**
         * granted is true when the user has just allowed the request, false when it was already held.
         */
        void onResult(boolean granted);

        /**
         * The system permission dialog is being shown.
         */
        void onRequestShown();

        /**
         * The user refused or dismissed the request.
         */
        void onCancel();
    }
}
