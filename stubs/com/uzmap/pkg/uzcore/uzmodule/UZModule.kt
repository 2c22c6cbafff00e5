// Stand-in for the APICloud engine's module base class: the engine creates each module with the
// web view that calls it.
package com.uzmap.pkg.uzcore.uzmodule

import android.content.Context
import com.uzmap.pkg.uzcore.UZWebView

open class UZModule(private val webView: UZWebView) {
    /** The application's context, not the Activity: what it starts needs a new task. */
    fun context(): Context = webView.activity.applicationContext

    /** fs:// paths lie in the app's files dir, a plain path stays as it is, an empty one is null. */
    fun makeRealPath(path: String?): String? = when {
        path.isNullOrEmpty() -> null
        path.startsWith("fs://") -> context().filesDir.path + "/" + path.removePrefix("fs://")
        else -> path
    }
}
