/*
 * Serialises any object to JSON with a fresh default Gson; null gives "null".
 */
package com.sysavik.mudule_base.utils

import com.google.gson.Gson

object JsonUtil {
    @JvmStatic
    fun toJSONString(obj: Any?): String = Gson().toJson(obj)
}
