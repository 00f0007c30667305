/*
 * The map of buses and the one-time lifecycle hook share a lock on buses, so lookups from any
 * thread and removals on destroy do not interleave.
 */
package com.melbelix.fatcoupon.provider

import android.app.Activity
import android.app.Application
import android.os.Bundle
import org.greenrobot.eventbus.EventBus
import java.util.WeakHashMap

/**
 * 每个 Activity 一条 EventBus：同一 Activity 内的页面互发事件，Activity 销毁时丢弃
 */
object EventBusActivityScope {
    /**
     * Keys are held weakly, so an Activity that is never reported destroyed can still be collected
     * together with its bus.
     */
    private val buses = WeakHashMap<Activity, EventBus>()
    private var callbacksRegistered = false

    @JvmStatic
    fun getDefault(activity: Activity): EventBus {
        synchronized(buses) {
            // The lifecycle hook is registered once, on the first call, through that Activity's
            // application. Later calls skip it.
            if (!callbacksRegistered) {
                callbacksRegistered = true
                activity.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                    override fun onActivityDestroyed(a: Activity) {
                        synchronized(buses) { buses.remove(a) }
                    }

                    override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
                    override fun onActivityStarted(a: Activity) {}
                    override fun onActivityResumed(a: Activity) {}
                    override fun onActivityPaused(a: Activity) {}
                    override fun onActivityStopped(a: Activity) {}
                    override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
                })
            }
            // Repeated calls for the same Activity return the same bus until it is destroyed. A
            // call made after onActivityDestroyed creates a fresh one.
            return buses.getOrPut(activity) { EventBus() }
        }
    }
}
