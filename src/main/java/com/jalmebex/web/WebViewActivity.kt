package com.jalmebex.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the page named by the "url" extra (the splash screen's ad)
 */
class WebViewActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        val webView: WebView = findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // 网页链接在应用内打开，电话、邮件等链接交给对应的应用
        webView.webViewClient = object : WebViewClient() {
            // Returning true leaves the current page as it is after a tel: or mailto: link is
            // handed off. Returning false lets the WebView load the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String) = openNonWebLink(url)
        }
        // Without the extra nothing is loaded and the WebView stays blank.
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}

/**
 * 电话、邮件等非网页链接交给对应的应用并返回 true；网页链接返回 false，留给 WebView 加载
 */
internal fun Activity.openNonWebLink(url: String): Boolean {
    if (url.startsWith("http://") || url.startsWith("https://")) return false
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: Exception) {
        // If no app accepts the intent, the exception is only printed. The method still returns
        // true, so the WebView does not try to load that link either.
        e.printStackTrace()
    }
    return true
}
