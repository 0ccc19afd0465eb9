/*
 * Declares suspending read, update and delete of a DataStore named by file name, each given the
 * DataStoreDefinition that creates it.
 */
package app.datastore

import android.content.Context

interface DataStoreAccessor {
    suspend fun readDataStore(context: Context, serializer: DataStoreDefinition, fileName: String): Any

    suspend fun updateDataStore(
        context: Context,
        serializer: DataStoreDefinition,
        fileName: String,
        transform: suspend (Any) -> Any
    ): Any

    suspend fun deleteDataStore(context: Context, serializer: DataStoreDefinition, fileName: String)
}
