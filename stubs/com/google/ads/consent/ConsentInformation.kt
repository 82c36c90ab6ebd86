// Stand-in for Google's Consent SDK, which can't be had here: one consent status, UNKNOWN at first.
package com.google.ads.consent

import android.content.Context

enum class ConsentStatus { UNKNOWN, NON_PERSONALIZED, PERSONALIZED }

object ConsentInformation {
    var consentStatus = ConsentStatus.UNKNOWN

    fun getInstance(context: Context) = this
}
