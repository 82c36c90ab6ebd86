// Stand-in for the Google Mobile Ads SDK's interstitial ads (see ../Ads.kt).
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.*

class InterstitialAd private constructor() : FullScreenAd() {
    companion object {
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            AdServer.load(callback) { InterstitialAd() }
    }

    fun show(activity: Activity) = play {}
}

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
