/*
 * Drives PermissionHelper's static request path against Robolectric activities and records every
 * callback as a string in calls, so each test can assert the exact order. Held permissions and an
 * empty list are answered at once without a request. A missing permission is requested and
 * reported as shown, and only the first answer reaches the callback.
 */
package app.qrcode.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionHelperTest {
    /**
     * JUnit makes a new test instance for each test, so this list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    private final PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
        @Override public void onResult(boolean granted) { calls.add("result:" + granted); }
        @Override public void onRequestShown() { calls.add("shown"); }
        @Override public void onCancel() { calls.add("cancel"); }
    };

    @Test
    public void heldPermissionsAnswerAtOnceWithoutAsking() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        PermissionHelper.request(activity, new String[0], callback);
        PermissionHelper.request(activity, new String[]{Manifest.permission.CAMERA}, callback);

        assertEquals(List.of("result:false", "result:false"), calls);
        // No request went out, so the helper is left holding no pending callback.
        assertTrue(PermissionHelper.getInstance().callbacks.isEmpty());
    }

    @Test
    public void missingPermissionIsAskedAndTheAnswerReachesTheCallbackOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] camera = {Manifest.permission.CAMERA};

        PermissionHelper.request(activity, camera, callback);
        assertArrayEquals(camera, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Robolectric doesn't answer permission requests by itself, so the test hands the helper
        // the result as the activity would forward it; a denial arrives as cancel.
        PermissionHelper.getInstance().onRequestPermissionsResult(camera, new int[]{PackageManager.PERMISSION_DENIED});

        PermissionHelper.request(activity, camera, callback);
        PermissionHelper.getInstance().onRequestPermissionsResult(camera, new int[]{PackageManager.PERMISSION_GRANTED});
        // The repeated grant finds no pending callback, so it adds nothing to calls.
        PermissionHelper.getInstance().onRequestPermissionsResult(camera, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(List.of("shown", "cancel", "shown", "result:true"), calls);
    }
}
