/*
 * A widget's four chosen tools, round-tripped as a JSON object keyed firstApp to fourthApp with
 * each tool stored by its enum name.
 */
package widget.data

import model.AppType
import org.json.JSONObject

/**
 * The four tools a widget shows, one per slot.
 */
class OpenAppData(
    var firstApp: AppType,
    var secondApp: AppType,
    var thirdApp: AppType,
    var fourthApp: AppType,
) {
    fun serialize(): String {
        return JSONObject()
            .put("firstApp", firstApp.name)
            .put("secondApp", secondApp.name)
            .put("thirdApp", thirdApp.name)
            .put("fourthApp", fourthApp.name)
            .toString()
    }

    companion object {
        fun empty(): OpenAppData {
            // Needs at least four AppType entries; the defaults are the first four in declaration
            // order.
            val apps = AppType.entries
            return OpenAppData(apps[0], apps[1], apps[2], apps[3])
        }

        /**
         * Null when [json] is null or not a readable four-slot entry.
         */
        fun parse(json: String?): OpenAppData? {
            if (json == null) return null
            return try {
                val obj = JSONObject(json)
                OpenAppData(
                    AppType.valueOf(obj.getString("firstApp")),
                    AppType.valueOf(obj.getString("secondApp")),
                    AppType.valueOf(obj.getString("thirdApp")),
                    AppType.valueOf(obj.getString("fourthApp")),
                )
            } catch (e: Exception) {
                // A missing key, malformed JSON or a name not found by AppType.valueOf all land
                // here, so no partly filled entry is returned.
                null
            }
        }
    }
}
