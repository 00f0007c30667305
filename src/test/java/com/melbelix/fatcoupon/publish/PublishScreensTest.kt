/*
 * Covers the community publishing screens: the tabbed PublishMainActivity, post detail pages, a
 * person page, and the following and follower lists, each launched with the intent extras it
 * reads. Each test signs in against HomeTestBase's fake backend, launches a screen, waits for the
 * calls or row counts it expects, then checks stored records or the intent started next. Photo
 * picking is done by delivering a selection result straight to the activity. The dialog helper and
 * the page extension drain the main thread before reading views, since dialogs and pager pages
 * attach asynchronously.
 */
package com.melbelix.fatcoupon.publish

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.HomeTestBase
import com.melbelix.fatcoupon.publish.bean.PubMeDetailBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The publishing screens nothing in the app starts, opened by the intents their code reads. */
@RunWith(RobolectricTestRunner::class)
class PublishScreensTest : HomeTestBase() {

    /**
     * Drains the main thread first so a just-shown dialog is attached before looking it up by tag.
     */
    private fun dialog(host: FragmentActivity, tag: String): View {
        awaitMain()
        return (host.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    /** The view of the publishing tab at [index]. */
    private fun PublishMainActivity.page(index: Int): View {
        findViewById<ViewPager>(R.id.publish_vp).currentItem = index
        awaitMain()
        return supportFragmentManager.fragments.first { it.userVisibleHint && it.isVisible }.requireView()
    }

    @Test
    fun recommendedPostsAndMyProfileTabs() {
        signIn()
        val main = launch(PublishMainActivity::class.java)
        // Three tabs: the publish form, recommended posts and the user's profile, at indexes 0 to
        // 2.
        assertEquals(3, main.findViewById<TabLayout>(R.id.publish_tb).tabCount)

        val recommended = main.page(1).findViewById<RecyclerView>(R.id.recommend_rv)
        awaitMain { recommended.adapter!!.itemCount == 2 }
        assertEquals("My spring haul", recommended.row(0).findViewById<TextView>(R.id.item_pub_recommend_tv_title).text.toString())
        recommended.row(0).performClick()
        val detail = nextStarted(main)!!
        assertEquals(PubRecommendDetailActivity::class.java.name, detail.component!!.className)
        // The detail page gets the post id as a string extra.
        assertEquals("1", detail.getStringExtra("postId"))

        val me = main.page(2)
        // The profile tab loads users/1 when shown, and the counts below come from that record.
        awaitMain { backend.calls.any { it.path == "users/1" } }
        awaitMain()
        assertEquals("1", me.findViewById<TextView>(R.id.pub_me_tv_following).text.toString())
        assertEquals("1", me.findViewById<TextView>(R.id.pub_me_tv_pub).text.toString())
        me.findViewById<View>(R.id.pub_me_lr_following).performClick()
        assertEquals(PubMyFollowingActivity::class.java.name, nextStarted(main)!!.component!!.className)
    }

    @Test
    fun publishesARecommendationWithTwoPhotos() {
        signIn()
        val main = launch(PublishMainActivity::class.java)
        val form = main.page(0)
        form.findViewById<EditText>(R.id.publish_ted_title).setText("Lamp for the desk")
        form.findViewById<EditText>(R.id.publish_ted_outline).setText("Warm light, small base")
        form.findViewById<EditText>(R.id.publish_ted_link).setText("${backend.url}shop/3")
        // The picker drops a tap within 600 ms (SystemClock) of its last one, kept in a static across tests while each test restarts the clock.
        com.luck.picture.lib.utils.DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -1_000_000L)
        form.findViewById<View>(R.id.publish_lr_add_pic).performClick()
        val picker = shadowOf(main).nextStartedActivityForResult
        // Two small temp files give real paths, and both path and realPath are set on each
        // LocalMedia.
        val picked = (1..2).map { File.createTempFile("desk", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) } }
            .map { photo -> LocalMedia().apply { path = photo.path; realPath = photo.path } }
        // The selection is returned as the picker would return it, under
        // PictureConfig.EXTRA_RESULT_SELECTION with RESULT_OK.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, ArrayList(picked)))
        // The photo area becomes visible once photos are picked.
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.publish_lr_pic).visibility)

        form.findViewById<View>(R.id.pub_fl_push).performClick()
        // The success dialog is added to a fragment's child manager, so each fragment's children
        // are searched for its tag.
        awaitMain { main.supportFragmentManager.fragments.any { f -> f.childFragmentManager.findFragmentByTag("dialog_publish_suc") != null } }
        // The new post is the last one the backend stored, with its link and both images.
        val created = backend.db.getAsJsonArray("posts").last().asJsonObject
        assertEquals("Lamp for the desk", created["title"].asString)
        assertEquals("${backend.url}shop/3", created["link"].asString)
        assertEquals(2, created.getAsJsonArray("images").size())
    }

    @Test
    fun recommendationDetailLikesAndTakesAComment() {
        signIn()
        // The detail screen reads postId and slug from the intent.
        val detail = launch(PubRecommendDetailActivity::class.java, Intent().putExtra("postId", "1").putExtra("slug", "sam"))
        awaitMain { backend.calls.any { it.path == "posts/1/comments" } }
        awaitMain()
        assertEquals("My spring haul", detail.findViewById<TextView>(R.id.pub_recomm_detail_tv_title).text.toString())
        val comments = detail.findViewById<RecyclerView>(R.id.pub_recomm_detail_rv)
        // Post 1 starts with one comment, so sending one should give two rows.
        assertEquals(1, comments.adapter!!.itemCount)

        detail.findViewById<View>(R.id.pub_recomm_detail_iv_collect).performClick()
        awaitMain { backend.calls.any { it.path == "posts/1/like" } }
        detail.findViewById<EditText>(R.id.pub_recomm_detail_ed_content).setText("Where is the shop?")
        detail.findViewById<View>(R.id.pub_recomm_detail_tv_sennd).performClick()
        awaitMain { comments.adapter!!.itemCount == 2 }
        assertEquals("Where is the shop?", backend.calls.last { it.method == "POST" && it.path == "posts/1/comments" }.params["content"])
    }

    @Test
    fun postDetailOffersToFollowAnotherAuthor() {
        signIn()
        val detail = launch(PubMeDetailActivity::class.java, Intent().putExtra("postId", "1").putExtra("slug", "sam"))
        awaitMain { detail.findViewById<TextView>(R.id.pub_me_detail_tv_title).text.toString() == "My spring haul" }
        // Post 1's author is not the signed-in user, so the follow button is shown.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.pub_me_detail_iv_follow).visibility)
    }

    @Test
    fun personPageFollowsAndFollowingListUnfollows() {
        signIn()
        // The person page takes the author as a bean extra; only the id and name are set.
        val user = PubMeDetailBean.DataBean.UserBean().apply { id = "3"; name = "Lee" }
        val person = launch(PubPersonMainActivity::class.java, Intent().putExtra("userBean", user))
        val posts = person.findViewById<RecyclerView>(R.id.pub_person_rv)
        awaitMain { posts.adapter!!.itemCount == 1 }
        person.findViewById<View>(R.id.pub_person_iv_follow).performClick()
        awaitMain { backend.calls.any { it.path == "users/3/follow" } }

        val following = launch(PubMyFollowingActivity::class.java)
        val list = following.findViewById<RecyclerView>(R.id.pub_my_follow_rv)
        // After following user 3 the list holds two people, and unfollowing the first leaves one.
        awaitMain { list.adapter!!.itemCount == 2 }
        list.row(0).findViewById<View>(R.id.item_pub_follow_iv_btn).performClick()
        awaitMain { backend.calls.any { it.path.endsWith("/unfollow") } && list.adapter!!.itemCount == 1 }
        assertEquals(1, list.adapter!!.itemCount)

        val followers = launch(PubMyFollowersActivity::class.java)
        val fans = followers.findViewById<RecyclerView>(R.id.pub_my_follow_rv)
        awaitMain { backend.calls.any { it.path == "user/followers" } }
        awaitMain()
        // Only at least one follower is required, since this test does not fix the backend's
        // follower count.
        assertTrue(fans.adapter!!.itemCount >= 1)
        assertEquals("My Followers", followers.findViewById<TextView>(R.id.pub_my_follow_tv_title).text.toString())
    }
}
