package K5;

import android.hardware.camera2.CaptureRequest;

import J5.C_2;

/**
 * A camera feature: built from the camera's properties, it applies its setting to a capture
 * request.
 */
public abstract class a_2 {
    protected final C_2 cameraProperties;

    public a_2(C_2 cameraProperties) {
        this.cameraProperties = cameraProperties;
    }

    public abstract void a(CaptureRequest.Builder request);
}
