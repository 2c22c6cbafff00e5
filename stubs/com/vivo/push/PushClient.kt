// Stand-in for vivo's push SDK: vivo's push server can't be reached here, so the reg id is made
// from the manifest's app id and the package name; serverSend stands for vivo's server sending a
// notification, whose tap reaches the app's OpenClientPushMessageReceiver while push is on.
package com.vivo.push

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

class PushClient private constructor(private val context: Context) {
    fun initialize() {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        regId = "${info.metaData.get("com.vivo.push.app_id")}:${context.packageName}"
    }

    /**
     * Calls the listener with 0 before returning, while vivo's SDK reports the state
     * asynchronously.
     */
    fun turnOnPush(listener: IPushActionListener) { on = true; listener.onStateChanged(0) }

    fun turnOffPush(listener: IPushActionListener) { on = false; listener.onStateChanged(0) }

    fun getRegId() = regId

    companion object {
        @Volatile private var on = false
        @Volatile private var regId: String? = null

        @JvmStatic fun getInstance(context: Context) = PushClient(context)

        @JvmStatic fun serverSend(context: Context, content: String) {
            if (on) context.sendBroadcast(
                Intent("com.vivo.pushclient.action.RECEIVE").setPackage(context.packageName).putExtra("content", content))
        }
    }
}

fun interface IPushActionListener {
    fun onStateChanged(state: Int)
}
