package camera.resolution;

/**
 * Declared in ascending resolution. getBestCaptureSize compares ordinals, so new values must keep
 * this order.
 */
public enum ResolutionPreset {
    /**
     * 240p (QVGA)
     */
    low,
    /**
     * 480p
     */
    medium,
    /**
     * 720p
     */
    high,
    /**
     * 1080p
     */
    veryHigh,
    /**
     * 2160p
     */
    ultraHigh,
    /**
     * The highest resolution available.
     */
    max
}
