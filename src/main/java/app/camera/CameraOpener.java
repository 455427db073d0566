package app.camera;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
public final class CameraOpener {
    /**
     * Opens a camera and wraps it in a handle.
     * @param index Specific camera index to open. Set to negative to pick one by facing.
     * @param side Used when index is negative and both facings exist: 0 picks the back camera, 1 the front camera.
     * @return Handle of the opened camera, or null if there is no camera, the index is out of range
     * or the camera could not be opened.
     */
    public static CameraHandle openCamera(int index, int side) {
        // With no cameras there is nothing to open, whatever index or side ask for.
        final int numberCameras = Camera.getNumberOfCameras();
        if (numberCameras == 0) {
            return null;
        } else {
            // Firstly, we determine camera index we are going to open.
            if (index >= numberCameras) {
                // Only the upper bound is checked here; any negative index falls through to
                // choosing by facing.
                return null;
            }

            if (index <= -1) {
                int backIndex = -1;
                int frontIndex = -1;

                // If several cameras share a facing, the one with the highest index wins.
                for (int i = 0; i < numberCameras; i++) {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, info);

                    // info.facing has to be 0 or 1, the ordinals of BACK and FRONT.
                    if (CameraFacing.values()[info.facing] == CameraFacing.BACK) {
                        backIndex = i;
                    } else if (CameraFacing.values()[info.facing] == CameraFacing.FRONT) {
                        frontIndex = i;
                    }
                }

                // Prefer the back camera unless side asks for the front one.
                if (backIndex == -1 && frontIndex == -1) {
                    // Neither facing was found, so camera 0 is used; it exists because the count
                    // is positive.
                    index = 0;
                } else if (backIndex != -1) {
                    if (frontIndex == -1) {
                        index = backIndex;
                    } else {
                        if (side == 0) {
                            index = backIndex;
                        } else if (side == 1) {
                            index = frontIndex;
                        }
                    }
                } else {
                    index = frontIndex;
                }
            }

            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(index, cameraInfo);

            Camera camera;
            try {
                camera = Camera.open(index);
            } catch (RuntimeException e) {
                return null;
            }

            if (camera == null) {
                return null;
            }

            // Facing and orientation come from the info read for the index actually opened.
            return new CameraHandle(index, camera, CameraFacing.values()[cameraInfo.facing], cameraInfo.orientation);
        }
    }
}
