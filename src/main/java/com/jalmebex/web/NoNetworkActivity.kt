package com.jalmebex.web

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

/**
 * Activity shown when network connection is unavailable
 * Displays retry button and navigates back to MainActivity when it is pressed
 */
class NoNetworkActivity : AppCompatActivity() {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_network)
        
        val retryButton: Button = findViewById(R.id.retryButton)
        
        retryButton.setOnClickListener {
            // Navigate back to main activity
            val intent = Intent(this, MainActivity::class.java)
            // CLEAR_TOP drops anything stacked above an existing MainActivity, and SINGLE_TOP
            // reuses that instance instead of recreating it.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
            // Finishing keeps this screen out of the back stack, so Back from MainActivity won't
            // return here.
            finish()
        }
    }
}
