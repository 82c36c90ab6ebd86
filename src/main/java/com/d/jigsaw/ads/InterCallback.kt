/*
 * Listener for interstitial events: ready to show, closed, load failed.
 */
package com.d.jigsaw.ads

interface InterCallback {
    fun onInterReadyToShow()
    fun onInterClosed()
    fun onInterFailedToLoad()
}
