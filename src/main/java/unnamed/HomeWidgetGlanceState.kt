/*
 * Fits SharedPreferences to Glance's DataStore-based widget state: every emission and every update
 * wraps the same preferences handle in a new HomeWidgetGlanceState. getDataStore serves the app
 * preferences from AppPreferences, while createDataStore and getFile work by file name for
 * DataStoreDefinition.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import androidx.glance.state.GlanceStateDefinition
import app.datastore.DataStoreDefinition
import app.prefs.AppPreferences
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class HomeWidgetGlanceState(val preferences: SharedPreferences)

/**
 * Widget state backed by the home-widget SharedPreferences; every read wraps the file anew, so a
 * widget update sees what was last written there.
 */
class HomeWidgetGlanceStateDefinition : GlanceStateDefinition<HomeWidgetGlanceState>, DataStoreDefinition {
    override suspend fun getDataStore(context: Context, fileKey: String): DataStore<HomeWidgetGlanceState> {
        // fileKey is ignored, so all widgets share the one app preferences file.
        return HomeWidgetGlanceDataStore(AppPreferences.get(context))
    }

    override fun getLocation(context: Context, fileKey: String): File = getFile(context, fileKey)

    @Suppress("UNCHECKED_CAST")
    override fun createDataStore(context: Context, fileName: String): DataStore<Any> {
        val preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        return HomeWidgetGlanceDataStore(preferences) as DataStore<Any>
    }

    override fun getFile(context: Context, fileName: String): File {
        // The standard SharedPreferences location, e.g. CachePrefs maps to
        // shared_prefs/CachePrefs.xml under the app's data directory.
        return File(context.applicationInfo.dataDir, "shared_prefs/$fileName.xml")
    }
}

private class HomeWidgetGlanceDataStore(
    private val preferences: SharedPreferences
) : DataStore<HomeWidgetGlanceState> {
    override val data: Flow<HomeWidgetGlanceState>
        get() = flow { emit(HomeWidgetGlanceState(preferences)) }

    override suspend fun updateData(
        transform: suspend (t: HomeWidgetGlanceState) -> HomeWidgetGlanceState
    ): HomeWidgetGlanceState {
        // Whatever transform returns is passed back but stored nowhere, so a change lasts only if
        // transform writes it into the preferences itself.
        return transform(HomeWidgetGlanceState(preferences))
    }
}
