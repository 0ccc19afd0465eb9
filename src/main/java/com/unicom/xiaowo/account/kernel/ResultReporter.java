/*
 * Sends one result to ResultCallback as a JSON string, then clears the callback so a result is
 * delivered at most once; negative codes are also passed to ReportLogger.
 */
package com.unicom.xiaowo.account.kernel;

import org.json.JSONObject;

public final class ResultReporter {
    ResultCallback callback = null;

    public final void report(int code, String msg) {
        // Sends an empty traceId.
        report(code, msg, "");
    }

    public final void report(int code, String msg, String traceId) {
        try {
            if (callback == null)
                return;

            JSONObject json = new JSONObject();
            json.put("resultCode", code);
            json.put("resultMsg", msg);
            json.put("resultData", "");
            json.put("traceId", traceId);
            json.put("operatorType", "");
            callback.onResult(json.toString());
            // After this, further report calls return at the null check without sending or logging
            // anything.
            callback = null;
            if (code < 0) {
                // 错误时候 上报
               ReportLogger.report(String.valueOf(code), msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
