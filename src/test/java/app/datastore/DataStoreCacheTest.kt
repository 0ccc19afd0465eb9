/*
 * Tests DataStoreCache with HomeWidgetGlanceStateDefinition: a write made through updateDataStore
 * reads back through readDataStore, deleting removes the preferences file, and a counting wrapper
 * shows reads of one file name share a single created store until it is deleted.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.HomeWidgetGlanceState
import unnamed.HomeWidgetGlanceStateDefinition

@RunWith(RobolectricTestRunner::class)
class DataStoreCacheTest {
    private val context = RuntimeEnvironment.getApplication()
    private val definition = HomeWidgetGlanceStateDefinition()

    @Test
    fun widgetStateIsReadUpdatedAndDeleted() = runBlocking {
        DataStoreCache.updateDataStore(context, definition, "CachePrefs") { state ->
            (state as HomeWidgetGlanceState).preferences.edit().putString("appTypeName", "VIDEO_PLAYER").commit()
            state
        }
        val state = DataStoreCache.readDataStore(context, definition, "CachePrefs") as HomeWidgetGlanceState
        assertEquals("VIDEO_PLAYER", state.preferences.getString("appTypeName", null))

        DataStoreCache.deleteDataStore(context, definition, "CachePrefs")
        assertFalse(definition.getFile(context, "CachePrefs").exists())
    }

    @Test
    fun oneStorePerFileNameUntilDeleted() = runBlocking {
        val created = mutableListOf<DataStore<Any>>()
        // Delegation forwards every DataStoreDefinition member to definition except
        // createDataStore, which also records each store it makes.
        val counting = object : DataStoreDefinition by definition {
            override fun createDataStore(context: Context, fileName: String) =
                definition.createDataStore(context, fileName).also { created += it }
        }

        DataStoreCache.readDataStore(context, counting, "Counted")
        DataStoreCache.readDataStore(context, counting, "Counted")
        assertEquals(1, created.size)
        // Deleting drops the cached store, so the next read must create a second, distinct one.
        DataStoreCache.deleteDataStore(context, counting, "Counted")
        DataStoreCache.readDataStore(context, counting, "Counted")
        assertEquals(2, created.size)
        assertNotSame(created[0], created[1])
    }
}
