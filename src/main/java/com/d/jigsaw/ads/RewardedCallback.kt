/*
 * Listener for rewarded events: ready to show, rewarded, load failed.
 */
package com.d.jigsaw.ads

interface RewardedCallback {
    fun onRewardedReadyToShow()
    fun onRewarded()
    fun onRewardedFailedToLoad()
}
