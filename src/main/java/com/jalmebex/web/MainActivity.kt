/*
 * Hosts one WebView for the exhibition site, with a four-tab bottom bar, an error overlay and a
 * popup menu for account, check-in and app utilities. Pages load through loadUrl or the WebView's
 * own navigation. The WebViewClient callbacks keep currentUrl on the last real page and swap the
 * WebView for errorContainer when the main frame fails, and retry reloads currentUrl. Login state,
 * usernames, streaks and points live in the user_prefs SharedPreferences file and are mirrored in
 * isLoggedIn, checkinDays and lastCheckinDate, which the menu and dialogs read. onCreate must bind
 * every view before the setup methods run, because they register listeners that read these
 * lateinit fields.
 */
package com.jalmebex.web

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MainActivity : AppCompatActivity() {

    // WebView相关
    private lateinit var webView: WebView
    /**
     * Set visible at 0 when a load starts, advanced by onProgressChanged, and hidden by
     * onPageFinished or when the error overlay appears.
     */
    private lateinit var progressBar: ProgressBar

    // 错误页面相关
    private lateinit var errorContainer: LinearLayout
    private lateinit var retryButton: Button
    private lateinit var settingsButton: Button
    /**
     * updateErrorInfo rewrites errorIcon, errorTitle and errorDescription each time the overlay is
     * shown, depending on whether a network is connected at that moment.
     */
    private lateinit var errorIcon: ImageView
    private lateinit var errorTitle: TextView
    private lateinit var errorDescription: TextView

    // 菜单相关
    private lateinit var menuButton: ImageView
    /**
     * Rebuilt on every tap of menuButton, so it is only initialized after the first tap;
     * updateMenuItems relies on that and runs right after the inflate.
     */
    private lateinit var popupMenu: PopupMenu

    // SharedPreferences 相关
    private lateinit var sharedPreferences: SharedPreferences

    // 用户状态
    private var isLoggedIn = false
    /**
     * Consecutive check-in count for the account in the "username" preference. onCreate and
     * updateUserProfile load it, resetBrokenStreak zeroes it in memory, and performCheckin raises
     * it or restarts it.
     */
    private var checkinDays = 0
    /**
     * yyyy-MM-dd text of the last check-in, empty when none is stored; it is compared as a string
     * with today's and yesterday's formatted dates.
     */
    private var lastCheckinDate = ""

    /**
     * Last address the WebView client reported other than about:blank; performRetry reloads it and
     * falls back to homeUrl when it is empty.
     */
    private var currentUrl: String = ""

    // 导航URL
    private val homeUrl = "https://www.fairhall.example/homeapp.html?vsapp"
    /**
     * Each bottom tab compares its own URL with webView.url, so it does not reload a page that is
     * already shown.
     */
    private val applyUrl = "https://www.fairhall.example/order/?vsapp"
    private val guideUrl = "https://www.fairhall.example/exhibition/?vsapp"
    private val expoUrl = "https://www.fairhall.example/expo-list/?vsapp"

    /**
     * Cleared after the first home-tab tap that actually triggers a load.
     */
    private var isFirstLoadHome = true
    /**
     * Collects every URL reported by onPageFinished; being a set, a page finished twice is stored
     * once.
     */
    private val loadedUrls = mutableSetOf<String>()

    /**
     * Main-thread handler used to delay showing the error overlay by 50 ms after a failure.
     */
    private val handler = Handler(Looper.getMainLooper())

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // 初始化SharedPreferences
        sharedPreferences = getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        // Login state survives restarts; loginSuccess sets it to true and logout sets it to false.
        isLoggedIn = sharedPreferences.getBoolean("is_logged_in", false)
        // 签到数据按用户名分别保存
        val savedUser = sharedPreferences.getString("username", "")
        // These keys match the ones performCheckin writes and updateUserProfile reads, so the
        // streak shown at start belongs to the stored account.
        checkinDays = sharedPreferences.getInt("checkin_days_$savedUser", 0)
        lastCheckinDate = sharedPreferences.getString("last_checkin_date_$savedUser", "") ?: ""

        // All view lookups run before setupWebView, setupNavigation and setupMenuButton, because
        // listeners registered there touch these fields.
        webView = findViewById(R.id.webView)
        progressBar = findViewById(R.id.progressBar)
        errorContainer = findViewById(R.id.errorContainer)
        retryButton = findViewById(R.id.retryButton)
        settingsButton = findViewById(R.id.settingsButton)
        errorIcon = findViewById(R.id.errorIcon)
        errorTitle = findViewById(R.id.errorTitle)
        errorDescription = findViewById(R.id.errorDescription)

        // 初始化菜单按钮
        menuButton = findViewById(R.id.menu_button)

        setupWebView()
        setupNavigation()
        setupMenuButton()

        retryButton.setOnClickListener {
            retryCurrentPageWithAnimation()
        }

        settingsButton.setOnClickListener {
            openNetworkSettings()
        }

        // Start on the home tab: load homeUrl and highlight tab index 0 so the bar matches the
        // page.
        currentUrl = homeUrl
        loadUrl(currentUrl, isFirstLoadHome)

        updateNavColors(0)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // JavaScript and DOM storage are enabled so the site's scripts run. Wide viewport with
        // overview mode fits pages to the screen width, and pinch zoom works without on-screen
        // zoom buttons.
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = false
            setSupportZoom(true)
            cacheMode = WebSettings.LOAD_DEFAULT
        }

        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        webView.webViewClient = object : WebViewClient() {
            // Runs for every navigation, including link taps and back steps, so any overlay is
            // cleared and the progress bar restarts even when the load did not go through loadUrl.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                hideErrorPage()
                webView.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
                progressBar.progress = 0
                // 出错后加载的空白页不覆盖当前地址，重试时仍加载失败的页面
                url?.takeIf { it != "about:blank" }?.let { currentUrl = it }
            }

            // about:blank is skipped here too, so the blank page loaded after an error never
            // replaces the address that retry needs.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                url?.takeIf { it != "about:blank" }?.let { currentUrl = it }
                progressBar.visibility = View.GONE
                progressBar.progress = 100
                url?.let { loadedUrls.add(it) }
            }

            // Returning true stops the WebView from navigating on its own. Links that
            // openNonWebLink accepts end here, and every other link is loaded into this same
            // WebView.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (openNonWebLink(url)) return true
                view.loadUrl(url)
                return true
            }

            @Deprecated("Deprecated in Android API 23")
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // Blanks the WebView so the system error page is not left under the overlay. The
                // blank load reports about:blank, which the page callbacks ignore. onPageStarted
                // hides the overlay, so showErrorPage is posted 50 ms later instead of being
                // called at once.
                view?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                handler.postDelayed({
                    showErrorPage()
                }, 50)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Only a main-frame failure switches to the overlay; a failed image, script or
                // iframe leaves the page as it is. This overload is the API 23 path, while older
                // devices use the one above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (request?.isForMainFrame == true) {
                        view?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
                        handler.postDelayed({
                            showErrorPage()
                        }, 50)
                    }
                }
            }

            // An HTTP error status on the main document shows the overlay without blanking the
            // WebView. The server's error body still loads, but showErrorPage sets the WebView to
            // GONE, so it stays hidden.
            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (request?.isForMainFrame == true) {
                        handler.postDelayed({
                            showErrorPage()
                        }, 50)
                    }
                }
            }
        }

        // Feeds load progress from 0 to 100 into the bar that the page callbacks show and hide.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                progressBar.progress = newProgress
            }
        }
    }

    private fun setupMenuButton() {
        menuButton.setOnClickListener { view ->
            popupMenu = PopupMenu(this, view)
            popupMenu.menuInflater.inflate(R.menu.main_menu, popupMenu.menu)

            updateMenuItems()

            popupMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    // The login item also serves as logout; updateMenuItems switches its title to
                    // match isLoggedIn.
                    R.id.menu_login -> {
                        if (isLoggedIn) {
                            logout()
                        } else {
                            showLoginDialog()
                        }
                        return@setOnMenuItemClickListener true
                    }
                    // Profile and check-in need a login. When logged out they open the login
                    // dialog, although updateMenuItems also hides both items in that state.
                    R.id.menu_profile -> {
                        if (isLoggedIn) {
                            showProfileDialog()
                        } else {
                            showLoginDialog()
                        }
                        return@setOnMenuItemClickListener true
                    }
                    R.id.menu_daily_checkin -> {
                        if (isLoggedIn) {
                            showCheckinDialog()
                        } else {
                            showLoginDialog()
                        }
                        return@setOnMenuItemClickListener true
                    }
                    R.id.menu_clear_cache -> {
                        clearWebViewCache()
                        return@setOnMenuItemClickListener true
                    }
                    R.id.menu_feedback -> {
                        showFeedbackDialog()
                        return@setOnMenuItemClickListener true
                    }
                    R.id.menu_check_update -> {
                        checkAppVersion()
                        return@setOnMenuItemClickListener true
                    }
                    R.id.menu_about -> {
                        showAboutDialog()
                        return@setOnMenuItemClickListener true
                    }
                    R.id.menu_contact -> {
                        contactUs()
                        return@setOnMenuItemClickListener true
                    }
                    R.id.menu_share -> {
                        shareApp()
                        return@setOnMenuItemClickListener true
                    }
                    R.id.menu_exit -> {
                        exitApp()
                        return@setOnMenuItemClickListener true
                    }
                    else -> return@setOnMenuItemClickListener false
                }
            }

            popupMenu.show()
        }
    }

    /**
     * 更新菜单项
     */
    private fun updateMenuItems() {
        // findItem returns null for an id missing from the inflated menu, which is why every later
        // use goes through a safe call.
        val loginItem = popupMenu.menu.findItem(R.id.menu_login)
        val profileItem = popupMenu.menu.findItem(R.id.menu_profile)
        val checkinItem = popupMenu.menu.findItem(R.id.menu_daily_checkin)

        if (isLoggedIn) {
            loginItem?.title = "退出登录"
            profileItem?.isVisible = true
            checkinItem?.isVisible = true

            // Today is formatted with the same yyyy-MM-dd pattern performCheckin stores, so a
            // plain string compare tells whether today's check-in is already done, and the item is
            // disabled if so.
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val today = sdf.format(Date())
            if (lastCheckinDate == today) {
                checkinItem?.title = "今日已签到"
                checkinItem?.isEnabled = false
            } else {
                checkinItem?.title = "每日签到"
                checkinItem?.isEnabled = true
            }
        } else {
            loginItem?.title = "登录/注册"
            profileItem?.isVisible = false
            checkinItem?.isVisible = false
        }
    }

    /**
     * Tab indices 0 to 3 follow the order of navTexts and navIcons in updateNavColors. Each tab
     * reloads only when the WebView is not already on its exact URL, and the highlight is updated
     * either way.
     */
    private fun setupNavigation() {
        findViewById<LinearLayout>(R.id.nav_home).setOnClickListener {
            if (webView.url != homeUrl) {
                currentUrl = homeUrl
                loadUrl(currentUrl, isFirstLoadHome)
                isFirstLoadHome = false
            }
            updateNavColors(0)
        }

        findViewById<LinearLayout>(R.id.nav_apply).setOnClickListener {
            if (webView.url != applyUrl) {
                currentUrl = applyUrl
                loadUrl(currentUrl)
            }
            updateNavColors(1)
        }

        findViewById<LinearLayout>(R.id.nav_guide).setOnClickListener {
            if (webView.url != guideUrl) {
                currentUrl = guideUrl
                loadUrl(currentUrl)
            }
            updateNavColors(2)
        }

        findViewById<LinearLayout>(R.id.nav_expo).setOnClickListener {
            if (webView.url != expoUrl) {
                currentUrl = expoUrl
                loadUrl(currentUrl)
            }
            updateNavColors(3)
        }
    }

    /**
     * Clears the overlay and shows the WebView with zero progress before the load starts, so a tab
     * tap removes an error screen at once instead of waiting for onPageStarted.
     */
    private fun loadUrl(url: String, isFirstLoad: Boolean = false) {
        hideErrorPage()
        webView.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
        progressBar.progress = 0
        webView.loadUrl(url)
    }

    /**
     * 清理WebView缓存
     */
    private fun clearWebViewCache() {
        AlertDialog.Builder(this)
            .setTitle("清理缓存")
            .setMessage("确定要清理应用缓存吗？")
            .setPositiveButton("确定") { _, _ ->
                webView.clearCache(true)
                try {
                    val dir = cacheDir
                    if (dir != null && dir.isDirectory) {
                        deleteDir(dir)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Toast.makeText(this, "缓存清理完成", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Works depth first: children go before their parent, because File.delete fails on a directory
     * that is not empty. The first child that fails stops the walk and returns false, leaving the
     * rest in place. If list() returns null, only the delete of dir itself is tried.
     */
    private fun deleteDir(dir: File): Boolean {
        if (dir.isDirectory) {
            val children = dir.list()
            if (children != null) {
                for (child in children) {
                    val success = deleteDir(File(dir, child))
                    if (!success) {
                        return false
                    }
                }
            }
        }
        return dir.delete()
    }

    /**
     * 显示意见反馈对话框
     */
    private fun showFeedbackDialog() {
        try {
            // ACTION_SENDTO with a bare mailto: URI limits the chooser to mail apps. The body ends
            // with the device model and Android release.
            val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@fairhall.example"))
                putExtra(Intent.EXTRA_SUBJECT, "国际展览会APP意见反馈")
                putExtra(Intent.EXTRA_TEXT, "\n\n---\n设备型号：${Build.MODEL}\n系统版本：Android ${Build.VERSION.RELEASE}")
            }
            startActivity(Intent.createChooser(emailIntent, "选择邮件应用"))
        } catch (e: Exception) {
            Toast.makeText(this, "未找到邮件应用", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 检查应用版本
     */
    private fun checkAppVersion() {
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val versionName = packageInfo.versionName
            // longVersionCode exists from API 28 (P). Older devices widen the int versionCode to
            // Long, so both branches share one type.
            val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toLong()
            }

            AlertDialog.Builder(this)
                .setTitle("应用版本")
                .setMessage("当前版本：v$versionName\n版本号：$versionCode")
                .setPositiveButton("确定", null)
                .show()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            Toast.makeText(this, "无法获取版本信息", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 显示关于对话框
     */
    private fun showAboutDialog() {
        // trimIndent strips the common indentation, so the dialog text starts at the left edge
        // with its blank lines kept.
        AlertDialog.Builder(this)
            .setTitle("关于我们")
            .setMessage("""
                国际展览会APP
                
                提供最新的国际展览会信息、参展攻略和在线报名服务。
                
                我们的使命是连接全球展览资源，助力企业开拓国际市场。
            """.trimIndent())
            .setPositiveButton("确定", null)
            .show()
    }

    /**
     * 联系我们
     */
    private fun contactUs() {
        AlertDialog.Builder(this)
            .setTitle("联系我们")
            .setMessage("""
                客服电话：400-000-0000
                客服邮箱：service@fairhall.example
                官方网站：www.fairhall.example
                
                工作时间：周一至周五 9:00-18:00
            """.trimIndent())
            .setPositiveButton("确定", null)
            .show()
    }

    /**
     * 分享应用
     */
    private fun shareApp() {
        // Plain-text share intent; createChooser makes the system show the target picker every
        // time.
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, "国际展览会APP")
            putExtra(Intent.EXTRA_TEXT, "推荐您使用国际展览会APP，这里有最新的国际展览信息、参展攻略和在线报名服务。下载链接：https://www.fairhall.example/tool/down.html")
        }
        startActivity(Intent.createChooser(shareIntent, "分享到"))
    }

    /**
     * 退出应用
     */
    private fun exitApp() {
        AlertDialog.Builder(this)
            .setTitle("退出应用")
            .setMessage("确定要退出应用吗？")
            .setPositiveButton("确定") { _, _ ->
                if (::webView.isInitialized) {
                    webView.stopLoading()
                    webView.destroy()
                }
                finishAffinity()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * 显示登录对话框
     */
    private fun showLoginDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_login, null)
        val dialog = AlertDialog.Builder(this).setView(dialogView).create()

        val etUsername = dialogView.findViewById<TextView>(R.id.et_username)
        val etPassword = dialogView.findViewById<TextView>(R.id.et_password)
        val cbRemember = dialogView.findViewById<CheckBox>(R.id.cb_remember)
        val btnLogin = dialogView.findViewById<Button>(R.id.btn_login)
        val btnRegister = dialogView.findViewById<Button>(R.id.btn_register)

        // Prefilled from saved_username, which loginSuccess writes only when the remember box was
        // checked.
        val savedUsername = sharedPreferences.getString("saved_username", "")
        etUsername.text = savedUsername

        btnLogin.setOnClickListener {
            val username = etUsername.text.toString().trim()
            val password = etPassword.text.toString().trim()

            // The only check is that both trimmed fields are non-empty; any such pair goes on to
            // loginSuccess.
            if (username.isEmpty() || password.isEmpty()) {
                Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // 模拟登录成功
            loginSuccess(username, cbRemember.isChecked)
            dialog.dismiss()
        }

        btnRegister.setOnClickListener {
            // 跳转到注册页面
            webView.loadUrl("https://www.fairhall.example/register/")
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * The flag and username are saved first, then updateUserProfile loads that account's streak
     * into memory. apply writes to disk later but updates the in-memory preferences at once, so
     * the following reads already see the new username.
     */
    private fun loginSuccess(username: String, remember: Boolean) {
        isLoggedIn = true
        val editor = sharedPreferences.edit()
        editor.putBoolean("is_logged_in", true)
        editor.putString("username", username)
        if (remember) {
            editor.putString("saved_username", username)
        }
        editor.apply()

        // 更新用户信息
        updateUserProfile(username)
        Toast.makeText(this, "登录成功！", Toast.LENGTH_SHORT).show()
    }

    /**
     * Removes username but keeps saved_username and the per-user check-in and points keys, so the
     * same account gets its streak back at its next login.
     */
    private fun logout() {
        AlertDialog.Builder(this)
            .setTitle("退出登录")
            .setMessage("确定要退出登录吗？")
            .setPositiveButton("确定") { _, _ ->
                isLoggedIn = false
                val editor = sharedPreferences.edit()
                editor.putBoolean("is_logged_in", false)
                editor.remove("username")
                editor.apply()
                Toast.makeText(this, "已退出登录", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun updateUserProfile(username: String) {
        // 从SharedPreferences读取该用户的签到数据
        checkinDays = sharedPreferences.getInt("checkin_days_$username", 0)
        lastCheckinDate = sharedPreferences.getString("last_checkin_date_$username", "") ?: ""
    }

    /**
     * user_level is one shared key, while points use the per-user key that performCheckin writes.
     * resetBrokenStreak runs before the message is built, so a lapsed streak shows as 0 days.
     */
    private fun showProfileDialog() {
        val username = sharedPreferences.getString("username", "")
        val level = sharedPreferences.getInt("user_level", 1)
        val points = sharedPreferences.getInt("user_points_$username", 0)
        resetBrokenStreak()

        val message = """
            用户名：$username
            会员等级：VIP$level
            积分：$points
            连续签到：${checkinDays}天
        """.trimIndent()

        AlertDialog.Builder(this)
            .setTitle("我的会员")
            .setMessage(message)
            .setPositiveButton("查看详情") { _, _ ->
                webView.loadUrl("https://www.fairhall.example/member/")
            }
            .setNegativeButton("关闭", null)
            .show()
    }

    /**
     * 上次签到早于昨天时，连续签到已中断
     */
    private fun resetBrokenStreak() {
        // Only the in-memory count is zeroed; the stored value stays as it was. Yesterday is now
        // minus 86,400,000 ms, formatted in the default time zone. If the last check-in was two
        // days ago, neither compare matches and checkinDays becomes 0. If it was yesterday, the
        // streak stays, so today's check-in can extend it.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val yesterday = sdf.format(Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000))
        if (lastCheckinDate != sdf.format(Date()) && lastCheckinDate != yesterday) checkinDays = 0
    }

    /**
     * The streak is reset before the status and count are shown, so the dialog never shows a
     * lapsed count.
     */
    private fun showCheckinDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_checkin, null)
        val dialog = AlertDialog.Builder(this).setView(dialogView).create()

        val tvStatus = dialogView.findViewById<TextView>(R.id.tv_checkin_status)
        val tvDays = dialogView.findViewById<TextView>(R.id.tv_checkin_days)
        val btnCheckin = dialogView.findViewById<Button>(R.id.btn_checkin)
        val tvHint = dialogView.findViewById<TextView>(R.id.tv_checkin_hint)

        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val today = sdf.format(Date())
        resetBrokenStreak()

        if (lastCheckinDate == today) {
            tvStatus.text = "今天已经签到过了"
            btnCheckin.text = "已签到"
            btnCheckin.isEnabled = false
            btnCheckin.setBackgroundColor(Color.parseColor("#CCCCCC"))
        } else {
            tvStatus.text = "今天您还没有签到"
            btnCheckin.text = "立即签到"
            btnCheckin.isEnabled = true
        }

        tvDays.text = "${checkinDays}天"

        // Hint by streak length: 0 invites a first check-in, 1 to 6 count down to day 7 (for
        // example 3 days gives 7 - 3 = 4 more), and 7 or more shows the longer-streak message.
        if (checkinDays == 0) {
            tvHint.text = "开始您的第一次签到吧！"
        } else if (checkinDays in 1..6) {
            tvHint.text = "再签到${7 - checkinDays}天可获得额外大奖"
        } else {
            tvHint.text = "连续签到7天以上，奖励更丰厚"
        }

        btnCheckin.setOnClickListener {
            performCheckin(dialog)
        }

        dialog.show()
    }

    /**
     * Reached only from an enabled button, which showCheckinDialog enables only when today is not
     * checked in yet. A last date of yesterday adds one to the streak; anything else restarts it
     * at 1. Points are 10 + (days / 7) * 5 with integer division: day 6 earns 10, day 7 earns 15,
     * day 14 earns 20. Streak, date and new points total go out in one apply.
     */
    private fun performCheckin(dialog: AlertDialog) {
        val username = sharedPreferences.getString("username", "")
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val today = sdf.format(Date())
        val yesterday = sdf.format(Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000))

        if (lastCheckinDate == yesterday) {
            checkinDays++
        } else {
            checkinDays = 1
        }

        lastCheckinDate = today

        val editor = sharedPreferences.edit()
        editor.putInt("checkin_days_$username", checkinDays)
        editor.putString("last_checkin_date_$username", today)

        val currentPoints = sharedPreferences.getInt("user_points_$username", 0)
        val earnedPoints = 10 + (checkinDays / 7) * 5
        editor.putInt("user_points_$username", currentPoints + earnedPoints)

        editor.apply()

        Toast.makeText(this, "签到成功！获得${earnedPoints}积分", Toast.LENGTH_SHORT).show()
        dialog.dismiss()
    }

    private fun retryCurrentPageWithAnimation() {
        // The button shrinks to 95% over 100 ms. When that ends it scales back over 100 ms, and
        // the reload starts at the same moment.
        retryButton.animate()
            .scaleX(0.95f)
            .scaleY(0.95f)
            .setDuration(100)
            .withEndAction {
                retryButton.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(100)
                    .start()
                performRetry()
            }
            .start()
    }

    /**
     * Repeats loadUrl's reset so the overlay goes away as soon as retry is pressed. currentUrl
     * still holds the failed page because the blank error load is never recorded.
     */
    private fun performRetry() {
        hideErrorPage()
        webView.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
        progressBar.progress = 0

        if (currentUrl.isNotEmpty()) {
            webView.loadUrl(currentUrl)
        } else {
            webView.loadUrl(homeUrl)
        }
    }

    /**
     * Called from handler posts and the HTTP-error path. The overlay starts at alpha 0, fades in
     * over 300 ms, and bringToFront raises it above the WebView within its parent.
     */
    private fun showErrorPage() {
        runOnUiThread {
            webView.visibility = View.GONE
            progressBar.visibility = View.GONE

            updateErrorInfo()

            errorContainer.alpha = 0f
            errorContainer.visibility = View.VISIBLE
            errorContainer.animate()
                .alpha(1f)
                .setDuration(300)
                .start()

            errorContainer.bringToFront()
        }
    }

    /**
     * With a connected network the failure is reported as a server problem; with no active network
     * it is reported as being offline. Each case has its own icon tint, and HH:mm stamps when the
     * overlay was built.
     */
    private fun updateErrorInfo() {
        val currentTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
        errorDescription.text = "连接失败 • 最后尝试：$currentTime\n请检查您的网络连接后重试"

        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        val isConnected = activeNetwork?.isConnected == true

        if (isConnected) {
            errorTitle.text = "服务器连接失败"
            errorIcon.setColorFilter(Color.parseColor("#FF6B6B"))
            errorDescription.text = "无法连接到服务器，可能是服务器暂时不可用\n最后尝试：$currentTime\n请稍后重试"
        } else {
            errorTitle.text = "网络已断开"
            errorIcon.setColorFilter(Color.parseColor("#757575"))
            errorDescription.text = "您的设备似乎已断开网络连接\n最后尝试：$currentTime\n请连接到Wi-Fi或移动网络"
        }
    }

    private fun openNetworkSettings() {
        try {
            // startActivity throws when no settings screen handles the action; the catch turns
            // that into a toast.
            startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            Toast.makeText(this, "请在系统设置中检查网络连接", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(this, "无法打开网络设置", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * When the overlay is visible, it fades out over 200 ms and becomes GONE only when the fade
     * ends. Otherwise it is set to GONE at once with no animation.
     */
    private fun hideErrorPage() {
        runOnUiThread {
            if (errorContainer.visibility == View.VISIBLE) {
                errorContainer.animate()
                    .alpha(0f)
                    .setDuration(200)
                    .withEndAction {
                        errorContainer.visibility = View.GONE
                    }
                    .start()
            } else {
                errorContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Colors the tab at activeIndex and sets the other three to the inactive color. For example,
     * updateNavColors(2) highlights the guide tab's text and icon. An index outside 0 to 3 leaves
     * all four inactive.
     */
    private fun updateNavColors(activeIndex: Int) {
        val activeColor = Color.parseColor("#2196F3")
        val inactiveColor = Color.parseColor("#757575")

        val navTexts = listOf(
            findViewById<TextView>(R.id.text_home),
            findViewById<TextView>(R.id.text_apply),
            findViewById<TextView>(R.id.text_guide),
            findViewById<TextView>(R.id.text_expo)
        )

        val navIcons = listOf(
            findViewById<ImageView>(R.id.icon_home),
            findViewById<ImageView>(R.id.icon_apply),
            findViewById<ImageView>(R.id.icon_guide),
            findViewById<ImageView>(R.id.icon_expo)
        )

        for (i in navTexts.indices) {
            if (i == activeIndex) {
                navTexts[i].setTextColor(activeColor)
                navIcons[i].setColorFilter(activeColor)
            } else {
                navTexts[i].setTextColor(inactiveColor)
                navIcons[i].setColorFilter(inactiveColor)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back steps through the WebView history first and leaves the activity only when no
        // earlier page exists. The isInitialized check covers a back press before onCreate has
        // bound the WebView.
        if (::webView.isInitialized && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Stops any load and destroys the WebView before super.onDestroy, guarded in case onCreate
        // never bound it.
        if (::webView.isInitialized) {
            webView.stopLoading()
            webView.destroy()
        }
        super.onDestroy()
    }
}
