package app.camera;

/** Values match android.hardware.Camera.CameraInfo.facing */
public enum CameraFacing {
    /**
     * Order matters: values()[info.facing] maps the platform number to these constants.
     */
    BACK, FRONT
}
