// Stand-in for the Google Mobile Ads SDK's native ads (see ../Ads.kt).
package com.google.android.gms.ads.nativead

import com.google.android.gms.ads.VideoOptions

class NativeAd(val headline: String) {
    fun destroy() {}

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }
}

class NativeAdOptions {
    class Builder {
        fun setVideoOptions(videoOptions: VideoOptions) = this
        fun build() = NativeAdOptions()
    }
}
