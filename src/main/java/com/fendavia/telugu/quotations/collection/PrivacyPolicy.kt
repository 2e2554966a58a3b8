/*
 * Shows the activity_privacy_policy layout and nothing more; the policy text lives in that layout,
 * not in code.
 */
package com.fendavia.telugu.quotations.collection

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the app's privacy policy text.
 */
class PrivacyPolicy : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
    }
}
