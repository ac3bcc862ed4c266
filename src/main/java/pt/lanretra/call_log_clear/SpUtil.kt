/*
 * Reads and writes single string values in one private SharedPreferences file.
 */
package pt.lanretra.call_log_clear

import android.content.Context

object SpUtil {
    const val PREFS_FILENAME = "pt.lanretra.droidcomps.StorageXUtils"

    @JvmStatic
    fun storeString(context: Context, key: String, text: String) {
        // commit() writes synchronously, so the value is saved by the time this returns.
        context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).edit().also { editor -> editor.putString(key, text) }.commit()
    }

    @JvmStatic
    fun getString(context: Context, key: String, def: String): String {
        // Returns def when the key is absent.
        return context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE).getString(key, def)?:""
    }
}
