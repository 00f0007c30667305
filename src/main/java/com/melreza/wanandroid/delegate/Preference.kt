/*
 * Property delegate that stores one key in a single SharedPreferences instance shared by every
 * Preference. Reads choose the typed getter from the runtime type of the default. Writes choose
 * the setter from the type of the value written and are saved asynchronously through apply().
 */
package com.melreza.wanandroid.delegate

import android.content.SharedPreferences
import kotlin.reflect.KProperty

class Preference<T>(
    /**
     *  用于保存的key
     */
    val key: String,
    /**
     *  默认值
     */
    val default: T
) {
    companion object {
        /**
         * Created through createPres() on first access and then reused by all instances.
         */
        private val pres: SharedPreferences by lazy {
            createPres()
        }
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return getSharedPreferences(key, default)
    }

    private fun getSharedPreferences(key: String, default: T): T {
        val res: Any? = when (default) {
            is Long -> pres.getLong(key, default)
            is Int -> pres.getInt(key, default)
            is Boolean -> pres.getBoolean(key, default)
            is String -> pres.getString(key, default)
            else -> {
                // Defaults of other types are returned as they are and never read from storage,
                // even though putPreferences saves such values as strings.
                default
            }
        }
        return res as T
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putPreferences(key, value)
    }

    private fun putPreferences(key: String, value: T) {
        val edit = pres.edit()
        when (value) {
            is Long -> { edit.putLong(key, value) }
            is Int -> { edit.putInt(key, value) }
            is Boolean -> { edit.putBoolean(key, value) }
            is String -> { edit.putString(key, value) }
            else -> {
                edit.putString(key, value.toString())
            }
        }
        edit.apply()
    }
}
