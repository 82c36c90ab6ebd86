/*
 * Keeps the ads_off flag in private jigsaw SharedPreferences; it is false when unset, and writes
 * are applied asynchronously.
 */
package com.d.jigsaw.app

import android.content.Context

class Prefs(context: Context) {
    private val preferences = context.getSharedPreferences("jigsaw", Context.MODE_PRIVATE)

    var areAdsOff: Boolean
        get() = preferences.getBoolean("ads_off", false)
        set(value) = preferences.edit().putBoolean("ads_off", value).apply()
}
