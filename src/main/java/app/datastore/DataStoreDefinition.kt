package app.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import java.io.File

/**
 * Creates the DataStore kept under a file name, and names the file it lives in.
 */
interface DataStoreDefinition {
    fun createDataStore(context: Context, fileName: String): DataStore<Any>

    /**
     * The file is named even when it does not exist, as after a delete.
     */
    fun getFile(context: Context, fileName: String): File
}
