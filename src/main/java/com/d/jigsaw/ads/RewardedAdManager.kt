/*
 * Loads an AdMob rewarded ad as soon as it is created and shows it on request, reporting through
 * RewardedCallback. The load callback stores the ad in rewardedAd, or clears it on failure, and
 * isRewardedReady reads that field. showRewarded attaches full-screen callbacks and shows the ad,
 * or starts a fresh load when none is ready. While the ad is shown, the earned-reward listener
 * sets isRewarded. Dismissal reads that flag to decide on onRewarded and then starts the next
 * load.
 */
package com.d.jigsaw.ads

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.d.jigsaw.R
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class RewardedAdManager(
    private val activity: AppCompatActivity,
    private val callback: RewardedCallback
) {
    /**
     * Set only by the earned-reward listener and cleared on every dismissal, so a reward counts
     * only for the ad just shown.
     */
    private var isRewarded = false

    var rewardedAd: RewardedAd? = null

    /**
     * The first load starts at construction, so an ad may already be ready when showRewarded is
     * first called.
     */
    init {
        loadRewardedVideoAd()
    }

    fun isRewardedReady() = rewardedAd != null

    private fun loadRewardedVideoAd() {
        RewardedAd.load(
            activity,
            activity.getString(R.string.admob_rewarded_id),
            getAdRequest(),
            object : RewardedAdLoadCallback() {

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    rewardedAd = null
                }

                override fun onAdLoaded(ad: RewardedAd) {
                    super.onAdLoaded(ad)
                    rewardedAd = ad
                }

            }
        )
    }

    private fun getAdRequest(): AdRequest {
        val extras = Bundle()
        // As in the interstitial request, NON_PERSONALIZED consent adds "npa"=1, while
        // PERSONALIZED or UNKNOWN gets a plain request.
        if (ConsentInformation.getInstance(activity)
                .consentStatus != ConsentStatus.PERSONALIZED && ConsentInformation.getInstance(
                activity
            ).consentStatus != ConsentStatus.UNKNOWN
        ) {
            extras.putString("npa", "1")
            return AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                .build()
        }
        return AdRequest.Builder().build()
    }

    fun showRewarded() {
        rewardedAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
            // Dismissal reports onRewarded if earned, clears isRewarded and starts loading the next ad.
            override fun onAdDismissedFullScreenContent() {
                if (isRewarded) callback.onRewarded()
                isRewarded = false
                loadRewardedVideoAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                callback.onRewardedFailedToLoad()
            }

            // Clearing the field here makes isRewardedReady false while the ad is on screen, and
            // it stays false until the reload started on dismissal succeeds.
            override fun onAdShowedFullScreenContent() {
                callback.onRewardedReadyToShow()
                rewardedAd = null
            }
        }
        // When no ad is ready, nothing is shown and no callback fires; a new load starts for a
        // later call.
        if (isRewardedReady()) rewardedAd?.show(activity, OnUserEarnedRewardListener { isRewarded = true })
        else loadRewardedVideoAd()
    }
}
