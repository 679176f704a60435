/*
 * Tests SplashActivity's countdown, skip button, ad image and back press under Robolectric. Time
 * moves on only through idleMainLooper. nextStartedActivity removes the intent it returns, so a
 * null on a later call proves no second start happened.
 */
package com.jalmebex.web

import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun idle(seconds: Long) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    private fun nextStarted() = shadowOf(splash).nextStartedActivity?.component?.className

    @Test
    fun countdownOpensMainOnce() {
        val countdown = splash.findViewById<TextView>(R.id.countdownText)
        // The first tick comes just under 3 s and truncates, as SplashActivity's comment says.
        assertEquals("2s", countdown.text.toString())
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.loadingProgress).visibility)
        // One second later the text reads 1s and the progress bar is hidden, but MainActivity is
        // not started yet.
        idle(1)
        assertEquals("1s", countdown.text.toString())
        assertEquals(View.GONE, splash.findViewById<View>(R.id.loadingProgress).visibility)
        assertNull(nextStarted())
        // Two more seconds reach the end: the text shows 0s and MainActivity has been started.
        idle(2)
        assertEquals("0s", countdown.text.toString())
        assertEquals(MainActivity::class.java.name, nextStarted())
        // Another second must bring no second start, which proves MainActivity opens only once,
        // and by now splash is finishing.
        idle(1)
        assertTrue(splash.isFinishing)
        assertNull(nextStarted())
    }

    @Test
    fun skipOpensMainAtOnceAndCancelsTheTimer() {
        splash.findViewById<View>(R.id.skipButton).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted())
        // Idling 4 seconds, past the whole countdown, starts nothing more, so skip must have
        // cancelled the timer.
        idle(4)
        assertNull(nextStarted())
    }

    @Test
    fun adOpensItsPageAndFinishesSplash() {
        splash.findViewById<View>(R.id.adImage).performClick()
        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertTrue(splash.isFinishing)
        // WebViewActivity is built from the very intent splash sent, so the "url" extra and the
        // tel: hand-off are checked from start to end.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val webView = page.findViewById<WebView>(R.id.webView)
        assertEquals("https://www.trade-fair.example/Nigeria/?app", shadowOf(webView).lastLoadedUrl)
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "tel:4000000000"))
        assertEquals(Uri.parse("tel:4000000000"), shadowOf(page).nextStartedActivity.data)
    }

    @Test
    fun backIsIgnored() {
        // A back press on the splash screen must not finish it.
        splash.onBackPressed()
        assertFalse(splash.isFinishing)
    }
}
