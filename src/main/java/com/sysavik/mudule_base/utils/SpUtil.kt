/*
 * Lazily created singleton over the default MMKV store, opened with an encryption key. commit
 * writes a value under a key, and the reads return an empty string, 0 or the caller's default when
 * the key is absent.
 */
package com.sysavik.mudule_base.utils

import com.tencent.mmkv.MMKV

class SpUtil private constructor() {

    companion object {
        private val prefs = MMKV.defaultMMKV(0, "fat.sp")

        /**
         * Renames the Java getter so it does not clash with the explicit getInstance() below,
         * since both would otherwise compile to getInstance.
         */
        @get:JvmName("instanceLazy")
        val instance: SpUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SpUtil() }

        fun getInstance(): SpUtil = instance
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

    fun readString(key: String): String {
        return prefs.decodeString(key, "")
    }

    fun readInt(key: String): Int {
        return prefs.decodeInt(key, 0)
    }

    fun readBoolean(key: String, def: Boolean): Boolean {
        return prefs.decodeBool(key, def)
    }

    fun clearAll() {
        prefs.clearAll()
    }

}
