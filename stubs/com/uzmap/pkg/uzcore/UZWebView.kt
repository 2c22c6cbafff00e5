// Stand-in for the APICloud engine's web view: holds the Activity that the page (and its modules) lives in.
package com.uzmap.pkg.uzcore

import android.app.Activity

open class UZWebView(val activity: Activity)
