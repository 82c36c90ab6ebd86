// Stand-in for the Google Mobile Ads SDK's rewarded ads (see ../Ads.kt).
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.*

class RewardedAd private constructor() : FullScreenAd() {
    companion object {
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) =
            AdServer.load(callback) { RewardedAd() }
    }

    // Rewards at once, unlike the SDK, which waits for viewing.
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) = play { listener.onUserEarnedReward(RewardItem()) }
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()

class RewardItem
