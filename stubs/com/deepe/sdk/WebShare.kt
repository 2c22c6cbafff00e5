// Stand-in for the host SDK's log sharing: writes to android.util.Log.
package com.deepe.sdk

import android.util.Log

object WebShare {
    @JvmStatic fun deliverLog(priority: Int, msg: String) { Log.println(priority, "WebShare", msg) }
}
