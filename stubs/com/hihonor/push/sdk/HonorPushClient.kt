// Stand-in for Honor's push SDK: Honor's push server can't be reached here, so the token is made
// from the manifest's app id and the package name; serverSend stands for Honor's push server
// sending a data message to the app's HonorMessageService while push is on.
package com.hihonor.push.sdk

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.content.pm.PackageManager

class HonorPushClient private constructor() {
    private lateinit var context: Context

    fun init(context: Context, autoInit: Boolean) { this.context = context }

    /**
     * Answers on the caller's thread before returning, while Honor's SDK answers asynchronously
     * through the callback.
     */
    fun getPushToken(callback: HonorPushCallback<String>) {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        on = true
        callback.onSuccess("${info.metaData.get("com.hihonor.push.app_id")}:${context.packageName}")
    }

    fun turnOffNotificationCenter(callback: HonorPushCallback<Void?>) { on = false; callback.onSuccess(null) }

    fun deletePushToken(callback: HonorPushCallback<Void?>) { on = false; callback.onSuccess(null) }

    companion object {
        private val instance = HonorPushClient()
        @Volatile private var on = false

        @JvmStatic fun getInstance() = instance

        @JvmStatic fun serverSend(context: Context, data: String) {
            if (!on) return
            val found = context.packageManager.queryIntentServices(
                Intent("com.hihonor.push.action.MESSAGING_EVENT").setPackage(context.packageName), 0)
            (Class.forName(found[0].serviceInfo.name).getDeclaredConstructor().newInstance() as HonorMessageService)
                .onMessageReceived(HonorPushDataMsg(data))
        }
    }
}

interface HonorPushCallback<T> {
    fun onSuccess(result: T)
}

abstract class HonorMessageService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(message: HonorPushDataMsg) {}
}

class HonorPushDataMsg(val data: String)
