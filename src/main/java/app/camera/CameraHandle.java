/*
 * Bundles an opened Camera with the index it was opened at, its facing and its orientation in
 * final fields; toString renders them as Camera #index : FACING,orientation.
 */
package app.camera;

import android.hardware.Camera;

/** Immutable camera handle. */
public final class CameraHandle {
    public final int cameraId;
    public final Camera camera;
    public final CameraFacing facing;
    public final int orientation;

    public CameraHandle(int cameraId, Camera camera, CameraFacing facing, int orientation) {
        this.cameraId = cameraId;
        this.camera = camera;
        this.facing = facing;
        this.orientation = orientation;
    }

    @Override public String toString() {
        return "Camera #" + cameraId + " : " + facing + ',' + orientation;
    }
}
