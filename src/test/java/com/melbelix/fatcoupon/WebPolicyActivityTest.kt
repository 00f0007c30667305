/*
 * Drives WebPolicyActivity under Robolectric with url and title extras, either put in by hand
 * through open() or taken from the intent AboutUsActivity starts when its contact text is tapped.
 * The tests check which of the two title views carries the title, the address the WebView loaded,
 * that the back image finishes the screen, and that a back press with page history goes back one
 * page. webViewOf is shared with WebStore to reach a screen's WebView.
 */
package com.melbelix.fatcoupon

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.melbelix.fatcoupon.me.AboutUsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Policy, terms, FAQ and contact pages: the url and title extras their callers put in. */
@RunWith(RobolectricTestRunner::class)
class WebPolicyActivityTest {

    /**
     * A null title is passed to putExtra as it is, and setup() takes the activity through create,
     * start and resume before it is returned.
     */
    private fun open(url: String, title: String?) = Robolectric.buildActivity(
        WebPolicyActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), WebPolicyActivity::class.java)
            .putExtra("url", url).putExtra("title", title)
    ).setup().get()

    @Test
    fun contactPageFromAboutUsShowsItsTitleAndLoads() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        about.findViewById<TextView>(R.id.about_tv_fb).performClick()
        // nextStartedActivity hands over the intent the click recorded, so this screen gets
        // exactly the extras AboutUsActivity put in.
        val activity = Robolectric.buildActivity(WebPolicyActivity::class.java, shadowOf(about).nextStartedActivity).setup().get()

        val title = activity.findViewById<TextView>(R.id.web_tv_title)
        assertEquals(View.VISIBLE, title.visibility)
        assertEquals("Contact Us", title.text.toString())
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.web_tv_title2).visibility)
        assertEquals("https://shop-deals.example/contact", shadowOf(webViewOf(activity)).lastLoadedUrl)

        activity.findViewById<ImageView>(R.id.id_image_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun otherTitleGoesToTheSecondTitle() {
        val activity = open("https://www.example.com/faq", "How it works")

        // With a title other than Contact Us, the first title view is hidden and the second shows
        // the text, the reverse of the contact case.
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.web_tv_title).visibility)
        assertEquals("How it works", activity.findViewById<TextView>(R.id.web_tv_title2).text.toString())
    }

    @Test
    fun backGoesBackOnePage() {
        val activity = open("https://www.example.com/faq", "FAQs")
        val page = shadowOf(webViewOf(activity))
        // Three history entries (faq, faq#top, faq#end) give the back press an earlier page to
        // return to.
        listOf("", "#top", "#end").forEach { page.pushEntryToHistory("https://www.example.com/faq$it") }

        activity.onBackPressed()
        assertEquals(1, page.goBackInvocations)
    }

    companion object {
        fun webViewOf(activity: android.app.Activity): WebView =
            find(activity.findViewById(R.id.container)) ?: error("no WebView")

        /**
         * Depth-first search in child order: the first WebView found wins, and a leaf that is not
         * a WebView yields null, which webViewOf turns into an error for the whole tree.
         */
        private fun find(view: View): WebView? = when (view) {
            is WebView -> view
            is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
            else -> null
        }
    }
}
