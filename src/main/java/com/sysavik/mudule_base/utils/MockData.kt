/*
 * Builds a mutable list of size strings, each "item " plus a random number from 0 to 999.
 */
package com.sysavik.mudule_base.utils

import kotlin.random.Random

object MockData {
    /**
     * 演示列表用的随机字符串
     */
    @JvmStatic
    fun randomStringList(size: Int = 20): MutableList<String> =
        MutableList(size) { "item ${Random.nextInt(1000)}" }
}
