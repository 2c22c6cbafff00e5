/*
 * Walks one maker's full cycle: init with a user id and back-end URL, token upload, a server-sent
 * message, parsing of a pass-through and a tap, turning push off, then unregistering. The maker
 * comes from the vendor property through the reported manufacturer. Each step prints the next
 * callback line, so the output reads as a log.
 */
package com.galnovex.pushlib

import android.content.Intent
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild
import pushbackend.PushBackend

/**
 * Plays the app's part on a phone of the given maker, against the push back end stand-in.
 * mvn -B test -Dtest=PushExample -Dvendor=xiaomi -DuserId=user1
 */
@RunWith(RobolectricTestRunner::class)
class PushExample {
    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        val backend = PushBackend("demoAppKey", "demoAppSecret")
        val callBack = RecordingCallBack()
        // init picks the maker from the manufacturer, so it must be set before init is called.
        ShadowBuild.setManufacturer(System.getProperty("vendor") ?: "xiaomi")
        PushManagerPlugin.init(context, System.getProperty("userId") ?: "user1", backend.url, "https://fta.example")
        PushManagerPlugin.registerServerCallBack(callBack)
        println(callBack.next())
        println("back end device tokens: " + backend.deviceTokens)

        // Read back from the certificate, so a manufacturer that maps to another type still picks
        // the matching send function.
        val maker = MTLPushServiceFactory.mMetaCertificate.androidType
        serverSend.getValue(maker)(context, "hello from $maker")
        val notice = callBack.next()
        println(notice)
        // The callback line is "onNoticeMessage " followed by the body, so removing the prefix
        // leaves the pass-through string for parseMessage.
        println("parseMessage(pass-through) -> " + PushManagerPlugin.parseMessage(notice!!.removePrefix("onNoticeMessage ")))
        // The xiaomi type carries a MiPushMessage under KEY_MESSAGE, while other makers carry
        // plain title and content extras, matching BuildMessage's two Intent branches.
        val tap = if (maker == "xiaomi") Intent().putExtra(PushMessageHelper.KEY_MESSAGE, MiPushMessage(null, "Title", "Tapped", mapOf("id" to "7")))
            else Intent().putExtra("title", "Title").putExtra("content", "Tapped").putExtra("id", "7")
        println("parseMessage(tap) -> " + PushManagerPlugin.parseMessage(tap))

        PushManagerPlugin.turnOffPush(context)
        serverSend.getValue(maker)(context, "second message")
        // A short wait; after turnOffPush no notice is expected, so a null result prints the
        // fallback text.
        println("after turnOffPush: " + (callBack.next(20) ?: "no message arrives"))

        PushManagerPlugin.unRegisterPush()
        println(callBack.next())
        println("back end device tokens: " + backend.deviceTokens)
        backend.stop()
    }
}
