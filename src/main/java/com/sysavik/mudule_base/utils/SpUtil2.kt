/*
 * Lazily created singleton over a separate MMKV instance identified by ID, so its keys never mix
 * with the default store's. It also supports Long values, and reads fall back to an empty string,
 * 0, 0L or the caller's default.
 */
package com.sysavik.mudule_base.utils

import com.tencent.mmkv.MMKV

class SpUtil2 private constructor() {

    companion object {
        private val prefs = MMKV.mmkvWithID("fat2.sp")

        /**
         * The JVM name avoids a clash between the property's generated getInstance getter and the
         * explicit function below.
         */
        @get:JvmName("instanceLazy")
        val instance: SpUtil2 by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SpUtil2() }

        fun getInstance(): SpUtil2 = instance
    }

    fun commit(key: String, value: String) {
        prefs.encode(key, value)
    }

    fun commit(key: String, value: Int) {
        prefs.encode(key, value)
    }

    fun commit(key: String, value: Boolean) {
        prefs.encode(key, value)
    }

    fun commit(key: String, value: Long) {
        prefs.encode(key, value)
    }

    fun readString(key: String): String {
        return prefs.decodeString(key, "")
    }

    fun readInt(key: String): Int {
        return prefs.decodeInt(key, 0)
    }

    fun readBoolean(key: String, def: Boolean): Boolean {
        return prefs.decodeBool(key, def)
    }

    fun readLong(key: String): Long {
        return prefs.decodeLong(key, 0L)
    }

    fun clearAll() {
        prefs.clearAll()
    }

}
