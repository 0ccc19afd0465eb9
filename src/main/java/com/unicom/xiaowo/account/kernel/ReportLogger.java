package com.unicom.xiaowo.account.kernel;

import android.util.Log;

/**
 * Records error reports in the Android log.
 */
public final class ReportLogger {
    private ReportLogger() {
    }

    public static void report(String code, String msg) {
        // A null code or msg still logs, printed as "null" by the concatenation.
        Log.e("ReportLogger", "error report: code=" + code + ", msg=" + msg);
    }
}
