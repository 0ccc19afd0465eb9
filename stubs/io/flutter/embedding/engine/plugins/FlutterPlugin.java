/*
 * Stand-in for the Flutter engine's plug-in API (io.flutter), which is not served here: only the
 * members this project calls, without the engine's codec. The host hands method calls in and reads
 * what plug-ins send out through BinaryMessenger.
 */
package io.flutter.embedding.engine.plugins;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.view.TextureRegistry;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    class FlutterPluginBinding {
        private final BinaryMessenger binaryMessenger;
        private final TextureRegistry textureRegistry;

        /**
         * Unlike Flutter's own binding, this one carries no application context or engine.
         */
        public FlutterPluginBinding(BinaryMessenger binaryMessenger, TextureRegistry textureRegistry) {
            this.binaryMessenger = binaryMessenger;
            this.textureRegistry = textureRegistry;
        }

        public BinaryMessenger getBinaryMessenger() {
            return binaryMessenger;
        }

        public TextureRegistry getTextureRegistry() {
            return textureRegistry;
        }
    }
}
