/*
 * Robolectric tests for community screens opened straight by intent with string extras. They cover
 * a post's detail and comment dialog, its report-and-hide flow, a user's profile with follow,
 * unlike and the photo viewer, the coupon vote list, and a new post with two photos from the
 * picture picker. Dialogs are found by fragment tag after the main looper has run. Each result is
 * checked on screen and in the calls or stored data of the fake backend.
 */
package com.melbelix.fatcoupon.community

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.HomeTestBase
import com.melbelix.fatcoupon.me.SubmitCouponActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The community screens nothing in the app starts, opened by the intents their code reads. */
@RunWith(RobolectricTestRunner::class)
class CommunityScreensTest : HomeTestBase() {

    private fun dialog(host: FragmentActivity, tag: String): View {
        // Runs the main looper first so the dialog shown by the preceding click has been
        // committed. A missing tag fails the non-null cast, and a dialog without a view fails
        // requireView.
        awaitMain()
        return (host.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    private fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, String>): T {
        // Each pair becomes a string extra on an intent with no component, which is handed to
        // launch; the looper then runs so the screen's start-up work is done before the caller
        // looks.
        val page = launch(cls, Intent().apply { extras.forEach { putExtra(it.first, it.second) } })
        awaitMain()
        return page
    }

    @Test
    fun postDetailShowsThePostAndTakesAComment() {
        signIn()
        val post = open(CommunityDetailActivity::class.java, "community_id" to "1")
        assertEquals("My spring haul", post.findViewById<TextView>(R.id.community_detail_tv_title).text.toString())
        val comments = post.findViewById<RecyclerView>(R.id.community_detail_rv)
        assertEquals(1, comments.adapter!!.itemCount)

        post.findViewById<View>(R.id.community_detail_tv_add).performClick()
        val box = dialog(post, "comment_dialog")
        box.findViewById<EditText>(R.id.community_detail_ed_comment).setText("Great deal")
        box.findViewById<View>(R.id.community_detail_tv_post).performClick()
        // Posting grows the comment list from one row to two.
        awaitMain { comments.adapter!!.itemCount == 2 }
        assertEquals("Great deal", backend.calls.last { it.path == "posts/1/comments" && it.method == "POST" }.params["content"])
        assertEquals(2, comments.adapter!!.itemCount)
    }

    @Test
    fun reportMenuHidesThePost() {
        signIn()
        val post = open(CommunityDetailActivity::class.java, "community_id" to "1")
        post.findViewById<View>(R.id.community_detail_iv_report).performClick()
        dialog(post, "report_dialog").findViewById<View>(R.id.dialog_report_tv_hide).performClick()
        val warning = dialog(post, "warrning_dialog")
        assertTrue(warning.findViewById<TextView>(R.id.dialog_warrning_tv_content).text.startsWith("Do you want to hide this feed?"))
        warning.findViewById<View>(R.id.dialog_warrning_tv_ok).performClick()
        // Confirming the warning posts to posts/1/block and finishes the detail screen.
        awaitMain { post.isFinishing }
        assertEquals("posts/1/block", backend.calls.last { it.method == "POST" }.path)
        assertTrue(post.isFinishing)
    }

    @Test
    fun profileListsPostsFollowsLikesAndOpensPhotos() {
        signIn()
        val profile = open(PersonalHomepageActivity::class.java, "user_id" to "3")
        val posts = profile.findViewById<RecyclerView>(R.id.personal_homepage_rv)
        awaitMain { posts.adapter!!.itemCount > 0 }
        assertEquals("Best earbuds under $100", posts.row(0).findViewById<TextView>(R.id.item_community_tv_title).text.toString())

        profile.findViewById<View>(R.id.personal_homepage_tv_follows).performClick()
        awaitMain { backend.calls.any { it.path == "users/3/follow" } }
        // the demo user likes this post already: the heart takes the like back
        assertEquals("1", posts.row(0).findViewById<TextView>(R.id.item_community_tv_like).text.toString())
        posts.row(0).findViewById<View>(R.id.item_community_lr_like).performClick()
        // The last recorded call must be users/3/posts, so the like count checked next is read
        // after the list is fetched again following the unlike.
        awaitMain { backend.calls.any { it.path == "posts/2/unlike" } && backend.calls.last().path == "users/3/posts" }
        awaitMain { posts.row(0).findViewById<TextView>(R.id.item_community_tv_like).text.toString() == "0" }

        // Taps the second photo in the first post's own image list; the viewer is expected to open
        // on that index.
        posts.row(0).findViewById<RecyclerView>(R.id.item_community_rv).row(1).performClick()
        val viewer = launch(DragViewActivity::class.java, nextStarted(profile)!!)
        // The pager is the first child of the content view: two photos make two pages, with the
        // tapped second one current.
        val pager = viewer.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ViewPager
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun couponListShowsVotesAndLeadsToSubmitting() {
        val coupons = open(AllCouponsActivity::class.java)
        val list = coupons.findViewById<RecyclerView>(R.id.all_coupons_rv)
        awaitMain { list.adapter!!.itemCount > 0 }
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("YES：14", list.row(2).findViewById<TextView>(R.id.item_vote_tv_yes).text.toString())
        coupons.findViewById<View>(R.id.all_coupon_iv_add).performClick()
        assertEquals(SubmitCouponActivity::class.java.name, nextStarted(coupons)!!.component!!.className)
    }

    @Test
    fun postsWithTwoPickedPhotos() {
        signIn()
        val release = open(CommunityReleaseActivity::class.java)
        release.findViewById<EditText>(R.id.community_release_ed_title).setText("Weekend finds")
        release.findViewById<EditText>(R.id.community_release_ed_content).setText("Two lamps for one")
        // The picker drops a tap within 600 ms (SystemClock) of its last one, kept in a static across tests while each test restarts the clock.
        com.luck.picture.lib.utils.DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -1_000_000L)
        release.findViewById<RecyclerView>(R.id.release_rv).row(0).performClick()
        // The tap starts the picker for a result, and its recorded intent carries the request code
        // that receiveResult has to answer.
        val picker = shadowOf(release).nextStartedActivityForResult
        // Each temp file holds three bytes, and path, realPath and sandboxPath all point at the
        // same file.
        val picked = (1..2).map { File.createTempFile("lamp", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) } }
            .map { photo -> LocalMedia().apply { path = photo.path; realPath = photo.path; sandboxPath = photo.path } }
        shadowOf(release).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, ArrayList(picked)))
        // Two returned photos bring the list to three rows.
        assertEquals(3, release.findViewById<RecyclerView>(R.id.release_rv).adapter!!.itemCount)

        release.findViewById<View>(R.id.community_release_tv_share).performClick()
        awaitMain { release.isFinishing }
        // The new post is read from the backend's stored data as the last entry of posts.
        val created = backend.db.getAsJsonArray("posts").last().asJsonObject
        assertEquals("Weekend finds", created["title"].asString)
        assertEquals(2, created.getAsJsonArray("images").size())
    }
}
