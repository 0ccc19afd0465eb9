package unnamed

import android.content.Context
import app.prefs.AppPreferences
import model.CheckInData

/**
 * The check-in data that the app saves in the home-widget preferences.
 */
object LegacyCheckInStore {
    fun findLegacyEntry(context: Context): String? {
        // Null when the key was never written.
        return AppPreferences.get(context).getString("CheckInAppDataKey", null)
    }

    fun loadLegacyData(context: Context): CheckInData? {
        // Also null when the entry is there but unreadable.
        return CheckInData.parse(findLegacyEntry(context))
    }
}
