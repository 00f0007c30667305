package com.melbelix.fatcoupon

import org.greenrobot.eventbus.EventBus
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Each test starts with a new default EventBus. The old one's main-thread poster stays "active" for good when
 * Robolectric clears the main looper at a test's end with its message still queued, and would then never again
 * deliver an event posted from a background thread (the coupon applier's steps, the connector's reply).
 */
class FreshEventBus : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }
}
