/*
 * Factory functions for ExtrasDelegate; the one-argument form gives an untyped delegate whose
 * default is null.
 */
@file:JvmName("ExtrasDelegateKt")

package com.melreza.wanandroid.delegate

fun <T> extraDelegate(extraName: String, defaultValue: T): ExtrasDelegate<T> {
    return ExtrasDelegate(extraName, defaultValue)
}

fun extraDelegate(extraName: String): ExtrasDelegate<Any?> = extraDelegate(extraName, null)
