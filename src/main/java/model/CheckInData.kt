package model

import org.json.JSONObject

/**
 * The check-in streak in days, and today's status (1: checked in).
 */
class CheckInData(val continuousDays: Int, val todayStatus: Int) {
    /**
     * Keys must match those parse reads, or saved entries stop loading.
     */
    fun serialize(): String {
        return JSONObject()
            .put("continuousDays", continuousDays)
            .put("todayStatus", todayStatus)
            .toString()
    }

    companion object {
        /**
         * Null when [json] is null or not a readable check-in entry.
         */
        fun parse(json: String?): CheckInData? {
            if (json == null) return null
            return try {
                val obj = JSONObject(json)
                // A missing key or non-numeric value throws here and ends as null below.
                CheckInData(obj.getInt("continuousDays"), obj.getInt("todayStatus"))
            } catch (e: Exception) {
                null
            }
        }
    }
}
