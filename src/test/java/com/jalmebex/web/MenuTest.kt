/*
 * Exercises MainActivity's popup menu: login and logout with a remembered name, the register and
 * member pages, points and daily check-in streaks, cache clearing, the feedback and share
 * choosers, the info dialogs, and exit. Account state lives in the "user_prefs" SharedPreferences,
 * with per-user keys ending in the username, so tests seed those keys before logging in. Items are
 * chosen by opening the popup, calling its click listener, and idling the main looper so the
 * resulting dialogs and toasts exist.
 */
package com.jalmebex.web

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    /**
     * Robolectric gives each test a fresh application, so these preferences start empty unless a
     * test seeds them.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val webView = main.findViewById<WebView>(R.id.webView)

    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()

    /**
     * The popup is reopened on every call, so the returned item shows the menu's current title,
     * visibility and enabled state.
     */
    private fun item(id: Int): MenuItem {
        main.findViewById<View>(R.id.menu_button).performClick()
        return ShadowPopupMenu.getLatestPopupMenu().menu.findItem(id)
    }

    private fun choose(id: Int) {
        val item = item(id)
        // The popup's listener is invoked directly with the item, in place of a click on a menu
        // view.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).onMenuItemClickListener.onMenuItemClick(item)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Fills the login dialog and presses its button. The dialog stays the latest one, so tests can
     * check it is still showing after a failed attempt.
     */
    private fun login(name: String, password: String = "secret", remember: Boolean = false) {
        choose(R.id.menu_login)
        val login = dialog()
        login.findViewById<TextView>(R.id.et_username).text = name
        login.findViewById<TextView>(R.id.et_password).text = password
        login.findViewById<CheckBox>(R.id.cb_remember).isChecked = remember
        login.findViewById<View>(R.id.btn_login).performClick()
    }

    /**
     * Builds a date in yyyy-MM-dd in the default locale, daysAgo days of 24 hours before now. For
     * example, day(1) is yesterday's date.
     */
    private fun day(daysAgo: Int) = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        .format(Date(System.currentTimeMillis() - daysAgo * 24 * 60 * 60 * 1000L))

    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun message() = shadowOf(dialog()).message.toString()

    private fun chosen(): Intent = shadowOf(main).nextStartedActivity.let {
        assertEquals(Intent.ACTION_CHOOSER, it.action)
        // The chooser wraps the real intent in EXTRA_INTENT, and that inner intent is what the
        // tests inspect.
        it.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    }

    @Test
    fun loginNeedsNameAndPassword() {
        // A password of a single space must be rejected like an empty one. The dialog stays open
        // and is_logged_in stays false.
        login("alice", password = " ")
        assertEquals("请输入用户名和密码", toast())
        assertTrue(dialog().isShowing)
        assertFalse(prefs.getBoolean("is_logged_in", false))
    }

    @Test
    fun loginLogoutAndRememberedName() {
        // remember = true keeps the username after logout, and the prefilled field checked at the
        // end depends on it.
        login("alice", remember = true)
        assertEquals("登录成功！", toast())
        assertEquals("alice", prefs.getString("username", null))
        // After login the login item turns into logout, and the profile and check-in items become
        // visible.
        assertEquals("退出登录", item(R.id.menu_login).title)
        assertTrue(item(R.id.menu_profile).isVisible && item(R.id.menu_daily_checkin).isVisible)

        choose(R.id.menu_login)
        confirm()
        assertEquals("已退出登录", toast())
        assertFalse(item(R.id.menu_profile).isVisible)
        choose(R.id.menu_login)
        assertEquals("alice", dialog().findViewById<TextView>(R.id.et_username).text.toString())
    }

    @Test
    fun registerLoadsRegisterPage() {
        choose(R.id.menu_login)
        dialog().findViewById<View>(R.id.btn_register).performClick()
        assertEquals("https://www.fairhall.example/register/", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun membershipShowsPointsAndStreakAndOpensDetails() {
        // Bob's seeded 40 points and 3-day streak, last checked in yesterday, must show up in the
        // profile message. Confirming it then loads the member page.
        prefs.edit().putInt("user_points_bob", 40).putInt("checkin_days_bob", 3)
            .putString("last_checkin_date_bob", day(1)).apply()
        login("bob")
        choose(R.id.menu_profile)
        assertTrue(message(), message().contains("积分：40") && message().contains("连续签到：3天"))
        confirm()
        assertEquals("https://www.fairhall.example/member/", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun checkinContinuesAStreakFromYesterdayElseRestartsIt() {
        // Amy checked in yesterday with 6 days, so her streak goes to 7 and she gets 15 points
        // from 0. Ben's last check-in was two days ago, so his streak restarts at 1 with 10
        // points.
        prefs.edit().putString("last_checkin_date_amy", day(1)).putInt("checkin_days_amy", 6)
            .putString("last_checkin_date_ben", day(2)).putInt("checkin_days_ben", 6).apply()
        login("amy")
        choose(R.id.menu_daily_checkin)
        dialog().findViewById<View>(R.id.btn_checkin).performClick()
        assertEquals(7, prefs.getInt("checkin_days_amy", 0))
        assertEquals(15, prefs.getInt("user_points_amy", 0))
        assertEquals("签到成功！获得15积分", toast())
        val checkin = item(R.id.menu_daily_checkin)
        assertEquals("今日已签到", checkin.title)
        // After checking in, the item shows the done title and is disabled until another day.
        assertFalse(checkin.isEnabled)

        // Logging out and in as ben in the same activity checks that streak keys are kept
        // separately for each user.
        choose(R.id.menu_login)
        confirm()
        login("ben")
        choose(R.id.menu_daily_checkin)
        dialog().findViewById<View>(R.id.btn_checkin).performClick()
        assertEquals(1, prefs.getInt("checkin_days_ben", 0))
        assertEquals(10, prefs.getInt("user_points_ben", 0))
    }

    @Test
    fun clearCacheEmptiesTheCacheFolder() {
        // A file written straight into cacheDir must be gone after confirming, and the WebView's
        // own cache must have been cleared too.
        val cached = File(main.cacheDir, "page.html").apply { writeText("cached") }
        choose(R.id.menu_clear_cache)
        confirm()
        assertFalse(cached.exists())
        assertTrue(shadowOf(webView).wasClearCacheCalled())
        assertEquals("缓存清理完成", toast())
    }

    @Test
    fun feedbackAndShareOpenChoosers() {
        choose(R.id.menu_feedback)
        val mail = chosen()
        // Only the mailto: scheme and the first recipient are checked for the feedback mail.
        assertEquals("mailto:", mail.dataString)
        assertEquals("feedback@fairhall.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])

        choose(R.id.menu_share)
        val share = chosen()
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://www.fairhall.example/tool/down.html"))
    }

    @Test
    fun versionAboutAndContactDialogs() {
        choose(R.id.menu_check_update)
        assertEquals("当前版本：v1.0\n版本号：1", message())
        choose(R.id.menu_about)
        assertEquals("关于我们", shadowOf(dialog()).title)
        choose(R.id.menu_contact)
        assertTrue(message().contains("客服邮箱：service@fairhall.example"))
    }

    @Test
    fun exitFinishesTheAppAfterConfirm() {
        // Exit asks first. Nothing finishes until the positive button is pressed, and then the
        // WebView is destroyed as well.
        choose(R.id.menu_exit)
        assertFalse(main.isFinishing)
        confirm()
        assertTrue(main.isFinishing)
        assertTrue(shadowOf(webView).wasDestroyCalled())
    }
}
