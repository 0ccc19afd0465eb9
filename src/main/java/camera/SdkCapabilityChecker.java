package camera;

import android.os.Build;

public final class SdkCapabilityChecker {
    private SdkCapabilityChecker() {
    }

    /**
     * Whether CamcorderProfile.getAll and EncoderProfiles exist (Android 12, API 31, and up).
     */
    public static boolean supportsEncoderProfiles() {
        // False on every release below S, so all of Android 11 and earlier.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
