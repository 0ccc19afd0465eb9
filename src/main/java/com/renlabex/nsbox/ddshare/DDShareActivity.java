/*
 * Receives the intent DingTalk sends back, passes it to the share SDK, and turns the resulting
 * response into calls on DingdingCallbackNotifier. onCreate builds an IDDShareApi and has it
 * handle the launching intent with this activity as event handler, which is how onReq and onResp
 * are reached. onResp separates auth-login answers from share answers, posts the matching success,
 * cancel or failure event, then finishes the activity. Errors while creating the API or handling
 * the intent are only logged.
 */
package com.renlabex.nsbox.ddshare;

import dingding.share.DingdingCallbackNotifier;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.ShareConstant;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

public final class DDShareActivity extends Activity implements IDDAPIEventHandler {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            IDDShareApi ddShareApi = DDShareApiFactory.createDDShareApi(this, "YOUR_DINGTALK_APP_ID", false);
            // The activity itself is the IDDAPIEventHandler, so the parsed message comes back
            // through onReq or onResp below.
            ddShareApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            Log.d("dingding", "e===========>" + e);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests are only logged; unlike onResp, nothing is posted and the activity is not
        // finished here.
        Log.d("dingding", "onReq=============>");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only ERR_OK and ERR_USER_CANCEL are told apart below; any other code is reported as an
        // error with mErrStr.
        int errorCode = baseResp.mErrCode;
        Log.d("dingding", "errorCode==========>" + errorCode);
        String errMsg = baseResp.mErrStr;
        Log.d("dingding", "errMsg==========>" + errMsg);
        // 授权登录回调，其余按分享结果处理
        if (baseResp.getType() == ShareConstant.COMMAND_SENDAUTH_V2 && baseResp instanceof SendAuth.Resp) {
            switch (errorCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // A code counts only in the answer to the auth request sent, which brings its
                    // state back; any other is a failure.
                    if (DingdingCallbackNotifier.INSTANCE.takeAuthState(((SendAuth.Resp) baseResp).state)) {
                        DingdingCallbackNotifier.INSTANCE.postSendAuthSuccess(((SendAuth.Resp) baseResp).code);
                    } else {
                        DingdingCallbackNotifier.INSTANCE.postSendAuthFailed("state mismatch");
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    DingdingCallbackNotifier.INSTANCE.postSendAuthCancel();
                    break;
                default:
                    DingdingCallbackNotifier.INSTANCE.postSendAuthFailed(errMsg);
                    break;
            }
        } else {
            // Reached by every type other than COMMAND_SENDAUTH_V2, and also by that type when the
            // object is not a SendAuth.Resp; all of these are treated as share results.
            switch (errorCode) {
                case BaseResp.ErrCode.ERR_OK:
                    DingdingCallbackNotifier.INSTANCE.postShareSuccess();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    DingdingCallbackNotifier.INSTANCE.postShareCancel();
                    break;
                default:
                    DingdingCallbackNotifier.INSTANCE.postShareFailed(errMsg);
                    break;
            }
        }
        // Runs after every response, whichever branch posted, so the activity closes once the
        // result has been handed on.
        finish();
    }
}
