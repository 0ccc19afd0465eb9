/*
 * Every caller gets the same private SharedPreferences file, named by NAME.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

object AppPreferences {
    const val NAME = "HomeWidgetPreferences"

    fun get(context: Context): SharedPreferences {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }
}
