// Stand-in for Huawei's HMS push SDK (messaging part): keeps whether push is on, and serverSend
// stands for Huawei's push server sending a data message to the app's HmsMessageService.
package com.huawei.hms.push

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

class HmsMessaging private constructor() {
    /**
     * Returns nothing, while HMS's turnOnPush returns a Task that the app listens on for success
     * or failure.
     */
    fun turnOnPush() { on = true }

    fun turnOffPush() { on = false }

    companion object {
        @Volatile private var on = false

        @JvmStatic fun getInstance(context: Context) = HmsMessaging()

        @JvmStatic fun serverSend(context: Context, data: String) {
            if (!on) return
            val found = context.packageManager.queryIntentServices(
                Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(context.packageName), 0)
            (Class.forName(found[0].serviceInfo.name).getDeclaredConstructor().newInstance() as HmsMessageService)
                .onMessageReceived(RemoteMessage(data))
        }
    }
}

abstract class HmsMessageService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(message: RemoteMessage) {}
}

class RemoteMessage(val data: String)
