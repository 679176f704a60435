/*
 * Drives MainActivity under Robolectric through its WebView shadow: the start page and tab
 * colours, tab navigation, the error screen with retry and settings, non-web links, back handling,
 * and the retry on NoNetworkActivity. JUnit makes a new instance for each test, so the field
 * initialisers give every test a fresh activity. Load failures are faked by calling the
 * WebViewClient callbacks directly, and failLoad replays the blank page the activity loads in
 * response.
 */
package com.jalmebex.web

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup() runs create, start and resume, so the views exist and the start URL is loaded before
     * any test body runs.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val webView = main.findViewById<WebView>(R.id.webView)
    private val errorContainer = main.findViewById<View>(R.id.errorContainer)

    /**
     * Runs the main-looper tasks due within the next second, so UI changes the activity posts
     * after an error or a retry take effect before the asserts.
     */
    private fun idle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    private fun textColor(id: Int) = main.findViewById<TextView>(id).currentTextColor

    /**
     * Only isForMainFrame varies. The URL is fixed to the same order page the error test starts
     * loading.
     */
    private fun request(mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse("https://www.fairhall.example/order/?vsapp")
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun failLoad(mainFrame: Boolean = true) {
        val client = shadowOf(webView).webViewClient
        // The WebResourceError is null, so the handler under test gets no error code or
        // description, only the request.
        client.onReceivedError(webView, request(mainFrame), null)
        // A real WebView reports the blank page that MainActivity loads over the failed one.
        if (shadowOf(webView).lastLoadDataWithBaseURL != null) {
            client.onPageStarted(webView, "about:blank", null)
            client.onPageFinished(webView, "about:blank")
        }
        idle()
    }

    @Test
    fun opensHomeWithHomeTabActive() {
        assertEquals("https://www.fairhall.example/homeapp.html?vsapp", shadowOf(webView).lastLoadedUrl)
        // #2196F3 marks the active tab and #757575 an inactive one. The home tab must be active
        // from the start.
        assertEquals(Color.parseColor("#2196F3"), textColor(R.id.text_home))
        assertEquals(Color.parseColor("#757575"), textColor(R.id.text_expo))
    }

    @Test
    fun tabLoadsItsPageAndBecomesActive() {
        main.findViewById<View>(R.id.nav_guide).performClick()
        assertEquals("https://www.fairhall.example/exhibition/?vsapp", shadowOf(webView).lastLoadedUrl)
        assertEquals(Color.parseColor("#2196F3"), textColor(R.id.text_guide))
        assertEquals(Color.parseColor("#757575"), textColor(R.id.text_home))
    }

    @Test
    fun mainFrameErrorShowsErrorPageAndRetryReloadsCurrentPage() {
        // An error in a subframe must leave the error screen hidden.
        failLoad(mainFrame = false)
        assertEquals(View.GONE, errorContainer.visibility)

        // A link inside the home page starts loading the apply page, which then fails.
        shadowOf(webView).webViewClient.onPageStarted(webView, "https://www.fairhall.example/order/?vsapp", null)
        failLoad()
        assertEquals(View.VISIBLE, errorContainer.visibility)
        assertEquals(View.GONE, webView.visibility)
        // Robolectric reports an active network by default, so the title must be the
        // server-failure text, not the disconnected one.
        assertEquals("服务器连接失败", main.findViewById<TextView>(R.id.errorTitle).text.toString())

        main.findViewById<View>(R.id.retryButton).performClick()
        idle()
        assertEquals(View.GONE, errorContainer.visibility)
        assertEquals(View.VISIBLE, webView.visibility)
        assertEquals("https://www.fairhall.example/order/?vsapp", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun errorWithoutNetworkSaysDisconnectedAndOffersSettings() {
        val connectivity = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network is how this test makes the activity treat the network as missing.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        failLoad()
        assertEquals("网络已断开", main.findViewById<TextView>(R.id.errorTitle).text.toString())

        main.findViewById<View>(R.id.settingsButton).performClick()
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).nextStartedActivity.action)
        assertEquals("请在系统设置中检查网络连接", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun phoneLinkOpensItsAppAndKeepsThePage() {
        // A tel: link is handed to ACTION_VIEW, and lastLoadedUrl still shows the home page, so
        // the page was kept.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "tel:4000000000"))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("tel:4000000000"), intent.data)
        assertEquals("https://www.fairhall.example/homeapp.html?vsapp", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun backGoesBackInWebViewElseLeaves() {
        // With two history entries canGoBack is true, so the first back press calls goBack once.
        // Only one entry is left afterwards, so the second press finishes the activity.
        shadowOf(webView).pushEntryToHistory("https://www.fairhall.example/homeapp.html?vsapp")
        shadowOf(webView).pushEntryToHistory("https://www.fairhall.example/order/?vsapp")
        main.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(main.isFinishing)

        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun noNetworkRetryReturnsToMain() {
        val screen = Robolectric.buildActivity(NoNetworkActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.retryButton).performClick()
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // assertEquals on the whole flags value means exactly these two flags, and no others, must
        // be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.flags)
        assertTrue(screen.isFinishing)
    }
}
