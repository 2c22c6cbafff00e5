// Stand-in for vivo's push SDK receiver: hands a tapped notification to the app.
package com.vivo.push.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class OpenClientPushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) =
        onNotificationMessageClicked(context, UPSNotificationMessage(intent.getStringExtra("content")))

    open fun onNotificationMessageClicked(context: Context, message: UPSNotificationMessage) {}
}

class UPSNotificationMessage(val content: String?)
