/*
 * Robolectric tests that drive MainActivity and the ad managers against the stubbed ad server.
 * Each test sets AdServer.fill to decide how many ads may load. recorder() builds callbacks that
 * append each called method's name to events, so the tests assert the order of callbacks. The
 * @After hook restores unlimited fill.
 */
package com.d.jigsaw

import android.widget.TextView

import com.d.jigsaw.ads.*
import com.d.jigsaw.app.JigsawApp
import com.google.ads.consent.*
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdServer
import java.lang.reflect.Proxy
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    // Shared by every recorder in one test; JUnit creates a new test instance per test, so it
    // starts empty.
    private val events = mutableListOf<String>()

    /** Records each method called on it. */
    private inline fun <reified T> recorder() = Proxy.newProxyInstance(T::class.java.classLoader,
        arrayOf(T::class.java)) { _, method, _ -> events += method.name; null } as T

    // setup() runs the activity through onCreate, and the stub loads synchronously, so the
    // onCreate ads are already loaded when this returns.
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    // Returns the status text as it stands right after the click.
    private fun MainActivity.click(button: Int): String {
        findViewById<TextView>(button).performClick()
        return findViewById<TextView>(R.id.status).text.toString()
    }

    @After
    fun putBack() {
        // AdServer is a singleton object, so a lowered fill would otherwise carry over into later
        // tests.
        AdServer.fill = Int.MAX_VALUE
    }

    @Test
    fun startShowsNativeAdAndButtonsPlayAds() {
        val activity = launch()
        // The stub names each native ad "Ad " plus its serve number.
        assertTrue(activity.findViewById<TemplateView>(R.id.native_ad).text.startsWith("Ad "))
        assertEquals(activity.getString(R.string.inter_closed), activity.click(R.id.show_inter))
        assertEquals(activity.getString(R.string.rewarded), activity.click(R.id.show_rewarded))
    }

    @Test
    fun interstitialShowsLoadedAdAndLoadsTheNext() {
        val manager = InterAdManager(launch(), recorder())
        // With no fill the load fails, and the show below records nothing because no ad is held.
        AdServer.fill = 0
        manager.loadInterstitial()
        manager.showInterstitial()
        AdServer.fill = Int.MAX_VALUE
        manager.loadInterstitial()
        val shown = manager.mInterstitialAd
        manager.showInterstitial()
        // Showing the ad makes the manager hold a new one.
        assertNotSame(shown, manager.mInterstitialAd!!)
        manager.mInterstitialAd = shown
        // The old ad has already played, so it fails to show, and the expected list records that
        // as onInterFailedToLoad.
        manager.showInterstitial()
        assertEquals(listOf("onInterFailedToLoad", "onInterReadyToShow", "onInterClosed", "onInterFailedToLoad"), events)
    }

    @Test
    fun rewardedShowsReadyAdOnceAndLoadsTheNext() {
        AdServer.fill = 0
        val manager = RewardedAdManager(launch(), recorder())
        AdServer.fill = Int.MAX_VALUE
        manager.showRewarded()
        // The show with no ready ad records no callback, yet an ad is held afterwards.
        assertEquals(listOf<String>(), events)
        val shown = manager.rewardedAd
        manager.showRewarded()
        // Showing replaces the held ad with a new one.
        assertNotSame(shown, manager.rewardedAd!!)
        manager.rewardedAd = shown
        manager.showRewarded()
        shown!!.fullScreenContentCallback!!.onAdDismissedFullScreenContent() // closed early
        assertEquals(listOf("onRewardedReadyToShow", "onRewarded", "onRewardedFailedToLoad"), events)
    }

    @Test
    fun nativeBatches() {
        val activity = launch()
        val manager = NativeAdManager(recorder())
        // Each pair is a requested count and a fill. The expected sizes show that a count of 0
        // still gives 1 ad, 8 is capped at 5, and a fill of 2 for 3 requested keeps 2.
        val sizes = listOf(1 to 0, 0 to Int.MAX_VALUE, 8 to Int.MAX_VALUE, 3 to 2).map { (count, fill) ->
            AdServer.fill = fill
            manager.loadNatives(activity, count)
            manager.loadedAds.size
        }
        assertEquals(listOf(0, 1, 5, 2), sizes)
        assertEquals(listOf("onNativeFailedToLoad", "onNativeLoaded", "onNativeLoaded", "onNativeLoaded"), events)

        val view = activity.findViewById<TemplateView>(R.id.native_ad)
        val headline = view.text
        manager.populate(view, 2)
        // The last batch holds 2 ads, so index 2 is out of range and the view keeps its headline.
        assertEquals(headline, view.text)

        AdServer.fill = Int.MAX_VALUE
        activity.finish()
        manager.loadNatives(activity, 2)
        // A finished activity gets no ads even with unlimited fill.
        assertEquals(0, manager.loadedAds.size)
    }

    @Test
    fun nonPersonalisedAdsOnlyWithoutConsent() {
        val activity = launch()
        val manager = InterAdManager(activity, recorder())
        // Ends at UNKNOWN, the status it began with.
        val npa = ConsentStatus.values().reversed().map {
            ConsentInformation.getInstance(activity).consentStatus = it
            manager.getAdRequest().getNetworkExtrasBundle(AdMobAdapter::class.java)?.getString("npa")
        }
        // The reversed order is PERSONALIZED, NON_PERSONALIZED, UNKNOWN, so only NON_PERSONALIZED
        // adds npa "1".
        assertEquals(listOf(null, "1", null), npa)
    }

    @Test
    fun adsOffStopsInterstitialAndNativeAds() {
        val activity = launch()
        JigsawApp.prefs.areAdsOff = true
        AdServer.fill = 1
        InterAdManager(activity, recorder()).loadInterstitial()
        NativeAdManager(recorder()).loadNatives(activity, 1)
        // Fill still at 1 shows that neither manager asked the server for an ad.
        assertEquals(1, AdServer.fill)
        assertEquals(activity.getString(R.string.inter_failed), activity.click(R.id.show_inter))
    }
}
