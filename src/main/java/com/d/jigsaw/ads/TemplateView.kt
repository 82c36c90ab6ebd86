/*
 * A TextView that shows a native ad by displaying only its headline as text.
 */
package com.d.jigsaw.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.google.android.gms.ads.nativead.NativeAd

class TemplateView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun setNativeAd(nativeAd: NativeAd) {
        text = nativeAd.headline
    }
}
