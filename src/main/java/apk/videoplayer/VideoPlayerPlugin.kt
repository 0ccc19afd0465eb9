/*
 * Decodes H.264 (AVC) chunks sent from Flutter and renders the frames into a Flutter texture. On
 * "init" it creates a SurfaceTexture, wraps it in a Surface, starts a decoder that draws to it,
 * and returns the texture id. Each "streamVideoData" chunk goes to a single-thread executor, which
 * queues the chunk as decoder input and then drains any ready frames to the surface. "release"
 * queues teardown on that same thread, so codec work runs in the order calls arrive. When the
 * decoded frame size changes, the texture is resized and Flutter is sent the new width and height.
 */
package apk.videoplayer

import android.media.MediaCodec
import android.media.MediaCodec.BufferInfo
import android.media.MediaFormat
import android.os.Build
import android.util.Log
import android.view.Surface
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.view.TextureRegistry
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class VideoPlayerPlugin: FlutterPlugin, MethodCallHandler {
  private lateinit var channel : MethodChannel
  private lateinit var flutterPluginBinding: FlutterPluginBinding   
  private lateinit var textureEntry: TextureRegistry.SurfaceTextureEntry
  private lateinit var codec: MediaCodec
  private lateinit var surface: Surface
  /**
   * Set by "release" so that later decode calls log and return instead of touching the codec.
   */
  private var released: Boolean = false
  /**
   * -1 means no frame size has been seen yet, so the first output frame always counts as a size
   * change.
   */
  private var videoWidth: Int = -1
  private var videoHeight: Int = -1
  private lateinit var singleThreadExecutor: ExecutorService // Runs all codec operations on a single thread.
  private lateinit var codecDispatcher: CoroutineDispatcher
  /**
   * Queues one chunk, then renders whatever output is ready; any exception is logged, not
   * rethrown.
   */
  private fun decode(bufferBytes: ByteArray) {
    if(released){
      Log.e("video", "Attempting to decode after resources have been released!");
      return;
    }

    try{
      queueInputData(bufferBytes);
      drainOutputBuffers();
    } catch(e: Exception){
      Log.d("video", e.stackTraceToString());
    }
  }

  private fun configureCodec(surface: Surface) {
    released = false;
    // The size actually used for the texture is read from the decoder's output format while
    // draining.
    val format: MediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720);
    codec = MediaCodec.createDecoderByType("video/avc");
    codec.configure(format, surface, null, 0)
    codec.start();
  }

  private fun drainOutputBuffers(){
    val bufferInfo = BufferInfo();
    // A timeout of 0 polls without waiting, and the loop ends once no output buffer is ready and
    // the index is negative.
    var index = codec.dequeueOutputBuffer(bufferInfo, 0);
    while (index >= 0) {
          if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
              Log.d("video", "info output format changed");
          }
          else {
              val outputFormat: MediaFormat = codec.outputFormat;
              val width = outputFormat.getInteger("width");
              val height = outputFormat.getInteger("height");

              Log.d("video", "format is: $width x $height");
              println("video format is: $width x $height");
              
              // For example, a first frame of 1920x1080 differs from -1x-1, so the texture is
              // resized and Flutter notified; later 1920x1080 frames skip this.
              if (width != videoWidth || height != videoHeight) {
                  textureEntry.surfaceTexture().setDefaultBufferSize(width, height);
                  notifyVideoSize(width, height); // Notify Flutter
                  videoWidth = width;
                  videoHeight = height;
              }

              // Passing true renders the buffer to the configured surface before handing it back
              // to the codec.
              codec.releaseOutputBuffer(index, true);
          }
          index = codec.dequeueOutputBuffer(bufferInfo, 0);
      }
  }

  /**
   * Copies encoded data into the codec's next input buffer and queues it.
   */
  private fun queueInputData(inData: ByteArray) {
    // A timeout of -1 blocks until an input buffer frees up, so the codec thread waits here while
    // the decoder is behind.
    val index = codec.dequeueInputBuffer(-1);
    if (index >= 0) {
      val buffer: ByteBuffer? = codec.getInputBuffer(index) 
      buffer?.clear();
      buffer?.put(inData);
      
      // The presentation time is wall-clock microseconds at queue time, not a timestamp taken from
      // the stream.
      codec.queueInputBuffer(index, 0, inData.size, System.nanoTime() / 1000, 0);
    }
  }

  private fun releaseCodec(){
    try {
      // A stop failure is only logged, so the remaining release steps still run.
      codec.stop();
    } catch(e:Exception){
      Log.d("video", "Error stopping codec: ${e.stackTraceToString()}");
    }
    codec.release();
    surface.release();
    singleThreadExecutor.shutdown();
  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
    this.flutterPluginBinding = flutterPluginBinding;    
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "apk_video_player");
    channel.setMethodCallHandler(this);
  }

  private fun notifyVideoSize(width: Int, height: Int) {
        // Method channel calls belong on the platform main thread, so the notification is posted
        // there from the codec thread.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            val data = mapOf(
                "width" to width,
                "height" to height
            )
            channel.invokeMethod("onVideoSizeChanged", data)
        }
    }


  override fun onMethodCall(call: MethodCall, result: Result) {
    when(call.method){
      "init" -> {
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        codecDispatcher = singleThreadExecutor.asCoroutineDispatcher();
        
        textureEntry = flutterPluginBinding.textureRegistry.createSurfaceTexture();
        val texture = textureEntry.surfaceTexture();
        surface = Surface(texture);

        configureCodec(surface);

        result.success(textureEntry.id());
      }
      
      "streamVideoData" -> {
        // The argument must arrive as raw bytes, or the cast throws.
        val videoData = call.arguments as ByteArray;
        CoroutineScope(codecDispatcher).launch{
          decode(videoData);
        }
        // Replies before decoding runs; decode errors are only logged and never reach Dart.
        result.success(null);
      }
      "release" -> {
        // Set before teardown is queued, so decode tasks still waiting on the executor return
        // early.
        released = true;
        CoroutineScope(codecDispatcher).launch{
          releaseCodec();
        }
        textureEntry.release()
        result.success(null);
      }
      "getPlatformVersion" -> {
        result.success("Android ${Build.VERSION.RELEASE}")
      }
      else ->{
        result.notImplemented()
      }
      
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    // Only detaches the handler; codec resources are freed only through "release".
    channel.setMethodCallHandler(null);
  }
}
