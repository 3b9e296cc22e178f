package com.dorvador.sdk.mediation.dorvador

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity

import com.dorvador.sdk.R

/**
 * Shows the view held in DorvaDorInterstitialAd.currentView when created; if that is null, the ad
 * container stays empty.
 */
class DorvaDorInterstitialActivity: AppCompatActivity() {

    lateinit var binding: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = layoutInflater.inflate(R.layout.dorvador_interstitial_activity, null)
        setContentView(binding)

        supportActionBar?.hide()

        // Move the loaded ad view out of any previous parent into this screen's ad container
        DorvaDorInterstitialAd.currentView?.run {
            (parent as? ViewGroup)?.removeView(this)
            // addView throws if the view still has a parent, so the removal must come first.
            binding.findViewById<LinearLayout>(R.id.adLayout)?.addView(this)
        }

        binding.findViewById<ImageView>(R.id.icClose)?.setOnClickListener { onCloseClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        finish()
    }
}
