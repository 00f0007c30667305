package com.melbelix.fatcoupon

import android.view.WindowManagerGlobal
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Each test starts with the last test's windows closed. Tests leave screens open, and a backend answer that lands
 * after a test's end is run by the next test's setup (it idles the main looper before the new application exists):
 * it laid out an old window, whose keyboard listener then read the display without an application and failed.
 * A window that can't be closed any more (its root already gone, or a layout pass that Robolectric's reset cut off
 * and that keeps it from being laid out again) is left as it is.
 */
class NoLeftoverWindows : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        last?.let { windows -> windows.windowViews.toList().forEach { runCatching { windows.removeView(it, true) } } }
        last = WindowManagerGlobal.getInstance()
    }

    private companion object {
        var last: WindowManagerGlobal? = null
    }
}
