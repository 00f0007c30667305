/*
 * Robolectric tests that start screens directly through the base class's launch helper, passing
 * the extras each screen reads, and then drive them through their views: a category grid, a deal's
 * comment list with its add-comment dialog, and two guide steps. Backend requests are checked
 * through backend.calls and lastCall, and the screen started next through nextStarted. The comment
 * tests share openComments, which waits for the comments request of deal 1, and send, which types
 * into the dialog and presses the keyboard's send action. The guide tests advance the main
 * looper's clock to watch a tap's highlight fade.
 */
package com.melbelix.fatcoupon.home

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melbelix.fatcoupon.NewGuide02Activity
import com.melbelix.fatcoupon.NewGuide03Activity
import com.melbelix.fatcoupon.NewGuide06Activity
import com.melbelix.fatcoupon.NewGuide07Activity
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.dialog.AddCommentDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Screens in the build that nothing in the app starts: started here with the extras their code reads. */
@RunWith(RobolectricTestRunner::class)
class UnreachedScreensTest : HomeTestBase() {

    /**
     * Reads the text of view id at every adapter position from 0 to itemCount - 1 through row, so
     * an empty adapter gives an empty list; the !! throws when the list has no adapter.
     */
    private fun RecyclerView.texts(id: Int) = (0 until adapter!!.itemCount).map { row(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun aCategoryShowsItsProductsAndARowOpensTheProduct() {
        val screen = launch(CategoriesDetailActivity::class.java, Intent().putExtra("categoryId", "2").putExtra("name", "Electronics"))
        awaitMain { backend.calls.any { it.path == "products" } }
        awaitMain()
        assertEquals("Electronics", screen.findViewById<TextView>(R.id.categories_tv_title).text.toString())
        // The category id passed as the extra "2" must reach the products request as its
        // categoryId parameter.
        assertEquals("2", lastCall("products").params["categoryId"])
        val grid = screen.findViewById<RecyclerView>(R.id.categories_rv)
        val titles = grid.texts(R.id.item_hot_picks_tv_content)
        // Sorted, because only which three titles appear is checked, not the order the grid shows
        // them in.
        assertEquals(listOf("Bluetooth speaker", "Game controller", "Smart watch"), titles.sorted())
        // The row is found by title in the unsorted list, so the click lands on Game controller
        // wherever it sits, and its product id "7" is expected on the started intent.
        grid.row(titles.indexOf("Game controller")).performClick()
        nextStarted(screen)!!.let {
            assertEquals(SingleItemDetailActivity::class.java.name, it.component!!.className)
            assertEquals("7", it.getStringExtra("productId"))
        }
    }

    private fun openComments(): CommentActivity {
        val screen = launch(CommentActivity::class.java, Intent().putExtra("id", "1"))
        awaitMain { backend.calls.any { it.path == "deals/1/comments" } }
        awaitMain()
        return screen
    }

    private fun CommentActivity.send(text: String) {
        findViewById<View>(R.id.comment_ed_add).performClick()
        awaitMain()
        // The cast fails when no fragment sits under "dialog_comment", which is why the looper is
        // idled after the click, letting the dialog's show go through first.
        val dialog = supportFragmentManager.findFragmentByTag("dialog_comment") as AddCommentDialog
        // The text is sent through the editor's send action, not a button, so the dialog's
        // editor-action handling is what posts it.
        dialog.requireView().findViewById<EditText>(R.id.dialog_comment_ed).run { setText(text); onEditorAction(EditorInfo.IME_ACTION_SEND) }
    }

    @Test
    fun aDealsCommentsShowAndASignedInUserPostsOne() {
        signIn()
        val screen = openComments()
        val list = screen.findViewById<RecyclerView>(R.id.comment_rv)
        assertEquals(listOf("Sold out in size L.", "Great price for this jacket."), list.texts(R.id.item_comment_tv_content))
        afterCalls("deals/1/comments", 2, "GET") { screen.send("Still in stock?") }
        assertEquals("Still in stock?", backend.calls.last { it.method == "POST" && it.path == "deals/1/comments" }.params["content"])
        assertEquals("Still in stock?", list.texts(R.id.item_comment_tv_content).first())
        // Three rows: the two comments loaded at open plus the posted one, which is expected at
        // the top.
        assertEquals(3, list.adapter!!.itemCount)
    }

    @Test
    fun aGuestsCommentIsNotPostedAndAsksToSignIn() {
        val screen = openComments()
        screen.send("Hello")
        awaitMain()
        // No request of any path may use POST, so the guest's text never reaches the backend.
        assertTrue(backend.calls.none { it.method == "POST" })
        // Only the end of the started class name is checked.
        assertTrue(nextStarted(screen)!!.component!!.className.endsWith("me.Login1Activity"))
    }

    @Test
    fun guideStep2FlashesOnATapAndItsButtonGoesToStep3() {
        val screen = launch(NewGuide02Activity::class.java)
        assertEquals(R.mipmap.guide_pic02, shadowOf(screen.findViewById<ImageView>(R.id.guide_pv).drawable).createdFromResId)
        val press = screen.findViewById<View>(R.id.guide_view_press)
        screen.findViewById<View>(R.id.guide_pv).performClick()
        // The tap shows the overlay at alpha 0.2 at once; the 200 ms of looper time below is what
        // brings it back to 0.
        assertEquals(0.2f, press.alpha)
        // Robolectric's main looper clock is moved on by 200 ms, so runnables posted with a delay
        // up to that run now.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        assertEquals(0f, press.alpha)
        press.performClick()
        assertEquals(NewGuide03Activity::class.java.name, nextStarted(screen)!!.component!!.className)
        // Starting step 3 also finishes step 2.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun guideStep6FlashesOnATapAndContinueGoesToStep7() {
        val screen = launch(NewGuide06Activity::class.java)
        assertEquals(R.mipmap.guide_pic06, shadowOf(screen.findViewById<ImageView>(R.id.guide_pv).drawable).createdFromResId)
        val next = screen.findViewById<View>(R.id.guide_view_continue)
        screen.findViewById<View>(R.id.guide_pv).performClick()
        // The same flash as in step 2, but shown on the continue view, which is also the view that
        // moves on to step 7.
        assertEquals(0.2f, next.alpha)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        assertEquals(0f, next.alpha)
        next.performClick()
        assertEquals(NewGuide07Activity::class.java.name, nextStarted(screen)!!.component!!.className)
        assertTrue(screen.isFinishing)
    }
}
