package camera;

/**
 * The properties of one camera, as the camera features receive them.
 */
public interface CameraProperties {
}
