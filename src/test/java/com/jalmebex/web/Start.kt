/*
 * Starts the app as its launcher does and shows what happens, as a helper run on request with no
 * assertions. It prints the countdown text each second until the splash screen finishes. It then
 * opens the activity that splash started, prints its class and its WebView URL, and draws its
 * window to a PNG. NATIVE graphics mode makes the draw produce real pixels.
 */
package com.jalmebex.web

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.webkit.WebView
import android.widget.TextView
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app as its launcher does, in Robolectric: `mvn test -Dtest=Start` (not part of the tests).
 * Prints the splash countdown and the page the main screen loads, and draws the main screen to
 * target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val splash = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val countdown = splash.findViewById<TextView>(R.id.countdownText)
        // The loop stops only when splash finishes by itself, one second of looper time per pass.
        while (!splash.isFinishing) {
            println("splash: ${countdown.text}")
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        val main = open(shadowOf(splash).nextStartedActivity)
        println("${main.localClassName}: ${shadowOf(main.findViewById<WebView>(R.id.webView)).lastLoadedUrl}")
        val screen = main.window.decorView
        // The decor view has a size after setup, since createBitmap throws when the width or
        // height is 0.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The relative path is resolved against the JVM's working directory, and the target folder
        // must already exist for outputStream to open the file.
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Builds and sets up whatever activity the intent's explicit component names. The cast is
     * unchecked because Class.forName returns Class<*>.
     */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}
