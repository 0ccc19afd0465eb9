package host

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import com.android.dingtalk.share.ddsharemodule.ShareConstant
import com.android.dingtalk.share.ddsharemodule.message.BaseResp
import com.renlabex.nsbox.ddshare.DDShareActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaCodec

/**
 * What the device holds for the jobs that need it, set up through Robolectric: DingTalk as an
 * installed app and its answers, and an H.264 decoder.
 */
object Device {
    const val DINGTALK = "com.alibaba.android.rimet"

    /**
     * DingTalk's package with its share-SDK version and a launcher activity. Its signing
     * certificate can't be given, so an SDK that checks the signature still finds no DingTalk.
     */
    fun installDingTalk(app: Application) {
        val packages = shadowOf(app.packageManager)
        packages.installPackage(PackageInfo().apply {
            packageName = DINGTALK
            applicationInfo = ApplicationInfo().apply {
                packageName = DINGTALK
                // The version goes in the application's meta-data, not the package's.
                metaData = Bundle().apply { putInt("android.intent.ding.SHARE_SDK_KEY", 20160101) }
            }
        })
        val home = ComponentName(DINGTALK, "$DINGTALK.biz.LaunchHomeActivity")
        // Without the MAIN/LAUNCHER filter, getLaunchIntentForPackage finds no activity, and
        // AppInfoUtils.openApp answers false.
        packages.addActivityIfNotPresent(home)
        packages.addIntentFilterForActivity(home, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
        })
    }

    /** DingTalk's answer as it sends it: the SDK's response message in DDShareActivity's intent. */
    fun dingTalkAnswer(app: Application, response: BaseResp, errCode: Int, errStr: String? = null): Intent {
        // The error fields are set before toBundle, so they travel in the extras.
        response.mErrCode = errCode
        response.mErrStr = errStr
        val extras = Bundle().also { response.toBundle(it) }
        // The extra names DINGTALK as the sending package.
        return Intent(app, DDShareActivity::class.java).putExtras(extras)
            .putExtra(ShareConstant.EXTRA_MESSAGE_APP_PACKAGE_NAME, DINGTALK)
    }

    /** A video/avc decoder with 1 MiB buffers that hands each chunk through as a frame. */
    fun addVideoDecoder(codec: ShadowMediaCodec.CodecConfig.Codec = ShadowMediaCodec.CodecConfig.Codec { input, output -> output.put(input) }) {
        // 1 shl 20 is 1 048 576 bytes for both input and output. A chunk that fits the input
        // buffer also fits output.put in the default codec.
        ShadowMediaCodec.addDecoder("video/avc", ShadowMediaCodec.CodecConfig(1 shl 20, 1 shl 20, codec))
    }
}
