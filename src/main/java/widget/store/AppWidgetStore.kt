/*
 * Holds the preference stores for two kinds of Glance widget and the writes made to them. Check-in
 * data sits under a single string key. Each instance of the multiple widget gets its own entry,
 * keyed by its GlanceId. Every write goes through updateData as one read-modify-write. Migration
 * copies legacy check-in data in and then calls updateAll, so the widgets re-render from the new
 * store.
 */
package widget.store

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.glance.GlanceId
import androidx.glance.appwidget.updateAll
import com.renlabex.nsbox.widget.checkin.CheckInAppWidget
import unnamed.LegacyCheckInStore
import widget.data.OpenAppData

object AppWidgetStore {
    /**
     * Each delegate backs its own named preferences file, which keeps check-in data separate from
     * the per-widget entries.
     */
    val Context.checkInWidgetStore: DataStore<Preferences> by preferencesDataStore("CheckInAppWidgetStore")
    val Context.multipleWidgetStore: DataStore<Preferences> by preferencesDataStore("MultipleAppWidgetStore")

    // Renamed on the JVM: the store getters already take getCheckInWidgetStore(Context) and
    // getMultipleWidgetStore(Context).
    @JvmName("checkInWidgetStoreOf")
    fun getCheckInWidgetStore(context: Context): DataStore<Preferences> = context.checkInWidgetStore

    @JvmName("multipleWidgetStoreOf")
    fun getMultipleWidgetStore(context: Context): DataStore<Preferences> = context.multipleWidgetStore

    suspend fun initCheckInData(store: DataStore<Preferences>) {
        // The key is removed rather than set to an empty value, so readers find no check-in entry
        // at all.
        store.updateData { it.toMutablePreferences().apply { remove(stringPreferencesKey("CheckInAppDataKey")) } }
    }

    /**
     * Copies legacy check-in data into [store] if present (otherwise resets the entry),
     * then refreshes all check-in widgets. Returns true when data was migrated.
     */
    suspend fun migrateCheckInWidget(store: DataStore<Preferences>, context: Context): Boolean {
        return if (LegacyCheckInStore.findLegacyEntry(context) != null) {
            // If a legacy entry exists but its data can't be loaded, this returns false without
            // touching the store or refreshing any widget, unlike the else branch.
            val oldData = LegacyCheckInStore.loadLegacyData(context) ?: return false
            store.updateData { it.toMutablePreferences().apply { this[stringPreferencesKey("CheckInAppDataKey")] = oldData.serialize() } }
            // The refresh runs only after updateData has finished, so the widgets read the
            // migrated value.
            CheckInAppWidget().updateAll(context)
            true
        } else {
            initCheckInData(store)
            CheckInAppWidget().updateAll(context)
            false
        }
    }

    suspend fun saveMultipleWidgetData(store: DataStore<Preferences>, id: GlanceId) {
        store.updateData { prefs ->
            prefs.toMutablePreferences().apply {
                // This overwrites any existing entry for this id with an empty OpenAppData.
                this[stringPreferencesKey(openAppDataKey(id))] = OpenAppData.empty().serialize()
            }
        }
    }

    fun openAppDataKey(id: GlanceId): String {
        // The key is built from the GlanceId's string form, so the same id always maps to the same
        // key, and both save functions share it.
        return "OpenAppData_$id"
    }

    suspend fun saveOpenAppData(store: DataStore<Preferences>, id: GlanceId, openAppData: OpenAppData) {
        store.updateData { prefs ->
            prefs.toMutablePreferences().apply {
                // This replaces the whole serialized value for this widget; no fields are merged
                // with the old entry.
                this[stringPreferencesKey(openAppDataKey(id))] = openAppData.serialize()
            }
        }
    }
}
