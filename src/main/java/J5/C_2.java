package J5;

/**
 * The properties of one camera, as the camera features receive them.
 */
public interface C_2 {
}
