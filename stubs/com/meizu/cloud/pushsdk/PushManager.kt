// Stand-in for Meizu's push SDK: Meizu's push server can't be reached here, so the push id is made
// from the app id and package name. Results and messages reach the app's MzPushMessageReceiver as
// broadcasts; serverSend stands for Meizu's server sending a pass-through message while push is on.
package com.meizu.cloud.pushsdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

object PushManager {
    @Volatile private var on = false
    @Volatile private var pushId: String? = null

    @JvmStatic fun register(context: Context, appId: String, appKey: String) {
        on = true
        pushId = "$appId:${context.packageName}"
        deliver(context, "pushId", pushId)
    }

    @JvmStatic fun switchPush(context: Context, appId: String, appKey: String, pushId: String?, pushType: Int, switcher: Boolean) {
        // pushType is ignored, so one call switches every kind of message, while Meizu's SDK
        // switches notifications and pass-through messages separately.
        on = switcher
    }

    @JvmStatic fun getPushId(context: Context) = pushId

    @JvmStatic fun unRegister(context: Context, appId: String, appKey: String) { on = false; pushId = null }

    @JvmStatic fun serverSend(context: Context, content: String) { if (on) deliver(context, "message", content) }

    private fun deliver(context: Context, key: String, value: String?) = context.sendBroadcast(
        Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(context.packageName).putExtra(key, value))
}

abstract class MzPushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        intent.getStringExtra("pushId")?.let { onRegisterStatus(context, RegisterStatus(it)) }
        intent.getStringExtra("message")?.let { onMessage(context, it) }
    }

    open fun onRegisterStatus(context: Context, status: RegisterStatus) {}

    open fun onMessage(context: Context, message: String) {}
}

class RegisterStatus(val pushId: String)
