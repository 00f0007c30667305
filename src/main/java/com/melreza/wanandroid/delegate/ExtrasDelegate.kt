/*
 * Property delegate that reads a value by a fixed name from an activity's intent extras or a
 * fragment's arguments, and caches the first non-null value it finds. Until a value is found, each
 * read looks again and returns the default. Setting the property only replaces the cached value
 * and never writes back into the intent or the arguments, so setting null makes the next read look
 * up the extras again.
 */
package com.melreza.wanandroid.delegate

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

class ExtrasDelegate<T>(var extraName: String, var defaultValue: T) {
    /**
     * Cache shared by the activity and fragment accessors; once it is non-null, reads return it
     * without touching the extras.
     */
    private var extra: T? = null
    operator fun getValue(thisRef: AppCompatActivity?, property: KProperty<*>): T {
        this.extra = getExtraFromActivity(this.extra, this.extraName, thisRef)
        return this.extra ?: this.defaultValue
    }

    operator fun setValue(thisRef: AppCompatActivity?, property: KProperty<*>, value: T) {
        extra = value
    }

    operator fun getValue(thisRef: Fragment?, property: KProperty<*>): T {
        this.extra = getExtraFromFragment(this.extra, this.extraName, thisRef)
        return this.extra ?: this.defaultValue
    }

    operator fun setValue(thisRef: Fragment?, property: KProperty<*>, value: T) {
        extra = value
    }

    private fun getExtraFromActivity(
        oldExtra: T?,
        extraName: String,
        activity: AppCompatActivity?
    ): T? {
        return when {
            oldExtra != null -> oldExtra
            activity == null -> null
            activity.intent == null -> null
            activity.intent.extras == null -> null
            else -> activity.intent.extras?.get(extraName) as T?
        }
    }

    private fun getExtraFromFragment(oldExtra: T?, extraName: String, fragment: Fragment?): T? {
        return when {
            oldExtra != null -> oldExtra
            fragment?.arguments == null -> null
            else -> fragment?.arguments?.get(extraName) as T?
        }
    }
}
