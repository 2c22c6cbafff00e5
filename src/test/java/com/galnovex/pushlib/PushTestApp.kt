/*
 * Supports Robolectric tests of the push library. serverSend maps each maker's name to that
 * maker's call that pushes a message to the app, and RecordingCallBack queues every callback from
 * the library as one text line. A test starts a registration or a send, then calls next() to get
 * the line that results. next() idles the main looper while it waits, so broadcasts and handler
 * posts are delivered before each line is read.
 */
package com.galnovex.pushlib

import android.content.Context
import android.os.Looper
import com.heytap.msp.push.HeytapPushManager
import com.hihonor.push.sdk.HonorPushClient
import com.huawei.hms.push.HmsMessaging
import com.meizu.cloud.pushsdk.PushManager
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf

/** Each maker's server sending a pass-through message, by the certificate's android type. */
val serverSend = mapOf<String, (Context, String) -> Unit>(
    "honor" to HonorPushClient::serverSend, "huawei" to HmsMessaging::serverSend, "xiaomi" to MiPushClient::serverSend,
    "vivo" to PushClient::serverSend, "oppo" to HeytapPushManager::serverSend, "meizu" to PushManager::serverSend)

/** The app's callback: records each call as a line. */
class RecordingCallBack : IPushServerCallBack {
    private val calls = LinkedBlockingQueue<String>()

    override fun onResultToken(deviceToken: String, deviceType: DeviceType?) { calls.add("onResultToken $deviceToken $deviceType") }
    override fun onResultError(error: String) { calls.add("onResultError $error") }
    override fun unRegistPush(responseContent: String) { calls.add("unRegistPush $responseContent") }
    override fun onNoticeMessage(message: Any) { calls.add("onNoticeMessage $message") }

    /** The next call, or null; the main looper (handler, receivers) runs while it waits. */
    fun next(tries: Int = 300): String? {
        repeat(tries) {
            // Idling runs the queued receivers and posts, which is what adds the calls. With the
            // default of 300 tries and a 10 ms poll each, next() waits at least about three
            // seconds before it returns null.
            shadowOf(Looper.getMainLooper()).idle()
            calls.poll(10, TimeUnit.MILLISECONDS)?.let { return it }
        }
        return null
    }
}
