/*
 * Drives MainActivity against a FakeBackend. It covers the bottom-bar tabs and the floating task
 * button, the activation and push-token calls at start, the privacy consent dialog, the update
 * offer, and the category picker shown after sign-up. Before each test a fresh backend is started,
 * "local_host" is pointed at it and consent is marked as given, so the consent dialog appears only
 * where a test clears that flag. Dialogs are found by their fragment tag.
 */
package com.melbelix.fatcoupon

import android.os.Looper
import android.view.View
import com.chaychan.library.BottomBarLayout
import com.melbelix.fatcoupon.deals.DealsFragment
import com.melbelix.fatcoupon.home.HomeFragment
import com.melbelix.fatcoupon.me.MeTestSupport.awaitMain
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
        // Points the app's requests at this backend's URL before any activity is built.
        SpUtil2.getInstance().commit("local_host", backend.url)
        SpUtil.getInstance().commit("privacy_policy", true)
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun bottomBarSwitchesTabsAndHidesTaskButtonOnAccount() {
        // setup() takes the activity to resumed, and idling the main looper then lets posted work
        // finish before the tabs are checked.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bar = main.findViewById<BottomBarLayout>(R.id.main_bottomBar)
        assertEquals(4, bar.childCount)
        assertFalse(main.findFragment(HomeFragment::class.java)!!.isHidden)

        // Child 1 shows the deals tab; the home fragment stays added but is hidden rather than
        // removed.
        bar.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.findFragment(HomeFragment::class.java)!!.isHidden)
        assertFalse(main.findFragment(DealsFragment::class.java)!!.isHidden)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.main_iv_btn).visibility)
        main.findViewById<View>(R.id.main_iv_btn).performClick()
        // Robolectric records the task button's click as a started intent instead of opening the
        // screen.
        assertEquals(com.melbelix.fatcoupon.me.TaskListActivity::class.java.name,
            shadowOf(main).nextStartedActivity.component!!.className)

        // Child 3 is the account tab, where the task button is set to GONE.
        bar.getChildAt(3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(main.findFragment(MineFragment::class.java)!!.isHidden)
        assertEquals(View.GONE, main.findViewById<View>(R.id.main_iv_btn).visibility)
    }

    @Test
    fun startRegistersPushTokenAndSendsActivation() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The push token is stored only after background work, so this polls on the main thread
        // instead of idling once.
        awaitMain { SpUtil.getInstance().readString("token").isNotEmpty() }

        val paths = backend.calls.map { it.path }
        assertTrue(paths.toString(), paths.contains("api/android/ops/activate"))
        assertTrue(paths.toString(), paths.any { it.startsWith("notifications/token") })
        assertTrue(SpUtil.getInstance().readString("token").isNotEmpty())
    }

    /**
     * Looks up a dialog fragment by tag; the result is null when nothing is added under that tag
     * or the fragment is not a DialogFragment.
     */
    private fun dialog(main: MainActivity, tag: String) =
        main.supportFragmentManager.findFragmentByTag(tag) as? androidx.fragment.app.DialogFragment

    @Test
    fun firstRunAsksForPrivacyConsentAndKeepsTheAnswer() {
        // Clearing the flag makes this start show the dialog: agreeing stores true and keeps the
        // activity, and declining on a second activity finishes it.
        SpUtil.getInstance().commit("privacy_policy", false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val privacy = dialog(main, "privacy_policy")!!
        privacy.requireView().findViewById<View>(R.id.dialog_privacy_policy_tv_agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(SpUtil.getInstance().readBoolean("privacy_policy", false))
        assertFalse(main.isFinishing)

        SpUtil.getInstance().commit("privacy_policy", false)
        val other = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        dialog(other, "privacy_policy")!!.requireView().findViewById<View>(R.id.dialog_privacy_policy_tv_not_agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(other.isFinishing)
    }

    @Test
    fun olderAppVersionIsOfferedTheUpdate() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The update dialog appears only after a backend answer, so this polls for it; then the
        // ignore option must be visible and an update time stored.
        awaitMain { dialog(main, "update_dialog") != null }

        val update = dialog(main, "update_dialog")!!
        assertEquals(View.VISIBLE, update.requireView().findViewById<View>(R.id.dialog_update_tv_ignore).visibility)
        assertTrue(SpUtil2.getInstance().readLong("update_time") > 0)
    }

    @Test
    fun newUserPicksFavouriteCategoriesAfterSignUp() {
        // Registers through the API with the password's MD5, the form the app sends, and stores
        // the returned login so MainActivity starts signed in; the "register_login" extra of 1
        // leads to the category picker.
        val md5 = com.sysavik.mudule_base.utils.RegixUtil.md5Decode32("secret1")
        val bean = com.melbelix.fatcoupon.config.Api.apiService
            .register(mapOf("email" to "new@example.com", "password" to md5)).blockingFirst().data
        com.melbelix.fatcoupon.config.UserLoginBiz.getInstance().loginSuccess(bean)
        val intent = android.content.Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("register_login", 1)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Waits until the picker's list holds more than one item, so positions 0 and 1 exist.
        awaitMain { dialog(main, "dialog_favorite")?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.dialog_favorite_rv)?.adapter?.itemCount ?: 0 > 1 }

        val sheet = dialog(main, "dialog_favorite")!!.requireView()
        val rv = sheet.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.dialog_favorite_rv)
        // View holders exist only after a layout pass, so the list is measured 720 pixels wide and
        // at most 1280 tall, then laid out, before two items are clicked.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 720, rv.measuredHeight)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        sheet.findViewById<View>(R.id.dialog_favorite_tv_next).performClick()
        // The sheet closes once Next is handled, so its disappearance marks the choice as sent.
        awaitMain { dialog(main, "dialog_favorite") == null }

        // Reads the new user back from the backend's database: two clicked categories must give
        // two ids.
        val chosen = backend.db.getAsJsonArray("users").map { it.asJsonObject }
            .first { it.get("email").asString == "new@example.com" }.getAsJsonArray("categoryIds")
        assertEquals(2, chosen.size())
    }
}
