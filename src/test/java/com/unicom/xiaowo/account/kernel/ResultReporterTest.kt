/*
 * ResultReporter hands its callback a JSON string with resultCode, resultMsg and traceId, then
 * clears the callback, so only the first report is delivered. Negative codes are also logged under
 * the ReportLogger tag, and 0 is not.
 */
package com.unicom.xiaowo.account.kernel

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ResultReporterTest {
    private val results = mutableListOf<String>()
    /**
     * JUnit builds a new test instance for each test, so every test starts with a fresh reporter
     * and an empty results list.
     */
    private val reporter = ResultReporter().apply { callback = ResultCallback { results += it } }

    @Test
    fun oneResultReachesTheCallbackThenItIsCleared() {
        reporter.report(0, "ok", "trace-7")
        // This report comes after the callback was cleared and never reaches results.
        reporter.report(-1, "late")

        assertEquals(1, results.size)
        val result = JSONObject(results[0])
        assertEquals(0, result.getInt("resultCode"))
        assertEquals("ok", result.getString("resultMsg"))
        assertEquals("trace-7", result.getString("traceId"))
        // Code 0 writes nothing to the log.
        assertTrue(ShadowLog.getLogsForTag("ReportLogger").isEmpty())
    }

    @Test
    fun negativeCodesAreAlsoLogged() {
        reporter.report(-2, "denied")

        // With no trace id passed, the JSON still carries the key, with an empty value.
        assertEquals("", JSONObject(results.single()).getString("traceId"))
        // The single log line holds the negative code.
        assertTrue(ShadowLog.getLogsForTag("ReportLogger").single().msg.contains("-2"))
    }
}
