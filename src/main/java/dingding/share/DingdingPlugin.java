/*
 * Exposes DingTalk sharing and login to Dart over the "dingding" method channel.
 * onAttachedToEngine creates the channel, registers this object as its handler and gives the
 * channel to DingdingCallbackNotifier, which later reports outcomes. onAttachedToActivity builds
 * shareApi from the current activity. onMethodCall dispatches on the method name: each share call
 * reads its arguments and sends a SendMessageToDD.Req wrapping a DDMediaMessage, while the other
 * names answer through Result. Calls that touch shareApi need an activity attached first.
 */
package dingding.share;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import android.app.Activity;
import android.os.Build;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

import java.io.File;
import java.util.UUID;

public final class DingdingPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
    public MethodChannel channel;
    /**
     * Null until onAttachedToActivity runs; sharing, auth and the support check all dereference
     * it.
     */
    public IDDShareApi shareApi;

    private static final String METHOD_GET_PLATFORM_VERSION = "getPlatformVersion";
    private static final String METHOD_REGISTER = "register";
    private static final String METHOD_IS_SUPPORT_DING_DING = "isSupportDingDing";
    private static final String METHOD_SEND_AUTH = "sendAuth";
    private static final String METHOD_SHARE_TEXT = "shareText";
    private static final String METHOD_SHARE_IMAGE = "shareImage";
    private static final String METHOD_SHARE_WEB = "shareWeb";


    public static final Companion companion = new Companion();

    public static final class Companion {
        public Companion() {
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        BinaryMessenger messenger = flutterPluginBinding.getBinaryMessenger();

        // The channel name must match the one the Dart side opens.
        this.channel = new MethodChannel(messenger, "dingding");
        this.channel.setMethodCallHandler(this);
        // The notifier keeps one static channel, so attaching to a later engine replaces it there
        // too.
        DingdingCallbackNotifier.INSTANCE.setChannel(this.channel);
    }

    public final void isDingDingSupported(Result result) {
        result.success(this.shareApi.isDDSupportAPI());
    }

    /**
     * Answers false without sending when the installed app supports a lower API level than the
     * auth request needs. True only means the request was sent; the result arrives as an
     * onSendAuth* event. Each request carries a new random state, which its answer must bring back.
     */
    public final void sendAuth(Result result) {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "sns_login";
        req.state = UUID.randomUUID().toString();

        // getSupportVersion is the API level this request needs; a request needing level 2 against
        // an app reporting 1 is refused.
        if (req.getSupportVersion() > shareApi.getDDSupportAPI()) {
            result.success(false);
        } else {
            // Stored before sendReq, so an answer that arrives quickly still finds it; when the
            // version check fails, nothing is stored.
            DingdingCallbackNotifier.INSTANCE.setAuthState(req.state);
            shareApi.sendReq(req);
            result.success(true);
        }
    }


    /**
     * The image bytes travel inside the message itself, with no file involved.
     */
    public final void shareImageBytes(byte[] imageData) {
        // 创建图片对象
        DDImageMessage image = new DDImageMessage(imageData);

        // 创建多媒体消息对象
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = image;

        // 发送消息
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;
        shareApi.sendReq(req);
    }

    /**
     * A missing file ends the call without sending anything or reporting an error.
     */
    public final void shareImageFile(String path) {
        if (!new File(path).exists()) {
            return;  // 文件不存在，直接返回
        }

        DDImageMessage image = new DDImageMessage();
        image.mImagePath = path;

        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = image;

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;
        shareApi.sendReq(req);
    }

    public final void shareText(String text) {
        DDTextMessage textObject = new DDTextMessage();
        textObject.mText = text;

        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = textObject;

        SendMessageToDD.Req request = new SendMessageToDD.Req();
        request.mMediaMessage = mediaMessage;

        shareApi.isDDSupportAPI();
        shareApi.sendReq(request);
    }

    /**
     * Only url is checked by the caller; title, desc and thumbUrl may be null and are set as
     * given.
     */
    public final void shareWebpage(String url, String title, String desc, String thumbUrl) {
        DDWebpageMessage webpage = new DDWebpageMessage();
        webpage.mUrl = url;

        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = webpage;
        mediaMessage.mTitle = title;
        mediaMessage.mContent = desc;
        mediaMessage.mThumbUrl = thumbUrl;

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;
        shareApi.sendReq(req);
    }

    public final void handleShareImage(MethodCall call) {
        String path = call.argument("path");

        byte[] imageData = call.argument("imageData");
        // path wins: when both path and imageData are given only the file is shared, and when
        // neither is given, nothing is sent.
        if (path != null) {
            shareImageFile(path);
        } else if (imageData != null) {
            shareImageBytes(imageData);
        }
    }

    public final void handleShareText(MethodCall call) {
        String text = call.argument("text");

        // Without a text argument nothing is sent.
        if (text != null) {
            shareText(text);
        }
    }

    public final void handleShareWeb(MethodCall call) {
        String webUrl = call.argument("url");
        String title = call.argument("title");
        String content = call.argument("content");
        String thumbUrl = call.argument("thumbUrl");

        if (webUrl != null) {
            shareWebpage(webUrl, title, content, thumbUrl);
        }
    }

    public void onMethodCall(MethodCall call, Result result) {
        String method = call.method;
        // A call with no method name is answered as not implemented, like an unknown name.
        if (method == null) {
            result.notImplemented();
            return;
        }
            switch (method) {
                case METHOD_SHARE_IMAGE:
                    handleShareImage(call);
                    break;
                case METHOD_SHARE_TEXT:
                    handleShareText(call);
                    break;
                case METHOD_SHARE_WEB:
                    handleShareWeb(call);
                    break;
                // Nothing is registered here, since shareApi is built in onAttachedToActivity;
                // this only answers true.
                case METHOD_REGISTER:
                    result.success(true);
                    break;
                case METHOD_IS_SUPPORT_DING_DING:
                    isDingDingSupported(result);
                    break;
                case METHOD_SEND_AUTH:
                    sendAuth(result);
                    break;
                case METHOD_GET_PLATFORM_VERSION:
                    // Prefixes the device's release string with "Android ".
                    result.success("Android " + Build.VERSION.RELEASE);
                    break;
                default:
                    result.notImplemented();
                    break;
            }
        }

    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Only the handler is removed; the notifier keeps its static channel reference.
        this.channel.setMethodCallHandler(null);
    }

    public void onAttachedToActivity(ActivityPluginBinding binding) {
        Activity activity = binding.getActivity();
        String appId = "YOUR_DINGTALK_APP_ID";

        // Bound to this activity, and made again for the new one after a configuration change.
        this.shareApi = DDShareApiFactory.createDDShareApi(activity, appId, true);
    }

    /**
     * shareApi is kept through the configuration change and replaced on reattach.
     */
    public void onDetachedFromActivityForConfigChanges() {
    }

    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        // Rebuilds shareApi for the new activity the same way as the first attach.
        onAttachedToActivity(binding);
    }

    /**
     * shareApi is not cleared, so it still holds the object built for the detached activity.
     */
    public void onDetachedFromActivity() {
    }
}
