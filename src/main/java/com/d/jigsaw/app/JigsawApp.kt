/*
 * Creates the shared Prefs before any activity starts and reads them.
 */
package com.d.jigsaw.app

import android.app.Application

class JigsawApp : Application() {
    companion object {
        lateinit var prefs: Prefs
    }

    override fun onCreate() {
        super.onCreate()
        prefs = Prefs(this)
    }
}
