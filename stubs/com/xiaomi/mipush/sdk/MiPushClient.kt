// Stand-in for Xiaomi's push SDK: Xiaomi's push server can't be reached here, so registration is
// answered with a token made from the app id and package name. Results and messages reach the app's
// PushMessageReceiver as broadcasts; serverSend stands for Xiaomi's server sending a pass-through
// message, delivered only while push is on.
package com.xiaomi.mipush.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.io.Serializable

object MiPushClient {
    const val COMMAND_REGISTER = "register"
    @Volatile private var on = false

    /**
     * Always reports resultCode 0, while Xiaomi's SDK reports a non-zero code when registration
     * fails.
     */
    @JvmStatic fun registerPush(context: Context, appId: String, appKey: String) {
        on = true
        deliver(context, PushMessageHelper.KEY_COMMAND,
            MiPushCommandMessage(COMMAND_REGISTER, 0, listOf("$appId:${context.packageName}")))
    }

    @JvmStatic fun disablePush(context: Context) { on = false }

    @JvmStatic fun unregisterPush(context: Context) { on = false }

    @JvmStatic fun serverSend(context: Context, content: String) {
        if (on) deliver(context, PushMessageHelper.KEY_MESSAGE, MiPushMessage(content))
    }

    private fun deliver(context: Context, key: String, message: Serializable) = context.sendBroadcast(
        Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(context.packageName).putExtra(key, message))
}

object PushMessageHelper {
    const val KEY_MESSAGE = "key_message"
    const val KEY_COMMAND = "key_command"
}

class MiPushMessage(
    val content: String?, val title: String? = null, val description: String? = null,
    val extra: Map<String, String> = emptyMap()) : Serializable

class MiPushCommandMessage(val command: String, val resultCode: Long, val commandArguments: List<String>) : Serializable

abstract class PushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        (intent.getSerializableExtra(PushMessageHelper.KEY_MESSAGE) as MiPushMessage?)
            ?.let { onReceivePassThroughMessage(context, it) }
        (intent.getSerializableExtra(PushMessageHelper.KEY_COMMAND) as MiPushCommandMessage?)
            ?.let { onReceiveRegisterResult(context, it) }
    }

    open fun onReceivePassThroughMessage(context: Context, message: MiPushMessage) {}

    open fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {}
}
