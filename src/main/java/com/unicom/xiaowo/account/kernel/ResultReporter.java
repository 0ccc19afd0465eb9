package com.unicom.xiaowo.account.kernel;

import org.json.JSONObject;

public final class ResultReporter {
    ResultCallback callback = null;

    public final void report(int code, String msg) {
        // Reports without a trace id send an empty traceId.
        report(code, msg, "");
    }

    public final void report(int code, String msg, String traceId) {
        try {
            if (callback == null)
                return;

            JSONObject jSONObject = new JSONObject();
            jSONObject.put("resultCode", code);
            jSONObject.put("resultMsg", msg);
            jSONObject.put("resultData", "");
            jSONObject.put("traceId", traceId);
            jSONObject.put("operatorType", "");
            callback.onResult(jSONObject.toString());
            // Clear the callback after one delivery so later reports are ignored until a new
            // callback is set.
            callback = null;
            // Only negative codes are also sent to ReportLogger, and only when a callback was
            // present.
            if (code < 0) {
                // 错误时候 上报
               ReportLogger.report(String.valueOf(code), msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
