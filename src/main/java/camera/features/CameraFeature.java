package camera.features;

import android.hardware.camera2.CaptureRequest;

import camera.CameraProperties;

/**
 * A camera feature: built from the camera's properties, it applies its setting to a capture
 * request.
 */
public abstract class CameraFeature {
    /**
     * Kept as given for subclasses to read when they build their setting.
     */
    protected final CameraProperties cameraProperties;

    public CameraFeature(CameraProperties cameraProperties) {
        this.cameraProperties = cameraProperties;
    }

    /**
     * Gets the request builder to change; the result goes into the builder, not a return value.
     */
    public abstract void updateBuilder(CaptureRequest.Builder request);
}
