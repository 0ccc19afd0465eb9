/*
 * Keeps one DataStore per file name, so reads, updates and deletes of the same file share a single
 * instance. The DataStoreDefinition passed in builds the store on first use and locates its file
 * when it is deleted. One Mutex guards the map. getDataStore holds the lock only while finding or
 * creating a store, so reads and updates run outside it. Delete drops the cache entry and the file
 * under the same lock, so a later call on that name builds a new store.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object DataStoreCache : DataStoreAccessor {

    // 缓存和同步控制
    private val mutex = Mutex()
    /**
     * Keyed by file name alone: a later call with a different serializer but the same name gets
     * the store the first call built.
     */
    private val caches = mutableMapOf<String, DataStore<Any>>()

    // 公共方法
    override suspend fun readDataStore(
        context: Context,
        serializer: DataStoreDefinition,
        fileName: String,
    ): Any {
        val dataStore = getDataStore(context, serializer, fileName)
        // first() takes the current snapshot and stops collecting, so each read returns one value
        // rather than a stream.
        return dataStore.data.first()
    }

    override suspend fun updateDataStore(
        context: Context,
        serializer: DataStoreDefinition,
        fileName: String,
        transform: suspend (Any) -> Any
    ): Any {
        val dataStore = getDataStore(context, serializer, fileName)
        return dataStore.updateData(transform)
    }

    override suspend fun deleteDataStore(
        context: Context,
        serializer: DataStoreDefinition,
        fileName: String
    ) {
        mutex.withLock {
            caches.remove(fileName) // 移除缓存
            serializer.getFile(context, fileName).delete()
        }
    }

    // 内部方法
    // 获取dataStore
    private suspend fun getDataStore(
        context: Context,
        serializer: DataStoreDefinition,
        fileName: String
    ): DataStore<Any> {
        return mutex.withLock {
            caches.getOrPut(
                fileName
            ) {
                serializer.createDataStore(
                    context,
                    fileName
                )
            }
        }
    }

}
