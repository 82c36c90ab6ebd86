/*
 * Shows a screen with buttons that play an interstitial and a rewarded ad, plus a native ad slot.
 * The activity is the callback for all three ad managers. onCreate starts the interstitial and
 * native loads, and the buttons ask the managers to show. Outcomes come back through the on...
 * methods, which write a string into the status text, or put a loaded native ad into its view.
 */
package com.d.jigsaw

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.d.jigsaw.ads.InterAdManager
import com.d.jigsaw.ads.InterCallback
import com.d.jigsaw.ads.NativeAdManager
import com.d.jigsaw.ads.RewardedAdManager
import com.d.jigsaw.ads.RewardedCallback

class MainActivity : AppCompatActivity(), InterCallback, RewardedCallback, NativeAdManager.Callback {
    lateinit var nativeAdManager: NativeAdManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val interAdManager = InterAdManager(this, this)
        interAdManager.loadInterstitial()
        val rewardedAdManager = RewardedAdManager(this, this)
        // Assigned before loadNatives because onNativeLoaded reads this field, which would still
        // be uninitialised if the callback arrived first.
        nativeAdManager = NativeAdManager(this)
        nativeAdManager.loadNatives(this, 1)
        findViewById<View>(R.id.show_inter).setOnClickListener { interAdManager.showInterstitial() }
        findViewById<View>(R.id.show_rewarded).setOnClickListener { rewardedAdManager.showRewarded() }
    }

    private fun status(text: Int) = findViewById<TextView>(R.id.status).setText(text)

    override fun onInterReadyToShow() {}
    override fun onInterClosed() = status(R.string.inter_closed)
    override fun onInterFailedToLoad() = status(R.string.inter_failed)
    override fun onRewardedReadyToShow() {}
    override fun onRewarded() = status(R.string.rewarded)
    override fun onRewardedFailedToLoad() = status(R.string.rewarded_failed)
    /**
     * Index 0 is the first ad of the loaded batch.
     */
    override fun onNativeLoaded() = nativeAdManager.populate(findViewById(R.id.native_ad), 0)
    override fun onNativeFailedToLoad() = status(R.string.native_failed)
}
