/*
 * Checks the module's replies to the script side and the intents it starts, using Robolectric to
 * grant or deny install permission and to record started activities. Each call gets a fresh
 * UZModuleContext built from a JSON string, and its ret and err hold what the module answered.
 */
package com.dorrobex.apkinstall

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApkInstallKTModuleTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val module = ApkInstallKTModule(UZWebView(activity))

    /**
     * Builds the context from the argument JSON, runs the method on it and returns the context, so
     * tests can read ret and err.
     */
    private fun call(method: (UZModuleContext) -> Unit, json: String) = UZModuleContext(json).also(method)

    private fun install(allowed: Boolean): Intent {
        File(activity.filesDir, "app.apk").writeText("apk")
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(allowed)
        call(module::jsmethod_install, """{"apkPath":"fs://app.apk"}""")
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun testAnswersStatusTrue() {
        assertEquals("""{"status":true}""", call(module::jsmethod_test, "{}").ret.toString())
    }

    @Test
    fun installStartsTheInstallerWithAContentUriWhenAllowed() {
        val intent = install(true)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        // The installer must receive a content URI, not a file URI.
        assertEquals("content", intent.data!!.scheme)
        assertEquals(File(activity.filesDir, "app.apk").path, intent.data!!.path)
    }

    @Test
    fun installOpensUnknownSourcesSettingsWhenNotAllowed() {
        val intent = install(false)
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, intent.action)
        // When permission is denied, only the settings screen may start, with no installer queued
        // after it.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun unInstallStartsTheDeleteScreen() {
        call(module::jsmethod_unInstall, """{"packageName":"com.example.old"}""")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, intent.action)
        assertEquals("package:com.example.old", intent.dataString)
    }

    @Test
    fun badArgumentsAreAnsweredWithAnError() {
        // A missing key and a missing file give different messages, so callers can tell them
        // apart.
        assertEquals("not found apkPath", call(module::jsmethod_install, "{}").err!!.getString("msg"))
        assertEquals("apk not exists", call(module::jsmethod_install, """{"apkPath":"fs://none.apk"}""").err!!.getString("msg"))
        val noName = call(module::jsmethod_unInstall, """{"packageName":""}""")
        // An empty package name is answered with ret {"status":false} plus an err msg, the shape
        // MouleUtil.paramterError builds.
        assertEquals("""{"status":false}""", noName.ret.toString())
        assertEquals("parameter error", noName.err!!.getString("msg"))
        // None of the failed calls may start any activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
