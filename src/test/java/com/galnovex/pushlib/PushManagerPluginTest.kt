/*
 * Drives PushManagerPlugin against a local back end under each maker name. It checks the callback
 * lines the plugin reports, the tokens the back end stores, and that no thread crashed. Each test
 * starts from a fresh library state by clearing MTLPushServiceFactory's singleton and statics, and
 * uncaught exceptions from any thread are queued so a test can assert that none happened.
 * ShadowBuild's manufacturer and brand, set before init, decide which maker is chosen.
 */
package com.galnovex.pushlib

import android.content.Intent
import com.galnovex.pushlib.http.model.AppCertificate
import com.huawei.hms.push.HmsMessaging
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageHelper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import pushbackend.PushBackend

@RunWith(RobolectricTestRunner::class)
class PushManagerPluginTest {
    private val context = RuntimeEnvironment.getApplication()
    private val backend = PushBackend("demoAppKey", "demoAppSecret")
    private val callBack = RecordingCallBack()
    /**
     * Filled by the default uncaught-exception handler, so crashes on pool or handler threads are
     * visible to the tests.
     */
    private val crashes = LinkedBlockingQueue<Throwable>()

    @Before
    fun newProcess() {
        // Clears the private singleton by reflection, together with the static manager and
        // certificate, so each test's init behaves as in a new process.
        MTLPushServiceFactory::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        MTLPushServiceFactory.mPushManager = null
        MTLPushServiceFactory.mMetaCertificate = null
        // Replaced for each test and reset in stop, so one test's handler does not collect another
        // test's crashes.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
    }

    @After
    fun stop() {
        backend.stop()
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    /**
     * Waits for the next recorded callback line, with tries bounding the wait; null means nothing
     * arrived, which tests use to assert silence.
     */
    private fun next(tries: Int = 300) = callBack.next(tries)

    /**
     * A null userId leaves the back end without an upload, as
     * registerPushWithoutUserIdTurnsOnVendorPushOnly shows.
     */
    private fun start(maker: String, userId: String? = "user1") {
        ShadowBuild.setManufacturer(maker)
        PushManagerPlugin.init(context, userId, backend.url, "https://fta.example")
        PushManagerPlugin.registerServerCallBack(callBack)
    }

    @Test
    fun registerPushUploadsEachMakersTokenAndReportsItsType() {
        // Each row gives the manufacturer, brand, expected token prefix and expected type; the
        // last two rows show a manufacturer name outside the enum still resolving, once directly
        // and once through the brand.
        val makers = listOf(
            listOf("honor", "", "104400001", "honor"), listOf("huawei", "", "105500002", "huawei"),
            listOf("xiaomi", "", "2882303761500003", "xiaomi"), listOf("vivo", "", "106600005", "vivo"),
            listOf("oppo", "", "oppoAppKey", "oppo"), listOf("meizu", "", "108800007", "meizu"),
            listOf("Hinova", "", "105500002", "huawei"), listOf("unknown", "realme", "oppoAppKey", "oppo"))
        for ((manufacturer, brand, vendorId, type) in makers) {
            // The brand is set on every row, so an empty brand leaves only the manufacturer to
            // decide.
            ShadowBuild.setBrand(brand)
            start(manufacturer)
            // The expected token is the row's third field, a colon and the package name, and the
            // back end keys its stored entries by it.
            val token = "$vendorId:com.example.pushdemo"
            assertEquals("onResultToken $token $type", next())
            assertEquals(type, backend.deviceTokens[token]!!["androidType"])
        }
    }

    @Test
    fun userTokenIsAskedWithTheKeyAndSecretGivenInCode() {
        // A second back end with other credentials shows that the key and secret passed to init,
        // not the defaults, reach the user-token request.
        val codeBackend = PushBackend("codeKey", "codeSecret")
        ShadowBuild.setManufacturer("xiaomi")
        MTLPushServiceFactory.instance().init(context, "user1", codeBackend.url, "codeKey", "codeSecret", "")
        PushManagerPlugin.registerServerCallBack(callBack)
        assertEquals("onResultToken 2882303761500003:com.example.pushdemo xiaomi", next())
        codeBackend.stop()
        // Resets the state so the second init starts as fresh as the first.
        newProcess()
        MTLPushServiceFactory.instance().init(context, "user1", backend.url, "demoAppKey", "wrong", "")
        PushManagerPlugin.registerServerCallBack(callBack)
        // A wrong secret is refused with status 400, which arrives as onResultError with the
        // status first.
        assertTrue(next()!!.startsWith("onResultError 400"))
    }

    @Test
    fun unreachableBackEndIsAnError() {
        // Stopping the back end first makes the connection fail, which is reported as
        // onResultError.
        backend.stop()
        start("xiaomi")
        assertTrue(next()!!.startsWith("onResultError"))
    }

    @Test
    fun initWithACertificateBuiltInCodeOrNull() {
        // A certificate built in code supplies the vendor id "900", and the expected token starts
        // with it.
        val certificate = AppCertificate.build("Push Demo", "com.example.pushdemo", "huawei").append("900", "", "")
        certificate.setCommon("demoAppKey", "demoAppSecret")
        PushManagerPlugin.init(context, "user1", backend.url, "", certificate)
        PushManagerPlugin.registerServerCallBack(callBack)
        assertTrue(next()!!.startsWith("onResultToken 900:com.example.pushdemo"))
        ShadowBuild.setManufacturer("meizu")
        // With a null certificate, init builds its own, here for the meizu manufacturer set just
        // before.
        PushManagerPlugin.init(context, "user1", backend.url, "", null)
        PushManagerPlugin.registerServerCallBack(callBack)
        assertEquals("onResultToken 108800007:com.example.pushdemo meizu", next())
    }

    @Test
    fun tokenUploadedBeforeACallbackIsRegisteredIsNotACrash() {
        ShadowBuild.setManufacturer("xiaomi")
        PushManagerPlugin.init(context, "user1", backend.url, "")
        // No callback is registered yet, so only the token stored on the back end and the absence
        // of crashes can be checked.
        next(100)
        assertEquals(1, backend.deviceTokens.size)
        assertNull(crashes.poll(1, TimeUnit.SECONDS))
    }

    @Test
    fun callsBeforeAFullInitOrWithoutACertificateOnlyPrintAHint() {
        ShadowBuild.setManufacturer("xiaomi")
        // Gives the app a literal label with no resource id, to check that setMetaCertificate
        // reads a non-localized label.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).applicationInfo!!
            .apply { labelRes = 0; nonLocalizedLabel = "Literal Label" }
        MTLPushServiceFactory.instance().setMetaCertificate(context, "user2", "")
        assertTrue(MTLPushServiceFactory.mMetaCertificate.toString().contains("Literal Label"))
        assertEquals("user2", MTLPushServiceFactory.mMetaCertificate.userId)
        // After this partial init, each following call may report an error or do nothing visible,
        // but must not crash.
        MTLPushServiceFactory.instance().init(context)
        PushManagerPlugin.registerServerCallBack(callBack)
        PushManagerPlugin.turnOffPush(context)
        PushManagerPlugin.registerPush()
        PushManagerPlugin.setPushBaseUrl(backend.url)
        PushManagerPlugin.unRegisterPush()
        // Only unRegisterPush reaches the back end here, and with no stored token it is refused
        // with 400.
        assertTrue(next()!!.startsWith("onResultError 400"))
        PushManagerPlugin.registerPush("user2")
        assertNull(crashes.poll(1, TimeUnit.SECONDS))
        // An unrecognized manufacturer leaves mMetaCertificate null after init.
        ShadowBuild.setManufacturer("unknown")
        PushManagerPlugin.init(context, "user1", backend.url, "")
        assertNull(MTLPushServiceFactory.mMetaCertificate)
    }

    @Test
    fun registerPushWithoutUserIdTurnsOnVendorPushOnly() {
        // With a null userId nothing is uploaded, so the later registerPush only turns the maker's
        // push back on.
        start("huawei", null)
        PushManagerPlugin.turnOffPush(context)
        PushManagerPlugin.registerPush()
        // No callback line is expected, since nothing was uploaded.
        assertNull(next(20))
        // The message must arrive, because registerPush turned push back on.
        HmsMessaging.serverSend(context, "hello")
        assertEquals("onNoticeMessage hello", next())
        assertTrue(backend.deviceTokens.isEmpty())
    }

    @Test
    fun setPushBaseUrlMovesTheRequests() {
        val movedBackend = PushBackend("demoAppKey", "demoAppSecret")
        start("vivo", null)
        // Moving the URL after init must redirect the later registerPush upload: the moved back
        // end holds the token and the first holds none.
        PushManagerPlugin.setPushBaseUrl(movedBackend.url)
        PushManagerPlugin.registerPush("user1")
        assertEquals("onResultToken 106600005:com.example.pushdemo vivo", next())
        assertEquals(setOf("106600005:com.example.pushdemo"), movedBackend.deviceTokens.keys)
        assertTrue(backend.deviceTokens.isEmpty())
        movedBackend.stop()
    }

    @Test
    fun unRegisterPushDeletesTheDeviceTokenOrReportsTheRefusal() {
        start("oppo")
        // Waits for the token upload so that there is a token to delete.
        next()
        PushManagerPlugin.unRegisterPush()
        assertTrue(next()!!.startsWith("unRegistPush"))
        assertTrue(backend.deviceTokens.isEmpty())
        // Once the token is gone, a second delete is refused with 400.
        PushManagerPlugin.unRegisterPush()
        assertTrue(next()!!.startsWith("onResultError 400"))
    }

    @Test
    fun messagesReachTheCallbackUntilPushIsTurnedOff() {
        // One pass for each entry of serverSend, keyed by maker name.
        for ((maker, send) in serverSend) {
            start(maker)
            next()
            send(context, "news from $maker")
            assertEquals("onNoticeMessage news from $maker", next())
            PushManagerPlugin.turnOffPush(context)
            send(context, "late")
            // After turnOffPush the late message must not reach the callback.
            assertNull(next(20))
        }
    }

    @Test
    fun parseMessageReadsTapIntentsAndPassThroughMessages() {
        ShadowBuild.setManufacturer("xiaomi")
        // The maker type set by this init decides which Intent layout parseMessage reads.
        MTLPushServiceFactory.instance().init(context)
        val miTap = Intent().putExtra(PushMessageHelper.KEY_MESSAGE, MiPushMessage(null, "Title", "Body", mapOf("id" to "7")))
        assertEquals("IntentMessage{title=Title, content=Body, extras={id=7}}", PushManagerPlugin.parseMessage(miTap).toString())
        ShadowBuild.setManufacturer("oppo")
        MTLPushServiceFactory.instance().init(context)
        val tap = Intent().putExtra("title", "Title").putExtra("content", "Body")
        val message = PushManagerPlugin.parseMessage(tap)
        assertEquals("Title", message.title)
        assertEquals("Body", message.content)
        // A string takes the pass-through branch whatever the maker.
        assertEquals("pass", PushManagerPlugin.parseMessage("pass").content)
    }
}
