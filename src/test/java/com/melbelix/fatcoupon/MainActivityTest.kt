package com.melbelix.fatcoupon

import android.os.Looper
import android.view.View
import com.chaychan.library.BottomBarLayout
import com.melbelix.fatcoupon.deals.DealsFragment
import com.melbelix.fatcoupon.home.HomeFragment
import com.melbelix.fatcoupon.me.MineFragment
import com.sysavik.mudule_base.utils.SpUtil
import com.sysavik.mudule_base.utils.SpUtil2
import fakebackend.FakeBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen: four tabs switched by the bottom bar, the floating task button. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var backend: FakeBackend

    @Before
    fun start() {
        backend = FakeBackend.start()
        SpUtil2.getInstance().commit("local_host", backend.url)
        SpUtil.getInstance().commit("privacy_policy", true)
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun bottomBarSwitchesTabsAndHidesTaskButtonOnAccount() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bar = main.findViewById<BottomBarLayout>(R.id.main_bottomBar)
        assertEquals(4, bar.childCount)
        assertFalse(main.findFragment(HomeFragment::class.java)!!.isHidden)

        bar.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.findFragment(HomeFragment::class.java)!!.isHidden)
        assertFalse(main.findFragment(DealsFragment::class.java)!!.isHidden)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.main_iv_btn).visibility)

        bar.getChildAt(3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(main.findFragment(MineFragment::class.java)!!.isHidden)
        assertEquals(View.GONE, main.findViewById<View>(R.id.main_iv_btn).visibility)
    }

    @Test
    fun startRegistersPushTokenAndSendsActivation() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val end = System.currentTimeMillis() + 10_000
        while (SpUtil.getInstance().readString("token").isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val paths = backend.calls.map { it.path }
        assertTrue(paths.toString(), paths.contains("api/android/ops/activate"))
        assertTrue(paths.toString(), paths.any { it.startsWith("notifications/token") })
        assertTrue(SpUtil.getInstance().readString("token").isNotEmpty())
    }
}
