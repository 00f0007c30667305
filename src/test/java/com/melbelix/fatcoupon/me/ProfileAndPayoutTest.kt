/*
 * Drives the signed-in edit-profile screen under Robolectric and checks what reaches the backend
 * replacement and the locally stored user. Each test builds NewEditProfileActivity through
 * profile(), acts on its views, dialogs and the screens it starts, then waits on the main looper
 * for the screen to finish or for an expected call before it reads records through demo and
 * backend.all. The payout tests use openPayment and fill together. openPayment taps a slot in the
 * profile's pay list and builds RedeemPayAddActivity from the intent that slot started. fill then
 * types into that screen's form rows. A test that taps the same button twice sleeps 700 ms between
 * taps, because taps closer than 600 ms count as one.
 */
package com.melbelix.fatcoupon.me

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.me.MeTestSupport.awaitCall
import com.melbelix.fatcoupon.me.MeTestSupport.awaitMain
import com.melbelix.fatcoupon.me.MeTestSupport.click
import com.melbelix.fatcoupon.me.MeTestSupport.dialogView
import com.melbelix.fatcoupon.me.MeTestSupport.row
import com.melbelix.fatcoupon.me.MeTestSupport.text
import com.melbelix.fatcoupon.me.MeTestSupport.toastText
import com.melbelix.fatcoupon.me.adapter.MinePayAdapter
import com.sysavik.mudule_base.utils.RegixUtil
import com.sysavik.mudule_base.widget.flowlayout.TagFlowLayout
import fakebackend.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Edit profile (fields, avatar), change password, and the payout methods kept on the profile. */
@RunWith(RobolectricTestRunner::class)
class ProfileAndPayoutTest : SignedInTest() {
    /**
     * setup runs the full create, start and resume sequence, so each call gives a new screen that
     * has already begun whatever loading it starts on creation.
     */
    private fun profile() = Robolectric.buildActivity(NewEditProfileActivity::class.java).setup().get()

    /** A finger drag that turns a picker wheel to its last row. */
    private fun spinToEnd(wheel: View) = listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to -1e5f, MotionEvent.ACTION_UP to -1e5f)
        .forEach { (action, y) -> wheel.onTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0)) }

    @Test
    fun editProfileSavesNameGenderCountryPhoneAgeAndInterests() {
        val profile = profile()
        // "Demo User" is the seed user's name, present because SignedInTest signs that user in
        // before each test.
        assertEquals("Demo User", text(profile, R.id.profile_tv_name))
        profile.findViewById<EditText>(R.id.profile_tv_name).setText("Dana Demo")
        click(profile, R.id.edit_profile_lr_gender)
        // The drag of -1e5 px carries the gender wheel far past its end so it rests on its last
        // row; the save check later expects "Keep secret", so that row is expected to hold it.
        dialogView(profile, "dialog_gender").let { spinToEnd(it.findViewById(R.id.dialog_select_country_wv)); it.findViewById<View>(R.id.dialog_country_tv_confirm).performClick() }
        // the country list is read from the asset in the background; a tap before it is ready restarts the read
        awaitMain {
            // Each retry sleeps 700 ms before tapping, keeping the taps outside the 600 ms window
            // in which repeated taps count as one, so every tap reaches the handler until the
            // country dialog appears.
            Thread.sleep(700)
            profile.findViewById<View>(R.id.edit_profile_tv_country).performClick()
            profile.supportFragmentManager.findFragmentByTag("dialog_country_phone") != null
        }
        // The country wheel is spun to its last row the same way; the result is only required to
        // differ from "United States" and is then read back from the screen.
        dialogView(profile, "dialog_country_phone").let { spinToEnd(it.findViewById(R.id.dialog_select_country_wv)); it.findViewById<View>(R.id.dialog_country_tv_confirm).performClick() }
        profile.findViewById<EditText>(R.id.edit_profile_ed_phone).setText("5550199")
        profile.findViewById<EditText>(R.id.edit_profile_ed_age).setText("31")
        val tags = profile.findViewById<TagFlowLayout>(R.id.edit_profile_fl)
        // The tag count must equal the backend's category count before the tag at index 1 can be
        // looked up.
        awaitMain { tags.childCount == backend.arr("categories").size() }
        // Measuring at an exact 1000 px width and laying out by hand gives the tags real bounds,
        // which the hit test below needs.
        tags.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        tags.layout(0, 0, 1000, tags.measuredHeight)
        val electronics = tags.getChildAt(1)
        // A single ACTION_UP 2 px inside the second tag's top-left corner is the touch that
        // selects that tag.
        tags.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, electronics.left + 2f, electronics.top + 2f, 0))

        click(profile, R.id.edit_profile_tv_save)

        // The screen finishes after the save, so the backend record is read only after that.
        awaitMain { profile.isFinishing }
        val country = text(profile, R.id.edit_profile_tv_country)
        assertNotEquals("United States", country)
        assertEquals(listOf("Dana Demo", "Keep secret", country, text(profile, R.id.edit_profile_tv_phone), "5550199", "31"),
            listOf("name", "gender", "country", "countryCode", "phone", "age").map { demo.s(it) })
        assertTrue(text(profile, R.id.edit_profile_tv_phone).startsWith("+"))
        // Category ids are compared as a set, so the order in which the backend stores them does
        // not matter.
        assertEquals(setOf("1", "2", "5"), demo.getAsJsonArray("categoryIds").map { it.asString }.toSet())
        // The locally stored user info must carry the new name as well as the backend.
        assertEquals("Dana Demo", UserLoginBiz.getInstance().readUserInfo()!!.data.name)
    }

    @Test
    fun aPickedAvatarIsUploadedAndBecomesTheProfilePicture() {
        val profile = profile()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // the picker ignores taps in its first 600 ms
        click(profile, R.id.profile_lr_header)
        // The avatar row starts the picker for a result; its intent is kept so the result can be
        // delivered to it.
        val picker = shadowOf(profile).nextStartedActivityForResult
        // The file holds exactly three bytes, which is why the uploaded image's size is expected
        // to be 3.
        val photo = File.createTempFile("avatar", ".png").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        // Every path field of the LocalMedia points at the temp file, whichever of them the screen
        // reads.
        val picked = LocalMedia().apply { path = photo.path; realPath = photo.path; sandboxPath = photo.path; compressPath = photo.path }
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(picked)))

        click(profile, R.id.edit_profile_tv_save)

        // The upload call must arrive before the screen finishes.
        awaitCall(backend, "POST images")
        awaitMain { profile.isFinishing }
        // The newest image record is the one just uploaded; its url must appear both on the
        // backend user and in the stored user info.
        val image = backend.all("images").last()
        assertEquals(3, image.get("size").asInt)
        assertEquals(image.s("url"), demo.s("avatar"))
        assertEquals(image.s("url"), UserLoginBiz.getInstance().readUserInfo()!!.data.avatar)
    }

    @Test
    fun changePasswordRefusesAWrongCurrentPasswordThenChangesIt() {
        val profile = profile()
        click(profile, R.id.profile_tv_change_pwd)
        val change = MeTestSupport.open(profile, ChangePwdActivity::class.java)
        val fields = listOf(R.id.change_pwd_tv_current, R.id.change_pwd_tv_new, R.id.change_pwd_tv_confirm).map { change.findViewById<EditText>(it) }
        listOf("wrong123", "fresh2024", "fresh2024").forEachIndexed { i, v -> fields[i].setText(v) }
        click(change, R.id.change_pwd_tv_save)
        awaitCall(backend, "POST user/password")
        // The refusal text is the backend's message shown as a toast.
        awaitMain { toastText() == "The current password is incorrect" }
        // A refused change leaves the user signed in.
        assertTrue(UserLoginBiz.getInstance().detectUserLoginStatus())

        fields[0].setText("demo1234")
        Thread.sleep(700) // taps closer than 600 ms count as one
        click(change, R.id.change_pwd_tv_save)

        awaitMain { change.isFinishing }
        // The backend keeps the password as RegixUtil.md5Decode32 of the plain text, so the
        // expected value is built with the same function.
        assertEquals(RegixUtil.md5Decode32("fresh2024"), demo.s("password"))
        // A successful change signs the user out locally.
        assertTrue(!UserLoginBiz.getInstance().detectUserLoginStatus())
    }

    /** Taps payout slot [index] of the profile and opens the add/edit screen it asks for. */
    private fun openPayment(profile: NewEditProfileActivity, index: Int): Pair<Intent, RedeemPayAddActivity> {
        // row waits until the pay list has the slot bound before it is tapped.
        row(profile.findViewById(R.id.mine_rv_pay), index).performClick()
        // The intent is returned so that the add screen's result can later be handed back to the
        // profile as the reply to this request.
        val intent = shadowOf(profile).nextStartedActivityForResult.intent
        return intent to Robolectric.buildActivity(RedeemPayAddActivity::class.java, intent).setup().get()
    }

    private fun fill(add: RedeemPayAddActivity, values: List<String>) {
        val list = add.findViewById<RecyclerView>(R.id.redeem_pay_ed_rv)
        // values[i] goes into row i + 1, so row 0 gets no value and the list order must follow the
        // form's field order.
        values.forEachIndexed { i, v -> row(list, i + 1).findViewById<EditText>(R.id.redeem_pay_add_ed_account_values).setText(v) }
    }

    @Test
    fun addsOneOfEachPayoutMethod() {
        // Every payment record is deleted so all five slots start empty and open their add form.
        backend.all("payments").forEach { backend.remove("payments", it) }
        val profile = profile()
        // The profile's payments request must complete first, so the slots reflect the emptied
        // backend.
        awaitCall(backend, "GET user/payments")
        val forms = listOf( // the profile's order: zelle, check, alipay, card (bank ACH), paypal
            "Zelle" to listOf("Dana Demo", "dana-zelle"),
            "Check" to listOf("Dana", "Demo", "1 Main St", "Apt 2", "Springfield", "IL", "62701", "US"),
            "Alipay" to listOf("Dana Demo", "13800000000", "dana@alipay.example"),
            "Bank ACH" to listOf("Dana Demo", "First Bank", "12345678", "12345678", "021000021"),
            "Paypal" to listOf("dana@paypal.example"))
        // For each slot, in the profile's order: open it, check its title, fill, save, wait for
        // the screen to finish, then pass its result code back to the profile.
        forms.forEachIndexed { i, (title, values) ->
            val (intent, add) = openPayment(profile, i)
            assertEquals(title, text(add, R.id.redeem_pay_edit_tv_title))
            fill(add, values)
            click(add, R.id.redeem_pay_edit_tv_ed)
            awaitMain { add.isFinishing }
            shadowOf(profile).receiveResult(intent, shadowOf(add).resultCode, null)
        }

        // Records are keyed by their type field; the "Bank ACH" form is stored with the type
        // "card".
        val saved = backend.all("payments").associateBy { it.s("type") }
        assertEquals(setOf("zelle", "check", "alipay", "card", "paypal"), saved.keys)
        // One field per type is checked, e.g. the Check form's fourth value "Apt 2" must land in
        // secondAddress and the Bank ACH form's last value "021000021" in route.
        assertEquals(listOf("dana-zelle", "Apt 2", "13800000000", "021000021", "dana@paypal.example"),
            listOf(saved["zelle"]!!.s("account"), saved["check"]!!.s("secondAddress"), saved["alipay"]!!.s("account"),
                saved["card"]!!.s("route"), saved["paypal"]!!.s("email")))
        val slots = profile.findViewById<RecyclerView>(R.id.mine_rv_pay).adapter as MinePayAdapter
        // Every slot in the profile's adapter must end up with an id, which shows the profile now
        // holds the saved records.
        awaitMain { slots.data.all { it.id != null } }
    }

    @Test
    fun aChequeSavesWithoutItsOptionalSecondAddressLine() {
        backend.all("payments").forEach { backend.remove("payments", it) }
        val profile = profile()
        awaitCall(backend, "GET user/payments")
        // Slot 1 is the Check form in the profile's order.
        val (_, add) = openPayment(profile, 1)
        // The fourth value, the second address line, is left empty; the saved record must keep it
        // as an empty string.
        fill(add, listOf("Dana", "Demo", "1 Main St", "", "Springfield", "IL", "62701", "US"))
        click(add, R.id.redeem_pay_edit_tv_ed)

        awaitMain { add.isFinishing }
        assertEquals("", backend.all("payments").single { it.s("type") == "check" }.s("secondAddress"))
    }

    @Test
    fun aSavedPaypalShowsItsEmailAndEditReplacesIt() {
        val profile = profile()
        val slots = profile.findViewById<RecyclerView>(R.id.mine_rv_pay).adapter as MinePayAdapter
        // Payments are not cleared here, so slot 4 (Paypal) gets its email from the seed data;
        // waiting for it means the slot holds a saved record.
        awaitMain { slots.getItem(4)?.email != null }
        val (_, view) = openPayment(profile, 4)
        // A saved record opens read-only, with the button reading "Edit".
        assertEquals("Edit", text(view, R.id.redeem_pay_edit_tv_ed))
        val list = view.findViewById<RecyclerView>(R.id.redeem_pay_ed_rv)
        // In read-only mode the value sits in the row's TextView, not in the EditText used by
        // fill.
        assertEquals("demo@example.com", row(list, 1).findViewById<android.widget.TextView>(R.id.redeem_pay_add_tv_account_values).text.toString())

        // The first tap only switches the form into editing, which changes the button to "Save".
        click(view, R.id.redeem_pay_edit_tv_ed)
        assertEquals("Save", text(view, R.id.redeem_pay_edit_tv_ed))
        fill(view, listOf("new-pay@example.com"))
        // 700 ms keeps the next tap outside the 600 ms window in which taps count as one.
        Thread.sleep(700)
        click(view, R.id.redeem_pay_edit_tv_ed)

        awaitMain { view.isFinishing }
        // Exactly one paypal record with the new email is expected, so the edit must replace the
        // record, not add a second one.
        assertEquals(listOf("new-pay@example.com"), backend.all("payments").filter { it.s("type") == "paypal" }.map { it.s("email") })
    }
}
