package com.jalmebex.web

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

/**
 * SplashActivity with Ad and Countdown Timer
 * 
 * Features:
 * - Skip button with countdown timer
 * - Automatic navigation to MainActivity after countdown
 * - Tapping the ad opens its URL in WebViewActivity
 */
class SplashActivity : AppCompatActivity() {
    
    private lateinit var adContainer: View
    private lateinit var adImage: ImageView
    private lateinit var skipButton: TextView
    private lateinit var countdownText: TextView
    private lateinit var loadingProgress: ProgressBar
    
    private var countDownTimer: CountDownTimer? = null
    // Set once skip, the ad or the countdown has left the splash, so later taps open nothing more
    private var isLeaving = false
    /**
     * The initial label shows countDownTime / 1000, so 3000 ms displays as "3s".
     */
    private var countDownTime: Long = 3000 // 3 seconds in milliseconds
    private val adClickUrl = "https://www.trade-fair.example/Nigeria/?app"
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        
        // Initialize views
        adContainer = findViewById(R.id.adContainer)
        adImage = findViewById(R.id.adImage)
        skipButton = findViewById(R.id.skipButton)
        countdownText = findViewById(R.id.countdownText)
        loadingProgress = findViewById(R.id.loadingProgress)
        
        // Set initial countdown text
        countdownText.text = "${countDownTime / 1000}s"
        
        // Set up skip button click listener
        skipButton.setOnClickListener {
            navigateToMain()
        }
        
        // Set up ad image click listener
        adImage.setOnClickListener {
            openAdUrl()
        }
        
        // Set up ad container click listener
        adContainer.setOnClickListener {
            openAdUrl()
        }
        
        // Start countdown
        startCountdown()

        // Simulate ad loading (hide progress after 1 second)
        simulateAdLoading()
    }
    
    /**
     * Start countdown timer
     */
    private fun startCountdown() {
        // This ticks every 1000 ms. Integer division truncates, so a tick at 2999 ms remaining
        // shows "2s" and a full "3s" tick may never appear.
        countDownTimer = object : CountDownTimer(countDownTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val secondsRemaining = millisUntilFinished / 1000
                countdownText.text = "${secondsRemaining}s"
                
                // Change color as time runs out
                if (secondsRemaining <= 2) {
                    countdownText.setTextColor(ContextCompat.getColor(this@SplashActivity, android.R.color.holo_red_light))
                }
            }
            
            override fun onFinish() {
                countdownText.text = "0s"
                // Skipping before the countdown ends cancels the timer in navigateToMain, so
                // onFinish does not launch MainActivity a second time.
                navigateToMain()
            }
        }.start()
    }
    
    /**
     * Simulate ad loading by showing the progress bar briefly
     */
    private fun simulateAdLoading() {
        loadingProgress.visibility = View.VISIBLE
        Handler(Looper.getMainLooper()).postDelayed({
            loadingProgress.visibility = View.GONE
        }, 1000) // Simulate 1 second loading time
    }
    
    /**
     * Opens the ad URL in WebViewActivity
     */
    private fun openAdUrl() {
        if (isLeaving) return
        isLeaving = true
        countDownTimer?.cancel()
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", adClickUrl)
        // Finishing after the launch means Back from WebViewActivity won't return to the splash.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }
    
    /**
     * Navigate to MainActivity
     */
    private fun navigateToMain() {
        if (isLeaving) return
        isLeaving = true
        // Cancel timer if still running
        countDownTimer?.cancel()
        
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // This must follow startActivity so the fade applies to this transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        
        // Small delay before finishing for smooth transition
        Handler(Looper.getMainLooper()).postDelayed({
            finish()
        }, 300)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops onFinish from launching MainActivity after the activity is gone.
        countDownTimer?.cancel()
    }
    
    /**
     * Back is swallowed here, so the only exits are skip, the countdown ending, or tapping the ad.
     */
    override fun onBackPressed() {
        // Back is ignored while the splash screen is shown
        // Do nothing - don't call super.onBackPressed()
    }
}
