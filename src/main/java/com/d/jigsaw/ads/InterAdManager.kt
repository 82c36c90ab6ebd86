/*
 * Loads and shows an AdMob interstitial for one activity and reports each outcome through the
 * InterCallback. interstitialAd starts an async load, and its callback stores the result in
 * mInterstitialAd, or null on failure, which isInterReady then reads. showInterstitial attaches
 * full-screen callbacks before showing, and each impression starts loading the next ad, so
 * loadInterstitial has to run once before the first show. Both entry points check the ads-off
 * preference first. Show reports a failure when ads are off or no ad has loaded.
 */
package com.d.jigsaw.ads

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.d.jigsaw.R
import com.d.jigsaw.app.JigsawApp
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterAdManager(private val activity: AppCompatActivity, private val callback: InterCallback) {
    /**
     * Holds the last ad that loaded. It stays null until a load succeeds and is reset to null by a
     * failed load.
     */
    var mInterstitialAd: InterstitialAd?= null

    private val tag = "load AD"

    fun isInterReady() = mInterstitialAd != null

    /**
     * Returns at once while the load runs in the background, so isInterReady stays false until
     * onAdLoaded fires.
     */
    fun interstitialAd() {
        InterstitialAd.load(
            activity,
            activity.getString(R.string.admob_inter_id),
            getAdRequest(),
            object : InterstitialAdLoadCallback() {

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(tag, adError.message)
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d(
                        tag,
                        "Ad was loaded."
                    )
                    mInterstitialAd = interstitialAd
                }
            }
        )
    }

    fun getAdRequest(): AdRequest {
        val extras = Bundle()
        // For example, NON_PERSONALIZED is neither PERSONALIZED nor UNKNOWN, so the request gets
        // "npa"=1 (non-personalized ads). PERSONALIZED and UNKNOWN get a plain request.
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

    fun loadInterstitial() {
        if (JigsawApp.prefs.areAdsOff) return
        interstitialAd()
    }

    fun showInterstitial() {
        if (JigsawApp.prefs.areAdsOff) {
            callback.onInterFailedToLoad()
            return
        }
        // The callback is set before show so that dismissal, show failure and impression events
        // reach InterCallback. When no ad is loaded, the safe call skips this step.
        mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                callback.onInterClosed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                callback.onInterFailedToLoad()
            }

            override fun onAdShowedFullScreenContent() {

            }

            // The impression is reported as ready-to-show, and the next interstitial starts
            // loading right away.
            override fun onAdImpression() {
                callback.onInterReadyToShow()
                interstitialAd()
            }

            override fun onAdClicked() {

            }
        }
        if(mInterstitialAd == null) {
            callback.onInterFailedToLoad()
        } else mInterstitialAd?.show(activity)
    }
}
