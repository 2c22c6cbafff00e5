/*
 * Runs each module method once in a Robolectric activity that is allowed to install packages. The
 * APK path and package name come from system properties and are empty when unset. After each call
 * it prints the context's ret and err and the next activity the module started, so the output
 * shows what the script side would receive.
 */
package com.dorrobex.apkinstall

import android.app.Activity
import com.uzmap.pkg.uzcore.UZWebView
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Plays the APICloud engine's part: hosts the module in an Activity and calls it as JavaScript would.
 * mvn -B test -Dtest=ApkInstallExample -DapkPath=/path/to/app.apk -DpackageName=com.example.old
 */
@RunWith(RobolectricTestRunner::class)
class ApkInstallExample {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With install permission granted, install goes down the installer path rather than to the
        // unknown-sources settings screen, as the unit tests show.
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        val module = ApkInstallKTModule(UZWebView(activity))
        val calls = listOf<Triple<String, (UZModuleContext) -> Unit, JSONObject>>(
            Triple("test", module::jsmethod_test, JSONObject()),
            Triple("install", module::jsmethod_install, JSONObject().put("apkPath", System.getProperty("apkPath", ""))),
            Triple("unInstall", module::jsmethod_unInstall, JSONObject().put("packageName", System.getProperty("packageName", ""))))
        for ((name, method, args) in calls) {
            val context = UZModuleContext(args.toString())
            method(context)
            // Reading it removes the queued intent, so each pass of the loop sees only what its
            // own call started; when nothing was started it prints "null".
            val started = shadowOf(activity).nextStartedActivity
            println("$name $args -> ret=${context.ret} err=${context.err}")
            println("  started: ${started?.let { "${it.action} ${it.dataString} ${it.type ?: ""}" }}")
        }
    }
}
