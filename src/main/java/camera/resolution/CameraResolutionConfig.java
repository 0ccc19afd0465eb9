/*
 * Chooses preview and capture sizes for one camera from a ResolutionPreset, using the device's
 * recorded video quality profiles. The constructor parses the camera id and, for a non-negative
 * integer, calls initProfiles. initProfiles sets either encoderProfiles or camcorderProfile, nulls
 * the other, and takes previewSize from the chosen profile's first video size. The static lookups
 * walk down a quality ladder from the preset's rung to the first profile the device has, ending at
 * QUALITY_LOW. captureSize uses the same ladder capped at the high rung, and updateBuilder leaves
 * capture requests unchanged.
 */
package camera.resolution;

import camera.CameraProperties;
import camera.SdkCapabilityChecker;
import camera.features.CameraFeature;

import android.hardware.camera2.CaptureRequest;
import android.media.CamcorderProfile;
import android.media.EncoderProfiles;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * If the id given to the constructor is not a non-negative integer, previewSize, captureSize and
 * both profile fields stay null after construction, since no lookup runs.
 */
public class CameraResolutionConfig extends CameraFeature {
    @Nullable
    public Size previewSize;

    /**
     * Looked up from the 720p rung or below, so it can be smaller than previewSize when the preset
     * is veryHigh or higher.
     */
    @Nullable
    public Size captureSize;

    /**
     * Non-null only when supportsEncoderProfiles() is true and the first video profile is
     * non-null.
     */
    @Nullable
    public EncoderProfiles encoderProfiles;

    /**
     * Set only on the fallback path, so exactly one of the two profile fields is non-null after
     * initProfiles completes.
     */
    @Nullable
    public CamcorderProfile camcorderProfile;

    @Nullable
    public ResolutionPreset preset;

    /**
     * Holds -1 when the id string does not parse; isCameraIdValid treats any negative value as
     * invalid.
     */
    public int cameraId;

    public CameraResolutionConfig(@NonNull CameraProperties cameraProperties, @NonNull ResolutionPreset preset, @NonNull String cameraId) {
        super(cameraProperties);

        this.preset = preset;

        int parsedId;
        try {
            // Base 10: "0" gives 0 and "2" gives 2, while a non-numeric id throws and leaves
            // cameraId at -1.
            parsedId = Integer.parseInt(cameraId, 10);
            this.cameraId = parsedId;
        }catch (NumberFormatException e) {
            this.cameraId = -1;
            return;
        }

        initProfiles(preset, parsedId);
    }

    /**
     * Validity is checked on the cameraId field, but the lookups use the cameraId parameter; the
     * constructor passes the same value to both.
     */
    public final void initProfiles(@NonNull ResolutionPreset preset, int cameraId) {
        if (!isCameraIdValid()) {
            return;
        }

        // When SdkCapabilityChecker.supportsEncoderProfiles() is true, the EncoderProfiles path is
        // tried first. A null first video profile falls through to the CamcorderProfile path below.
        if(SdkCapabilityChecker.supportsEncoderProfiles()) {
            this.camcorderProfile = null;
            this.encoderProfiles = getBestEncoderProfiles(cameraId, preset);
            EncoderProfiles.VideoProfile videoProfile = encoderProfiles.getVideoProfiles().get(0);

            if(videoProfile != null) {
                previewSize = new Size(videoProfile.getWidth(), videoProfile.getHeight());
                // Looked up separately because capture is capped at high. With preset max on a
                // device whose best profile is 1080p, previewSize is 1920x1080, while captureSize
                // comes from the 720p profile (1280x720 if the device has one).
                captureSize = getBestCaptureSize(cameraId, preset);
                return;
            }
        }

        // Reached when EncoderProfiles are unsupported or their first video profile is null.
        this.encoderProfiles = null;
        this.camcorderProfile = getBestCamcorderProfile(cameraId, preset);
        previewSize = new Size(this.camcorderProfile.videoFrameWidth, this.camcorderProfile.videoFrameHeight);
        captureSize = getBestCaptureSize(cameraId, preset);
    }

    public boolean isCameraIdValid() {
        return cameraId >= 0;
    }

    /**
     * Returns the EncoderProfiles of the first quality the device has, from the preset's rung
     * downwards: veryHigh on a device without 1080p tries 720p, then 480p, then QVGA, then
     * QUALITY_LOW. Throws AssertionError for a negative id and IllegalArgumentException when even
     * QUALITY_LOW is missing.
     */
    public static EncoderProfiles getBestEncoderProfiles(int cameraId, @NonNull ResolutionPreset preset) {
        if (cameraId < 0) {
            throw new AssertionError(
                    "getBestAvailableCamcorderProfileForResolutionPreset can only be used with valid (>=0) camera identifiers.");
        }

        String cameraName = Integer.toString(cameraId);
        switch (preset) {
            // All of these cases deliberately fall through to get the best available profile.
            case max:
                // max asks for QUALITY_HIGH, the device's highest quality, rather than a fixed
                // resolution.
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_HIGH)) {
                    return CamcorderProfile.getAll(cameraName, CamcorderProfile.QUALITY_HIGH);
                }
            case ultraHigh:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_2160P)) {
                    return CamcorderProfile.getAll(cameraName, CamcorderProfile.QUALITY_2160P);
                }
            case veryHigh:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_1080P)) {
                    return CamcorderProfile.getAll(cameraName, CamcorderProfile.QUALITY_1080P);
                }
            case high:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
                    return CamcorderProfile.getAll(cameraName, CamcorderProfile.QUALITY_720P);
                }
            case medium:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
                    return CamcorderProfile.getAll(cameraName, CamcorderProfile.QUALITY_480P);
                }
            case low:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_QVGA)) {
                    return CamcorderProfile.getAll(cameraName, CamcorderProfile.QUALITY_QVGA);
                }
            default:
                // Fall through to the code below to retrieve the lowest available quality.
                break;
        }

        // If none of the presets match (or the QVGA preset was selected), get the lowest
        // available.
        if (!CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_LOW)) {
            throw new IllegalArgumentException("No capture session available for current capture session.");
        }

        return CamcorderProfile.getAll(cameraName, CamcorderProfile.QUALITY_LOW);
    }

    /**
     * Caps the preset before the lookup: veryHigh, ultraHigh and max (ordinals 3 to 5) become high
     * (2), while low, medium and high pass through. The size then comes from the first
     * EncoderProfiles video profile when supported, or else from the CamcorderProfile at the same
     * capped rung.
     */
    public static Size getBestCaptureSize(
            int cameraId, @NonNull ResolutionPreset resolutionPreset) {
        // Limit capture size to the high preset.
        ResolutionPreset targetResolutionPreset = resolutionPreset.ordinal() > ResolutionPreset.high.ordinal()
                ? ResolutionPreset.high
                : resolutionPreset;

            if (SdkCapabilityChecker.supportsEncoderProfiles()) {
                EncoderProfiles profiles = getBestEncoderProfiles(cameraId, targetResolutionPreset);
                EncoderProfiles.VideoProfile videoProfile = profiles.getVideoProfiles().get(0);
                if(videoProfile != null) {
                    return new Size(videoProfile.getWidth(), videoProfile.getHeight());
                }
            }

            CamcorderProfile profile = getBestCamcorderProfile(cameraId, targetResolutionPreset);

            return new Size(profile.videoFrameWidth, profile.videoFrameHeight);
    }

    /**
     * Uses the same ladder and exceptions as getBestEncoderProfiles, but returns one
     * CamcorderProfile looked up by the int id. initProfiles and getBestCaptureSize use it when
     * EncoderProfiles are unsupported or give a null first video profile.
     */
    public static CamcorderProfile getBestCamcorderProfile(int cameraId, @NonNull ResolutionPreset preset) {
        if (cameraId < 0) {
            throw new AssertionError(
                    "getBestAvailableCamcorderProfileForResolutionPreset can only be used with valid (>=0) camera identifiers.");
        }

        switch (preset) {
            // All of these cases deliberately fall through to get the best available profile.
            case max:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_HIGH)) {
                    return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH);
                }
            case ultraHigh:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_2160P)) {
                    return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_2160P);
                }
            case veryHigh:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_1080P)) {
                    return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_1080P);
                }
            case high:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
                    return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P);
                }
            case medium:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
                    return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P);
                }
            case low:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_QVGA)) {
                    return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_QVGA);
                }
            default:
                // Fall through to the code below to retrieve the lowest available quality.
                break;
        }

        // If none of the presets match (or the QVGA preset was selected), get the lowest
        // available.
        if (!CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_LOW)) {
            throw new IllegalArgumentException("No capture session available for current capture session.");
        }

        return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW);
    }

    /**
     * Adds no request settings; this feature only computes sizes and profiles.
     */
    @Override
    public void updateBuilder(CaptureRequest.Builder request) {

    }

    @Nullable
    public Size getPreviewSize() {
        return previewSize;
    }

    @Nullable
    public Size getCaptureSize() {
        return captureSize;
    }

    @Nullable
    public EncoderProfiles getEncoderProfiles() {
        return this.encoderProfiles;
    }
    @Nullable
    public CamcorderProfile getCamcorderProfile() {
        return this.camcorderProfile;
    }
}
