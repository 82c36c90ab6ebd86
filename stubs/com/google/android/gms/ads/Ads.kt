// Stand-in for the Google Mobile Ads SDK and its ad server, which can't be had here: only the
// members this project calls, plus AdServer.fill and AdRequest.getNetworkExtrasBundle for tests.
package com.google.android.gms.ads

import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.nativead.*
import com.google.android.gms.ads.rewarded.RewardItem

object AdServer {
    /** Ads left to serve; only tests change it. */
    var fill = Int.MAX_VALUE
    private var served = 0

    fun serve(): Int? = if (fill <= 0) null else { fill--; ++served }

    fun noFill() = LoadAdError(3, "No fill.")

    /**
     * Calls the callback before returning, unlike the SDK, which reports loads asynchronously.
     */
    fun <T> load(callback: AdLoadCallback<T>, ad: () -> T) =
        if (serve() != null) callback.onAdLoaded(ad()) else callback.onAdFailedToLoad(noFill())
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

class AdRequest private constructor(private val extras: Map<Class<*>, Bundle>) {
    fun getNetworkExtrasBundle(adapter: Class<*>) = extras[adapter]

    class Builder {
        private val extras = mutableMapOf<Class<*>, Bundle>()
        fun addNetworkExtrasBundle(adapter: Class<*>, bundle: Bundle) = apply { extras[adapter] = bundle }
        fun build() = AdRequest(extras)
    }
}

abstract class AdLoadCallback<T> {
    open fun onAdLoaded(ad: T) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdImpression() {}
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

/** A full-screen ad plays through at once, and only once. */
abstract class FullScreenAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var shown = false

    /**
     * Shows, rewards and dismisses in one call; the SDK reports these steps as the user watches
     * and closes the ad.
     */
    protected fun play(reward: () -> Unit) {
        val callback = fullScreenContentCallback
        if (shown) return callback?.onAdFailedToShowFullScreenContent(AdError(1, "Ad already shown.")) ?: Unit
        shown = true
        callback?.onAdShowedFullScreenContent()
        callback?.onAdImpression()
        reward()
        callback?.onAdDismissedFullScreenContent()
    }
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(reward: RewardItem)
}

abstract class AdListener {
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

class AdLoader private constructor(private val builder: Builder) {
    var isLoading = false
        private set

    fun loadAds(request: AdRequest, count: Int) {
        isLoading = true
        for (i in 1..count) {
            val number = AdServer.serve() ?: break
            isLoading = i < count
            builder.nativeAdListener?.onNativeAdLoaded(NativeAd("Ad $number"))
        }
        if (isLoading) {
            isLoading = false
            builder.adListener?.onAdFailedToLoad(AdServer.noFill())
        }
    }

    class Builder(context: Context, adUnitId: String) {
        internal var nativeAdListener: NativeAd.OnNativeAdLoadedListener? = null
        internal var adListener: AdListener? = null
        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { nativeAdListener = listener }
        /**
         * Ignores the options, which the SDK applies to the loaded ads.
         */
        fun withNativeAdOptions(options: NativeAdOptions) = this
        fun withAdListener(listener: AdListener) = apply { adListener = listener }
        fun build() = AdLoader(this)
    }
}

class VideoOptions {
    class Builder {
        fun setStartMuted(startMuted: Boolean) = this
        fun build() = VideoOptions()
    }
}
