// Stand-in for OPPO's (HeyTap) push SDK: OPPO's push server can't be reached here, so registration
// is answered with an id made from the app key and package name; serverSend stands for OPPO's
// server sending a data message to the app's DataMessageCallbackService while push is on.
package com.heytap.msp.push

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

object HeytapPushManager {
    @Volatile private var on = false

    @JvmStatic fun init(context: Context, debug: Boolean) {}

    /**
     * Calls back with code 0 before returning, while OPPO's SDK answers later, after its server
     * replies.
     */
    @JvmStatic fun register(context: Context, appKey: String, appSecret: String, callback: ICallBackResultService) {
        on = true
        callback.onRegister(0, "$appKey:${context.packageName}")
    }

    @JvmStatic fun pausePush() { on = false }

    @JvmStatic fun unRegister() { on = false }

    @JvmStatic fun serverSend(context: Context, content: String) {
        if (!on) return
        val found = context.packageManager.queryIntentServices(
            Intent("com.heytap.mcs.action.RECEIVE_MCS_MESSAGE").setPackage(context.packageName), 0)
        (Class.forName(found[0].serviceInfo.name).getDeclaredConstructor().newInstance() as DataMessageCallbackService)
            .processMessage(context, DataMessage(content))
    }
}

fun interface ICallBackResultService {
    fun onRegister(responseCode: Int, registerID: String)
}

abstract class DataMessageCallbackService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun processMessage(context: Context, message: DataMessage) {}
}

class DataMessage(val content: String)
