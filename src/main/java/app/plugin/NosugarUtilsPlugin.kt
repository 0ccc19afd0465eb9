/*
 * Bridges the "nosugar_utils" Flutter method channel to Android for launching and checking
 * installed apps, saving a report into Downloads and opening it, decoding a QR code from an image,
 * and reporting shared APK files. An incoming VIEW or SEND intent is resolved to a real path. For
 * a .apk file, the archive's label, its icon as PNG bytes, the file name and the path are stored
 * in shareFileInfo. Flutter pulls the intent that launched the activity through
 * getShareFileInitialUrl, and later intents are pushed through getApkFileData. activity and
 * appInfoUtils are lateinit and are set only in the activity callbacks, so calls that use them
 * need an attached activity first.
 */
package app.plugin

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.io.ByteArrayOutputStream
import unnamed.UriUtils

class NosugarUtilsPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware,
    PluginRegistry.NewIntentListener {
    private lateinit var channel: MethodChannel
    private lateinit var activity: Activity
    private lateinit var appInfoUtils: AppInfoUtils

    /**
     * Pending APK share info. It is set only for .apk paths, and is cleared once Flutter reads it
     * through getShareFileInitialUrl or onNewIntent sends it.
     */
    private var shareFileInfo: Map<String, Any?>? = null

    /**
     * Returns null for a null drawable. A BitmapDrawable is compressed as it is. Any other
     * drawable is first rendered onto a new ARGB bitmap at its intrinsic size.
     */
    private fun drawableToPng(drawable: Drawable?): ByteArray? {
        if (drawable == null) return null

        // 非位图图标（如自适应图标）先绘制到位图上
        val bitmap = if (drawable is BitmapDrawable) {
            drawable.bitmap
        } else {
            // Drawables with no intrinsic size report -1, and createBitmap rejects sizes below 1.
            // Such a drawable therefore gets a 1x1 bitmap.
            val rendered = Bitmap.createBitmap(
                drawable.intrinsicWidth.coerceAtLeast(1),
                drawable.intrinsicHeight.coerceAtLeast(1),
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(rendered)
            // A drawable draws into its bounds, so it is stretched over the whole canvas before
            // drawing.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            rendered
        }
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return stream.toByteArray()
    }


    /**
     * 如果这时候app本身被运行起来了（比如在分享文件的时候，app本身没关闭）点击分享文件，则回调
     * */
    override fun onNewIntent(intent: Intent): Boolean {
        handleIncomingIntent(intent)
        // Sends whatever shareFileInfo holds, which may be null, and clears it so that it isn't sent
        // again. Returning false leaves the intent for other listeners.
        channel.invokeMethod("getApkFileData", shareFileInfo)
        shareFileInfo = null
        return false
    }

    private fun getDownloadsPath(): String {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
    }

    /**
     * Below Android Q (API 29) it returns false without doing anything. From Q on, it asks another
     * app to view the Uri as application/msword, grants read access to that Uri, and returns true
     * once startActivity returns.
     */
    private fun openWordDocument(uriString: String): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 1. 构建Uri（兼容file://路径，也支持content://）
            val fileUri = Uri.parse(uriString)

            // 2. 构建打开文件的Intent
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // 设置Word文档的MIME类型
                setDataAndType(fileUri, "application/msword")
                // 临时授予第三方应用访问权限
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // 3. 启动Activity打开文件
            activity.startActivity(intent)
            true
        } else {
            false
        }
    }

    private fun handleIncomingIntent(intent: Intent?) {
        if (intent == null) return

        val action = intent.action
        // VIEW intents carry the file in data and SEND intents carry it in EXTRA_STREAM, hence the
        // fallback on the next line.
        if (action != Intent.ACTION_VIEW && action != Intent.ACTION_SEND) return

        // 获取文件 Uri
        val uri = intent.data ?: intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        // When no path resolves, or the path is not an APK, shareFileInfo is left as it was.
        val path = UriUtils.getRealPath(activity, uri)

        if (path != null) {
            Log.d("安卓接收到的分享文件", "真实地址: ：" + path)
            if (!path.endsWith(".apk")) return
            val packageManager = activity.packageManager
            // getPackageArchiveInfo yields null for an archive it cannot parse. The icon is then
            // null, and the name becomes the text "null".
            val info = packageManager.getPackageArchiveInfo(path, 0)
            // Older platforms leave the archive's paths unset, and its own icon and label are only
            // found through them.
            info?.applicationInfo?.sourceDir = path
            info?.applicationInfo?.publicSourceDir = path

            val icon = info?.applicationInfo?.loadIcon(activity.packageManager)
            val name = info?.applicationInfo?.loadLabel(activity.packageManager)
            // Keeps the last path segment as it is: the path is already decoded, e.g. "/x/my app+1.apk"
            // gives "my app+1.apk".
            val filename = path.substring(path.lastIndexOf("/") + 1)


            // Flutter reads these keys.
            shareFileInfo = mapOf(
                "name" to name.toString(),
                "icon" to drawableToPng(icon),
                "fileName" to filename,
                "path" to path
            )
            Log.d("安卓接收到的分享文件", "分享文件信息: ：" + shareFileInfo.toString())
        }
    }

    private fun saveToDownloads(fileName: String, bytes: ByteArray): String {
        val resolver = activity.contentResolver
        val contentValues = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, fileName)
            put(MediaStore.Downloads.MIME_TYPE, "application/msword")
            put(MediaStore.Downloads.RELATIVE_PATH, "Download/")
        }
        val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)!!

        resolver.openOutputStream(uri)?.use { it.write(bytes) }
        return uri.toString()
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "nosugar_utils")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    /**
     * openApp and isInstallApp take a bare String argument, and the other methods read named map
     * arguments. When saveApkAnalyzeReport has both arguments it replies null below Q.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "openApp" -> {
                result.success(appInfoUtils.openApp(call.arguments as String))
            }

            "isInstallApp" -> {
                result.success(appInfoUtils.isInstallApp(call.arguments as String))
            }

            "saveApkAnalyzeReport" -> {
                val fileName = call.argument<String>("fileName")
                val fileBytes = call.argument<ByteArray>("fileBytes")

                if (fileName != null && fileBytes != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        result.success(saveToDownloads(fileName, fileBytes))
                    } else {
                        result.success(null)
                    }
                } else {
                    result.error("参数错误", "参数错误", "参数错误")
                }

            }

            "openApkAnalyzeReport" -> {
                val uriString = call.argument<String>("uriString")

                if (uriString != null) {
                    result.success(openWordDocument(uriString))
                } else {
                    result.error("参数错误", "参数错误", "参数错误")
                }

            }

            "getShareFileInitialUrl" -> {
                // The value is read once: after it is returned it is cleared, so a repeat call
                // gets null until another APK intent arrives.
                result.success(shareFileInfo)
                Log.d("getShareFileInitialUrl", "分享文件信息: ：" + shareFileInfo.toString())
                shareFileInfo = null
            }

            "decodeQrCodeFromImage" -> {
                // The reply is sent from the decoder's callback, not before this branch returns.
                QrCodeDecoder.decodeFromImage(call.arguments as String?) { result.success(it) }
            }

            "getExternalStoragePublicDirectory" -> {
                result.success(getDownloadsPath())
            }

            else -> result.notImplemented()
        }
    }

    /**
     * activity must be assigned before handleIncomingIntent, which reads it. The launch intent is
     * processed here so that getShareFileInitialUrl has something to return.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        appInfoUtils = AppInfoUtils(binding.activity)

        activity = binding.activity
        binding.addOnNewIntentListener(this)
        handleIncomingIntent(activity.intent)

    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    /**
     * The helper, activity and intent listener are bound again, but the launch intent is not
     * processed a second time.
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        appInfoUtils = AppInfoUtils(binding.activity)
        activity = binding.activity
        binding.addOnNewIntentListener(this)
    }

    override fun onDetachedFromActivity() {
    }
}
