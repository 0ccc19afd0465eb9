package J5;

import android.os.Build;

public final class E0_2 {
    private E0_2() {
    }

    /**
     * Whether CamcorderProfile.getAll and EncoderProfiles exist (Android 12, API 31, and up).
     */
    public static boolean c() {
        return Build.VERSION.SDK_INT >= 31;
    }
}
