/*
 * Requests a batch of up to five AdMob native ads and keeps them in loadedAds so TemplateViews can
 * be filled by index. loadNatives clears the old list, then builds an AdLoader whose per-ad
 * handler appends each ad and whose listener handles failure, and then starts the batch.
 * onNativeLoaded fires when an ad arrives after the loader has stopped loading, or on failure if
 * at least one ad arrived. Set isStartMuted before calling loadNatives for it to affect video.
 */
package com.d.jigsaw.ads

import android.app.Activity

import com.d.jigsaw.R
import com.d.jigsaw.app.JigsawApp
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class NativeAdManager(val callback: Callback) {

    companion object { private val TAG = "bla" }

    /**
     * Cleared at the start of every loadNatives call, so populate indexes refer only to the latest
     * batch.
     */
    val loadedAds = mutableListOf<NativeAd>()

    private lateinit var adLoader: AdLoader
    private var fatalError = false
    private var shouldNotifyOnLoad = false
    private val adsCount get() = loadedAds.size
    var isStartMuted = false

    interface Callback {
        fun onNativeLoaded()
        fun onNativeFailedToLoad()
    }

    fun loadNatives(activity: Activity, count: Int) {
        if (fatalError) { return }
        // When ads are off, this returns with no load and no callback, so the caller hears
        // nothing.
        if (JigsawApp.prefs.areAdsOff) { return }
        val builder = AdLoader.Builder(activity, activity.getString(R.string.admob_native))
        shouldNotifyOnLoad = true
        loadedAds.clear()
        builder.forNativeAd { ad : NativeAd ->
            // Drop ads that arrive after the activity is gone.
            if (activity.isDestroyed || activity.isFinishing
                || activity.isChangingConfigurations
            ) {
                ad.destroy()
                return@forNativeAd
            }
            loadedAds.add(ad)
            // Ads that arrive while the batch is still loading are only collected. The callback
            // fires once the loader reports it has finished.
            if (!adLoader.isLoading) callback.onNativeLoaded()
        }
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(isStartMuted)
            .build()
        val options = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()
        builder.withNativeAdOptions(options)
        adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // A failure counts as a successful load if any ad in this batch already arrived.
                if (loadedAds.isNotEmpty()) callback.onNativeLoaded()
                else callback.onNativeFailedToLoad()
            }
        }).build()
        // Clamps the request to 1..5. For example, 0 becomes 1, 8 becomes 5 and 3 stays 3.
        val number = when {
            count <= 0 -> 1
            count > 5 -> 5
            else -> count
        }
        adLoader.loadAds(AdRequest.Builder().build(), number)
    }

    fun populate(templateView: TemplateView, index: Int) {
        // An index past the end leaves the view untouched.
        if (index < loadedAds.size)
            templateView.setNativeAd(loadedAds[index])
    }
}
