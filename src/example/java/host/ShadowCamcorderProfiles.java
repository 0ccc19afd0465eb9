/*
 * Extends Robolectric's camcorder-profile shadow so that EncoderProfiles lookups are answered from
 * the profiles added through ShadowCamcorderProfile.addProfile. For a camera and quality with an
 * added profile, it copies that profile's fields into one video profile and one audio profile.
 * Cameras in WITHOUT_VIDEO get a null video entry.
 */
package host;

import android.media.CamcorderProfile;
import android.media.EncoderProfiles;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;

/**
 * The device's camera profiles: Robolectric's shadow serves hasProfile and get from the profiles
 * added to it; this one also serves getAll (EncoderProfiles, Android 12 and up) from the same
 * profiles, through EncoderProfiles' hidden constructors.
 */
@Implements(CamcorderProfile.class)
public class ShadowCamcorderProfiles extends ShadowCamcorderProfile {
    /** Cameras whose EncoderProfiles carry no video profile. */
    public static final Set<Integer> WITHOUT_VIDEO = new HashSet<>();

    /**
     * Runs in place of CamcorderProfile's method of this name; the advanced flag is not read.
     */
    @Implementation
    protected static EncoderProfiles native_get_camcorder_profiles(int cameraId, int quality, boolean advanced)
            throws ReflectiveOperationException {
        // With no added profile for this pair, the answer is null and no EncoderProfiles are
        // built.
        if (!hasProfile(cameraId, quality)) {
            return null;
        }
        CamcorderProfile p = get(cameraId, quality);
        // The constructors are found by their argument types on every call, and setAccessible is
        // needed because they are not public.
        Constructor<EncoderProfiles.VideoProfile> video = EncoderProfiles.VideoProfile.class.getDeclaredConstructor(
                int.class, int.class, int.class, int.class, int.class, int.class);
        Constructor<EncoderProfiles.AudioProfile> audio = EncoderProfiles.AudioProfile.class.getDeclaredConstructor(
                int.class, int.class, int.class, int.class, int.class);
        Constructor<EncoderProfiles> profiles = EncoderProfiles.class.getDeclaredConstructor(
                int.class, int.class, EncoderProfiles.VideoProfile[].class, EncoderProfiles.AudioProfile[].class);
        video.setAccessible(true);
        audio.setAccessible(true);
        profiles.setAccessible(true);
        // The trailing 0 fills each constructor's last int; a camera in WITHOUT_VIDEO gets a
        // one-element array holding null, not an empty array.
        EncoderProfiles.VideoProfile videoProfile = WITHOUT_VIDEO.contains(cameraId) ? null : video.newInstance(
                p.videoCodec, p.videoFrameWidth, p.videoFrameHeight, p.videoFrameRate, p.videoBitRate, 0);
        return profiles.newInstance(p.duration, p.fileFormat,
                new EncoderProfiles.VideoProfile[] {videoProfile},
                new EncoderProfiles.AudioProfile[] {
                        audio.newInstance(p.audioCodec, p.audioChannels, p.audioSampleRate, p.audioBitRate, 0)});
    }
}
