/*
 * Stand-in for the Flutter engine's plug-in API (io.flutter), which is not served here: only the
 * members this project calls, without the engine's codec. The host hands method calls in and reads
 * what plug-ins send out through BinaryMessenger.
 */
package io.flutter.view;

import android.graphics.SurfaceTexture;

public interface TextureRegistry {
    SurfaceTextureEntry createSurfaceTexture();

    interface SurfaceTextureEntry {
        SurfaceTexture surfaceTexture();

        long id();

        void release();
    }
}
